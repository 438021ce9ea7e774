/*
 * Describes a share target as an intent action, a video URI and an optional app id. FbReels,
 * FbStories and InstagramStories each fix their action and require an app id. Others uses
 * ACTION_SEND without one.
 */
package com.fenriro.sdk.veui.ui.sharing

import android.content.Intent
import android.net.Uri

open class SharingData(
    val action: String,
    val dataUri: Uri,
    val appId: String? = null
) {
    class FbReels(appId: String, dataUri: Uri) : SharingData("com.facebook.reels.SHARE_TO_REEL", dataUri, appId)

    class FbStories(appId: String, dataUri: Uri) : SharingData("com.facebook.stories.ADD_TO_STORY", dataUri, appId)

    class InstagramStories(appId: String, dataUri: Uri) : SharingData("com.instagram.share.ADD_TO_STORY", dataUri, appId)

    class Others(dataUri: Uri) : SharingData(Intent.ACTION_SEND, dataUri)
}
