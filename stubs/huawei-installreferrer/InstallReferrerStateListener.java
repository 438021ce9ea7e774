// Stand-in for the listener interface of Huawei's install-referrer SDK, which no registry here serves.
// Branch's store-referrer code implements it, so the JVM needs the type to load Branch's referrer classes;
// the SDK's client class is absent, so Branch never asks Huawei's store for a referrer.
package com.huawei.hms.ads.installreferrer.api;

public interface InstallReferrerStateListener {
    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
