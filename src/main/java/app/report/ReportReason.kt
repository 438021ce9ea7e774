package app.report

/**
 * All fields are non-null. The mapper fills a missing value with an empty string.
 * Data class, so two reasons are equal only when all three fields match.
 */
data class ReportReason(
    val id: String,
    val type: String,
    val reason: String
)
