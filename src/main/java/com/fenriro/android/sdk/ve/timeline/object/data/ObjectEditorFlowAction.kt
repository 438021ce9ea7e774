/*
 * Sealed action type whose only variant is the module-internal CreateEffect.
 */
package com.fenriro.android.sdk.ve.timeline.`object`.data

sealed class ObjectEditorFlowAction {
    internal object CreateEffect : ObjectEditorFlowAction()
}
