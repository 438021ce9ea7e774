/*
 * Static entry point returning a new Haptic from the native CppProxy.create.
 */
package com.fenriro.sdk.spal;

public final class HapticFactory
{
    public static Haptic create()
    {
        return Haptic.CppProxy.create();
    }

}
