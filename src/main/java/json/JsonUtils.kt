package json

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** The event_data column's JSON text, to and from the event's map. */
class JsonUtils {
    companion object {
        private val gson = Gson()

        @JvmStatic
        fun mapToJson(map: Map<String, Any>?): String = gson.toJson(map ?: emptyMap<String, Any>())

        @JvmStatic
        fun jsonToMap(json: String?): Map<String, Any> =
            if (json.isNullOrEmpty()) emptyMap()
            else gson.fromJson(json, object : TypeToken<Map<String, Any>>() {}.type)
    }
}
