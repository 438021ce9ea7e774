/*
 * Opens the music editor by replacing the given container's content with a new MusicEditorFragment
 * built from the video ranges, under the tag "MusicEditorFragment".
 */
package com.fenriro.sdk.ve.flow.music

import androidx.appcompat.app.AppCompatActivity
import com.fenriro.android.sdk.ve.timeline.music.MusicEditorFragment
import com.fenriro.sdk.core.ui.ext.replaceFragment
import com.fenriro.sdk.ve.domain.VideoRangeList
import com.fenriro.sdk.veui.data.MusicEditorLauncher
import java.lang.ref.WeakReference

class TimelineMusicEditorLauncher : MusicEditorLauncher {

    override fun launchMusicEditor(
        containerId: Int,
        activityRef: WeakReference<AppCompatActivity>,
        videoRanges: VideoRangeList
    ) {
        // Does nothing once the weak reference is cleared, so a launch after the activity is gone
        // is dropped without an error.
        activityRef.get()?.supportFragmentManager?.let {
            it.replaceFragment(
               MusicEditorFragment.newInstance(videoRanges),
               "MusicEditorFragment",
               containerId,
               true
            )
        }
    }
}
