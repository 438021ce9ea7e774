package com.fenriro.sdk.veui.data

import androidx.appcompat.app.AppCompatActivity
import com.fenriro.sdk.ve.domain.VideoRangeList
import java.lang.ref.WeakReference

/**
 * Abstraction of a launcher, which launches the music editor.
 */
interface MusicEditorLauncher {
    /**
     * Launch the music editor
     *
     * @param containerId id of container view.
     * @param activityRef weakReference to activity.
     * @param videoRanges videos durations.
     */
    fun launchMusicEditor(
        containerId: Int,
        activityRef: WeakReference<AppCompatActivity>,
        videoRanges: VideoRangeList,
    )
}
