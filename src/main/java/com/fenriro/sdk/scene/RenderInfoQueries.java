/*
 * Static pass-throughs to RenderInfo.CppProxy returning the engine version string, the integer
 * from getFrxVersion, and the platform string.
 */
package com.fenriro.sdk.scene;

public final class RenderInfoQueries
{
    public static String getEngineVersion()
    {
        return RenderInfo.CppProxy.getEngineVersion();
    }

    public static int getFrxVersion()
    {
        return RenderInfo.CppProxy.getFrxVersion();
    }

    public static String getPlatform()
    {
        return RenderInfo.CppProxy.getPlatform();
    }

}
