/*
 * Offers a static entry point that forwards a license event, with two strings, to the native
 * sendEvent on Informer.CppProxy.
 */
package com.fenriro.sdk.x_license_utils;

public final class LicenseEvents {
    public static void sendEvent(LicenseManager licenseManager, String str, String str2) {
        Informer.CppProxy.sendEvent(licenseManager, str, str2);
    }
}
