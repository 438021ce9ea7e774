/*
 * Turns a deeplink path into ordered key/value pairs taken from alternating path segments, and
 * falls back to a single home entry with an empty value.
 */
package deeplink

import javax.inject.Inject

class DeeplinkParser @Inject constructor() {
    fun parseDeeplink(deeplinkPath: String): MutableMap<String, String> {

        val finalMap = linkedMapOf<String, String>()
        val host = "https://app.sampleapp.example/"
        val scheme = "sampleapp://"

        try {

            var initialPath = deeplinkPath.removePrefix("/")
            if (!deeplinkPath.endsWith("/")) {
                initialPath = "$initialPath/"
            }
            val url = initialPath.removePrefix(host).removePrefix(scheme)

            val pathSegments = url.split("/")

            if (pathSegments.size >= 2) {
                // Path segments come in key/value pairs
                for (index in 0 until pathSegments.size - 1 step 2) {
                    val key = pathSegments[index]
                    // Drops any query string, so '42?x=1' stores '42'.
                    val value = pathSegments[index + 1].substringBefore("?")
                    finalMap[key] = value
                }
            } else {
                finalMap["home"] = ""
            }

        } catch (exception: Exception) {
            finalMap["home"] = ""
        }

        return finalMap
    }
}
