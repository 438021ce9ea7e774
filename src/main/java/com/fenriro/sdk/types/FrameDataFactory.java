/*
 * Static entry point that creates a FrameData through its native proxy.
 */
package com.fenriro.sdk.types;

public final class FrameDataFactory {
    public static FrameData create() {
        return FrameData.CppProxy.create();
    }
}
