/*
 * Static entry point that creates a FaceData through its native proxy.
 */
package com.fenriro.sdk.types;

public final class FaceDataFactory {
    public static FaceData create() {
        return FaceData.CppProxy.create();
    }
}
