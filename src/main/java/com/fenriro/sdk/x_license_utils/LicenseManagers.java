/*
 * Static shortcuts that delegate to the native create and instance factories on
 * LicenseManager.CppProxy.
 */
package com.fenriro.sdk.x_license_utils;

public final class LicenseManagers {
    public static LicenseManager create(String str) {
        return LicenseManager.CppProxy.create(str);
    }

    public static LicenseManager instance() {
        return LicenseManager.CppProxy.instance();
    }
}
