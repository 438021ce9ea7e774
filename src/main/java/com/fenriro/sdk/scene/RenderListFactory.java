/*
 * Static factory passing the tag string unchanged to RenderList.CppProxy.create.
 */
package com.fenriro.sdk.scene;

public final class RenderListFactory
{
    /** Creates new RenderList object */
    public static RenderList create(String tag)
    {
        return RenderList.CppProxy.create(tag);
    }

}
