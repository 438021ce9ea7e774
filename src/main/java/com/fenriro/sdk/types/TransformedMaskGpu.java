/*
 * Immutable value pairing a TransformedMask's meta data with the id of a GLES 2D texture that
 * holds the mask; both fields are set once in the constructor.
 */
package com.fenriro.sdk.types;

import androidx.annotation.Keep;

/**
 * @brief Mask and its transformation meta data.
 */
@Keep
public final class TransformedMaskGpu {
    final TransformedMask meta;
    /**
     * Only the int id is held; nothing here binds, reads or deletes the texture.
     */
    final int mask;
    public TransformedMaskGpu(
            TransformedMask meta,
            /* GLES TEXTURE_2D id. */
            int mask)
    {
        this.meta = meta;
        this.mask = mask;
    }
    public TransformedMask getMeta() { return meta; }
    /** GLES TEXTURE_2D id. */
    public int getMask() { return mask; }
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("TransformedMaskGpu");
        sb.append("{meta=").append(meta);
        sb.append(",mask=").append(mask);
        sb.append("}");
        return sb.toString();
    }
}
