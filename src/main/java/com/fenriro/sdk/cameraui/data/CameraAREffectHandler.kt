/*
 * Coordinates camera AR masks, a beauty mask and color LUT effects between an effects repository,
 * a camera SDK manager and LiveData streams the UI observes. prepareData has to run first: it
 * observes the repository's effects for good and then starts loading them. Each Success result
 * feeds the base handler's LUT list and rebuilds the mask list, which is a no-mask entry followed
 * by filtered, ordered regular masks. Selection state lives in lastMaskEffect and downloadingData,
 * and every posted checkable list is built from both. release detaches the observer and releases
 * the action data manager.
 */
package com.fenriro.sdk.cameraui.data

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.fenriro.android.sdk.camera.CameraSdkManagerProvider
import com.fenriro.sdk.arcloud.data.source.ArEffectsRepository
import com.fenriro.sdk.arcloud.data.source.model.ArEffect
import com.fenriro.sdk.arcloud.data.source.model.EffectsLoadingResult
import com.fenriro.sdk.core.OnEffectActivatedListener
import com.fenriro.sdk.core.data.BaseArEffectHandler
import com.fenriro.sdk.core.data.OrderProvider
import com.fenriro.sdk.core.domain.DefaultActionDataProvider
import com.fenriro.sdk.core.domain.EffectPlayerActionDataManager
import com.fenriro.sdk.core.domain.EffectPlayerActionDataProvider
import com.fenriro.sdk.core.effects.ArEffectInfo
import com.fenriro.sdk.core.effects.CheckableArEffect
import com.fenriro.sdk.core.ext.sortWithOrder
import com.fenriro.sdk.core.ui.Event
import com.fenriro.sdk.token.storage.license.EditorLicenseManager
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Handler class to apply Ar Effects and color effects
 */
