package pixel

/**
 * Plain holder. Its generated equality also compares the data map.
 */
data class TaldaRixEntity(
  val id: Int,
  val eventId: String,
  val event: String,
  val data: Map<String, Any>,
  val syncStatus: Int
)
