package com.fenriro.sdk.veui.data

import androidx.fragment.app.Fragment
import com.fenriro.sdk.ve.domain.VideoRangeList
import com.fenriro.sdk.veui.domain.effects.ObjectEffect
import java.lang.ref.WeakReference
import kotlin.reflect.KClass

/**
 * Represents abstraction for implementation of object effects.
 */
interface ObjectEffectEditorFeatureProvider {

    /**
     * If value is <code>true</code>, [ObjectEffect] editor fragment will pause video playback.
     */
    val requirePauseOnObjectEffectEditing: Boolean

    /**
     * Handles click on [ObjectEffect] option
     *
     * @param from a reference to the parent fragment, which launches effect editing
     * @param effectType specific class of the launched [ObjectEffect]
     * @param effect specific instance of [ObjectEffect]
     */
    fun handleAction(
        from: WeakReference<Fragment>,
        effectType: KClass<out ObjectEffect>,
        effect: ObjectEffect?,
        videoRanges: VideoRangeList,
    )
}
