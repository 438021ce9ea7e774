/*
 * Builds script call strings for the background effect. A chosen picture or video is opened as a
 * read descriptor and passed by its numeric fd, together with a rotation. An empty resource, or a
 * file that cannot be opened, falls back to a default texture in the effect directory. Video
 * backgrounds also get play and pause calls when recording starts and stops.
 */
package com.fenriro.sdk.core.domain

import android.content.Context
import android.net.Uri
import android.os.ParcelFileDescriptor
import com.fenriro.sdk.core.data.FileMetadataRetriever
import com.fenriro.sdk.core.effects.ArEffectInfo
import com.fenriro.sdk.core.ext.obtainReadFileDescriptor
import com.fenriro.sdk.core.media.ReleasableObject
import com.fenriro.sdk.core.media.gallery.Empty
import com.fenriro.sdk.core.media.gallery.Picture
import com.fenriro.sdk.core.media.gallery.Video
import androidx.exifinterface.media.ExifInterface as ExifReader

/**
 * Provide ArEffect actions for Background Separation effect
 *
 * @param context Android context
 *
 * @param effectInfo info of Background Separation effect
 *
 * @param storageEffectsDir path to the root of directory effects with loaded
 * Background Separation effect.
 */
class BackgroundSeparationActionDataProvider(
    private val context: Context,
    override val effectInfo: ArEffectInfo,
    private val storageEffectsDir: String
): EffectPlayerActionDataProvider(), ReleasableObject {

    /**
     * The descriptor stays open after doAction returns, so the emitted fd number keeps pointing at
     * the file until the next open or release.
     */
    private var currentPfd: ParcelFileDescriptor? = null

    override fun doAction(params: ArEffectActionParams): List<String> = when (params) {
        is ArEffectActionParams.Empty -> emptyList()
        is ArEffectActionParams.BackgroundFile -> when (val resource = params.resource) {
            is Empty -> getDefaultBackgroundActionData()
            is Video -> params.resource.sourceUri.let { uri ->
                getParcelFileDescriptor(uri)?.let {
                    // getVideoRotation does not go through getParcelFileDescriptor, so computing
                    // it here leaves the just-opened descriptor in place.
                    listOf(
                        "$METHOD_SET_VIDEO(${it.fd})",
                        "$METHOD_ROTATE(${getVideoRotation(uri)})"
                    )
                } ?: run {
                    // A Uri that cannot be opened falls back to the default texture with zero
                    // rotation.
                    getDefaultBackgroundActionData()
                }
            }
            is Picture -> params.resource.sourceUri.let { uri ->
                val rotationDegrees = getPictureRotation(uri)
                // The descriptor is opened after the EXIF read because getPictureRotation opens
                // and stores its own descriptor. Doing it the other way round would close the
                // descriptor whose fd goes into the call.
                getParcelFileDescriptor(uri)?.let {
                    listOf(
                        "$METHOD_SET_PICTURE_BY_FD(${it.fd})",
                        "$METHOD_ROTATE($rotationDegrees)"
                    )
                } ?: run {
                    getDefaultBackgroundActionData()
                }
            }
        }
    }

    /**
     * Only video backgrounds need playback control, play on start and pause on stop; all other
     * params give no calls.
     */
    override fun doOnStartRecording(params: ArEffectActionParams): List<String> = when (params) {
        is ArEffectActionParams.BackgroundFile -> when (params.resource) {
            is Video -> listOf("$METHOD_PLAY_VIDEO()")
            else -> emptyList()
        }
        else -> emptyList()
    }

    override fun doOnStopRecording(params: ArEffectActionParams): List<String> = when (params) {
        is ArEffectActionParams.BackgroundFile -> when (params.resource) {
            is Video -> listOf("$METHOD_PAUSE_VIDEO()")
            else -> emptyList()
        }
        else -> emptyList()
    }

    private fun getVideoRotation(videoUri: Uri) =
        FileMetadataRetriever.getForUri(context, videoUri)?.videoRotationDegrees ?: 0

    /**
     * Opens the picture to read its EXIF rotation and leaves that descriptor as currentPfd;
     * returns 0 if the file cannot be opened.
     */
    private fun getPictureRotation(imageUri: Uri) = getParcelFileDescriptor(imageUri)
        ?.let { ExifReader(it.fileDescriptor) }
        ?.rotationDegrees
        ?: 0

    override fun release() {
        currentPfd?.close()
        currentPfd = null
    }

    /**
     * Closes any open descriptor first, so at most one is held; if opening fails, currentPfd stays
     * null.
     */
    private fun getParcelFileDescriptor(uri: Uri): ParcelFileDescriptor? {
        release()

        return context.obtainReadFileDescriptor(uri)?.also {
            currentPfd = it
        }
    }

    /**
     * For example, storageEffectsDir "/data/fx" gives
     * setBgTexture("/data/fx/Background/images/default_tex.png").
     */
    private fun getDefaultBackgroundActionData(): List<String> = listOf(
        "setBgTexture(\"$storageEffectsDir/$EFFECT_NAME/$DEFAULT_BG_TEXTURE\")",
        "$METHOD_ROTATE(${0})"
    )

    companion object {
        const val DEFAULT_BG_TEXTURE = "images/default_tex.png"
        const val EFFECT_NAME = "Background"
        private const val METHOD_SET_PICTURE = "setBgTexture"
        private const val METHOD_SET_PICTURE_BY_FD = "setBgTextureByFd"
        private const val METHOD_ROTATE = "rotateBg"
        private const val METHOD_SET_VIDEO = "setBgVideoByFd"
        private const val METHOD_PLAY_VIDEO = "playVideo"
        private const val METHOD_PAUSE_VIDEO = "pauseVideo"
        private const val METHOD_STOP_VIDEO = "stopVideo"
    }
}
