/*
 * Loads the cached SKUs for the current billing service and, only when that list is empty, asks
 * PurchaseHistoryHelper to query the service's purchase history. Whatever results is handed to
 * PurchaseRequestUtils.storeSkus with the flag false. The history query is skipped, and null
 * stored, when CrashReporter.disabled returns true for PurchaseHistoryHelper. A Throwable from the
 * query is reported and also leads to null.
 */
package billing.sync;

import android.content.Context;

import java.util.ArrayList;

import appcontext.AppContextHolder;
import crash.CrashReporter;

public final class InAppHistoryTask implements Runnable {
    @Override // java.lang.Runnable
    public final void run() {
        Context appContext = AppContextHolder.getContext();
        PurchaseHistoryHelper helper = PurchaseHistoryHelper.INSTANCE;
        ArrayList<String> skus = PurchaseHistoryHelper.loadCachedSkus(appContext, PurchaseRequestUtils.billingService);
        if (skus.isEmpty()) {
            Object service = PurchaseRequestUtils.billingService;
            if (!CrashReporter.disabled(PurchaseHistoryHelper.class)) {
                try {
                    // Starts from an empty list, so a null service, a class that cannot be found
                    // or a missing getPurchaseHistory method all store an empty list rather than
                    // null.
                    skus = new ArrayList<>();
                    if (service != null) {
                        PurchaseHistoryHelper historyHelper = PurchaseHistoryHelper.INSTANCE;
                        // Purchase history is only queried when the billing service offers it.
                        Class billingClass = historyHelper.findClass(appContext, "com.android.vending.billing.IInAppBillingService");
                        if (billingClass != null && historyHelper.findMethod(billingClass, "getPurchaseHistory") != null) {
                            skus = historyHelper.collectPurchases(historyHelper.queryPurchaseHistory(appContext, service));
                        }
                    }
                } catch (Throwable th) {
                    CrashReporter.report(PurchaseHistoryHelper.class, th);
                    skus = null;
                }
            } else {
                skus = null;
            }
        }
        // Reached on every path: skus is the non-empty cached list, an empty list, the collected
        // history purchases, or null after a failure or a disabled reporter.
        PurchaseRequestUtils.storeSkus(PurchaseRequestUtils.INSTANCE, appContext, skus, false);
    }
}
