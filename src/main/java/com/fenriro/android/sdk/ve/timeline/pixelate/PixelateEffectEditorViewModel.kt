/*
 * Edits pixelate effects on a multi-row timeline and registers each one as a timed visual effect
 * in the effects repository. When prepare runs, the video ranges are set and restoreEffects reads
 * the session file on the IO dispatcher, then on main records the snapshot, picks a selection,
 * publishes the list and registers the pixelate effects. Adding a pixelate effect builds it
 * centered with a full-video-size mask, registers it, appends it and selects it. Moving one
 * redraws its mask and pushes new start and end points to the repository. The row count in
 * _timelineCount is shared by the index, trim and increment paths, and saveEffects or
 * discardChanges settle the session against the restored snapshot.
 */
package com.fenriro.android.sdk.ve.timeline.pixelate

import android.content.Context
import android.graphics.Matrix
import android.os.ParcelUuid
import android.util.Size
import android.view.SurfaceHolder

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.fenriro.android.sdk.ve.timeline.R
import com.fenriro.android.sdk.ve.timeline.TimelineBaseViewModel
import com.fenriro.android.sdk.ve.timeline.domain.EffectError
import com.fenriro.android.sdk.ve.timeline.domain.TimelineEffectEditorActionButton
import com.fenriro.android.sdk.ve.timeline.`object`.data.ObjectEditorConfig
import com.fenriro.android.sdk.ve.timeline.pixelate.data.PixelateEditorActionProvider
import com.fenriro.sdk.core.CoroutineDispatcherProvider
import com.fenriro.sdk.core.MediaResolutionProvider
import com.fenriro.sdk.core.MediaSizeResolver
import com.fenriro.sdk.core.data.DurationFormatter
import com.fenriro.sdk.core.domain.AspectRatioProvider
import com.fenriro.sdk.core.domain.VibrationManager
import com.fenriro.sdk.core.effects.RectParams
import com.fenriro.sdk.core.effects.VisualEffectDrawable
import com.fenriro.sdk.core.ui.Event
import com.fenriro.sdk.core.ui.alert.ConfirmationDialogProvider
import com.fenriro.sdk.effects.ve.VideoEffectsHelper
import com.fenriro.sdk.effects.ve.pixelate.MaskReloader
import com.fenriro.sdk.playback.PlayerScaleType
import com.fenriro.sdk.playback.VideoPlayerProvider
import com.fenriro.sdk.ve.domain.TimeBundle
import com.fenriro.sdk.ve.domain.VideoRecordRange
import com.fenriro.sdk.ve.effects.VisualTimedEffect
import com.fenriro.sdk.ve.ext.DurationHelper
import com.fenriro.sdk.ve.ext.setCoordinates
import com.fenriro.sdk.ve.render.IMaskRendererFactory
import com.fenriro.sdk.veui.data.EditorSessionHelper
import com.fenriro.sdk.veui.data.SessionJsonSerializer
import com.fenriro.sdk.veui.data.SessionJsonSerializerHelper
import com.fenriro.sdk.veui.domain.EffectsRepository
import com.fenriro.sdk.veui.domain.ObjectEffectCoordinatesParams
import com.fenriro.sdk.veui.domain.getCenterEffectCoordinatesParams
import com.fenriro.sdk.veui.domain.SerializableObjectEffectParams
import com.fenriro.sdk.veui.domain.ThumbAspectProvider
import com.fenriro.sdk.veui.domain.ThumbCollectorsCache
import com.fenriro.sdk.veui.domain.effects.ObjectEffect
import com.fenriro.sdk.veui.ext.createPixelateMaskBitmap
import com.fenriro.sdk.veui.ext.drawPixelateMask

import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

import java.util.UUID

/**
 * Most constructor arguments are passed straight to TimelineBaseViewModel; objectEditorConfig
 * supplies the row counts, durations and vibration length used throughout this class.
 */
