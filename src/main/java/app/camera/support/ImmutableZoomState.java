/*
 * Holds four zoom values in final fields that are set once by the constructor and returned
 * unchanged by the getters. equals and hashCode compare the raw float bits from
 * Float.floatToIntBits, so NaN equals NaN, while 0.0f and -0.0f differ. toString lists the fields
 * in constructor order and passes its last part to ToStringHelper.appendTail.
 */
package app.camera.support;

/**
 * Immutable snapshot of four zoom values. Equality is by value against any CameraX ImmutableZoomState, so
 * instances compare equal to other implementations with the same getter results.
 */
public final class ImmutableZoomState extends androidx.camera.core.internal.ImmutableZoomState {

    public final float zoomRatio;

    public final float maxZoomRatio;

    public final float minZoomRatio;

    public final float linearZoom;

    /**
     * Argument order is zoom, max, min, linear, so swapping the middle two would silently store
     * the wrong bounds.
     */
    public ImmutableZoomState(float zoomRatio, float maxZoomRatio, float minZoomRatio, float linearZoom) {
        this.zoomRatio = zoomRatio;
        this.maxZoomRatio = maxZoomRatio;
        this.minZoomRatio = minZoomRatio;
        this.linearZoom = linearZoom;
    }

    @Override
    public final float getLinearZoom() {
        return this.linearZoom;
    }

    @Override
    public final float getMaxZoomRatio() {
        return this.maxZoomRatio;
    }

    @Override
    public final float getMinZoomRatio() {
        return this.minZoomRatio;
    }

    @Override
    public final float getZoomRatio() {
        return this.zoomRatio;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Accepts any CameraX ImmutableZoomState, not only this class, so the other side is read through
        // its getters.
        if (!(obj instanceof androidx.camera.core.internal.ImmutableZoomState)) {
            return false;
        }
        androidx.camera.core.internal.ImmutableZoomState profileHeaderType = (androidx.camera.core.internal.ImmutableZoomState) obj;
        // Bit comparison rather than ==, so a NaN zoom ratio still matches itself and equals stays
        // reflexive.
        if (Float.floatToIntBits(this.zoomRatio) == Float.floatToIntBits(profileHeaderType.getZoomRatio())) {
            if (Float.floatToIntBits(this.maxZoomRatio) == Float.floatToIntBits(profileHeaderType.getMaxZoomRatio())) {
                if (Float.floatToIntBits(this.minZoomRatio) == Float.floatToIntBits(profileHeaderType.getMinZoomRatio())) {
                    if (Float.floatToIntBits(this.linearZoom) == Float.floatToIntBits(profileHeaderType.getLinearZoom())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Each of the first three fields is XORed into the running value and multiplied by
        // 1000003. linearZoom is XORed in last with no final multiply. Equal bits give equal
        // hashes, matching equals on this class.
        return Float.floatToIntBits(this.linearZoom) ^ ((((((Float.floatToIntBits(this.zoomRatio) ^ 1000003) * 1000003) ^ Float.floatToIntBits(this.maxZoomRatio)) * 1000003) ^ Float.floatToIntBits(this.minZoomRatio)) * 1000003);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ImmutableZoomState{zoomRatio=");
        sb.append(this.zoomRatio);
        sb.append(", maxZoomRatio=");
        sb.append(this.maxZoomRatio);
        sb.append(", minZoomRatio=");
        sb.append(this.minZoomRatio);
        sb.append(", linearZoom=");
        // The result of appendTail, given the linear zoom and the closing brace, is the returned
        // string.
        return ToStringHelper.appendTail(sb, this.linearZoom, "}");
    }
}
