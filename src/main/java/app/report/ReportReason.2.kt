package app.report

/**
 * Data class, so two reasons are equal only when all three fields match.
 */
data class ReportReason(
    val id: String,
    val type: String,
    val reason: String
) {
}
