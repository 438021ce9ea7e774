/*
 * Runnable that skips its work when CrashReporter.disabled returns true for SyncScheduler, and
 * otherwise runs SyncScheduler.INSTANCE.runSync with any Throwable reported.
 */
package billing.sync;

import crash.CrashReporter;

public final class ScheduledSyncTask implements Runnable {
    @Override // java.lang.Runnable
    public final void run() {
        if (!CrashReporter.disabled(SyncScheduler.class)) {
            try {
                SyncScheduler.INSTANCE.runSync();
            } catch (Throwable th) {
                CrashReporter.report(SyncScheduler.class, th);
            }
        }
    }
}
