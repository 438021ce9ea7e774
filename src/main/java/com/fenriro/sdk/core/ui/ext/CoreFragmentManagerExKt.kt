/*
 * Wraps fragment transactions for adding, replacing and removing every fragment, and shows an info
 * alert dialog.
 */
package com.fenriro.sdk.core.ui.ext

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.fenriro.sdk.core.ui.InfoAlertDialogFragment

inline fun FragmentManager.addFragment(
    fragment: Fragment,
    tag: String,
    @IdRes containerId: Int,
    addToBackStack: Boolean = false,
) {
    // commit schedules the transaction to run later on the main thread, and it throws if the state
    // has already been saved.
    beginTransaction().apply {
        add(containerId, fragment, tag)
        if (addToBackStack) {
            addToBackStack(tag)
        }
    }.commit()
}

inline fun FragmentManager.replaceFragment(
    fragment: Fragment,
    tag: String,
    @IdRes containerId: Int,
    addToBackStack: Boolean = false,
    allowStateLoss: Boolean = false
) {
    beginTransaction().apply {
        replace(containerId, fragment, tag)
        // Lets the manager reorder and optimise the operations in this transaction.
        setReorderingAllowed(true)
        if (addToBackStack) {
            addToBackStack(tag)
        }
        if (allowStateLoss) {
            commitAllowingStateLoss()
        } else {
            commit()
        }
    }
}

fun FragmentManager.removeAllFragmentsImmediate() {
    // commitNowAllowingStateLoss runs synchronously, so every fragment is removed by the time this
    // returns, even after the state has been saved.
    beginTransaction().apply {
        fragments.forEach { fragment ->
            remove(fragment)
        }
    }.commitNowAllowingStateLoss()
}

inline fun FragmentManager.showInfoAlertDialog(
    message: String,
    positiveButton: String,
    canceledOnTouchOutside: Boolean = true,
    noinline onPositiveButtonClicked: () -> Unit,
    noinline onCancelListener: () -> Unit = {}
) {
    // Each call creates a new dialog under the same fixed tag.
    InfoAlertDialogFragment().apply {
        this.message = message
        allowButtonTitle = positiveButton
        allowButtonAction = onPositiveButtonClicked
        actionOnBack = onCancelListener
        this.canceledOnTouchOutside = canceledOnTouchOutside
    }.show(this@showInfoAlertDialog, "InfoAlertDialogFragment")
}
