package analytics

/** How a community's availability is named in analytics events. */
enum class AvailabilityLabel(val value: String) {
    PUBLIC("public"),
    PRIVATE("private");

    fun getAvailabilityLabel(): String = value
}
