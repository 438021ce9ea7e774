/*
 * Builds the Koin module that wires the video editor SDK: each definition maps a type to an
 * implementation, and most arguments are resolved with get() from other definitions in this module
 * or from the Android context. Two eager definitions exist only for their side effects: one
 * registers a memory-trim callback that evicts all registered caches and unregisters it when Koin
 * closes, and one publishes the GIF decoder provider to a static holder. Named qualifiers separate
 * definitions of the same type, so consumers must request them by those exact names.
 */
package com.fenriro.sdk.ve.di

import android.app.NotificationManager
import android.content.ComponentCallbacks2
import android.content.ContentResolver
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import androidx.core.content.getSystemService
import com.fenriro.sdk.core.AREffectPlayerProvider
import com.fenriro.sdk.core.CacheRegistry
import com.fenriro.sdk.core.GLHardwareClassProvider
import com.fenriro.sdk.core.GLMediaResolutionProvider
import com.fenriro.sdk.core.HardwareClassProvider
import com.fenriro.sdk.core.MediaResolutionProvider
import com.fenriro.sdk.core.MediaSizeResolver
import com.fenriro.sdk.core.SDKCompatibilityDetector
import com.fenriro.sdk.core.SDKCompatibilityDetectorImpl
import com.fenriro.sdk.core.SimpleEffectPlayerManager
import com.fenriro.sdk.core.data.MediaDataGalleryValidator
import com.fenriro.sdk.core.data.SessionParamsProvider
import com.fenriro.sdk.core.data.StorageProviderFactory
import com.fenriro.sdk.core.data.UriHelper
import com.fenriro.sdk.core.data.VeSdkStorageProviderFactory
import com.fenriro.sdk.core.domain.AspectRatioProvider
import com.fenriro.sdk.core.domain.DefaultAspectRatioProvider
import com.fenriro.sdk.core.media.CodecConfiguration
import com.fenriro.sdk.core.media.DurationExtractor
import com.fenriro.sdk.core.media.MediaFileNameHelper
import com.fenriro.sdk.effects.ve.VideoEffectsHelper
import com.fenriro.sdk.effects.ve.GifDecoderProvider
import com.fenriro.sdk.ve.data.ImageSaverHelper
import com.fenriro.sdk.ve.data.ObjectToFileManager
import com.fenriro.sdk.ve.data.VeSdkSessionsParamsProvider
import com.fenriro.sdk.ve.data.VideoBackgroundType
import com.fenriro.sdk.ve.data.VideoDrawParams
import com.fenriro.sdk.ve.data.VideoScaleType
import com.fenriro.sdk.ve.domain.VideoEditorSizeResolver
import com.fenriro.sdk.ve.effects.watermark.BitmapWatermarkBuilder
import com.fenriro.sdk.ve.effects.watermark.WatermarkBuilder
import com.fenriro.sdk.ve.effects.watermark.WatermarkProvider
import com.fenriro.sdk.ve.ext.DurationHelper
import com.fenriro.sdk.ve.media.DefaultGifFramesCache
import com.fenriro.sdk.ve.media.FFmpegGifDecoderProvider
import com.fenriro.sdk.ve.media.GifFramesCache
import com.fenriro.sdk.ve.media.ImageGalleryValidator
import com.fenriro.sdk.ve.media.VideoDecoderFactory
import com.fenriro.sdk.ve.media.VideoGalleryResourceValidator
import com.fenriro.sdk.ve.processing.DefaultVideoDecoderFactory
import com.fenriro.sdk.ve.processing.FFmpeg
import com.fenriro.sdk.ve.processing.FFprobe
import com.fenriro.sdk.ve.processing.GifMaker
import com.fenriro.sdk.ve.render.IMaskRendererFactory
import com.fenriro.sdk.ve.render.MaskRenderFactory
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.koin.dsl.onClose

