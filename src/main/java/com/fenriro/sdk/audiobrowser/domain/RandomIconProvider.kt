package com.fenriro.sdk.audiobrowser.domain

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import com.fenriro.sdk.audiobrowser.R

object RandomIconProvider {

    /**
     * Each call draws again, so two calls can return different URIs for the same context.
     */
    fun generateIconUri(context: Context): Uri {
        // random() would throw on an empty list; the list below always holds twenty entries, each
        // equally likely.
        return iconsResources.random().let { resId ->
            Uri.Builder()
                    .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                    .authority(context.resources.getResourcePackageName(resId))
                    .appendPath(context.resources.getResourceTypeName(resId))
                    .appendPath(context.resources.getResourceEntryName(resId))
                    .build()
        }
    }

    /**
     * Adding or removing an entry here changes the pool with no other edits needed.
     */
    private val iconsResources: List<Int> = listOf(
            R.drawable.ic_icon1,
            R.drawable.ic_icon2,
            R.drawable.ic_icon3,
            R.drawable.ic_icon4,
            R.drawable.ic_icon5,
            R.drawable.ic_icon6,
            R.drawable.ic_icon7,
            R.drawable.ic_icon8,
            R.drawable.ic_icon9,
            R.drawable.ic_icon10,
            R.drawable.ic_icon11,
            R.drawable.ic_icon12,
            R.drawable.ic_icon13,
            R.drawable.ic_icon14,
            R.drawable.ic_icon15,
            R.drawable.ic_icon16,
            R.drawable.ic_icon17,
            R.drawable.ic_icon18,
            R.drawable.ic_icon19,
            R.drawable.ic_icon20
    )
}
