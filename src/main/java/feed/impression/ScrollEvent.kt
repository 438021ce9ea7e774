/*
 * One scroll impression, made of a post id and a map of event values, with an empty shared
 * default.
 */
package feed.impression

data class ScrollEvent(
    val postId: String = "",
    val eventsMap: Map<String, Any> = mapOf()
) {
    companion object {
        @JvmField
        val DEFAULT = ScrollEvent()
    }
}
