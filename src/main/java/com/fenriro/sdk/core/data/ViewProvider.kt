package com.fenriro.sdk.core.data

import android.content.Context
import android.view.View

/**
 * Makes a view on demand, e.g. the loading animation of a thumbnail.
 */
interface ViewProvider {
    fun provideView(context: Context): View
}
