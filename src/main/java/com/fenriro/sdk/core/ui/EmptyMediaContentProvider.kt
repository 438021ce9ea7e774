/*
 * Media provider that does nothing: requestContent always answers with an empty URI list and never
 * asks for UI, and handleResult passes an empty list to the block, ignoring the intent and host.
 */
package com.fenriro.sdk.core.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import java.lang.ref.WeakReference

class EmptyMediaContentProvider : ContentFeatureProvider<List<Uri>, Fragment> {

    override fun requestContent(context: Context, extras: Bundle): ContentFeatureProvider.Result<List<Uri>> {
        return ContentFeatureProvider.Result.Content(content = emptyList())
    }

    override fun handleResult(hostComponent: WeakReference<Fragment>, intent: Intent, block: (List<Uri>) -> Unit) {
        block.invoke(emptyList())
    }
}
