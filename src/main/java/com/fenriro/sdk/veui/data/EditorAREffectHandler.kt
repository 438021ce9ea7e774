/*
 * Turns the repository's AR effect list into mask `Effect` items for the editor and tracks
 * per-mask downloads. The repository's `effectsData` stream feeds two mediators: `arMasksData`
 * rebuilds the mask list on each `Success` and whenever the set of downloading names changes, and
 * `effectErrorData` merges that stream with download errors. `prepareData` must be called to
 * attach `effectsObserver`, which passes successes to `submitLutsEffects` and errors to
 * `postCheckableLuts`, and `release` detaches it. `downloadEffect` uses `pendingMasks` so the same
 * name is not downloaded twice at once.
 */
package com.fenriro.sdk.veui.data

import android.content.Context
import android.net.Uri
import android.webkit.URLUtil
import androidx.core.net.toUri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.fenriro.android.sdk.ve.timeline.TimelineObserver
import com.fenriro.android.sdk.ve.timeline.music.MusicEffectObserver
import com.fenriro.sdk.arcloud.data.source.ArEffectsRepository
import com.fenriro.sdk.arcloud.data.source.model.ArEffect
import com.fenriro.sdk.arcloud.data.source.model.EffectsLoadingResult
import com.fenriro.sdk.core.CoroutineDispatcherProvider
import com.fenriro.sdk.core.data.BaseArEffectHandler
import com.fenriro.sdk.core.data.OrderProvider
import com.fenriro.sdk.core.effects.Effect
import com.fenriro.sdk.core.effects.EffectProvider
import com.fenriro.sdk.core.ext.sortWithOrder
import com.fenriro.sdk.core.ui.Event
import com.fenriro.sdk.effects.ve.mask.MaskDrawable
import com.fenriro.sdk.veui.domain.ColorGenerator
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class EditorAREffectHandler(
    context: Context,
    colorEffectTypeId: Int,
    val maskBeauty: String?,
    private val arEffectsRepository: ArEffectsRepository,
    colorFilterOrderProvider: OrderProvider,
    private val maskOrderProvider: OrderProvider,
    private val colorGenerator: ColorGenerator,
) : BaseArEffectHandler(context, colorEffectTypeId, colorFilterOrderProvider) {

    /**
     * Shared stream from the repository; `localEffectsData` reads its latest value.
     */
    private val effectsData = arEffectsRepository.observeEffects()

    /**
     * Holds snapshots of `pendingMasks`, posted after each change, so `arMasksData` rebuilds and
     * the download flags stay current.
     */
    private val currentDownloadingEffects = MutableLiveData<Set<String>>()

    /**
     * Guarded by synchronizing on itself and changed only through `markDownloading`.
     */
    private val pendingMasks = mutableSetOf<String>()

    /**
     * Emissions that are not `Success` keep the previous list.
     */
    val arMasksData: LiveData<List<Effect>> = MediatorLiveData<List<Effect>>().apply {
        addSource(effectsData) {
            if (it is EffectsLoadingResult.Success) {
                value = toEffects(it.data)
            }
        }

        // Re-maps the cached effects so each `Effect`'s last flag follows the current download
        // set; the list is empty if no `Success` has arrived yet.
        addSource(currentDownloadingEffects) {
            value = toEffects(localEffectsData)
        }
    }

    private val downloadingError = MutableLiveData<Event<Exception>>()

    val effectErrorData: LiveData<Event<Exception>> = MediatorLiveData<Event<Exception>>().apply {
        addSource(effectsData, TimelineObserver(this, 1))
        addSource(downloadingError, MusicEffectObserver(this, 1))
    }
    /**
     * Stays attached from `prepareData` until `release`; results that are neither `Success` nor
     * `Error` are ignored.
     */
    private val effectsObserver = Observer<EffectsLoadingResult<List<ArEffect>>> {
        if (it is EffectsLoadingResult.Success) {
            submitLutsEffects(it.data)
        } else if (it is EffectsLoadingResult.Error) {
            postCheckableLuts()
        }
    }

    private val downloadingMasks: Set<String>
        get() = currentDownloadingEffects.value ?: emptySet()

    /**
     * Returns true only when the set actually changed. For example, calling with true for "a"
     * while "a" is already pending returns false and posts nothing. `postValue` allows calls from
     * IO threads.
     */
    private fun markDownloading(effectName: String, downloading: Boolean): Boolean = synchronized(pendingMasks) {
        val changed = if (downloading) pendingMasks.add(effectName) else pendingMasks.remove(effectName)
        if (changed) currentDownloadingEffects.postValue(pendingMasks.toSet())
        changed
    }

    /**
     * Empty when there is no value yet or the latest result is not `Success`.
     */
    private val localEffectsData: List<ArEffect>
        get() = effectsData.value?.let {
            if (it is EffectsLoadingResult.Success) {
                it.data
            } else {
                null
            }
        } ?: emptyList()

    private fun List<ArEffect>.regularMasks() = filter {
        // TODO: get rid of hardcoded value
        it.typeId == 1001 && it.name != maskBeauty && it.name != "XYScanner" && it.name != "Background"
    }

    /**
     * Masks are ordered by name using the order from `maskOrderProvider`, then mapped one to one.
     */
    private fun toEffects(effects: List<ArEffect>) = effects.regularMasks()
        .sortWithOrder(maskOrderProvider.provide()) { it.name }
        .map { effect ->
            val name = effect.name
            val uri = effect.uri.toUri()
            val drawableProvider = object : EffectProvider<MaskDrawable> {
                override fun provide(): MaskDrawable {
                    // Builds a new `MaskDrawable` on every `provide` call.
                    return MaskDrawable(effect.uri.toUri())
                }
            }
            // Network URLs are parsed as given. Other non-null previews are treated as local file
            // paths, so "/data/p.png" becomes a file URI. A null preview gives `Uri.EMPTY`.
            val preview = if (URLUtil.isNetworkUrl(effect.preview)) {
                effect.preview?.toUri() ?: Uri.EMPTY
            } else {
                effect.preview?.let { Uri.fromFile(File(it)) } ?: Uri.EMPTY
            }
            val color = colorGenerator.generateColor(effect.name)
            // True while this mask's name is in the download set.
            val isCustom = downloadingMasks.contains(effect.name)
            Effect(name, 1001, "", uri, preview, drawableProvider, null, color, isCustom)
        }

    /**
     * Stable sort: masks matching `selector` come first and otherwise keep their current order.
     * Returns empty when no list exists yet.
     */
    fun getSortedMasks(selector: (Effect) -> Boolean) = arMasksData.value
        ?.sortedWith(compareByDescending { selector(it) })
        ?.toList()
        ?: emptyList()


    suspend fun prepareData() {
        // `observeForever` must run on the main thread, hence the switch.
        withContext(Dispatchers.Main.immediate) {
            effectsData.observeForever(effectsObserver)
        }
    }

    /**
     * Returns right after launching, and a name that is already pending is skipped. The pending
     * mark is cleared once the repository call returns, then any error is posted as an `Event`.
     */
    suspend fun downloadEffect(effectName: String, coroutineScope: CoroutineScope) {
        if (markDownloading(effectName, true)) {
            coroutineScope.launch(CoroutineDispatcherProvider.IO) {
                val effect = localEffectsData.find { it.name == effectName }
                    ?: throw IllegalArgumentException("Mask with $effectName name is not present in list")
                val result = arEffectsRepository.getEffectData(effect)
                markDownloading(effectName, false)

                // Set error occured during loading mask
                if (result is EffectsLoadingResult.Error)
                    downloadingError.postValue(Event(result.exception))
            }
        }
    }

    fun release() {
        effectsData.removeObserver(effectsObserver)
    }

    companion object {
        @JvmStatic
        fun postLoadingError(
            errorData: MediatorLiveData<Event<Exception>>,
            result: EffectsLoadingResult<*>,
        ) {
            // Non-`Error` results leave `errorData` untouched; assigning `value` requires the main
            // thread.
            if (result is EffectsLoadingResult.Error) {
                errorData.value = Event(result.exception)
            }
        }

        @JvmStatic
        fun setErrorEvent(errorData: MediatorLiveData<Event<Exception>>, event: Event<Exception>) {
            errorData.value = event
        }
    }
}
