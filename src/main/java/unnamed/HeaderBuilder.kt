package unnamed

import io.ktor.http.IllegalHeaderNameException
import io.ktor.http.IllegalHeaderValueException

class HeaderBuilder : io.ktor.util.c(8) {
    /**
     * The check runs after the superclass call. The index reported is zero-based, so "a b" fails
     * at 1.
     */
    override fun h(name: String) {
        super.h(name)
        val headerNames = HeaderNames.all
        var i = 0
        var index = 0
        while (i < name.length) {
            val ch = name[i]
            val next = index + 1
            // Control characters, space and delimiters are not allowed in a header name
            if (ch.code <= 32 || "\"(),/:;<=>?@[\\]{}".contains(ch)) {
                throw IllegalHeaderNameException(name, index)
            }
            i++
            index = next
        }
    }

    /**
     * Tab is the only allowed character below 32. All characters from 32 up pass, including 127.
     */
    override fun i(value: String) {
        super.i(value)
        val headerNames = HeaderNames.all
        var i = 0
        var index = 0
        while (i < value.length) {
            val ch = value[i]
            val next = index + 1
            // Control characters other than tab are not allowed in a header value
            if (ch.code < 32 && ch != '\t') {
                throw IllegalHeaderValueException(value, index)
            }
            i++
            index = next
        }
    }

    fun build(): HeaderValues {
        return HeaderValues(b)
    }
}
