/*
 * Opens the object effect editor by handing a new ObjectEffectEditorFragment to the host activity,
 * and tells callers to pause playback while editing. The fragment is built from the video ranges,
 * the effect (which may be null) and its type.
 */
package com.fenriro.sdk.ve.flow.objecteditor

import androidx.fragment.app.Fragment
import com.fenriro.android.sdk.ve.timeline.`object`.ObjectEffectEditorFragment
import com.fenriro.sdk.ve.domain.VideoRangeList
import com.fenriro.sdk.veui.data.ObjectEffectEditorFeatureProvider
import com.fenriro.sdk.veui.domain.effects.ObjectEffect
import com.fenriro.sdk.veui.ui.OnObjectEffectEditorActionHandler
import java.lang.ref.WeakReference
import kotlin.reflect.KClass

class ObjectEffectEditorFeature : ObjectEffectEditorFeatureProvider {

    override val requirePauseOnObjectEffectEditing: Boolean = true

    override fun handleAction(
        from: WeakReference<Fragment>,
        effectType: KClass<out ObjectEffect>,
        effect: ObjectEffect?,
        videoRanges: VideoRangeList
    ) {
        // requireActivity throws IllegalStateException if the fragment is not attached. If the
        // activity does not implement OnObjectEffectEditorActionHandler, the request is dropped
        // without notice.
        from.get()?.requireActivity()?.let {
            (it as? OnObjectEffectEditorActionHandler)?.handleOpenObjectEffectEditor(
                ObjectEffectEditorFragment.newInstance(videoRanges, effect, effectType),
                "ObjectEffectEditorFragment"
            )
        }
    }
}
