/*
 * Reads export values from the "export_output" bundle nested inside an export bundle. Music
 * effects come as an array of objects that is filtered by type. Pixelate effects come as a JSON
 * string, which is returned raw or parsed through ExportPixelateSerializer. Each reader returns an
 * empty list or an empty string when the nested bundle, the key or the expected type is missing.
 */
package com.fenriro.sdk.ve.flow.export

import android.os.Bundle
import org.json.JSONArray
import org.json.JSONException

object ExportBundleHelper {

    private inline fun <reified T> getExportedEffects(exportData: Bundle, effectsKey: String): List<T> {
        val effectsData = (exportData["export_output"] as? Bundle)?.get(effectsKey)
        return (effectsData as? Array<*>)?.mapNotNull { it as? T } ?: emptyList()
    }

    fun getExportedMusicEffect(exportData: Bundle): List<MusicEffectExportData> {
        val musicEffectData = (exportData["export_output"] as? Bundle)?.apply {
            // The class loader is set before get so that the bundle can unparcel
            // MusicEffectExportData items; array elements of any other type are dropped.
            classLoader = MusicEffectExportData::class.java.classLoader
        }?.get("audio")
        return (musicEffectData as? Array<*>)?.mapNotNull { it as? MusicEffectExportData } ?: emptyList()
    }

    private fun extractExportedPixelateEffects(exportData: Bundle): String {
        val effectsData = (exportData["export_output"] as? Bundle)?.get(ExportPixelateSerializer.KEY_PIXELATE_EFFECTS)
        return effectsData as? String ?: ""
    }

    fun getExportedPixelateEffectsJsonString(exportData: Bundle): String = extractExportedPixelateEffects(exportData)

    fun getExportedPixelateEffectsData(exportData: Bundle): List<ExportPixelateData> {
        return try {
            JSONArray(extractExportedPixelateEffects(exportData)).let {
                ExportPixelateSerializer.extractPixelateData(it)
            }
        } catch (e: JSONException) {
            emptyList()
        }
    }
}
