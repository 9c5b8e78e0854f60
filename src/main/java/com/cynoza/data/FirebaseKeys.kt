package com.cynoza.data

/**
 * The Firebase app id, API key and project id, and the Google sign-in client id (ssoToken), of each
 * environment. The real keys can't be had: these are plain placeholders, which the Firebase
 * stand-ins accept. Replace them with a real project's keys to reach real services.
 */
class FirebaseKeys private constructor(
    val appId: String,
    val apiKey: String,
    val projectId: String,
    val ssoToken: String
) {
    companion object {
        @JvmStatic
        fun getInstance(environmentType: EnvironmentType): FirebaseKeys {
            val name = environmentType.name.lowercase()
            return FirebaseKeys(
                appId = "placeholder-app-id-$name",
                apiKey = "placeholder-api-key-$name",
                projectId = "placeholder-project-$name",
                ssoToken = "placeholder-sso-client-id-$name"
            )
        }
    }
}
