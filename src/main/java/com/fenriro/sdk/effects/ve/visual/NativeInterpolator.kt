/*
 * Exposes six easing curves that are computed in native code. Each public method unwraps the
 * packed ByteBuffer of a BNBValuesAnimatorParameters and passes it, with the time and the start
 * and finish values, to the private external function of the same name. The two overloads differ
 * only in their first parameter type, which is how Kotlin tells the wrapper from the native
 * declaration.
 */
package com.fenriro.sdk.effects.ve.visual

import com.fenriro.sdk.core.effects.BNBValuesAnimatorParameters
import java.nio.ByteBuffer

/**
 * Methods make interpolation for animation in BNBValuesAnimator
 */
object NativeInterpolator {
    /**
     * These are JNI entry points bound by name once the native library is loaded, and their bodies
     * live in that library.
     */
    private external fun animatedFloatLinearEaseInOut(params: ByteBuffer, time: Float, start: Float, finish : Float): Float
    private external fun animatedFloatQuadEaseInOut(params: ByteBuffer, time: Float, start: Float, finish : Float): Float
    private external fun animatedFloatExpoEaseInOut(params: ByteBuffer, time: Float, start: Float, finish : Float): Float
    private external fun animatedFloatExpoEaseIn(params: ByteBuffer, time: Float, start: Float, finish : Float): Float
    private external fun animatedFloatSineEaseIn(params: ByteBuffer, time: Float, start: Float, finish : Float): Float
    private external fun animatedFloatSineEaseOut(params: ByteBuffer, time: Float, start: Float, finish : Float): Float

    fun animatedFloatLinearEaseInOut(params: BNBValuesAnimatorParameters, time: Float, start: Float, finish: Float): Float {
        return animatedFloatLinearEaseInOut(params.packed, time, start, finish)
    }

    fun animatedFloatQuadEaseInOut(params: BNBValuesAnimatorParameters, time: Float, start: Float, finish: Float): Float {
        return animatedFloatQuadEaseInOut(params.packed, time, start, finish)
    }

    fun animatedFloatExpoEaseInOut(params: BNBValuesAnimatorParameters, time: Float, start: Float, finish: Float): Float {
        return animatedFloatExpoEaseInOut(params.packed, time, start, finish)
    }

    fun animatedFloatExpoEaseIn(params: BNBValuesAnimatorParameters, time: Float, start: Float, finish: Float): Float {
        return animatedFloatExpoEaseIn(params.packed, time, start, finish)
    }

    fun animatedFloatSineEaseIn(params: BNBValuesAnimatorParameters, time: Float, start: Float, finish: Float): Float {
        return animatedFloatSineEaseIn(params.packed, time, start, finish)
    }

    fun animatedFloatSineEaseOut(params: BNBValuesAnimatorParameters, time: Float, start: Float, finish: Float): Float {
        return animatedFloatSineEaseOut(params.packed, time, start, finish)
    }

    /**
     * The object initializer runs on first access, so the library is loaded before any external
     * call. If loading fails, that first access throws instead.
     */
    init {
        System.loadLibrary("native-ve-effects-sdk")
    }
}
