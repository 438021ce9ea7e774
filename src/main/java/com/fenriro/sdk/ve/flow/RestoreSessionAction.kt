/*
 * Rebuilds the video-creation screens from a stack of saved fragments, handing each one back to
 * the activity's fragment manager in videoCreationFragmentContainer. The stack is drained while
 * this runs, so a second invoke restores nothing.
 */
package com.fenriro.sdk.ve.flow

import com.fenriro.sdk.cameraui.ui.CameraFragment
import com.fenriro.sdk.core.ui.SdkBaseFragment
import com.fenriro.sdk.core.ui.ext.replaceFragment
import com.fenriro.sdk.veui.domain.EntryPoint
import com.fenriro.sdk.veui.domain.isDrafts
import com.fenriro.sdk.veui.ui.editor.EditorFragment
import com.fenriro.sdk.veui.ui.trimmer.VideoTrimmerFragment
import java.util.Stack

/**
 * Action to restore the editing session.
 */
internal class RestoreSessionAction(
    private val sessionStack: Stack<SdkBaseFragment>,
    private val entryPoint: EntryPoint,
    private val activity: VideoCreationActivity
) : () -> Unit {
    override fun invoke() {
        // The drafts screen is added only when there is something to restore and the entry point
        // is drafts.
        if (!sessionStack.isEmpty() && entryPoint.isDrafts()) {
            // Put the drafts screen into the back stack so that the user
            // can return to it
            activity.addDraftsToBackStackIfNeeded()
        }
        // Only trimmer or editor fragments set this flag, so a camera fragment alone leaves the
        // container hidden.
        var containerIsShown = false
        while (!sessionStack.isEmpty()) {
            // Popping is last-in, first-out. For a stack pushed as Camera and then Editor, Editor
            // is handed over first and Camera last.
            val fragment = sessionStack.pop()
            with(activity.supportFragmentManager) {
                // Fragments of any other type are popped and discarded without being shown.
                when(fragment) {
                    is CameraFragment -> {
                        replaceFragment(fragment, "CameraFragment", R.id.videoCreationFragmentContainer, true)
                    }
                    is VideoTrimmerFragment -> {
                        replaceFragment(fragment, "VideoTrimmerFragment", R.id.videoCreationFragmentContainer, true)
                        containerIsShown = true
                    }
                    is EditorFragment -> {
                        replaceFragment(fragment, "EditorFragment", R.id.videoCreationFragmentContainer, true)
                        containerIsShown = true
                    }
                }
            }
        }

        // If a trimmer or editor fragment was restored then show
        // the fragment container.
        if (containerIsShown) {
            activity.showFragmentContainer()
        }

        activity.supportFragmentManager.run {
            // Runs the queued transactions at once, so the restored fragments are attached before
            // invoke returns.
            executePendingTransactions()
        }
    }
}
