/*
 * Turns SharingData into an intent that shares an MP4 video URI with the given action and optional
 * app id. The receiver is granted read access to that URI. No result is parsed, so the launch
 * always completes with Unit.
 */
package com.fenriro.sdk.veui.ui.sharing

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract

class SharingContract : ActivityResultContract<SharingData, Unit>() {
    override fun createIntent(context: Context, input: SharingData): Intent {
        val shareIntent = Intent()

        shareIntent.action = input.action

        if (input.appId != null) {
            // Added only for targets built with an app id. Others never carries one.
            shareIntent.putExtra("com.facebook.platform.extra.APPLICATION_ID", input.appId)
        }

        shareIntent.setDataAndType(input.dataUri, "video/mp4")
        // ACTION_SEND targets read the attachment from the stream extra.
        if (input.action == Intent.ACTION_SEND) shareIntent.putExtra(Intent.EXTRA_STREAM, input.dataUri)
        // Plain assignment replaces any flags set earlier, leaving only the read grant on the data
        // URI.
        shareIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION

        return shareIntent
    }

    override fun parseResult(resultCode: Int, intent: Intent?) = Unit

}
