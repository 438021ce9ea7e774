package ly.img.android.pesdk.utils

/** A thread named [name] that runs [loopBody] once; the body loops while its [TerminableLoop.isAlive]. */
class TerminableThread(name: String, private val loopBody: (TerminableLoop) -> Unit) {
    private val lock = Object()
    private var alive = true
    private var sleepRequested = false

    private val loop = object : TerminableLoop {
        override var isAlive: Boolean
            get() = synchronized(lock) {
                while (alive && sleepRequested) lock.wait()
                alive
            }
            set(value) = synchronized(lock) {
                alive = value
                lock.notifyAll()
            }

        override fun notifySleep() = synchronized(lock) {
            sleepRequested = true
        }
    }

    private val thread = Thread({ loopBody(loop) }, name)

    fun start() = thread.start()

    /** Ends a sleep asked for by [TerminableLoop.notifySleep], or one that is about to start. */
    fun awakeIfSleeping() = synchronized(lock) {
        sleepRequested = false
        lock.notifyAll()
    }

    /**
     * Wakes the loop and waits until its body has returned. With [force] the loop ends at its next check;
     * without, the body ends it by its own condition (so its pending work is done).
     */
    fun terminateSync(force: Boolean) {
        synchronized(lock) {
            if (force) alive = false
            sleepRequested = false
            lock.notifyAll()
        }
        if (Thread.currentThread() !== thread) thread.join()
    }
}
