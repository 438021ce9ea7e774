/*
 * Backs a timeline editor for object effects: text, sticker, pixelate and interaction. It restores
 * the saved effects from the session file and keeps a snapshot of them. The snapshot is the
 * baseline for change detection, discard and save. The view model also tracks how many timeline
 * rows exist and registers pixelate effects with the effects repository so they render.
 * High-resolution stickers are fetched in the background. `initEffectData` must be assigned before
 * `prepare`, because `prepare` starts a restore that reads it on a background thread and then
 * finishes the restore on the main thread.
 */
package com.fenriro.android.sdk.ve.timeline.`object`

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import android.os.ParcelUuid
import android.util.Log
import android.util.Size
import android.view.SurfaceHolder
import androidx.core.net.toFile
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.fenriro.android.sdk.ve.timeline.TimelineBaseViewModel
import com.fenriro.android.sdk.ve.timeline.domain.EffectError
import com.fenriro.android.sdk.ve.timeline.domain.TimelineEffectEditorActionButton
import com.fenriro.android.sdk.ve.timeline.`object`.data.ObjectEditorActionProvider
import com.fenriro.android.sdk.ve.timeline.`object`.data.ObjectEditorConfig
import com.fenriro.android.sdk.ve.timeline.`object`.data.ObjectEditorFlowAction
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
import com.fenriro.sdk.core.ui.ext.nonNull
import com.fenriro.sdk.effects.ve.VideoEffectsHelper
import com.fenriro.sdk.effects.ve.pixelate.MaskReloader
import com.fenriro.sdk.playback.PlayerScaleType
import com.fenriro.sdk.playback.VideoPlayerProvider
import com.fenriro.sdk.ve.domain.VideoRecordRange
import com.fenriro.sdk.ve.effects.VisualTimedEffect
import com.fenriro.sdk.ve.ext.DurationHelper
import com.fenriro.sdk.ve.ext.setCoordinates
import com.fenriro.sdk.ve.render.IMaskRendererFactory
import com.fenriro.sdk.ve.thumbs.ThumbCollectorThread
import com.fenriro.sdk.veui.data.EditorConfig
import com.fenriro.sdk.veui.data.EditorSessionHelper
import com.fenriro.sdk.veui.data.SessionJsonSerializer
import com.fenriro.sdk.veui.data.SessionJsonSerializerHelper
import com.fenriro.sdk.veui.data.StickerLoader
import com.fenriro.sdk.veui.data.StickerLoadingException
import com.fenriro.sdk.veui.domain.EffectsRepository
import com.fenriro.sdk.veui.domain.ObjectEffectCoordinatesParams
import com.fenriro.sdk.veui.domain.SerializableObjectEffectParams
import com.fenriro.sdk.veui.domain.StickerEffectCreationParams
import com.fenriro.sdk.veui.domain.ThumbAspectProvider
import com.fenriro.sdk.veui.domain.ThumbCollectorsCache
import com.fenriro.sdk.veui.domain.effects.ObjectEffect
import com.fenriro.sdk.veui.domain.getCenterEffectCoordinatesParams
import com.fenriro.sdk.veui.domain.textonvideo.TextOnVideoAppearanceParams
import com.fenriro.sdk.veui.ext.drawPixelateMask
import java.util.UUID
import kotlin.math.max
import kotlin.properties.Delegates
import kotlin.reflect.KProperty
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class ObjectEffectEditorViewModel(
    context: Context,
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
    val editorConfig: EditorConfig,
    private val actionsProvider: ObjectEditorActionProvider,
    val objectEditorConfig: ObjectEditorConfig,
    private val stickerLoader: StickerLoader,
    val confirmationDialogProvider: ConfirmationDialogProvider,
    thumbCollectorsCache: ThumbCollectorsCache
) : TimelineBaseViewModel<ObjectEffect>(
    context = context,
    videoPlayerProvider = videoPlayerProvider,
    maskRenderFactory = maskRenderFactory,
    effectsRepository = effectsRepository,
    sessionHelper = sessionHelper,
    mediaSizeResolver = mediaSizeResolver,
    vibrationManager = vibrationManager,
    timelineDurationFormatter = timelineDurationFormatter,
    mediaResolutionProvider = mediaResolutionProvider,
    playerScaleType = playerScaleType,
    aspectRatioProvider = aspectRatioProvider,
    thumbAspectProvider = thumbAspectProvider,
    thumbCollectorsCache = thumbCollectorsCache
) {
    companion object {
        private const val TAG = "EffectEditorViewModel"
    }

    /**
     * Backing row count. It starts at the configured initial count. `restoreEffects`,
     * `incrementTimelineCount` and `calculateTimelineIndex` raise it, and `updateTimelineCount`
     * lowers it.
     */
    private var _timelineCount: Int = objectEditorConfig.objectInitialTimelineCount

    override val timelineCount: Int get() = _timelineCount

    /**
     * Must be set before `prepare` runs; otherwise the restore fails with
     * `UninitializedPropertyAccessException`. `selectEffect`, `calculateTimelineIndex` and the
     * restore all read it.
     */
    lateinit var initEffectData: ObjectEffectData

    /**
     * Emitted at most once, during restore, when the editor should open straight into creating a
     * new effect.
     */
    private val _initialObjectEditorFlowAction = MutableLiveData<Event<ObjectEditorFlowAction>>()

    val initialObjectEditorFlowAction: LiveData<Event<ObjectEditorFlowAction>>
        get() = _initialObjectEditorFlowAction

    /**
     * Copy of the restored list, taken on the main thread after restore. `containsChanges`,
     * `shouldDeleteEffectFile`, `discardChanges` and `saveEffects` all measure against it.
     */
    private var initialObjectEffects: List<ObjectEffect> = emptyList()

    private val durationHelper = DurationHelper()
    /**
     * One matrix reused by every `addInRepository` call as scratch space for `setCoordinates`.
     */
    private val transformationMatrix = Matrix()
    /**
     * Thumbnail collection is registered under the same tag that logging uses.
     */
    override val thumbCollectorName = TAG

    var objectEffectAreaSize = Size(0, 0)

    fun getMinEffectDurationMs(): Long {
        return objectEditorConfig.objectEffectMinDurationMs
    }

    /**
     * Every edit goes through `copy`, which creates a new instance. So any edited effect, and any
     * reordering, counts as a change. Example: two effects, where the second was moved and
     * replaced by its copy, gives the same size but a non-identical pair, so the result is true.
     * Pixelate `selected` flags are changed in place and do not count.
     */
    fun containsChanges(): Boolean {
        val effects = currentEffects

        // Effects are compared by identity
        return if (effects.size != initialObjectEffects.size) {
            true
        } else effects.zip(initialObjectEffects).any { it.first !== it.second }
    }

    fun getMaxVisibleTimelineCount(): Int {
        return objectEditorConfig.objectMaxVisibleTimelineCount
    }

    /**
     * Fails when the time left after the playhead is shorter than the minimum effect duration. A
     * missing position is treated as 0. Example: total 10000, position 9500, minimum 1000 gives
     * 500 < 1000, so `InvalidDurationError`.
     */
    override val possibleAddEffectError: EffectError? get() {
        return if (totalDurationMs - (playerPositionMsData.value ?: 0) < objectEditorConfig.objectEffectMinDurationMs) {
            EffectError.InvalidDurationError
        } else {
            null
        }
    }

    /**
     * The base preparation runs first. The video ranges go into `durationHelper` before any
     * pixelate effect is turned into a timed effect during restore.
     */
    override fun prepare(surfaceHolder: SurfaceHolder, videoRanges: List<VideoRecordRange>) {
        super.prepare(surfaceHolder, videoRanges)

        durationHelper.setVideoRanges(videoRanges)

        viewModelScope.launch {
            restoreEffects()
        }
    }

    /**
     * Deserializes on IO and maps each stored kind to its effect. Texts whose bitmap cannot be
     * loaded, pixelates with an unrecognised shape and any other stored kind become null and are
     * dropped by `filterNotNull`.
     */
    private suspend fun restoreEffects() {
        withContext(Dispatchers.IO) {
            val effects = SessionJsonSerializer.deserializeTypedEffects(
                sessionHelper.sessionParamsFile
            )
                .map { serializableEffect ->
                    when (serializableEffect) {
                        is SerializableObjectEffectParams.Text -> {
                            // A missing text bitmap drops the whole effect rather than restoring
                            // it without an image.
                            val bitmap =
                                sessionHelper.getTextBitmap(serializableEffect.bitmapUri) ?: return@map null
                            ObjectEffect.TextEffect(
                                uuid = serializableEffect.uuid,
                                startOnTimelineMs = serializableEffect.startOnTimelineMs,
                                effectDurationMs = serializableEffect.effectDurationMs,
                                timelineIndex = serializableEffect.timelineIndex,
                                coordinatesParams = serializableEffect.coordinatesParams,
                                creationTimestampMs = serializableEffect.creationTimestampMs,
                                appearanceParams = serializableEffect.appearanceParams,
                                bitmap = bitmap
                            )
                        }
                        is SerializableObjectEffectParams.Sticker -> {
                            ObjectEffect.StickerEffect(
                                uuid = serializableEffect.uuid,
                                startOnTimelineMs = serializableEffect.startOnTimelineMs,
                                effectDurationMs = serializableEffect.effectDurationMs,
                                timelineIndex = serializableEffect.timelineIndex,
                                coordinatesParams = serializableEffect.coordinatesParams,
                                creationTimestampMs = serializableEffect.creationTimestampMs,
                                uri = serializableEffect.uri,
                                isHiRes = serializableEffect.isHiRes,
                                title = serializableEffect.title,
                                hiResUrl = serializableEffect.hiResUrl
                            )
                        }
                        is SerializableObjectEffectParams.Pixelate -> {
                            // The stored shape value must match circle or square; anything else
                            // discards the effect.
                            val type = when {
                                ObjectEffect.PixelateEffect.ShapeType.isCircle(serializableEffect.type) -> ObjectEffect.PixelateEffect.ShapeType.Circle
                                ObjectEffect.PixelateEffect.ShapeType.isSquare(serializableEffect.type) -> ObjectEffect.PixelateEffect.ShapeType.Square
                                else -> null
                            }

                            if (type != null) {
                                // A fresh mask bitmap is allocated here, on the IO thread, at the
                                // preferred video size.
                                val maskBitmap =
                                    createMaskBitmap(serializableEffect.coordinatesParams, type)

                                // Restored pixelate effects always start unselected; selection is
                                // reapplied later through `selectEffect`.
                                ObjectEffect.PixelateEffect(
                                    uuid = serializableEffect.uuid,
                                    startOnTimelineMs = serializableEffect.startOnTimelineMs,
                                    effectDurationMs = serializableEffect.effectDurationMs,
                                    timelineIndex = serializableEffect.timelineIndex,
                                    coordinatesParams = serializableEffect.coordinatesParams,
                                    creationTimestampMs = serializableEffect.creationTimestampMs,
                                    selected = false,
                                    title = serializableEffect.title,
                                    titleIndex = serializableEffect.titleIndex,
                                    type = type,
                                    maskBitmap = maskBitmap,
                                    squareSize = serializableEffect.squareSize
                                )
                            } else {
                                null
                            }
                        }
                        else -> null
                    }
                }
                .filterNotNull()

            // The row count grows so that the highest restored row of the editor's type fits.
            // Example: initial 3 and rows 0 and 4 give max(3, 5) = 5. With no matching effects, -1
            // + 1 = 0, so the initial count stays. This write happens on the IO thread.
            _timelineCount = max(
                objectEditorConfig.objectInitialTimelineCount,
                (filterType(effects, initEffectData.type)
                    .maxByOrNull { objectEffect -> objectEffect.timelineIndex }
                    ?.timelineIndex ?: -1) + 1
            )

            // Publishing effects and registering observers touch LiveData, which must happen on
            // the main thread.
            withContext(Dispatchers.Main) {
                restoreEffectsOnMain(effects)
            }
        }
    }

    /**
     * Waits until the effect list is non-empty and thumbnail metadata exists. On the first signal
     * it removes itself, then selects the effect with the given uuid and seeks, paused, to its
     * start. If the uuid is absent, nothing is selected, but the observer is still removed.
     */
    private fun selectInitialEffect(initialSelectedEffectUuid: ParcelUuid) {
        val selectEffectBarrier = MediatorEffectBarrier().nonNull()
        selectEffectBarrier.observeForever(object : Observer<Any> {
            override fun onChanged(t: Any) {
                selectEffectBarrier.removeObserver(this)

                currentEffects
                    .firstOrNull { effect -> effect.uuid == initialSelectedEffectUuid }
                    ?.let { effect ->
                        selectEffect(effect)

                        setVideoPosition(
                            positionMs = effect.startOnTimelineMs.toInt(),
                            pauseVideo = true,
                            fromUser = false
                        )
                    }
            }
        })
    }

    /**
     * Runs only when no effect was preselected. For sticker and text editors, creation is
     * requested only if no effect of that exact kind was restored. For any other type, creation is
     * always requested.
     */
    private fun initObjectEffect(effects: List<ObjectEffect>) {
        if (initEffectData.uuid == null) {
            when (initEffectData.type) {
                ObjectEffect.StickerEffect::class.java -> {
                    val stickerEffectExist =
                        effects.any { effect -> effect is ObjectEffect.StickerEffect }

                    if (!stickerEffectExist) {
                        _initialObjectEditorFlowAction.value = Event(ObjectEditorFlowAction.CreateEffect)
                    }
                }
                ObjectEffect.TextEffect::class.java -> {
                    val textEffectExist =
                        effects.any { effect -> effect is ObjectEffect.TextEffect }

                    if (!textEffectExist) {
                        _initialObjectEditorFlowAction.value = Event(ObjectEditorFlowAction.CreateEffect)
                    }
                }
                else -> {
                    _initialObjectEditorFlowAction.value = Event(ObjectEditorFlowAction.CreateEffect)
                }
            }
        }
    }

    // Emits an event once effects are present and thumbnails are ready
    private inner class MediatorEffectBarrier : MediatorLiveData<Event<Unit>>() {
        /**
         * Assigning either delegated field runs `observeDelegate`, even when the value is
         * unchanged. The barrier can therefore fire repeatedly, which is why its observer
         * unregisters after the first signal.
         */
        private var effects by Delegates.observable(emptyList<ObjectEffect>(), onChange = ::observeDelegate)
        private var thumbsMeta by Delegates.observable<ThumbCollectorThread.ResultVideoThumbsMeta?>(null, onChange = ::observeDelegate)

        /**
         * Ignores the changed property and its values; it checks only whether both inputs are now
         * present.
         */
        private fun <T> observeDelegate(prop: KProperty<*>, oldValue: T, newValue: T) {
            if (effects.isNotEmpty() && thumbsMeta != null) {
                value = Event(Unit)
            }
        }

        /**
         * The sources feed the fields only while the mediator has an active observer, which
         * `selectInitialEffect` provides through `observeForever`.
         */
        init {
            this.addSource(effectListData) {
                effects = it
            }
            this.addSource(thumbsMetaData) {
                thumbsMeta = it
            }
        }
    }

    /**
     * The selection barrier is set up before the list is published, so the first emission of
     * `effectListData` is not missed. The snapshot is copied with `toList` so it does not alias
     * the working list. Low-resolution stickers are re-fetched, and restored pixelates are
     * registered for rendering.
     */
    private fun restoreEffectsOnMain(effects: List<ObjectEffect>) {
        initEffectData.uuid?.let { selectInitialEffect(it) }

        initObjectEffect(effects)
        initialObjectEffects = effects.toList()

        setEffectListInternal(effects)

        effects.filterIsInstance<ObjectEffect.StickerEffect>().forEach { stickerEffect ->
            if (!stickerEffect.isHiRes) {
                loadHiResGif(stickerEffect.uuid, stickerEffect.uri, stickerEffect.hiResUrl)
            }
        }

        effects.filterIsInstance<ObjectEffect.PixelateEffect>().forEach { pixelateEffect ->
            addInRepository(pixelateEffect)
        }
    }

    /**
     * Builds the serializable form and writes the whole list to the session file on the IO
     * dispatcher, replacing what was stored.
     */
    private suspend fun serializeEffects(sources: List<ObjectEffect>) {
        withContext(CoroutineDispatcherProvider.IO) {
            val destinationFile = sessionHelper.sessionParamsFile
            val serializableEffects = SessionJsonSerializerHelper
                .prepareObjectEffectsForSerialization(
                    sources,
                    sessionHelper
                )

            SessionJsonSerializer.serializeObjectEffects(destinationFile, serializableEffects)
        }
    }

    /**
     * The general selection applies only when all kinds are shown together or the class matches
     * the editor's type exactly. A matching pixelate effect is selected regardless of that check.
     * The list is then rebuilt with pixelates first, their flags mutated in place, followed by the
     * remaining effects.
     */
    override fun selectEffect(effect: ObjectEffect) {
        if (objectEditorConfig.showObjectEffectsTogether ||
            initEffectData.type == effect::class.java
        ) {
            setSelectedEffect(effect)
        }

        val currentPixelateEffects = getCurrentPixelateEffects()

        val updatedEffectList = currentPixelateEffects.map { pixelateEffect ->
            if (pixelateEffect.uuid == effect.uuid) {
                pixelateEffect.selected = true

                if (pixelateEffect.selected) {
                    setSelectedEffect(pixelateEffect)
                }
            } else {
                pixelateEffect.selected = false
            }

            pixelateEffect
        } + (currentEffects - currentPixelateEffects).toList()

        setEffectListInternal(updatedEffectList)
    }

    /**
     * Clears the `selected` flag on every pixelate in place and republishes the list, again with
     * pixelates first.
     */
    override fun removeEffectSelection() {
        super.removeEffectSelection()

        val currentPixelateEffects = getCurrentPixelateEffects()

        val updatedEffectList = currentPixelateEffects.map { pixelateEffect ->
            pixelateEffect.selected = false
            pixelateEffect
        } + (currentEffects - currentPixelateEffects).toList()

        setEffectListInternal(updatedEffectList)
    }

    /**
     * Does nothing without a selection. The repository entry is removed by raw UUID before the
     * base class removes the effect from the list.
     */
    override fun deleteSelectedEffect() {
        val selectedEffect = selectedEffectValue

        if (selectedEffect != null) {
            effectsRepository.removeEffect(selectedEffect.uuid.uuid)

            super.deleteSelectedEffect()
        }
    }

    /**
     * Trims spare rows only above the initial count. It reads the first and last list entries, so
     * the result reflects spare top and bottom rows only when `effects` is ordered by row.
     * Example: count 6, rows 1 to 3, no new timeline gives top 1 and bottom 6 - 4 = 2. An empty
     * list gives top 0 and bottom equal to count minus the initial count.
     */
    override fun updateTimelineCount(effects: List<ObjectEffect>, withNewTimeline: Boolean): ExcessLines {
        val excessLines = if (timelineCount > objectEditorConfig.objectInitialTimelineCount) {
            val firstTimelineIndex = effects.map { it.timelineIndex }.firstOrNull() ?: 0
            val lastTimelineIndex = effects.map { it.timelineIndex }.lastOrNull()
                ?: (objectEditorConfig.objectInitialTimelineCount - 1)

            ExcessLines(
                top = max(firstTimelineIndex - if (withNewTimeline) 1 else 0, 0),
                bottom = timelineCount - (lastTimelineIndex + 1)
            )
        } else {
            ExcessLines(0, 0)
        }

        _timelineCount -= excessLines.count

        return excessLines
    }

    /**
     * With `topIncrement`, every effect is copied one row down so the new empty row is index 0.
     * The copies are new instances, so `containsChanges` will report changes.
     */
    fun incrementTimelineCount(topIncrement: Boolean) {
        _timelineCount++

        if (topIncrement) {
            val effects = currentEffects.mapNotNull { effect ->
                when (effect) {
                    is ObjectEffect.TextEffect -> effect.copy(timelineIndex = effect.timelineIndex + 1)
                    is ObjectEffect.StickerEffect -> effect.copy(timelineIndex = effect.timelineIndex + 1)
                    is ObjectEffect.InteractionEffect -> effect.copy(timelineIndex = effect.timelineIndex + 1)
                    is ObjectEffect.PixelateEffect -> effect.copy(timelineIndex = effect.timelineIndex + 1)
                    else -> null
                }
            }

            setEffectListInternal(effects, true)
        }
    }

    /**
     * For pixelates, the repository's mask is asked to reload before the base update, so rendering
     * picks up the redrawn bitmap.
     */
    override fun updateEffect(effect: ObjectEffect): Boolean {
        if (effect is ObjectEffect.PixelateEffect) {
            updateInRepository(effect)
        }

        return super.updateEffect(effect)
    }

    /**
     * Files belonging to effects in the restored snapshot are kept; matching uses `equals`.
     */
    override fun shouldDeleteEffectFile(effect: ObjectEffect): Boolean {
        return !initialObjectEffects.contains(effect)
    }

    /**
     * Moves every effect up by `topOffset` rows, undoing spare top rows. Example: offset 2 turns
     * row 3 into row 1. Each result is a new copy.
     */
    override fun updateEffectsIndexes(
        topOffset: Int,
        effects: List<ObjectEffect>
    ): List<ObjectEffect> {
        return effects.mapNotNull { objectEffect ->
            val timelineIndex = objectEffect.timelineIndex

            when (objectEffect) {
                is ObjectEffect.TextEffect -> objectEffect.copy(timelineIndex = timelineIndex - topOffset)
                is ObjectEffect.StickerEffect -> objectEffect.copy(timelineIndex = timelineIndex - topOffset)
                is ObjectEffect.InteractionEffect -> objectEffect.copy(timelineIndex = timelineIndex - topOffset)
                is ObjectEffect.PixelateEffect -> objectEffect.copy(timelineIndex = timelineIndex - topOffset)
                else -> null
            }
        }
    }

    /**
     * The base search sees only the effects this editor shows. When it finds no free row, a row is
     * appended and its index returned. Example: count 3 becomes 4, and the method returns 3.
     */
    override fun calculateTimelineIndex(
        currentEffects: List<ObjectEffect>,
        startPositionMs: Long,
        minDurationMs: Long
    ): Int {
        return super.calculateTimelineIndex(
            filterType(currentEffects, initEffectData.type),
            startPositionMs,
            minDurationMs
        )
            ?: run {
                _timelineCount++

                timelineCount - 1
            }
    }

    /**
     * Matches the exact runtime class, so subclasses of `effectType` are excluded.
     */
    private fun filterType(
        source: List<ObjectEffect>,
        effectType: Class<out ObjectEffect>
    ): List<ObjectEffect> {
        return if (objectEditorConfig.showObjectEffectsTogether) {
            source
        } else {
            source.filter { objectEffect -> objectEffect::class.java == effectType }
        }
    }

    /**
     * The derived LiveData refilters on every emission of the full list.
     */
    fun getEffectListDataForType(effectType: Class<out ObjectEffect>): LiveData<List<ObjectEffect>> {
        return effectListData.map { effects ->
            filterType(effects, effectType)
        }
    }

    /**
     * Every provided action is wrapped as enabled.
     */
    fun getAvailableActions(effectType: Class<out ObjectEffect>): List<TimelineEffectEditorActionButton> {
        return actionsProvider.provide(effectType)
            .map { action ->
                TimelineEffectEditorActionButton(action, true)
            }
    }

    /**
     * The bitmap is saved to the session before the update, so the file matches the effect being
     * published.
     */
    fun updateTextEffect(effect: ObjectEffect.TextEffect) {
        sessionHelper.saveTextBitmap(effect.uuid, effect.bitmap, true)
        updateEffect(effect)
    }

    /**
     * Blocks the calling thread. It deletes files of effects that are absent from the snapshot,
     * compared with `equals`. It then re-applies each snapshot effect through an update, rewriting
     * text bitmaps along the way.
     */
    fun discardChanges() {
        runBlocking {
            val removableEffects = currentEffects - initialObjectEffects

            removableEffects.forEach { removableEffect -> deleteEffectFile(removableEffect) }

            initialObjectEffects.forEach { objectEffect ->
                when (objectEffect) {
                    is ObjectEffect.TextEffect -> updateTextEffect(objectEffect)
                    else -> updateEffect(objectEffect)
                }
            }
        }
    }

    /**
     * Blocks the calling thread. It deletes files of snapshot effects that were removed, then
     * writes the current list to the session file on IO.
     */
    fun saveEffects() {
        runBlocking {
            val removableEffects = initialObjectEffects - currentEffects

            removableEffects.forEach { removableEffect -> deleteEffectFile(removableEffect) }

            serializeEffects(currentEffects)
        }
    }

    private fun getCurrentPixelateEffects(): List<ObjectEffect.PixelateEffect> {
        return currentEffects.filterIsInstance<ObjectEffect.PixelateEffect>()
    }

    /**
     * Each supported kind gets the new coordinates and a fresh creation timestamp. For a pixelate,
     * the mask is redrawn on the copy, whose `maskBitmap` is the same object as the original's
     * because data-class `copy` is shallow. Other kinds are ignored.
     */
    fun updateEffectCoordinates(
        effect: ObjectEffect,
        coordinatesParams: ObjectEffectCoordinatesParams
    ) {
        val updatedEffect = when (effect) {
            is ObjectEffect.TextEffect -> {
                effect.copy(
                    coordinatesParams = coordinatesParams,
                    creationTimestampMs = System.currentTimeMillis()
                )
            }
            is ObjectEffect.StickerEffect -> {
                effect.copy(
                    coordinatesParams = coordinatesParams,
                    creationTimestampMs = System.currentTimeMillis()
                )
            }
            is ObjectEffect.PixelateEffect -> {
                effect.copy(
                    coordinatesParams = coordinatesParams,
                    creationTimestampMs = System.currentTimeMillis()
                ).also { ex ->
                    updateMaskBitmap(ex)
                }
            }
            else -> null
        }

        updatedEffect?.let { updateEffect(it) }
    }

    /**
     * The effect is looked up again when loading finishes, since it may have been replaced or
     * deleted meanwhile. If it is missing or no longer a sticker, the method returns silently.
     */
    private fun handleLoadHiResStickerResult(effectUuid: ParcelUuid) {
        val stickerEffect = findEffectByUuid(effectUuid) as? ObjectEffect.StickerEffect ?: return

        updateEffect(
                stickerEffect.copy(isHiRes = true)
        )
    }

    /**
     * New effects go to the front of the list and are selected immediately.
     */
    private fun addObjectEffect(effect: ObjectEffect) {
        setEffectListInternal(
            listOf(effect) + currentEffects
        )

        selectEffect(effect)
    }

    /**
     * The text starts at the playhead, with the default duration clamped to the video length, on
     * the first free row or a new one. It is centred and scaled on the preview. Its bitmap is
     * persisted after it is added.
     */
    fun putTextEffect(bitmap: Bitmap, appearanceParams: TextOnVideoAppearanceParams, scale: Float) {
        val playerPosition = playerPositionMsData.value ?: 0
        val effectStartTimeMs = playerPosition.toLong()
        val minDurationMs = getNewEffectMinDurationMs()
        val timelineIndex = calculateTimelineIndex(
            currentEffects = currentEffects,
            startPositionMs = effectStartTimeMs,
            minDurationMs = minDurationMs
        )
        val previewSize = getPreferredVideoSize()

        val effect = ObjectEffect.TextEffect(
            uuid = ParcelUuid(UUID.randomUUID()),
            startOnTimelineMs = effectStartTimeMs,
            effectDurationMs = minDurationMs,
            timelineIndex = timelineIndex,
            coordinatesParams = getCenterEffectCoordinatesParams(
                effectWidth = bitmap.width,
                effectHeight = bitmap.height,
                videoSize = previewSize,
                scale = scale
            ),
            appearanceParams = appearanceParams,
            bitmap = bitmap
        )

        addObjectEffect(effect)

        sessionHelper.saveTextBitmap(effect.uuid, effect.bitmap, true)
    }

    /**
     * Example: a total of 3000 with a default of 5000 gives 3000. A total of 0 keeps the default
     * unchanged.
     */
    private fun getNewEffectMinDurationMs(): Long {
        val duration =
            if (totalDurationMs != 0L) {
                // make effect cropping if it out of video duration range
                Math.min(totalDurationMs, objectEditorConfig.objectEffectDefaultDuration)
            } else {
                objectEditorConfig.objectEffectDefaultDuration
            }
        return duration
    }

    /**
     * If saving the GIF returns null, no sticker is added, but the row count may already have
     * grown inside `calculateTimelineIndex`.
     */
    fun putStickerEffect(params: StickerEffectCreationParams) {
        val playerPosition = playerPositionMsData.value ?: 0
        val effectStartTimeMs = playerPosition.toLong()
        val minDurationMs = getNewEffectMinDurationMs()
        val timelineIndex = calculateTimelineIndex(
            currentEffects = currentEffects,
            startPositionMs = effectStartTimeMs,
            minDurationMs = minDurationMs
        )

        val previewSize = getPreferredVideoSize()
        val coordinatesParams = getCenterEffectCoordinatesParams(
            effectWidth = params.width,
            effectHeight = params.height,
            videoSize = previewSize
        )

        val stickerUuid = ParcelUuid(UUID.randomUUID())

        val sourceUri =
            sessionHelper.saveGif(stickerUuid.toString(), params.stickerBuffer) ?: return

        addObjectEffect(
            effect = ObjectEffect.StickerEffect(
                uuid = stickerUuid,
                startOnTimelineMs = effectStartTimeMs,
                effectDurationMs = minDurationMs,
                timelineIndex = timelineIndex,
                coordinatesParams = coordinatesParams,
                uri = sourceUri,
                isHiRes = false,
                title = params.title,
                hiResUrl = params.hiResUrl
            )
        )

        loadHiResGif(stickerUuid, sourceUri, params.hiResUrl)
    }

    /**
     * Downloads on IO into the same local file the sticker already uses, so `sourceUri` must be a
     * `file` URI for `toFile`. Only `StickerLoadingException` is caught and logged. On success,
     * the sticker is marked high-resolution on the main thread.
     */
    fun loadHiResGif(effectUuid: ParcelUuid, sourceUri: Uri, url: String) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                stickerLoader.loadStickerFile(sourceUri.toFile(), url)

                withContext(Dispatchers.Main) {
                    handleLoadHiResStickerResult(effectUuid)
                }
            } catch (e: StickerLoadingException) {
                Log.w(TAG, e)
            }
        }
    }

    /**
     * The vibration length comes from the object editor configuration.
     */
    fun onTimelineActionStarted() {
        makeOneShotVibration(objectEditorConfig.objectEditorVibrateActionDurationMs)
    }

    /**
     * Converts total-timeline positions into per-video time bundles, using the ranges given to
     * `prepare`. Example: start 2000 and duration 3000 give an end of 5000.
     */
    private fun createVisualTypedEffect(
        drawable: VisualEffectDrawable,
        startMs: Int,
        durationMs: Int
    ): VisualTimedEffect {
        val timeBundle = durationHelper.getTimeBundleFromTotalPosition(startMs)
        val effectEndTimeMs = startMs + durationMs
        val endTimeBundle = durationHelper.getTimeBundleFromTotalPosition(effectEndTimeMs)

        return VisualTimedEffect(drawable, timeBundle, startMs, endTimeBundle, effectEndTimeMs)
    }

    /**
     * Maps the effect's coordinates into `RectParams` through the shared matrix. Any entry with
     * the same UUID is removed first, so repeated calls replace it instead of adding duplicates.
     * Millisecond values are narrowed with `toInt`.
     */
    private fun addInRepository(pixelate: ObjectEffect.PixelateEffect) {
        val matrix = RectParams()
        val coordinatesParams = pixelate.coordinatesParams
        matrix.setCoordinates(
            coordinatesParams.x,
            coordinatesParams.y,
            coordinatesParams.width,
            coordinatesParams.height,
            coordinatesParams.scale,
            coordinatesParams.rotation,
            transformationMatrix
        )
        effectsRepository.removeEffect(pixelate.uuid.uuid)
        effectsRepository.addEffect(
            createVisualTypedEffect(
                VideoEffectsHelper.createPixelateEffect(
                    customUuid = pixelate.uuid.uuid,
                    bitmap = pixelate.maskBitmap,
                    params = matrix,
                    squareSize = pixelate.squareSize
                ),
                pixelate.startOnTimelineMs.toInt(),
                pixelate.effectDurationMs.toInt()
            )
        )
    }

    /**
     * Does nothing if the effect was never registered or its drawable is not a `MaskReloader`.
     * Otherwise the mask reload is requested and the entry is re-submitted.
     */
    private fun updateInRepository(pixelate: ObjectEffect.PixelateEffect) {
        val updatedEffect =
            effectsRepository.findEffect(pixelate.uuid.uuid) ?: return
        val maskReloader = updatedEffect.drawable as? MaskReloader ?: return

        maskReloader.requestMaskReload()

        effectsRepository.updateEffect(updatedEffect)
    }

    /**
     * Redraws the mask in place; no new bitmap is allocated.
     */
    private fun updateMaskBitmap(pixelate: ObjectEffect.PixelateEffect) {
        pixelate.maskBitmap.drawPixelateMask(pixelate.coordinatesParams, pixelate.type)
    }

    /**
     * One-channel `ALPHA_8` bitmap at the preferred video size, holding only the mask shape.
     */
    private fun createMaskBitmap(
        coordinates: ObjectEffectCoordinatesParams,
        type: ObjectEffect.PixelateEffect.ShapeType
    ): Bitmap {
        val bitmap = Bitmap.createBitmap(
            getPreferredVideoSize().width,
            getPreferredVideoSize().height,
            Bitmap.Config.ALPHA_8
        )

        bitmap.drawPixelateMask(coordinates, type)

        return bitmap
    }

    /**
     * A null `uuid` means no effect is preselected, which takes the creation path in
     * `initObjectEffect`. `type` decides which effects the editor shows when kinds are not shown
     * together.
     */
    data class ObjectEffectData(
        val uuid: ParcelUuid?,
        val type: Class<out ObjectEffect>
    )
}
