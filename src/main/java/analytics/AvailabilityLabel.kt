package analytics

/** A community's availability as the analytics events name it. */
enum class AvailabilityLabel(private val label: String) {
    PUBLIC("public"),
    PRIVATE("private");

    fun getAvailabilityLabel(): String = label
}
