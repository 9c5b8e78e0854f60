package unnamed

/**
 * HTTP request method.
 */
public data class HttpMethod(val value: String) {
    /**
     * As a data class, HttpMethod("GET") equals Get. allMethods holds only the seven common
     * methods.
     */
    companion object {
        /**
         * Common request method `GET`.
         */
        val Get: HttpMethod = HttpMethod("GET")

        /**
         * Common request method `POST`.
         */
        val Post: HttpMethod = HttpMethod("POST")

        /**
         * Common request method `HEAD`.
         */
        val Head: HttpMethod = HttpMethod("HEAD")

        /**
         * List of the common request methods.
         */
        val allMethods: List<HttpMethod> = listOf(
            Get,
            Post,
            HttpMethod("PUT"),
            HttpMethod("PATCH"),
            HttpMethod("DELETE"),
            Head,
            HttpMethod("OPTIONS"),
        )
    }
}
