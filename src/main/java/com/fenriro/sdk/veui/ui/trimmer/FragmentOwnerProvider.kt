/*
 * Wraps a fragment as a function that always returns that same fragment.
 */
package com.fenriro.sdk.veui.ui.trimmer

import androidx.fragment.app.Fragment

private class FragmentOwnerProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
