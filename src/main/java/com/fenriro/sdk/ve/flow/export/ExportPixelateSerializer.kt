/*
 * Converts pixelate effects between org.json objects and ExportPixelateData. Parsing walks a
 * JSONArray and reads each object's id, type, times and nested params object, skipping any element
 * that fails. Building writes the same keys back, with the coordinates nested under the params
 * key. Both directions share the key constants, so the reader and the writer agree on the shape of
 * the JSON.
 */
package com.fenriro.sdk.ve.flow.export

import com.fenriro.sdk.core.ui.ext.getFloat
import org.json.JSONArray
import org.json.JSONObject

object ExportPixelateSerializer {
    /**
     * This key is public because ExportBundleHelper uses it to look up the pixelate JSON string in
     * the export output bundle.
     */
    const val KEY_PIXELATE_EFFECTS = "pixelate"

    private const val KEY_PIXELATE_ID = "id"
    private const val KEY_PIXELATE_TYPE = "type"
    private const val KEY_PIXELATE_START_TIME = "startTime"
    private const val KEY_PIXELATE_END_TIME = "endTime"
    private const val KEY_PIXELATE_PARAMS = "params"
    private const val KEY_PIXELATE_X = "x"
    private const val KEY_PIXELATE_Y = "y"
    private const val KEY_PIXELATE_WIDTH = "width"
    private const val KEY_PIXELATE_HEIGHT = "height"
    private const val KEY_PIXELATE_RADIUS = "radius"
    private const val KEY_PIXELATE_SCALE = "scale"

    fun extractPixelateData(sourceJsonArray: JSONArray): List<ExportPixelateData> {
        val pixelateDataList = mutableListOf<ExportPixelateData>()
        for (i in 0 until sourceJsonArray.length()) {
            // A missing key, a wrong value type or a non-object element throws inside runCatching,
            // and that element is skipped while the loop goes on. For example, a three-element
            // array with one bad entry gives a list of two.
            val exportData = runCatching {
                val sourceOfExportData = sourceJsonArray.getJSONObject(i)
                val id = sourceOfExportData.getString(KEY_PIXELATE_ID)
                val type = sourceOfExportData.getString(KEY_PIXELATE_TYPE)
                val startTime = sourceOfExportData.getLong(KEY_PIXELATE_START_TIME)
                val endTime = sourceOfExportData.getLong(KEY_PIXELATE_END_TIME)
                val params = sourceOfExportData
                    .getJSONObject(KEY_PIXELATE_PARAMS)
                    .let { params -> params.toCoordinateParams() }

                ExportPixelateData(
                    id = id,
                    type = type,
                    startTime = startTime,
                    endTime = endTime,
                    params = params
                )
            }.getOrNull() ?: continue
            pixelateDataList.add(exportData)
        }
        return pixelateDataList
    }

    fun createExportPixelateDataJsonObject(data : ExportPixelateData): JSONObject {
        // The times are written as Long values and the params as a nested object, matching the
        // getLong and getJSONObject reads in extractPixelateData.
        return JSONObject(
            sortedMapOf(
                KEY_PIXELATE_ID to data.id,
                KEY_PIXELATE_TYPE to data.type,
                KEY_PIXELATE_START_TIME to data.startTime,
                KEY_PIXELATE_END_TIME to data.endTime,
                KEY_PIXELATE_PARAMS to data.params.toJson()
            )
        )
    }

    /**
     * This is called only inside the runCatching of extractPixelateData, so anything thrown while
     * reading the five fields drops just that element.
     */
    private fun JSONObject.toCoordinateParams(): ExportPixelateData.CoordinateParams {
        return ExportPixelateData.CoordinateParams(
            x = getFloat(KEY_PIXELATE_X),
            y = getFloat(KEY_PIXELATE_Y),
            width = getFloat(KEY_PIXELATE_WIDTH),
            height = getFloat(KEY_PIXELATE_HEIGHT),
            radius = getFloat(KEY_PIXELATE_RADIUS)
        )
    }

    /**
     * Writes the same five keys that toCoordinateParams reads, so built params and parsed params
     * keep one shape.
     */
    private fun ExportPixelateData.CoordinateParams.toJson(): JSONObject {
        return JSONObject(
            sortedMapOf(
                KEY_PIXELATE_X to x,
                KEY_PIXELATE_Y to y,
                KEY_PIXELATE_WIDTH to width,
                KEY_PIXELATE_HEIGHT to height,
                KEY_PIXELATE_RADIUS to radius
            )
        )
    }
}
