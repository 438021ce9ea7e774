/*
 * Applies an optional equalizer filter graph to a track's source audio and hands the resulting
 * file to applyEqualizerEffectUpdate on the main dispatcher. With no effect, or when the equalizer
 * fails, the original source file is passed on instead. Each run writes into a per-source
 * "transformed_" folder inside the session directory.
 */
package com.fenriro.android.sdk.ve.timeline.music

import android.os.SystemClock
import android.util.Log
import com.fenriro.sdk.core.CoroutineDispatcherProvider
import com.fenriro.sdk.core.effects.EqualizerEffect
import com.fenriro.sdk.core.ui.ext.deleteDir
import com.fenriro.sdk.ve.processing.FFmpegException
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect
import androidx.core.net.toFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

internal suspend fun MusicEditorViewModel.applyEqualizerEffectBody(track: EditorMusicEffect, effect: EqualizerEffect?) {
        var applyEffectResult = true
        val sourceFile = track.sourceUri.toFile()
        // A null effect skips all file work and yields the source file.
        val result: File = effect?.let {
            val outDirectory = File(
                draftManager.getStorageProvider().sessionDir,
                "transformed_${sourceFile.nameWithoutExtension}"
            )
            // The folder is cleared and recreated, so files from earlier runs on the same source
            // are removed.
            outDirectory.deleteDir()
            outDirectory.mkdirs()
            val destination = File(
                outDirectory,
                "transformed_${sourceFile.nameWithoutExtension}_${SystemClock.elapsedRealtimeNanos()}.wav"
            )
            if (destination.exists()) destination.delete()
            destination.createNewFile()
            try {
                applyEffectResult = equalizer.apply(sourceFile, destination, effect.filterGraph)
            } catch (exception: FFmpegException) {
                Log.e("MusicEditorViewModel", "Error compressed Native Libs. Look documentation", exception)
                // The error report is launched in a separate coroutine on the main dispatcher, so
                // this function does not wait for it and still falls back to the source file.
                CoroutineScope(CoroutineDispatcherProvider.main).launch {
                    reportVoiceEffectError(this@applyEqualizerEffectBody)
                }
                applyEffectResult = false
            }
            // Falls back to the untouched source when the equalizer could not be applied.
            if (applyEffectResult) destination else sourceFile
        } ?: sourceFile

        // The effect is passed along with the file, even when the source was used as a fallback.
        withContext(CoroutineDispatcherProvider.main) {
            applyEqualizerEffectUpdate(this@applyEqualizerEffectBody, track, result, effect)
        }
}
