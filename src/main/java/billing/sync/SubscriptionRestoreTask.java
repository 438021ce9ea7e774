/*
 * Stores the cached SKUs for the billing service with the flag false, then queries purchases of
 * type "subs" from the same service and stores that result with the flag true. The subscription
 * query is skipped, and null stored, when CrashReporter.disabled returns true for
 * PurchaseHistoryHelper. A Throwable from the query is reported and also leads to storing null.
 */
package billing.sync;

import android.content.Context;

import java.util.ArrayList;

import appcontext.AppContextHolder;
import crash.CrashReporter;

public final class SubscriptionRestoreTask implements Runnable {
    @Override // java.lang.Runnable
    public final void run() {
        Context appContext = AppContextHolder.getContext();
        PurchaseHistoryHelper helper = PurchaseHistoryHelper.INSTANCE;
        ArrayList<String> skus = PurchaseHistoryHelper.loadCachedSkus(appContext, PurchaseRequestUtils.billingService);
        // The cached list is stored even when empty, and the subscription query below runs whether
        // or not anything was cached.
        PurchaseRequestUtils.storeSkus(PurchaseRequestUtils.INSTANCE, appContext, skus, false);
        Object service = PurchaseRequestUtils.billingService;
        ArrayList<String> subscriptions;
        if (!CrashReporter.disabled(PurchaseHistoryHelper.class)) {
            try {
                PurchaseHistoryHelper historyHelper = PurchaseHistoryHelper.INSTANCE;
                subscriptions = historyHelper.collectPurchases(historyHelper.queryPurchases(appContext, service, "subs"));
            } catch (Throwable th) {
                CrashReporter.report(PurchaseHistoryHelper.class, th);
                subscriptions = null;
            }
        } else {
            subscriptions = null;
        }
        PurchaseRequestUtils.storeSkus(PurchaseRequestUtils.INSTANCE, appContext, subscriptions, true);
    }
}
