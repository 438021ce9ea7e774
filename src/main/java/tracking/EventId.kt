package tracking

/** Analytics events of the create-post flow, by the name the tracker sends. */
enum class EventId(val eventName: String) {
    CREATE_POST("create_post"),
    CREATE_POST_VIDEO("create_post_video"),
    CREATE_POST_IMAGE("create_post_image"),
}