class PixelateEffectEditorViewModel(
    private val context: Context,
    videoPlayerProvider: VideoPlayerProvider,
    maskRenderFactory: IMaskRendererFactory,
    effectsRepository: EffectsRepository,
    mediaSizeResolver: MediaSizeResolver,
    vibrationManager: VibrationManager,
    timelineDurationFormatter: DurationFormatter,
    sessionHelper: EditorSessionHelper,
    mediaResolutionProvider: MediaResolutionProvider,
    playerScaleType: PlayerScaleType,
    aspectRatioProvider: AspectRatioProvider,
    thumbAspectProvider: ThumbAspectProvider,
    val objectEditorConfig: ObjectEditorConfig,
    val confirmationDialogProvider: ConfirmationDialogProvider,
    private val actionsProvider: PixelateEditorActionProvider,
    thumbCollectorsCache: ThumbCollectorsCache,
) : TimelineBaseViewModel<ObjectEffect>(
    context,
    videoPlayerProvider,
    maskRenderFactory,
    effectsRepository,
    sessionHelper,
    mediaSizeResolver,
    vibrationManager,
    timelineDurationFormatter,
    mediaResolutionProvider,
    playerScaleType,
    aspectRatioProvider,
    thumbAspectProvider,
    thumbCollectorsCache,
) {

    companion object {

        private const val TAG = "PixelateEditorViewModel"
    }

    /**
     * The number of timeline rows. It starts at the configured initial count, grows in
     * calculateTimelineIndex and incrementTimelineCount, shrinks in updateTimelineCount, and is
     * recomputed from the stored effects in restoreEffects.
     */
    private var _timelineCount = objectEditorConfig.objectInitialTimelineCount
    private val _backPressedData = MutableLiveData<Event<Boolean>>()

    var objectEffectAreaSize: Size = Size(0, 0)

    private val durationHelper = DurationHelper()
    /**
     * The same Matrix instance is passed to every setCoordinates call in addInRepository.
     */
    private val transformationMatrix = Matrix()

    /**
     * The uuid to select after restore; when it matches no restored pixelate effect, the first
     * pixelate effect is selected instead.
     */
    private var initialSelectedEffect: ParcelUuid? = null
    /**
     * Snapshot of the effects read from the session file. containsChanges, discardChanges,
     * saveEffects and shouldDeleteEffectFile all compare against it.
     */
    private var initialEffects = emptyList<ObjectEffect>()

    /**
     * Only the pixelate subset of the base list; text and sticker effects pass through untouched
     * wherever this is used.
     */
    private val currentPixelateEffects: List<ObjectEffect.PixelateEffect>
        get() = currentEffects.filterIsInstance(ObjectEffect.PixelateEffect::class.java)

    val minEffectDurationMs: Long
        get() = objectEditorConfig.objectEffectMinDurationMs
    val maxVisibleTimelineCount: Int
        get() = objectEditorConfig.objectMaxVisibleTimelineCount
    override val timelineCount: Int
        get() = _timelineCount
    override val thumbCollectorName: String = TAG
    /**
     * Every action from the provider is wrapped as an enabled button.
     */
    val availableActions: List<TimelineEffectEditorActionButton>
        get() = actionsProvider.provide().map { TimelineEffectEditorActionButton(it, true) }
    val backPressedData: LiveData<Event<Boolean>>
        get() = _backPressedData

    /**
     * The default length is capped by the video length, so a 3000 ms video with a 5000 ms default
     * gives 3000 ms; a total of 0 falls back to the default.
     */
    private val newEffectMinDurationMs: Long
        get() = if (totalDurationMs != 0L) {
            minOf(totalDurationMs, objectEditorConfig.objectEffectDefaultDuration)
        } else {
            objectEditorConfig.objectEffectDefaultDuration
        }

    fun setInitialSelectedEffect(effectUuid: ParcelUuid?) {
        initialSelectedEffect = effectUuid
    }

    private fun makePixelateEffect(
        type: ObjectEffect.PixelateEffect.ShapeType,
    ): ObjectEffect.PixelateEffect {
        // A new effect starts at the playhead, or at 0 when no position has been published yet.
        val startOnTimelineMs = playerPositionMsData.value?.toLong() ?: 0L
        val dimensionSize = context.resources.getDimensionPixelSize(R.dimen.pixelate_effect_size)
        val width = dimensionSize
        val height = dimensionSize

        val effects = currentPixelateEffects

        // The non-null assertion holds because the override below appends a new row whenever the
        // base finds no free one.
        val timelineIndex =
            calculateTimelineIndex(effects, startOnTimelineMs, newEffectMinDurationMs)!!

        // The number is one past the highest existing titleIndex, so effects numbered 1 and 3 give
        // 4 and gaps are not reused; with no effects it is 1.
        val number = (effects.maxOfOrNull { it.titleIndex } ?: 0) + 1
        val title = context.getString(R.string.action_pixelate_effect_title, number)

        val squareSize = context.resources.getDimensionPixelSize(R.dimen.pixelate_square_size)

        // A square of the configured size is centered inside the preferred video size.
        val coordinatesParams = getCenterEffectCoordinatesParams(
            effectWidth = width,
            effectHeight = height,
            videoSize = getPreferredVideoSize(),
        )

        // The mask covers the whole video frame, with the shape drawn at the centered coordinates.
        val maskBitmap = createPixelateMaskBitmap(
            width = getPreferredVideoSize().width,
            height = getPreferredVideoSize().height,
            coordinates = coordinatesParams,
            type = type,
        )

        return ObjectEffect.PixelateEffect(
            uuid = ParcelUuid(UUID.randomUUID()),
            startOnTimelineMs = startOnTimelineMs,
            effectDurationMs = newEffectMinDurationMs,
            timelineIndex = timelineIndex,
            coordinatesParams = coordinatesParams,
            creationTimestampMs = System.currentTimeMillis(),
            selected = true,
            title = title,
            titleIndex = number,
            type = type,
            maskBitmap = maskBitmap,
            squareSize = squareSize,
        )
    }

    /**
     * Each row index is shifted up by topOffset, so index 3 with an offset of 2 becomes 1; any
     * ObjectEffect subtype other than text, pixelate or sticker is dropped from the result.
     */
    override fun updateEffectsIndexes(
        topOffset: Int,
        effects: List<ObjectEffect>,
    ): List<ObjectEffect> {
        return effects.mapNotNull {
            val timelineIndex = it.timelineIndex - topOffset

            when (it) {
                is ObjectEffect.TextEffect -> it.copy(timelineIndex = timelineIndex)
                is ObjectEffect.PixelateEffect -> it.copy(timelineIndex = timelineIndex)
                is ObjectEffect.StickerEffect -> it.copy(timelineIndex = timelineIndex)
                else -> null
            }
        }
    }

    override fun updateTimelineCount(
        effects: List<ObjectEffect>,
        withNewTimeline: Boolean,
    ): ExcessLines {
        // Trimming only happens once rows exceed the initial count. The first and last entries are
        // taken as the top and bottom rows. For example, with 6 rows and indices [2, 3, 4], top is
        // 2 and bottom is 6 - (4 + 1) = 1. With withNewTimeline the top excess is one less,
        // keeping an empty row above.
        val excessLines = if (timelineCount > objectEditorConfig.objectInitialTimelineCount) {
            val timelineIndices = effects.map(ObjectEffect::timelineIndex)
            // An empty list gives a top of 0 and a bottom just past the initial rows.
            val first = timelineIndices.firstOrNull() ?: 0
            val topOffset = if (withNewTimeline) first - 1 else first
            val lastTimeLineIndex =
                timelineIndices.lastOrNull() ?: (objectEditorConfig.objectInitialTimelineCount - 1)
            val bottomOffset = lastTimeLineIndex + 1

            ExcessLines(
                top = maxOf(topOffset, 0),
                bottom = timelineCount - bottomOffset,
            )
        } else {
            ExcessLines(0, 0)
        }
        // The row count is reduced by whatever the returned ExcessLines reports as its count.
        _timelineCount -= excessLines.count
        return excessLines
    }

    /**
     * When the base finds no row free at this position, a row is appended and its index returned:
     * with 3 rows the count becomes 4 and 3 is returned.
     */
    override fun calculateTimelineIndex(
        currentEffects: List<ObjectEffect>,
        startPositionMs: Long,
        minDurationMs: Long,
    ): Int? {
        return super.calculateTimelineIndex(currentEffects, startPositionMs, minDurationMs)
            ?: let {
                _timelineCount++
                timelineCount - 1
            }
    }

    /**
     * Adding is refused when the time left after the playhead is shorter than the minimum
     * duration: with a total of 10000, a position of 9500 and a minimum of 1000, 500 < 1000 gives
     * InvalidDurationError.
     */
    override val possibleAddEffectError: EffectError? get() {
        val playerPositionMs = playerPositionMsData.value ?: 0
        return if (totalDurationMs - playerPositionMs < objectEditorConfig.objectEffectMinDurationMs) {
            EffectError.InvalidDurationError
        } else {
            null
        }
    }

    override fun prepare(surfaceHolder: SurfaceHolder, videoRanges: List<VideoRecordRange>) {
        super.prepare(surfaceHolder, videoRanges)
        // Video ranges must be set before restoreEffects runs, because addInRepository converts
        // timeline positions through durationHelper.
        durationHelper.setVideoRanges(videoRanges)

        // Restore runs asynchronously, so the effect list is empty until the coroutine reaches its
        // main-thread block.
        viewModelScope.launch {
            restoreEffects()
        }
    }

    /**
     * The selected flags are changed on the existing objects through apply. Those same objects are
     * then removed from currentEffects and placed first in the rebuilt list, ahead of the
     * non-pixelate effects.
     */
    override fun selectEffect(effect: ObjectEffect) {
        val pixelateEffects = currentPixelateEffects.map { pixelateEffect: ObjectEffect.PixelateEffect ->
                if (pixelateEffect.uuid == effect.uuid) {
                    pixelateEffect.apply {
                        selected = true
                        if (selected) {
                            setSelectedEffect(this)
                        }
                    }
                } else {
                    pixelateEffect.apply { selected = false }
                }
            }
        setEffectListInternal(pixelateEffects + (currentEffects - pixelateEffects))
    }

    /**
     * Clears the flag on every pixelate effect in place, then republishes with pixelate effects
     * first.
     */
    override fun removeEffectSelection() {
        super.removeEffectSelection()
        val effects = currentPixelateEffects.map { effect -> effect.apply { selected = false } }
        setEffectListInternal(effects + (currentEffects - effects))
    }

    /**
     * A file is deleted only for effects not contained in the restored snapshot, so effects loaded
     * from the session keep their files.
     */
    override fun shouldDeleteEffectFile(effect: ObjectEffect) =
        !initialEffects.contains(effect)

    /**
     * The repository entry is removed by uuid before the base deletion; nothing happens when no
     * effect is selected.
     */
    override fun deleteSelectedEffect() {
        selectedEffectValue?.let {
            effectsRepository.removeEffect(it.uuid.uuid)
            super.deleteSelectedEffect()
        }
    }

    fun handleOnBackPressed() {
        // Published as an Event so the observer handles each press once.
        _backPressedData.value = Event(true)
    }

    /**
     * The order is build, register, append, select; selecting last marks the new effect and clears
     * the others.
     */
    fun addPixelateEffect(shapeType: ObjectEffect.PixelateEffect.ShapeType) {
        val effect = makePixelateEffect(shapeType)
        addInRepository(effect)
        setEffectListInternal(currentEffects + effect)
        selectEffect(effect)
    }

    // Effects are compared by reference, not by their data
    fun containsChanges(): Boolean =
        currentEffects.size != initialEffects.size || currentEffects.zip(initialEffects)
            .any { it.first !== it.second }

    /**
     * Blocks the calling thread. Files are deleted for effects added since restore, and every
     * initial pixelate mask is redrawn from its own coordinates before the effect goes back
     * through updateEffect. updateMaskBitmap draws into the effect's existing bitmap rather than a
     * new one.
     */
    fun discardChanges() {
        runBlocking {
            val effectsToRevert = currentEffects.minus(initialEffects)
            effectsToRevert.forEach { deleteEffectFile(it) }
            initialEffects.forEach {
                if (it is ObjectEffect.PixelateEffect) updateMaskBitmap(it)
                updateEffect(it)
            }
        }
    }

    /**
     * Blocks the calling thread until removed effects' files are deleted and the current list is
     * written to the session file.
     */
    fun saveEffects() {
        runBlocking {
            val deletedEffects = initialEffects.minus(currentEffects)
            deletedEffects.forEach { deleteEffectFile(it) }
            serializeEffects(currentEffects)
        }
    }

    /**
     * Adds a row. For a top increment, every pixelate effect moves down one row so that row 0 is
     * empty; text and sticker effects keep their indices.
     */
    fun incrementTimelineCount(topIncrement: Boolean) {
        _timelineCount++
        if (topIncrement) {
            setEffectListInternal(
                currentPixelateEffects.map { it.copy(timelineIndex = it.timelineIndex + 1) } +
                    currentEffects.filterNot { it is ObjectEffect.PixelateEffect },
                true,
            )
        }
    }

    fun onTimelineActionStarted() {
        makeOneShotVibration(objectEditorConfig.objectEditorVibrateActionDurationMs)
    }

    /**
     * Every branch refreshes creationTimestampMs. Only pixelate effects get their mask redrawn,
     * and unknown subtypes return without any update.
     */
    fun updateEffectCoordinates(
        effect: ObjectEffect,
        coordinatesParams: ObjectEffectCoordinatesParams,
    ) {
        val updatedEffect = when (effect) {
            is ObjectEffect.PixelateEffect -> {
                effect.copy(
                    coordinatesParams = coordinatesParams,
                    creationTimestampMs = System.currentTimeMillis(),
                ).also { updateMaskBitmap(it) }
            }
            is ObjectEffect.TextEffect -> effect.copy(
                coordinatesParams = coordinatesParams,
                creationTimestampMs = System.currentTimeMillis(),
            )
            is ObjectEffect.StickerEffect -> effect.copy(
                coordinatesParams = coordinatesParams,
                creationTimestampMs = System.currentTimeMillis(),
            )
            else -> return
        }
        updateEffect(updatedEffect)
    }

    /**
     * For pixelate effects the repository timing and mask reload happen before the base list
     * update.
     */
    override fun updateEffect(effect: ObjectEffect): Boolean {
        return when (effect) {
            is ObjectEffect.PixelateEffect -> {
                updateInRepository(effect)
                super.updateEffect(effect)
            }
            else -> super.updateEffect(effect)
        }
    }

    /**
     * Converts the effect's coordinates into RectParams and builds a pixelate drawable from the
     * mask and square size. The drawable is wrapped in a timed effect covering the effect's span.
     */
    private fun addInRepository(effect: ObjectEffect.PixelateEffect) {
        val coordinatesParams = RectParams().apply {
            setCoordinates(
                x = effect.coordinatesParams.x,
                y = effect.coordinatesParams.y,
                width = effect.coordinatesParams.width,
                height = effect.coordinatesParams.height,
                scale = effect.coordinatesParams.scale,
                rotation = effect.coordinatesParams.rotation,
                transformationMatrix = transformationMatrix,
            )
        }
        // Any existing entry with this uuid is removed first, so registering again, as restore
        // does, does not leave two entries.
        effectsRepository.removeEffect(effect.uuid.uuid)

        VideoEffectsHelper.createPixelateEffect(
            effect.uuid.uuid,
            effect.maskBitmap,
            coordinatesParams,
            effect.squareSize,
        ).let { visualEffectDrawable: VisualEffectDrawable ->
            val timedEffect = createVisualTypedEffect(
                drawable = visualEffectDrawable,
                startOnTimelineMs = effect.startOnTimelineMs.toInt(),
                effectDurationMs = effect.effectDurationMs.toInt(),
            )
            effectsRepository.addEffect(timedEffect)
        }
    }

    /**
     * Writes on the IO dispatcher to the session params file, after SessionJsonSerializerHelper
     * prepares the list for serialization.
     */
    private suspend fun serializeEffects(presetEffects: List<ObjectEffect>) {
        withContext(CoroutineDispatcherProvider.IO) {
            SessionJsonSerializer.serializeObjectEffects(
                sessionHelper.sessionParamsFile,
                SessionJsonSerializerHelper.prepareObjectEffectsForSerialization(
                    presetEffects,
                    sessionHelper,
                ),
            )
        }
    }

    /**
     * Reads typed effects from the session file on the IO dispatcher and rebuilds them as
     * ObjectEffect instances, then recomputes the row count and hands the result to the main
     * thread.
     */
    private suspend fun restoreEffects() {
        withContext(CoroutineDispatcherProvider.IO) {
            val effectsFromSerializer = SessionJsonSerializer.deserializeTypedEffects(
                sessionHelper.sessionParamsFile,
            )

            val effects = effectsFromSerializer.mapNotNull {
                when (it) {
                    is SerializableObjectEffectParams.Pixelate -> {
                        // A stored shape that is neither circle nor square yields null, and
                        // mapNotNull drops that effect.
                        val type = when {
                            ObjectEffect.PixelateEffect.ShapeType.isCircle(it.type) ->
                                ObjectEffect.PixelateEffect.ShapeType.Circle
                            ObjectEffect.PixelateEffect.ShapeType.isSquare(it.type) ->
                                ObjectEffect.PixelateEffect.ShapeType.Square
                            else -> null
                        }
                        // Masks are not stored; each one is redrawn at the current preferred video
                        // size from the saved coordinates.
                        type?.let { shapeType ->
                            val maskBitmap = createPixelateMaskBitmap(
                                width = getPreferredVideoSize().width,
                                height = getPreferredVideoSize().height,
                                coordinates = it.coordinatesParams,
                                type = shapeType,
                            )
                            ObjectEffect.PixelateEffect(
                                uuid = it.uuid,
                                startOnTimelineMs = it.startOnTimelineMs,
                                effectDurationMs = it.effectDurationMs,
                                timelineIndex = it.timelineIndex,
                                coordinatesParams = it.coordinatesParams,
                                creationTimestampMs = it.creationTimestampMs,
                                selected = false,
                                title = it.title,
                                titleIndex = it.titleIndex,
                                maskBitmap = maskBitmap,
                                squareSize = it.squareSize,
                                type = shapeType,
                            )
                        }
                    }
                    is SerializableObjectEffectParams.Text -> {
                        // A text effect whose bitmap cannot be loaded is skipped instead of
                        // failing the whole restore.
                        val bitmap = sessionHelper.getTextBitmap(it.bitmapUri) ?: return@mapNotNull null
                        ObjectEffect.TextEffect(
                            uuid = it.uuid,
                            startOnTimelineMs = it.startOnTimelineMs,
                            effectDurationMs = it.effectDurationMs,
                            timelineIndex = it.timelineIndex,
                            coordinatesParams = it.coordinatesParams,
                            creationTimestampMs = it.creationTimestampMs,
                            appearanceParams = it.appearanceParams,
                            bitmap = bitmap,
                        )
                    }

                    is SerializableObjectEffectParams.Sticker -> ObjectEffect.StickerEffect(
                        uuid = it.uuid,
                        startOnTimelineMs = it.startOnTimelineMs,
                        effectDurationMs = it.effectDurationMs,
                        timelineIndex = it.timelineIndex,
                        coordinatesParams = it.coordinatesParams,
                        creationTimestampMs = it.creationTimestampMs,
                        uri = it.uri,
                        isHiRes = it.isHiRes,
                        title = it.title,
                        hiResUrl = it.hiResUrl,
                    )
                    else -> null
                }
            }

            // Only pixelate rows count here: a highest index of 4 with 3 initial rows gives 5
            // rows, and no pixelate effects gives -1 and keeps the initial count.
            val maxTimeLineIndex =
                effects.filterIsInstance<ObjectEffect.PixelateEffect>().maxByOrNull { effect: ObjectEffect ->
                        effect.timelineIndex
                    }?.timelineIndex ?: -1
            _timelineCount = maxOf(
                objectEditorConfig.objectInitialTimelineCount,
                maxTimeLineIndex + 1,
            )

            // The snapshot, selection and list are set on the main dispatcher.
            withContext(CoroutineDispatcherProvider.main) {
                initialEffects = effects

                val pixelateEffects = effects.filterIsInstance<ObjectEffect.PixelateEffect>()
                if (pixelateEffects.isNotEmpty()) {
                    // The requested uuid wins when it matches a restored pixelate effect;
                    // otherwise the first one is selected.
                    val selectedPixelateEffect =
                        initialSelectedEffect?.let { uuid -> pixelateEffects.find { uuid == it.uuid } }
                            ?: pixelateEffects.first()
                    setSelectedEffect(selectedPixelateEffect)
                    selectedPixelateEffect.selected = true
                }
                setEffectListInternal(effects)
                // Only pixelate effects are registered in the repository; text and sticker effects
                // stay in the list alone.
                currentPixelateEffects.forEach { addInRepository(it) }
            }
        }
    }

    /**
     * Start and end are given both as timeline milliseconds and as TimeBundles from
     * durationHelper; a start of 2000 with a duration of 3000 gives an end of 5000.
     */
    private fun createVisualTypedEffect(
        drawable: VisualEffectDrawable,
        startOnTimelineMs: Int,
        effectDurationMs: Int,
    ): VisualTimedEffect {
        return VisualTimedEffect(
            drawable,
            durationHelper.getTimeBundleFromTotalPosition(startOnTimelineMs),
            startOnTimelineMs,
            durationHelper.getTimeBundleFromTotalPosition(startOnTimelineMs + effectDurationMs),
            startOnTimelineMs + effectDurationMs,
        )
    }

    /**
     * Effects whose repository drawable is not a MaskReloader, and uuids not found, are left
     * alone. Otherwise the start and end are recomputed, the entry is written back, and a mask
     * reload is requested so the redrawn bitmap is used.
     */
    private fun updateInRepository(effect: ObjectEffect.PixelateEffect) {
        effectsRepository.findEffect(effect.uuid.uuid)?.let { typedEffect ->
            if (typedEffect.drawable !is MaskReloader) return
            val startOnTimelineMs = effect.startOnTimelineMs.toInt()
            val effectEndMs = startOnTimelineMs + effect.effectDurationMs.toInt()

            val startPoint: TimeBundle =
                durationHelper.getTimeBundleFromTotalPosition(startOnTimelineMs)
            val endPoint: TimeBundle = durationHelper.getTimeBundleFromTotalPosition(effectEndMs)

            typedEffect.setStart(startPoint, startOnTimelineMs)
            typedEffect.setEnd(endPoint, effectEndMs)
            effectsRepository.updateEffect(typedEffect)
            (typedEffect.drawable as MaskReloader).requestMaskReload()
        }
    }

    /**
     * Draws the shape into the effect's existing mask bitmap at its current coordinates.
     */
    private fun updateMaskBitmap(effect: ObjectEffect.PixelateEffect) {
        effect.maskBitmap.drawPixelateMask(
            coordinates = effect.coordinatesParams,
            type = effect.type,
        )
    }
}