class VeSdkKoinModule {
    /**
     * Definitions are lazy by default; only those that pass createdAtStart = true are built when
     * Koin starts.
     */
    val module = module(createdAtStart = false) {
        single<AspectRatioProvider> { DefaultAspectRatioProvider() }

        single<HardwareClassProvider>(createdAtStart = true) { GLHardwareClassProvider() }
        single<MediaResolutionProvider> { GLMediaResolutionProvider(get()) }
        single<MediaSizeResolver> { VideoEditorSizeResolver(get()) }
        // DefaultVideoDecoderFactory is referenced without a constructor call, so every resolution
        // of this factory hands back that same value.
        factory<VideoDecoderFactory> { DefaultVideoDecoderFactory }

        single<AREffectPlayerProvider> { SimpleEffectPlayerManager(get(), get(), get()) }
        single<ContentResolver> { get<Context>().contentResolver }
        // The cast throws instead of registering null if the system service lookup returns null.
        single<NotificationManager> { get<Context>().getSystemService<NotificationManager>() as NotificationManager }
        single { UriHelper() }
        single<IMaskRendererFactory> { MaskRenderFactory(get(), get()) }
        // The default provider always returns null, so no watermark bitmap is supplied.
        single<WatermarkProvider> {
            object : WatermarkProvider {
                override fun getWatermarkBitmap(): Bitmap? = null
            }
        }

        single<SDKCompatibilityDetector> { SDKCompatibilityDetectorImpl(get()) }
        single { MediaFileNameHelper() }
        single<StorageProviderFactory> { VeSdkStorageProviderFactory(androidContext(), get()) }
        single<SessionParamsProvider> { VeSdkSessionsParamsProvider(get()) }
        single { ObjectToFileManager(get()) }
        // androidContext() throws if Koin was started without an Android context, so FFmpeg and
        // FFprobe need it set.
        single { FFmpeg(androidContext()) }
        single { FFprobe(androidContext()) }
        single { ImageSaverHelper(get()) }
        factory { GifMaker(get()) }
        // Any component that asks for a CodecConfiguration receives HEVC.
        single { CodecConfiguration.HEVC }
        single { VideoDrawParams(VideoScaleType.CenterInside(VideoBackgroundType.Black)) }
        single<WatermarkBuilder> { BitmapWatermarkBuilder(get()) }
        factory { DurationHelper() }

        // The two extractors share a type and differ only in the boolean passed here, so they are
        // told apart by qualifier name.
        single<DurationExtractor>(qualifier = named("videoDurationExtractor")) {
            DurationExtractor(
                true
            )
        }
        single<DurationExtractor>(qualifier = named("audioDurationExtractor")) {
            DurationExtractor(
                false
            )
        }

        // Video media gallery validator
        single<MediaDataGalleryValidator>(qualifier = named("videoDataValidator")) {
            VideoGalleryResourceValidator(get<Context>())
        }

        single<MediaDataGalleryValidator>(qualifier = named("imageDataValidator")) {
            ImageGalleryValidator(get<Context>())
        }

        // Evicts registered caches when memory runs low
        single(qualifier = named("cacheRegistryInitializer"), createdAtStart = true) {
            val callback = object : ComponentCallbacks2 {
                override fun onConfigurationChanged(newConfig: Configuration) {}
                override fun onLowMemory() {}
                override fun onTrimMemory(level: Int) {
                    // TRIM_MEMORY_RUNNING_LOW is 10, so RUNNING_CRITICAL (15), UI_HIDDEN (20) and
                    // higher levels also evict, while RUNNING_MODERATE (5) does not.
                    if (level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW) {
                        CacheRegistry.evictAll()
                    }
                }
            }
            val context = androidContext()
            context.registerComponentCallbacks(callback)
            // Returning both objects gives the close hook the exact context and callback instance
            // it must unregister.
            context to callback
        } onClose {
            // The instance passed to onClose is nullable, so safe calls skip unregistering when no
            // pair was created.
            it?.first?.unregisterComponentCallbacks(it.second)
        }
        single<GifFramesCache> { DefaultGifFramesCache() }
        single<GifDecoderProvider> { FFmpegGifDecoderProvider(androidContext(), get()) }
        // Eager creation assigns the static provider at startup, before any effect code reads it.
        // Resolving it also builds the GIF frames cache through FFmpegGifDecoderProvider's get().
        single(qualifier = named("gifDecoderInitializer"), createdAtStart = true) {
            VideoEffectsHelper.gifDecoderProvider = get<GifDecoderProvider>()
        }
    }
}
