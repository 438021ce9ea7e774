package com.fenriro.sdk.types;

import androidx.annotation.Keep;

@Keep
public final class PixelBuffer {
    final Data data;
    final PixelFormat format;
    final int width;
    final int heigth;
    public PixelBuffer(
            /* Raw pixel data. */
            Data data,
            /* Pixel format. */
            PixelFormat format,
            /* Width of one image row in pixels. */
            int width,
            /* Height of image in pixels. */
            int heigth)
    {
        this.data = data;
        this.format = format;
        this.width = width;
        this.heigth = heigth;
    }
    /** Raw pixel data. */
    public Data getData() { return data; }
    /** Pixel format. */
    public PixelFormat getFormat() { return format; }
    /** Width of one image row in pixels. */
    public int getWidth() { return width; }
    /** Height of image in pixels. */
    public int getHeigth() { return heigth; }
    /**
     * Data and format print through their own toString. The height field keeps its spelling,
     * heigth, in the output.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("PixelBuffer");
        sb.append("{data=").append(data);
        sb.append(",format=").append(format);
        sb.append(",width=").append(width);
        sb.append(",heigth=").append(heigth);
        sb.append("}");
        return sb.toString();
    }
}
