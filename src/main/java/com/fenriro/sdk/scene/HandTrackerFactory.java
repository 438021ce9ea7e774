package com.fenriro.sdk.scene;

public final class HandTrackerFactory
{
    /** Creates hand tracker component */
    public static HandTracker create()
    {
        // Delegates to the native create; each call returns a new proxy.
        return HandTracker.CppProxy.create();
    }

}
