/*
 * Static wrappers over the native makers in Transformation.CppProxy, so callers can build
 * transformations without naming the proxy class. Each method passes its arguments straight
 * through and returns the proxy's result. makeRects exposes the native det parameter under the
 * name dst.
 */
package com.fenriro.sdk.types;

import java.util.ArrayList;

public final class TransformationFactory {
    public static Transformation makeIdentity() {
        return Transformation.CppProxy.makeIdentity();
    }

    public static Transformation makeAffine(float a, float b, float tx, float ty, Rotation rotation, boolean is_x_flip, boolean is_y_flip) {
        return Transformation.CppProxy.makeAffine(a, b, tx, ty, rotation, is_x_flip, is_y_flip);
    }

    public static Transformation makeRot(Rotation rotation) {
        return Transformation.CppProxy.makeRot(rotation);
    }

    public static Transformation makeRects(PixelRect src, PixelRect dst, Rotation rotation, boolean is_x_flip, boolean is_y_flip) {
        return Transformation.CppProxy.makeRects(src, dst, rotation, is_x_flip, is_y_flip);
    }

    public static Transformation makeData(ArrayList<Float> values) {
        return Transformation.CppProxy.makeData(values);
    }
}
