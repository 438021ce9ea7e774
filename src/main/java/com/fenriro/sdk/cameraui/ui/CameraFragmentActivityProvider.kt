/*
 * Supplies the fragment's host activity when invoked; requireActivity throws IllegalStateException
 * if the fragment is not attached at that moment.
 */
package com.fenriro.sdk.cameraui.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class CameraFragmentActivityProvider(
    private val fragment: Fragment
) : Function0<FragmentActivity> {
    override fun invoke(): FragmentActivity = fragment.requireActivity()
}
