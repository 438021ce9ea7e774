/*
 * Maps numeric effect ids to effect classes and resource identifiers in four tables (visual 1xx,
 * speed 2xx, equalizer 3xx, transition 4xx) and builds effects and effect providers from them.
 * createFxEffect finds a visual entry by resource identifier and instantiates its class by
 * reflection, passing the context's assets. The other factory methods construct specific drawables
 * directly. The takeAvailable methods keep only table entries whose ids appear in the license's
 * postProcessingEffects set, except transitions, which are all offered. gifDecoderProvider is
 * shared state that must be assigned before createGifEffect runs.
 */
package com.fenriro.sdk.effects.ve

import android.content.Context
import android.content.res.AssetManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Size

import com.fenriro.sdk.core.effects.EffectDrawable
import com.fenriro.sdk.core.effects.EqualizerEffect
import com.fenriro.sdk.core.effects.RectParams
import com.fenriro.sdk.core.effects.SpeedEffectDrawable
import com.fenriro.sdk.core.effects.VisualEffectDrawable
import com.fenriro.sdk.core.ext.CoreTimeUtils
import com.fenriro.sdk.effects.ve.equalizer.BaritoneEqualizerEffect
import com.fenriro.sdk.effects.ve.equalizer.BaseEqualizerEffect
import com.fenriro.sdk.effects.ve.equalizer.EchoEqualizerEffect
import com.fenriro.sdk.effects.ve.equalizer.ElfEqualizerEffect
import com.fenriro.sdk.effects.ve.equalizer.EqualizerEffectProvider
import com.fenriro.sdk.effects.ve.equalizer.GiantEqualizerEffect
import com.fenriro.sdk.effects.ve.equalizer.RobotEqualizerEffect
import com.fenriro.sdk.effects.ve.equalizer.SquirrelEqualizerEffect
import com.fenriro.sdk.effects.ve.equalizer.VibratoEqualizerEffect
import com.fenriro.sdk.effects.ve.lut.LUTDrawable
import com.fenriro.sdk.effects.ve.mask.MaskDrawable
import com.fenriro.sdk.effects.ve.GifDecoderProvider
import com.fenriro.sdk.effects.ve.`object`.GifObjectDrawable
import com.fenriro.sdk.effects.ve.`object`.TextObjectDrawable
import com.fenriro.sdk.effects.ve.pixelate.PixelateDrawable
import com.fenriro.sdk.effects.ve.speed.BaseSpeedEffectDrawable
import com.fenriro.sdk.effects.ve.speed.RapidEffect
import com.fenriro.sdk.effects.ve.speed.SlowMotionEffect
import com.fenriro.sdk.effects.ve.speed.SpeedEffectProvider
import com.fenriro.sdk.effects.ve.transitions.BaseTransitionEffectDrawable
import com.fenriro.sdk.effects.ve.transitions.TransitionEffectProvider
import com.fenriro.sdk.effects.ve.transitions.TransitionEffectProviderImpl
import com.fenriro.sdk.effects.ve.transitions.fade.FadeTransitionDrawable
import com.fenriro.sdk.effects.ve.transitions.scrolldown.ScrollDownTransitionDrawable
import com.fenriro.sdk.effects.ve.transitions.scrollleft.ScrollLeftTransitionDrawable
import com.fenriro.sdk.effects.ve.transitions.scrollright.ScrollRightTransitionDrawable
import com.fenriro.sdk.effects.ve.transitions.scrollup.ScrollUpTransitionDrawable
import com.fenriro.sdk.effects.ve.transitions.spinright.SpinTransitionDrawable
import com.fenriro.sdk.effects.ve.transitions.whipdown.WhipDownTransitionDrawable
import com.fenriro.sdk.effects.ve.transitions.whipleft.WhipLeftTransitionDrawable
import com.fenriro.sdk.effects.ve.transitions.whipright.WhipRightTransitionDrawable
import com.fenriro.sdk.effects.ve.transitions.whipup.WhipUpTransitionDrawable
import com.fenriro.sdk.effects.ve.visual.BaseVisualEffectDrawable
import com.fenriro.sdk.effects.ve.visual.FxEffectProvider
import com.fenriro.sdk.effects.ve.visual.acid.AcidDrawable
import com.fenriro.sdk.effects.ve.visual.cathode.CathodeDrawable
import com.fenriro.sdk.effects.ve.visual.flash.FlashDrawable
import com.fenriro.sdk.effects.ve.visual.glitch.Glitch2Drawable
import com.fenriro.sdk.effects.ve.visual.glitch.Glitch3Drawable
import com.fenriro.sdk.effects.ve.visual.glitch.GlitchDrawable
import com.fenriro.sdk.effects.ve.visual.heatmap.HeatMapDrawable
import com.fenriro.sdk.effects.ve.visual.kaleidoscope.DSLRKaleidoscopeDrawable
import com.fenriro.sdk.effects.ve.visual.kaleidoscope.KaleidoscopeDrawable
import com.fenriro.sdk.effects.ve.visual.lumiere.LumiereDrawable
import com.fenriro.sdk.effects.ve.visual.pixel.PixelDynamicDrawable
import com.fenriro.sdk.effects.ve.visual.pixel.PixelStaticDrawable
import com.fenriro.sdk.effects.ve.visual.polaroid.PolaroidDrawable
import com.fenriro.sdk.effects.ve.visual.rave.RaveDrawable
import com.fenriro.sdk.effects.ve.visual.soul.SoulDrawable
import com.fenriro.sdk.effects.ve.visual.stars.StarsDrawable
import com.fenriro.sdk.effects.ve.visual.transition.Transition1Drawable
import com.fenriro.sdk.effects.ve.visual.transition.Transition2Drawable
import com.fenriro.sdk.effects.ve.visual.transition.Transition3Drawable
import com.fenriro.sdk.effects.ve.visual.transition.Transition4Drawable
import com.fenriro.sdk.effects.ve.visual.tvfoam.TVFoamDrawable
import com.fenriro.sdk.effects.ve.visual.vhs.DVCamDrawable
import com.fenriro.sdk.effects.ve.visual.vhs.VHS2Drawable
import com.fenriro.sdk.effects.ve.visual.vhs.VHSDrawable
import com.fenriro.sdk.effects.ve.visual.zoom.Zoom2Drawable
import com.fenriro.sdk.effects.ve.visual.zoom.ZoomDrawable
import com.fenriro.sdk.token.storage.license.EditorLicenseManager

