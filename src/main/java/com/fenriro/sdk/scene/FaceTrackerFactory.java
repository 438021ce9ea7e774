/*
 * Static factory that returns a new FaceTracker from FaceTracker.CppProxy.create.
 */
package com.fenriro.sdk.scene;

public final class FaceTrackerFactory
{
    /** Creates new FaceTracker */
    public static FaceTracker create()
    {
        return FaceTracker.CppProxy.create();
    }

}
