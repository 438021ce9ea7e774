// Part of the backend stand-in (see CotoBackend): the pixel analytics endpoints. Each event the
// app sends, alone or in a bulk body, is kept in the order it arrived.
package backend

import backend.CotoBackend.Response
import com.google.gson.JsonObject

class PixelRoutes(private val backend: CotoBackend) {

    /** Every event received; a test may read it while the server adds to it. */
    val events: MutableList<JsonObject> = java.util.concurrent.CopyOnWriteArrayList()

    fun register() = with(backend) {
        route("POST", "apis/events/pixel") { request ->
            val event = request.body ?: return@route error(400, "event required")
            events += event
            Response(200, mapOf("event" to (event["event"]?.asString ?: "recorded")))
        }
        route("POST", "apis/events/pixelAggregation") { request ->
            val bulk = request.body?.getAsJsonArray("events") ?: return@route error(400, "events required")
            bulk.forEach { events += it.asJsonObject }
            Response(200, mapOf("event" to "recorded"))
        }
    }
}