import java.io.FileInputStream
import java.util.UUID

import kotlin.properties.Delegates

/**
 * Helper for creating video effects
 */
object VideoEffectsHelper {

    /** Duration for all transition effects **/
    const val TRANSITION_DURATION_MS = 500L

    /**
     * Delegates.notNull makes any read before the first assignment throw IllegalStateException, so
     * callers must set this before calling createGifEffect.
     */
    var gifDecoderProvider: GifDecoderProvider by Delegates.notNull()

    // FxEffect list
    private val visualEffects: Map<Long, VideoEffect<out BaseVisualEffectDrawable>> = mapOf(
        101L to VideoEffect(AcidDrawable::class.java, "acid_whip"),
        102L to VideoEffect(CathodeDrawable::class.java, "cathode"),
        103L to VideoEffect(FlashDrawable::class.java, "flash"),
        104L to VideoEffect(GlitchDrawable::class.java, "glitch"),
        105L to VideoEffect(Glitch2Drawable::class.java, "glitch2"),
        106L to VideoEffect(Glitch3Drawable::class.java, "glitch3"),
        107L to VideoEffect(HeatMapDrawable::class.java, "heat_map"),
        108L to VideoEffect(DSLRKaleidoscopeDrawable::class.java, "dslr_kaleidoscope"),
        109L to VideoEffect(KaleidoscopeDrawable::class.java, "kaleidoscope"),
        110L to VideoEffect(LumiereDrawable::class.java, "lumiere"),
        111L to VideoEffect(PixelDynamicDrawable::class.java, "pixel_dynamic"),
        112L to VideoEffect(PixelStaticDrawable::class.java, "pixel_static"),
        113L to VideoEffect(PolaroidDrawable::class.java, "polaroid"),
        114L to VideoEffect(RaveDrawable::class.java, "rave"),
        115L to VideoEffect(SoulDrawable::class.java, "soul"),
        116L to VideoEffect(StarsDrawable::class.java, "stars"),
        117L to VideoEffect(Transition1Drawable::class.java, "transition1"),
        118L to VideoEffect(Transition2Drawable::class.java, "transition2"),
        119L to VideoEffect(Transition3Drawable::class.java, "transition3"),
        120L to VideoEffect(Transition4Drawable::class.java, "transition4"),
        121L to VideoEffect(TVFoamDrawable::class.java, "tv_foam"),
        122L to VideoEffect(DVCamDrawable::class.java, "dv_cam"),
        123L to VideoEffect(VHSDrawable::class.java, "vhs"),
        124L to VideoEffect(VHS2Drawable::class.java, "vhs2"),
        125L to VideoEffect(ZoomDrawable::class.java, "zoom"),
        126L to VideoEffect(Zoom2Drawable::class.java, "zoom2")
    )

