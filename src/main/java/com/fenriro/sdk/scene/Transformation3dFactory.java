/*
 * Static factory returning a new Transformation3d from its native CppProxy.create.
 */
package com.fenriro.sdk.scene;

public final class Transformation3dFactory
{
    /** Create new Transformation3d object */
    public static Transformation3d create()
    {
        return Transformation3d.CppProxy.create();
    }

}
