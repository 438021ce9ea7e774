/*
 * Immutable holder for a depth buffer and its width and height, with getters and a toString.
 */
package com.fenriro.sdk.types;

import androidx.annotation.Keep;

@Keep
public final class DepthMap
{

    final byte[] depthData;

    final int depthMapHeight;

    final int depthMapWidth;

    /**
     * Width comes before height here, unlike the field order; the array is kept by reference.
     */
    public DepthMap(byte[] depthData, int depthMapWidth, int depthMapHeight)
    {
        this.depthData = depthData;
        this.depthMapWidth = depthMapWidth;
        this.depthMapHeight = depthMapHeight;
    }

    public byte[] getDepthData()
    {
        return depthData;
    }

    public int getDepthMapHeight()
    {
        return depthMapHeight;
    }

    public int getDepthMapWidth()
    {
        return depthMapWidth;
    }

    @Override
    public String toString()
    {
        // depthData prints through the array's default toString, a type and hash such as [B@...,
        // not its bytes.
        return "DepthMap{"
                + "depthData="
                + depthData
                + ","
                + "depthMapWidth="
                + depthMapWidth
                + ","
                + "depthMapHeight="
                + depthMapHeight
                + "}";
    }
}