    /**
     * Speed effects use ids 201 and 202; getSpeedEffectsByIds and getIdByEffectClass match against
     * these keys.
     */
    private val timeEffects: Map<Long, VideoEffect<out BaseSpeedEffectDrawable>> = mapOf(
        201L to VideoEffect(RapidEffect::class.java, "rapid"),
        202L to VideoEffect(SlowMotionEffect::class.java, "slow_motion")
    )

    /**
     * Equalizer effects use ids 301 to 307; mapOf keeps insertion order, so providers built from
     * this table come out in this order.
     */
    private val equalizerEffects: Map<Long, VideoEffect<out BaseEqualizerEffect>> = mapOf(
        301L to VideoEffect(BaritoneEqualizerEffect::class.java, "baritone"),
        302L to VideoEffect(EchoEqualizerEffect::class.java, "echo"),
        303L to VideoEffect(ElfEqualizerEffect::class.java, "elf"),
        304L to VideoEffect(GiantEqualizerEffect::class.java, "giant"),
        305L to VideoEffect(RobotEqualizerEffect::class.java, "robot"),
        306L to VideoEffect(SquirrelEqualizerEffect::class.java, "squirrel"),
        307L to VideoEffect(VibratoEqualizerEffect::class.java, "vibrato")
    )

    /**
     * Transition ids 401 to 410 are never checked against the license in this object;
     * takeAvailableTransitionEffects wraps every entry, in this order.
     */
    private val transitionEffects: Map<Long, VideoEffect<out BaseTransitionEffectDrawable>> = mapOf(
        401L to VideoEffect(WhipUpTransitionDrawable::class.java, "whip_up"),
        402L to VideoEffect(WhipDownTransitionDrawable::class.java, "whip_down"),
        403L to VideoEffect(WhipLeftTransitionDrawable::class.java, "whip_left"),
        404L to VideoEffect(WhipRightTransitionDrawable::class.java, "whip_right"),
        405L to VideoEffect(ScrollUpTransitionDrawable::class.java, "scroll_up"),
        406L to VideoEffect(ScrollDownTransitionDrawable::class.java, "scroll_down"),
        407L to VideoEffect(ScrollLeftTransitionDrawable::class.java, "scroll_left"),
        408L to VideoEffect(ScrollRightTransitionDrawable::class.java, "scroll_right"),
        409L to VideoEffect(SpinTransitionDrawable::class.java, "spin"),
        410L to VideoEffect(FadeTransitionDrawable::class.java, "fade")
    )

