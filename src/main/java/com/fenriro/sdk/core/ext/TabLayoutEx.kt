/*
 * Sends each newly selected tab's position to listener after clearing all existing selection
 * listeners, so only the latest listener stays active, and reselection is ignored.
 */
package com.fenriro.sdk.core.ext

import com.google.android.material.tabs.TabLayout

fun TabLayout.doOnTabSelected(listener: (Int) -> Unit) {
    clearOnTabSelectedListeners()
    addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) {
            listener(tab.position)
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {
        }

        override fun onTabReselected(tab: TabLayout.Tab) {
        }
    })
}
