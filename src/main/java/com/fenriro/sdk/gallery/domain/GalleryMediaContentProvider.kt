/*
 * Bridges a content request to the gallery UI. requestContent asks the host to show UI by
 * returning an intent that carries the given extras. handleResult later reads the request
 * parameters from the returned intent and opens the gallery pager fragment. The constructor flag
 * picks whether that fragment replaces the container's content or is added on top of it.
 */
package com.fenriro.sdk.gallery.domain

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.fenriro.sdk.core.domain.ProvideMediaContentContract
import com.fenriro.sdk.core.media.MediaType
import com.fenriro.sdk.core.ui.ContentFeatureProvider
import com.fenriro.sdk.core.ui.ext.addFragment
import com.fenriro.sdk.core.ui.ext.replaceFragment
import com.fenriro.sdk.gallery.R
import com.fenriro.sdk.gallery.ui.GalleryPagerArgs
import com.fenriro.sdk.gallery.ui.GalleryPagerFragment
import java.lang.ref.WeakReference

internal class GalleryMediaContentProvider(
    private val external: Boolean,
) : ContentFeatureProvider<List<Uri>, Fragment> {

    /**
     * Nothing is needed here because the host fragment is supplied again to handleResult.
     */
    override fun init(hostComponent: WeakReference<Fragment>) {
    }

    override fun requestContent(
        context: Context,
        extras: Bundle,
    ): ContentFeatureProvider.Result<List<Uri>> {
        return ContentFeatureProvider.Result.RequestUi(
            intent = Intent().apply {
                this.putExtras(extras)
            }
        )
    }

    override fun handleResult(
        hostComponent: WeakReference<Fragment>,
        intent: Intent,
        block: (List<Uri>) -> Unit,
    ) {
        // If the intent has no extras, or obtainParams returns null, nothing is shown.
        intent.extras?.let { extras ->
            with(ProvideMediaContentContract.obtainParams(extras)) {
                if (this != null) {
                    val openGalleryMode = this.mode
                    val showVideos = this.types.contains(MediaType.Video)
                    val showImages = this.types.contains(MediaType.Image)

                    val max = this.maxCount
                    val min = this.minCount
                    val args = GalleryPagerArgs(showVideos, showImages, max, min, openGalleryMode)
                    if (external) {
                        // If the weak reference has been cleared, nothing is shown;
                        // requireActivity throws if the fragment is not attached to an activity.
                        hostComponent.get()?.requireActivity()?.supportFragmentManager?.let { fm ->
                            fm.replaceFragment(
                                fragment = GalleryPagerFragment.newInstance(args),
                                tag = "GalleryContainer",
                                containerId = R.id.videoCreationFragmentContainer,
                                addToBackStack = true,
                            )
                        }
                    } else {
                        // Both branches use the same tag, container and back-stack entry, so
                        // popping the back stack removes the gallery again.
                        hostComponent.get()?.requireActivity()?.supportFragmentManager
                            ?.addFragment(
                                fragment = GalleryPagerFragment.newInstance(args),
                                tag = "GalleryContainer",
                                containerId = R.id.videoCreationFragmentContainer,
                                addToBackStack = true,
                            )
                    }
                }
            }
        }
    }
}
