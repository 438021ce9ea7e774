/*
 * Holds one tracked pixel event, with its data map and sync status.
 */
package pixel

data class PixelEventEntity(
  @JvmField val id: Int = 0,
  @JvmField val eventId: String,
  @JvmField val eventName: String,
  @JvmField val data: Map<String, Any>,
  @JvmField val syncStatus: Int = 0
)