    /**
     * Computed once when the object is initialised, holding the 26 visual identifiers in table
     * order, from "acid_whip" to "zoom2". It is the default allow-list for takeAvailableFxEffects.
     */
    val visualEffectsResIds = visualEffects.map { it.value.resourceIdentifier }


// =====================================
// =====================================
//               PUBLIC
// =====================================
// =====================================

    /**
     * Creates effect by its [resourceIdentifier] using the effect class constructor
     * that takes only [AssetManager] arguments.
     */
    @JvmStatic
    fun createFxEffect(context: Context, resourceIdentifier: String): VisualEffectDrawable? {
        // Linear search over the visual table only; if two entries shared an identifier, the first
        // in table order would win. An unknown identifier makes the whole method return null
        // rather than throw.
        val visualEffect = visualEffects.values.find { it.resourceIdentifier == resourceIdentifier }

        return visualEffect?.let {
            // Uses the first public constructor that reflection reports. Creation succeeds only if
            // every parameter of that constructor is an AssetManager. A constructor with no
            // parameters gives an empty argument array and also works.
            val constructor = it.clazz.constructors.first()

            constructor.newInstance(
                *constructor.parameterTypes
                    .map { p ->
                        when (p) {
                            // Any other parameter type aborts creation with
                            // IllegalArgumentException before newInstance is called, so no partial
                            // instance is built.
                            AssetManager::class.java -> context.assets
                            else -> throw IllegalArgumentException("Not supported constructor!")
                        }
                    }
                    .toTypedArray()
            ) as VisualEffectDrawable
        }
    }

    /**
     * Fabric method for GifObjectDrawable.
     */
    @JvmStatic
    fun createGifEffect(customUuid: UUID, uri: Uri, params: RectParams): VisualEffectDrawable =
        GifObjectDrawable(customUuid, gifDecoderProvider, uri, params)

    /**
     * Fabric method for LUTDrawable.
     */
    @JvmStatic
    fun createLutEffect(pathKey: String, videoSize: Size): VisualEffectDrawable {
        // A missing file throws FileNotFoundException before any drawable exists. use closes the
        // stream whether decoding returns or throws.
        val lutImage = FileInputStream(pathKey).use { BitmapFactory.decodeStream(it) }
        // pathKey is passed on as well as the decoded bitmap, so the same path serves both as the
        // file to read and as the drawable's key.
        return LUTDrawable(pathKey, videoSize, lutImage)
    }

    /**
     * Fabric method for MaskDrawable.
     */
    @JvmStatic
    fun createMaskEffect(uri: Uri): VisualEffectDrawable =
        MaskDrawable(uri)

    /**
     * Fabric method for PixelateDrawable.
     */
    @JvmStatic
    fun createPixelateEffect(
        customUuid: UUID,
        bitmap: Bitmap,
        params: RectParams,
        squareSize: Int
    ): VisualEffectDrawable = PixelateDrawable(customUuid, bitmap, params, squareSize)


    /**
     * Fabric method for SlowMotionEffect and RapidEffect
     */
    @JvmStatic
    fun createSpeedEffect(speed: Float): SpeedEffectDrawable =
        when {
            // The speed value is passed through unchanged. For example, 0.5 gives
            // SlowMotionEffect(0.5), while exactly 1.0 and 2.0 both give RapidEffect. Zero and
            // negative values also fall into the slow-motion branch.
            speed < 1f -> SlowMotionEffect(speed)
            else -> RapidEffect(speed)
        }

    /**
     * Fabric method for TextObjectDrawable.
     */
    @JvmStatic
    fun createTextEffect(
        customUuid: UUID,
        bitmap: Bitmap,
        params: RectParams
    ): VisualEffectDrawable =
        TextObjectDrawable(customUuid, bitmap, params)


    /**
     * Matches on the unqualified simple class name across all four tables. For example,
     * "GlitchDrawable" gives "glitch" and "FadeTransitionDrawable" gives "fade"; an unmatched name
     * gives null. Merging with + cannot drop entries here because the four id ranges do not
     * overlap.
     */
    @JvmStatic
    fun getResIdByEffectClass(clazz: String): String? =
        (visualEffects + timeEffects + equalizerEffects + transitionEffects)
            .entries
            .find { it.value.clazz.simpleName == clazz }
            ?.value
            ?.resourceIdentifier

