package json

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object JsonUtils {

    fun toJson2(data: Map<*, *>): String = Gson().toJson(data)

    fun fromJson2(value: String): Map<*, *> {
        // The TypeToken subclass keeps the generic Map type that erasure would otherwise drop.
        val mapType = object : TypeToken<Map<String, Any>>() {}.type
        return Gson().fromJson(value, mapType)
    }
}
