/*
 * Returns a semantics lambda that sets the given Measurer as the node's designInfoProvider, using
 * internal ConstraintLayout members that the file-level suppressions allow.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package app.contacts.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

internal fun semanticsBlock(
    semanticsProperties: Measurer,
): (SemanticsPropertyReceiver.() -> Unit) {
    return {
        designInfoProvider = semanticsProperties
    }
}
