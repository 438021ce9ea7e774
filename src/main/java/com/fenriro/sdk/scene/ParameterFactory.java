/*
 * Static factory passing the file path unchanged to Parameter.CppProxy.create.
 */
package com.fenriro.sdk.scene;

public final class ParameterFactory
{
    /** Creates new Parameter */
    public static Parameter create(String filePath)
    {
        return Parameter.CppProxy.create(filePath);
    }

}
