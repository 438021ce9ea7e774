// Stand-in for Firebase's URL parsing and preconditions helpers (see ../FirebaseDatabase.kt).
package firebaseutilities

import firebasedatabase.RepoInfo

class ParsedUrl(val repoInfo: RepoInfo, val path: String)

object UrlParser {
    @JvmStatic
    fun parseUrl(url: String): ParsedUrl {
        val uri = java.net.URI(url)
        return ParsedUrl(RepoInfo(uri.host ?: ""), (uri.path ?: "").trim('/'))
    }
}
