/*
 * Lists the LUT files and mask effect folders bundled in the app's assets and turns each into an
 * ArEffect that points at a path under a storage directory. Both loaders run on ioDispatcher and
 * follow the same path. For each asset entry they build a storage Uri and get an asset path from
 * arEffectsAssetsManager. They then pass both to arEffectsResourceManager.prepareEffect and keep
 * the entry only if that call does not throw IOException.
 */
package com.fenriro.sdk.arcloud.provider

import android.content.Context
import android.net.Uri
import com.fenriro.sdk.arcloud.data.source.model.ArEffect
import com.fenriro.sdk.arcloud.ext.getDrawableResourceByName
import com.fenriro.sdk.arcloud.ext.getUriToResource
import com.fenriro.sdk.arcloud.manager.ArEffectsAssetsManager
import com.fenriro.sdk.arcloud.manager.ArEffectsResourceManager
import java.io.File
import java.io.IOException
import java.util.Locale
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class AssetEffectsProvider(
    private val context: Context,
    private val arEffectsResourceManager: ArEffectsResourceManager,
    private val arEffectsAssetsManager: ArEffectsAssetsManager,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    suspend fun loadLutsEffects(): List<ArEffect> = withContext(ioDispatcher) {
        // A null result from the asset listing yields an empty list rather than an error.
        val availableLuts = context.assets.list("bnb-resources/luts") ?: return@withContext emptyList()

        availableLuts.mapNotNull { lut ->
            val name = File(lut).nameWithoutExtension

            // The storage Uri is the LUTs directory with the asset file name appended, so
            // "warm.png" maps to "<storageLutsDir>/warm.png".
            val sourceUri = Uri.parse(arEffectsResourceManager.storageLutsDir.absolutePath)
                .buildUpon()
                .appendPath(lut)
                .build()

            // Preview is a drawable resource named after the LUT file, if present
            val previewUri = context
                .getDrawableResourceByName(name.lowercase(Locale.getDefault()))
                ?.let { context.getUriToResource(it) }

            val assetPath = arEffectsAssetsManager.createAssetLutsFilePath(lut)

            try {
                arEffectsResourceManager.prepareEffect(sourceUri, assetPath)
            } catch (e: IOException) {
                // Only IOException drops a single LUT; any other exception escapes and fails the
                // whole load.
                return@mapNotNull null
            }

            // The id is the hash of the name without extension, so two files differing only by
            // extension get equal ids; LUT entries use typeId 1000 and masks use 1001.
            ArEffect(
                id = name.hashCode(),
                name = name,
                uri = sourceUri.toString(),
                preview = previewUri?.toString(),
                typeId = 1000
            )
        }
    }

    suspend fun loadMaskEffects(): List<ArEffect> = withContext(ioDispatcher) {
        val availableMasks = context.assets.list("bnb-resources/effects") ?: return@withContext emptyList()

        availableMasks.mapNotNull { folderName ->
            val sourceUri = Uri.parse(arEffectsResourceManager.storageEffectsDir.absolutePath)
                .buildUpon()
                .appendPath(folderName)
                .build()

            // The preview path is always "preview.png" inside the effect folder and is not checked
            // for existence.
            val previewUri = sourceUri.buildUpon().appendPath("preview.png").build()

            // The target folder is created before prepareEffect runs, and the mkdirs result is
            // ignored.
            File(sourceUri.toString()).mkdirs()
            val assetPath = arEffectsAssetsManager.createAssetEffectsDirPath(folderName)

            try {
                arEffectsResourceManager.prepareEffect(sourceUri, assetPath)
            } catch (e: IOException) {
                return@mapNotNull null
            }

            ArEffect(
                id = folderName.hashCode(),
                name = folderName,
                uri = sourceUri.toString(),
                preview = previewUri.toString(),
                typeId = 1001
            )
        }
    }

}
