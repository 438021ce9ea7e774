/*
 * Static factory returning a new MeshInstance from MeshInstance.CppProxy.create.
 */
package com.fenriro.sdk.scene;

public final class MeshInstanceFactory
{
    /** Creates new MeshInstance */
    public static MeshInstance create()
    {
        return MeshInstance.CppProxy.create();
    }

}
