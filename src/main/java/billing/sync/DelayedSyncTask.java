/*
 * Calls SyncScheduler.INSTANCE.runSync unless CrashReporter.disabled returns true for
 * SyncScheduler, and passes any Throwable it throws to CrashReporter.report instead of the caller.
 */
package billing.sync;

import crash.CrashReporter;

public final class DelayedSyncTask implements Runnable {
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
