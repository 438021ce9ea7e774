/*
 * Creates threads that first set their own OS scheduling priority, clamped to -19..19, and then
 * run the given task, if one was given.
 */
package com.fenriro.sdk.playback.internal.utils

import android.os.Process
import java.util.concurrent.ThreadFactory

internal class PrioritizedThreadFactory(
    private val priority: Int
) : ThreadFactory {
    override fun newThread(r: Runnable?): Thread =
        Thread {
            Process.setThreadPriority(
                Process.myTid(),
                priority.coerceIn(-19, 19)
            )
            r?.run()
        }
}
