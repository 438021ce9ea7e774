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
    // commit() is asynchronous, and the tag is also used as the back stack name.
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
        setReorderingAllowed(true)
        if (addToBackStack) {
            addToBackStack(tag)
        }
        // The commit happens inside apply, so each transaction is committed exactly once.
        if (allowStateLoss) {
            commitAllowingStateLoss()
        } else {
            commit()
        }
    }
}

fun FragmentManager.removeAllFragmentsImmediate() {
    // Runs synchronously and tolerates being called after state is saved. It removes the fragments
    // listed at this moment.
    beginTransaction().apply {
        fragments.forEach { fragment ->
            remove(fragment)
        }
    }.commitNowAllowingStateLoss()
}

inline fun FragmentManager.showInfoAlertDialog(
    msg: String,
    btnTitle: String,
    canceledOnTouchOutside: Boolean = true,
    noinline onBtnClick: () -> Unit,
    noinline onBack: () -> Unit = {}
) {
    // Uses a fixed tag, so repeated calls add another dialog under the same tag.
    InfoAlertDialogFragment().apply {
        message = msg
        allowButtonTitle = btnTitle
        allowButtonAction = onBtnClick
        actionOnBack = onBack
        this.canceledOnTouchOutside = canceledOnTouchOutside
    }.show(this@showInfoAlertDialog, "InfoAlertDialogFragment")
}
