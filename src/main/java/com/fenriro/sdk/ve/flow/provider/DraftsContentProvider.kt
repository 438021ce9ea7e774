/*
 * Sends draft selection through a DraftsFragment instead of returning a draft directly.
 * requestContent wraps the given extras in an Intent and returns a RequestUi result. When that
 * result comes back to handleResult, the host activity shows DraftsFragment in the video creation
 * container. init keeps no reference to the host.
 */
package com.fenriro.sdk.ve.flow.provider

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.commit
import com.fenriro.sdk.core.data.Draft
import com.fenriro.sdk.core.ui.ContentFeatureProvider
import com.fenriro.sdk.ve.flow.R
import com.fenriro.sdk.veui.ui.drafts.DraftsFragment
import java.lang.ref.WeakReference

class DraftsContentProvider : ContentFeatureProvider<Draft, FragmentActivity> {

    override fun init(hostComponent: WeakReference<FragmentActivity>) = Unit

    override fun requestContent(context: Context, extras: Bundle): ContentFeatureProvider.Result<Draft> {
        val intent = Intent().apply {
            putExtras(extras)
        }
        return ContentFeatureProvider.Result.RequestUi(intent)
    }

    override fun handleResult(hostComponent: WeakReference<FragmentActivity>, intent: Intent, block: (Draft) -> Unit) {
        hostComponent.get()?.supportFragmentManager?.let { fragmentManager ->
            val fragmentTag = "DraftsFragment"
            // The tag check makes repeated calls harmless: if a DraftsFragment is already added,
            // no second one is pushed.
            if (fragmentManager.findFragmentByTag(fragmentTag) == null) {
                // allowStateLoss lets the commit run after the activity has saved its state, but
                // then the transaction can be lost when that state is restored.
                fragmentManager.commit(allowStateLoss = true) {
                    // The enter and pop-enter animations slide the fragment in; 0 for the exit
                    // animations means none.
                    setCustomAnimations(
                        R.anim.anim_slide_in_right,
                        0,
                        R.anim.anim_slide_in_left,
                        0
                    )
                    replace(
                        R.id.videoCreationFragmentContainer,
                        DraftsFragment.newInstance(),
                        fragmentTag
                    )
                    // Back navigation pops this transaction and brings back the previous fragment.
                    addToBackStack(fragmentTag)
                }
            }
        }
    }
}