class CameraAREffectHandler(
    context: Context,
    private val sdkManagerProvider: CameraSdkManagerProvider,
    val maskEffectsAssetsPath: String?,
    val maskBeauty: String?,
    private val arEffectsRepository: ArEffectsRepository,
    private val ioDispatcher: CoroutineDispatcher,
    colorFilterOrderProvider: OrderProvider,
    private val maskOrderProvider: OrderProvider,
    private val effectPlayerActionDataManager: EffectPlayerActionDataManager,
) : BaseArEffectHandler(context, MASK_TYPE_BEAUTY_ID, colorFilterOrderProvider) {
    /**
     * This is a getter, so every read calls observeEffects again; release only detaches
     * effectsObserver if this returns the same LiveData instance that prepareData observed.
     */
    private val effectsData: LiveData<EffectsLoadingResult<List<ArEffect>>>
        get() = arEffectsRepository.observeEffects()

    companion object {
        private const val TAG = "BaseArEffectHandler"
        private const val MASK_TYPE_NORMAL_ID = 1001 // Type id of regular mask effects
        // Passed to the base handler as its beauty type id, while regular masks are picked out by
        // MASK_TYPE_NORMAL_ID.
        private const val MASK_TYPE_BEAUTY_ID = 1000
    }

    /**
     * Set by matching maskBeauty in submitMasksEffects and stays null until a Success result
     * contains that name, so applyBeautyEffect does nothing before then.
     */
    private var beautyMaskEffect: ArEffect? = null
    val beautificationEffectAppliedData = MutableLiveData<Event<Boolean>>()
    val checkableArMasksData = MutableLiveData<List<CheckableArEffect>>()
    val maskEffectAppliedData = MutableLiveData<Boolean>()
    val effectErrorData = MutableLiveData<Event<Exception>>()
    /**
     * Starts as Event(false), so observers see text as unsupported before any mask is applied.
     */
    val maskSupportTextData = MutableLiveData<Event<Boolean>>(Event(false))
    val effectActionProvider = MutableLiveData<EffectPlayerActionDataProvider>()

    /**
     * Stands for "no mask" and is always the first entry of arMasks; isMaskApplied,
     * cancelBeautyEffect and the posted flags compare against it. It is read when lastMaskEffect
     * is initialised, so it is created during construction.
     */
    private val normalMaskEffect by lazy {
        ArEffect(typeId = MASK_TYPE_NORMAL_ID)
    }

    private val arMasks = mutableListOf<ArEffect>()
    /**
     * Holds the names of masks whose data is being fetched; it both blocks duplicate downloads and
     * marks entries in the checkable list.
     */
    private val downloadingData = mutableListOf<String>()
    var lastMaskEffect = normalMaskEffect

    /**
     * The callback uses postValue, so it may be called from a thread other than main; the object
     * is built on the first applyEffect call.
     */
    private val effectActivatedListener by lazy(LazyThreadSafetyMode.NONE) {
        object : OnEffectActivatedListener {
            override fun onEffectActivated(path: String) {
                effectActionProvider.postValue(buildActionProvider(path))
            }
        }
    }

    /**
     * Reads the effect info for the activated path from the effect player, and the manager wraps
     * it in a provider for effectActionProvider.
     */
    private fun buildActionProvider(path: String): EffectPlayerActionDataProvider {
        val info = sdkManagerProvider.provide().getEffectPlayer().getArEffectInfo(path)
        return effectPlayerActionDataManager.createProvider(info)
    }

    /**
     * On Success, one list feeds both LUTs and masks. On Error, the existing mask list is posted
     * again beside the exception.
     */
    private val effectsObserver =
        Observer<EffectsLoadingResult<List<ArEffect>>> { effectsResult ->
            when (effectsResult) {
                is EffectsLoadingResult.Success -> {
                    submitLutsEffects(effectsResult.data)
                    submitMasksEffects(effectsResult.data)
                }

                is EffectsLoadingResult.Error -> {
                    effectErrorData.postValue(Event(effectsResult.exception))
                    postCheckableMasks()
                }
            }
        }

    /**
     * The observer is attached before loading is launched, so the result the load produces reaches
     * effectsObserver.
     */
    fun prepareData(coroutineScope: CoroutineScope) {
        super.prepare()

        effectsData.observeForever(effectsObserver)
        coroutineScope.launch {
            arEffectsRepository.getEffects()
        }
    }

    fun release() {
        effectsData.removeObserver(effectsObserver)
        effectPlayerActionDataManager.release()
    }

    /**
     * True for any selection other than the no-mask entry, including an effect that was cancelled
     * because it is unavailable.
     */
    fun isMaskApplied(): Boolean {
        return lastMaskEffect != normalMaskEffect
    }

    private fun disableBeautification() {
        // Writes only when the flag is currently true, so no extra false event is emitted; it uses
        // setValue, so it must run on the main thread.
        if (beautificationEffectAppliedData.value?.peekContent() == true)
            beautificationEffectAppliedData.value = Event(false)
    }

    private fun isBackgroundMask(arEffect: ArEffect): Boolean {
        return arEffect.name == "Background"
    }

    /**
     * A mask named "Background" is kept only when the license supports background separation; all
     * other masks pass.
     */
    private fun isNotProhibitedBackgroundMask(arEffect: ArEffect): Boolean {
        return !isBackgroundMask(arEffect)
                || EditorLicenseManager.license.supportsBgSeparation
    }

    private fun postCheckableMasks() {
        checkableArMasksData.postValue(
            mapToCheckableList(
                arMasks, lastMaskEffect, normalMaskEffect,
                downloadingData
            )
        )
    }

    /**
     * For example, [Beauty(1001, named maskBeauty), Cat(1001), a LUT with another type] yields
     * [Cat].
     */
    private fun regularMasks(effectsList: List<ArEffect>): MutableList<ArEffect> {
        val regularMaskEffects = mutableListOf<ArEffect>()
        effectsList.forEach { arEffect ->
            if (arEffect.typeId == MASK_TYPE_NORMAL_ID
                && arEffect.name != maskBeauty
                && isNotProhibitedBackgroundMask(arEffect)
            ) {
                regularMaskEffects.add(arEffect)
            }
        }
        return regularMaskEffects
    }

    private fun resetMaskText() {
        // Empty text with color 0 clears any text on the currently selected mask's uri.
        applyTextToEffect("", 0)
    }

    private fun handleTextOnMask(arEffect: ArEffect) {
        val isTextSupported =
            sdkManagerProvider.provide().supportsTextOnMask(Uri.parse(arEffect.uri))
        maskSupportTextData.postValue(Event(isTextSupported))
        // After a text-capable mask is applied, text left on it is cleared.
        if (isTextSupported) {
            resetMaskText()
        }
    }

    private fun submitMasksEffects(effectsList: List<ArEffect>) {
        beautyMaskEffect =
            effectsList.firstOrNull { arEffect -> arEffect.name == maskBeauty }

        // Clearing first keeps repeated Success results from duplicating entries.
        arMasks.clear()
        arMasks.add(normalMaskEffect)
        val regularMaskEffects = regularMasks(effectsList)
        val sortedMaskEffects =
            regularMaskEffects.sortWithOrder(maskOrderProvider.provide()) { arEffect ->
                arEffect.name
            }
        arMasks.addAll(sortedMaskEffects)

        postCheckableMasks()
    }

    fun applyBeautyEffect() {
        // Both configured strings must be non-blank, and the beauty mask must already have been
        // found in loaded effects.
        if (!maskBeauty.isNullOrBlank() && !maskEffectsAssetsPath.isNullOrBlank()) {
            beautyMaskEffect?.let { arEffect ->
                sdkManagerProvider.provide().applyEffect(arEffect.uri, effectActivatedListener)
            }
        }
    }

    fun applyLutEffect(colorEffectUri: String?) {
        // Null or "" removes the LUT through cancelLutEffect, which also resets the base handler's
        // last LUT.
        if (!colorEffectUri.isNullOrEmpty()) {
            sdkManagerProvider.provide().applyLUT(colorEffectUri)
        } else {
            cancelLutEffect()
        }
    }

    fun setBeautyEffect(enabled: Boolean) {
        // Turning beauty on or off also resets the mask selection to the no-mask entry; setValue
        // needs the main thread.
        lastMaskEffect = normalMaskEffect
        beautificationEffectAppliedData.value = Event(enabled)
        maskEffectAppliedData.value = false
        postCheckableMasks()
    }

    fun toggleBeautyEffect() {
        setBeautyEffect(beautificationEffectAppliedData.value?.peekContent() != true)
    }

    fun applyMaskEffect(effect: ArEffect) {
        // Set before branching, so the flag posted at the end depends on lastMaskEffect, not on
        // which branch ran.
        lastMaskEffect = effect
        // An effect whose uri parses to Uri.EMPTY unloads the current effect instead of applying
        // one.
        if (Uri.parse(effect.uri) == Uri.EMPTY) {
            cancelMask()
        } else if (effectPlayerActionDataManager.isEffectAvailable(effect)) {
            sdkManagerProvider.provide().applyEffect(effect.uri, effectActivatedListener)
            handleTextOnMask(effect)
        } else {
            cancelMask()
            Log.w(
                TAG,
                "Feature ${effect.name} is not allowed in your plan. " +
                        "Please contact Example Vendor sales manager"
            )
        }
        maskEffectAppliedData.postValue(lastMaskEffect != normalMaskEffect)
    }

    fun applyTextToEffect(text: String, color: Int) {
        sdkManagerProvider.provide().applyTextOnMask(Uri.parse(lastMaskEffect.uri), text, color)
    }

    fun cancelMask() {
        // The action provider goes back to a default built from an empty ArEffectInfo before the
        // effect is unloaded.
        effectActionProvider.postValue(DefaultActionDataProvider(ArEffectInfo()))
        sdkManagerProvider.provide().unloadEffect()
        maskEffectAppliedData.postValue(false)
        maskSupportTextData.postValue(Event(false))
    }

    fun cancelLutEffect() {
        sdkManagerProvider.provide().applyLUT(null)
        resetLastLutEffect()
    }

    fun downloadEffect(
        checkableArEffect: CheckableArEffect,
        coroutineScope: CoroutineScope
    ) {
        // The effect name is the key: a second request for a name already pending is ignored.
        if (!downloadingData.contains(checkableArEffect.arEffect.name)) {
            downloadingData.add(checkableArEffect.arEffect.name)
            postCheckableMasks()
            coroutineScope.launch {
                val resultData = arEffectsRepository.getEffectData(checkableArEffect.arEffect)
                // Removed before the result is handled, so any list posted next no longer shows it
                // as downloading.
                downloadingData.remove(checkableArEffect.arEffect.name)

                if (resultData is EffectsLoadingResult.Success) {
                    // The downloaded mask is applied only if it is still the selected one, so a
                    // late download does not override a newer choice.
                    if (lastMaskEffect.name == checkableArEffect.arEffect.name) {
                        disableBeautification()
                        applyMaskEffect(resultData.data)
                    }
                } else if (resultData is EffectsLoadingResult.Error) {
                    effectErrorData.postValue(Event(resultData.exception))
                    postCheckableMasks()
                }
            }
        }
    }

    fun toggleLastMaskEffect(checkableEffect: CheckableArEffect) {
        // An unchecked entry becomes the selection and turns beauty off; a checked one reverts to
        // no mask. No effect is applied or unloaded here.
        if (!(checkableEffect.checked)) {
            lastMaskEffect = checkableEffect.arEffect
            disableBeautification()
        } else {
            lastMaskEffect = normalMaskEffect
        }

        postCheckableMasks()
    }

    fun setLastMaskEffect(checkableEffect: CheckableArEffect) {
        // Changes only the selection, posting no list and leaving beauty unchanged.
        lastMaskEffect = checkableEffect.arEffect
    }

    fun cancelBeautyEffect() {
        // Unloads only when the beauty mask or no mask is selected; a regular mask stays loaded.
        if (lastMaskEffect == beautyMaskEffect
            || lastMaskEffect == normalMaskEffect
        ) {
            cancelMask()
        }
    }

    val canApplyAReffects get() = sdkManagerProvider.provide().canApplyAREffects()

    suspend fun invokeEffectPlayerMethod(actionDataList: List<String>) {
        // Runs every action in list order on ioDispatcher and suspends the caller until all have
        // run.
        withContext(ioDispatcher) {
            actionDataList.forEach { invoke ->
                sdkManagerProvider.provide().getEffectPlayer().invokeAction(invoke)
            }
        }
    }

    fun getSortedMasksNames(
        inputSortedMasks: List<String>,
        selector: (CheckableArEffect) -> Boolean
    ): List<String> {
        // Yields the no-mask name, then inputSortedMasks as given, then the other masks with
        // selector-true ones first, because descending Boolean order puts true ahead. The sort is
        // stable, so masks [none, A, B, C] with input [B] and selector true only for C give [none,
        // B, C, A]. If no list has been posted yet, the result is empty.
        return checkableArMasksData.value?.let { list ->
            mutableListOf<String>().apply {
                val reservedNames = mutableListOf(normalMaskEffect.name).apply {
                    addAll(inputSortedMasks)
                }
                addAll(reservedNames)
                addAll(list.filter { it.arEffect.name !in reservedNames }
                    .sortedByDescending(selector)
                    .map { it.arEffect.name }
                )
            }
        } ?: emptyList()
    }
}
