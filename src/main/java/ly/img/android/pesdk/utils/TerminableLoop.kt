package ly.img.android.pesdk.utils

/** The loop of a [TerminableThread], as its body sees it. */
interface TerminableLoop {
    /**
     * Whether the loop goes on. Reading it first sleeps out a pending [notifySleep]; setting it to false ends
     * the loop at its next check.
     */
    var isAlive: Boolean

    /**
     * Asks the loop to sleep at its next [isAlive] check until [TerminableThread.awakeIfSleeping] or
     * [TerminableThread.terminateSync]. The sleep does not start here, so a caller may hold a lock that the
     * waking side takes too.
     */
    fun notifySleep()
}
