package com.fenriro.sdk.veui.ui

import androidx.fragment.app.Fragment
import com.fenriro.sdk.veui.domain.effects.ObjectEffect
import kotlin.reflect.KClass

/**
 * The implementer performs the fragment transaction for the editor using the given tag, and adds
 * duplicated effects by type.
 */
interface OnObjectEffectEditorActionHandler {
    /**
     * It is called when an action that requires opening of editor is fired.
     * Such action can be switching to some menu item on VideoEditor toolbar.
     * In such case editor should be opened New.
     *
     * @param fragment to open as editor
     * @param tag to be used in [androidx.fragment.app.FragmentManager.beginTransaction] when opened
     */
    fun handleOpenObjectEffectEditor(fragment: Fragment, tag: String)

    /**
     * It is called when new object duplicated to the timeline.
     */
    fun handleAddObjectEffect(effectType: KClass<out ObjectEffect>, effect: ObjectEffect?)
}
