/*
 * Static entry point that builds a native EglContext of the given size.
 */
package com.fenriro.sdk.utils;

public final class EglContextFactory {
    public static EglContext create(int width, int height) {
        return EglContext.CppProxy.create(width, height);
    }
}