    /**
     * Compares Class objects exactly, across the visual, speed and equalizer tables only, and
     * returns the table key. For example, RapidEffect::class.java gives 201. A class found in none
     * of them gives -1.
     */
    internal fun getIdByEffectClass(clazz: Class<*>): Long =
        (visualEffects + timeEffects + equalizerEffects).entries
            .find { it.value.clazz == clazz }
            ?.key ?: -1L

    /**
     * Only equalizer ids present in the license's postProcessingEffects survive. An empty license
     * set gives an empty list.
     */
    @JvmStatic
    fun takeAvailableEqualizerEffects(context: Context): List<VideoEffectProvider<EqualizerEffect>> =
        getEqualizerEffectsByIds(context, EditorLicenseManager.license.postProcessingEffects)

    /**
     * Applies two filters in turn: first the license ids select visual entries, then each provider
     * is kept only if its id is listed in enabledEffects. With the default list of every visual
     * identifier, the second step removes nothing that the license allowed; an empty list removes
     * everything.
     */
    @JvmStatic
    fun takeAvailableFxEffects(
        context: Context,
        enabledEffects: List<String> = visualEffectsResIds
    ): List<VideoEffectProvider<EffectDrawable>> =
        getVisualEffectsByIds(context, EditorLicenseManager.license.postProcessingEffects)
            .filter { enabledEffects.contains(it.id) }

    /**
     * Speed providers come back license-filtered and ordered by getSpeedEffectsByIds.
     */
    @JvmStatic
    fun takeAvailableSpeedEffects(context: Context): List<VideoEffectProvider<EffectDrawable>> =
        getSpeedEffectsByIds(context, EditorLicenseManager.license.postProcessingEffects)

    /**
     * Builds a new provider list on every call; each transition receives the same duration,
     * derived from TRANSITION_DURATION_MS.
     */
    fun takeAvailableTransitionEffects(context: Context): List<TransitionEffectProvider<EffectDrawable>> =
        transitionEffects.map {
            // The 500 ms constant goes through CoreTimeUtils.milli2sec and is converted to Float
            // before being handed to each provider, together with the table entry.
            TransitionEffectProviderImpl(
                context,
                CoreTimeUtils.milli2sec(TRANSITION_DURATION_MS).toFloat(),
                it.value
            )
        }


// =====================================
// =====================================
//               PRIVATE
// =====================================
// =====================================

    private fun getEqualizerEffectsByIds(
        context: Context,
        ids: Set<Long>
    ): List<VideoEffectProvider<EqualizerEffect>> =
        equalizerEffects
            .filterKeys { it in ids }
            .values
            .map { EqualizerEffectProvider(context, it) }

    /**
     * After the license filter, entries are sorted by identifier in descending string order.
     * "slow_motion" sorts above "rapid" because 's' follows 'r', so the slow-motion provider comes
     * first when both are licensed.
     */
    private fun getSpeedEffectsByIds(
        context: Context,
        ids: Set<Long>
    ): List<VideoEffectProvider<EffectDrawable>> =
        timeEffects
            .filterKeys { it in ids }
            .values
            .sortedByDescending { it.resourceIdentifier }
            .map { SpeedEffectProvider(context, it) }

    /**
     * Uses the same license filter for visual ids as the other lookups. Surviving entries are
     * wrapped in FxEffectProvider in table order, 101 upward.
     */
    private fun getVisualEffectsByIds(
        context: Context,
        ids: Set<Long>
    ): List<VideoEffectProvider<EffectDrawable>> =
        visualEffects
            .filterKeys { it in ids }
            .values
            .map { FxEffectProvider(context, it) }

    private fun Map<Long, VideoEffect<*>>.resIds(): List<String> =
        map { it.value.resourceIdentifier }
}
