/*
 * Handles an object effect option by forwarding the effect type and instance to the hosting
 * activity when that activity implements OnObjectEffectEditorActionHandler, ignoring sticker
 * effects and not pausing playback.
 */
package com.fenriro.sdk.veui.data

import androidx.fragment.app.Fragment
import com.fenriro.sdk.ve.domain.VideoRangeList
import com.fenriro.sdk.veui.domain.effects.ObjectEffect
import com.fenriro.sdk.veui.ui.OnObjectEffectEditorActionHandler
import java.lang.ref.WeakReference
import kotlin.reflect.KClass

/**
 * Default effect editor feature, which adds click handler for the [ObjectEffect] without params
 * directly in the parent activity
 */
class ObjectEffectEditorDefaultFeature : ObjectEffectEditorFeatureProvider {

    override val requirePauseOnObjectEffectEditing: Boolean = false

    override fun handleAction(
        from: WeakReference<Fragment>,
        effectType: KClass<out ObjectEffect>,
        effect: ObjectEffect?,
        videoRanges: VideoRangeList,
    ) {
        if (effect is ObjectEffect.StickerEffect) {
            return
        }

        // Does nothing if the fragment has been collected or the activity lacks the handler;
        // requireActivity throws if the fragment is detached.
        from.get()
            ?.requireActivity()
            ?.let { it as? OnObjectEffectEditorActionHandler }
            ?.handleAddObjectEffect(effectType, effect)
    }
}
