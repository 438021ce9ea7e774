/*
 * Runs each video decoder worker on a fixed pool with one thread more than the requested parallel
 * count. It records which OS thread runs which worker, so that one prioritized worker can be
 * raised to an elevated priority while the others stay at default. scheduleIfNeeded submits a
 * worker only when its id is not yet tracked. onCurrentDecoderChanged moves the raised priority to
 * another worker, and onWorkerFinished lowers a worker and then forgets it.
 */
package com.fenriro.sdk.playback.internal.avplayer.video

import android.os.Process
import com.fenriro.sdk.ve.processing.VideoDecoderWorker

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

internal class AVPlayerWorkerScheduler(
    parallelWorkerCount: Int
) {
    companion object {
        private const val THREAD_NAME = "VideoDecoderWorker_thread_"

        private const val THREAD_PRIORITY_VIDEO = -15
    }

    private val threadPool = Executors.newFixedThreadPool(parallelWorkerCount + 1)

    // worker id -> thread id of the thread running it, -1 until the worker has started
    private val submitted = ConcurrentHashMap<Int, Int>()
    /**
     * Id of the worker whose thread gets the raised priority; -1 means none.
     */
    private val prioritizedWorkerId = AtomicInteger(-1)

    fun getSubmittedIds(): Set<Int> {
        return submitted.keys.toSet()
    }

    fun onCurrentDecoderChanged(workerId: Int) {
        increasePriorityFor(workerId)
    }

    fun onWorkerFinished(worker: VideoDecoderWorker) {
        if (prioritizedWorkerId.get() == worker.id) {
            prioritizedWorkerId.set(-1)
        }
        decreasePriorityFor(worker.id)
        submitted.remove(worker.id)
    }

    fun scheduleIfNeeded(prioritizedId: Int, worker: VideoDecoderWorker) {
        if (worker.id !in submitted.keys) {
            // Marking the id before submitting blocks a second submission. The -1 makes priority
            // changes skip this worker until its task starts and reads the prioritized id itself.
            submitted[worker.id] = -1
            prioritizedWorkerId.set(prioritizedId)
            threadPool.submit {
                Thread.currentThread().name = THREAD_NAME + worker.id
                submitted[worker.id] = Process.myTid()
                if (worker.id == prioritizedWorkerId.get()) {
                    Process.setThreadPriority(THREAD_PRIORITY_VIDEO)
                } else {
                    Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT)
                }
                worker.decode()
            }
        }
    }

    fun release() {
        submitted.clear()
        threadPool.shutdown()
    }

    private fun increasePriorityFor(workerId: Int) {
        // Example: switching from worker 2 to worker 5 drops worker 2's thread to default before
        // raising worker 5, while repeating worker 5 skips the drop.
        val previousId = prioritizedWorkerId.getAndSet(workerId)
        if (previousId != workerId) {
            decreasePriorityFor(previousId)
        }

        submitted[workerId]?.let { tid ->
            if (tid != -1) {
                Process.setThreadPriority(tid, THREAD_PRIORITY_VIDEO)
            }
        }
    }

    private fun decreasePriorityFor(workerId: Int) {
        submitted[workerId]?.let { tid ->
            if (tid != -1) {
                Process.setThreadPriority(tid, Process.THREAD_PRIORITY_DEFAULT)
            }
        }
    }
}
