/*
 * Immutable holder of three native handles (a GPU device, a command queue and a surface) kept as
 * raw long values. @Keep stops code shrinking from removing or renaming the class and its members.
 * toString prints all three values.
 */
package com.fenriro.sdk.effect_player;

import androidx.annotation.Keep;

@Keep
public final class SurfaceData {

    final long gpuDevicePtr, commandQueuePtr, surfacePtr;

    public SurfaceData(long gpuDevice, long commandQueuePtr, long surface) {
        this.gpuDevicePtr = gpuDevice;
        this.commandQueuePtr = commandQueuePtr;
        this.surfacePtr = surface;
    }

    public long getCommandQueuePtr() {
        return commandQueuePtr;
    }

    public long getGpuDevicePtr() {
        return gpuDevicePtr;
    }

    public long getSurfacePtr() {
        return surfacePtr;
    }

    @Override
    public String toString() {
        return "SurfaceData{" +
                "gpuDevicePtr=" + gpuDevicePtr +
                ",commandQueuePtr=" + commandQueuePtr +
                ",surfacePtr=" + surfacePtr +
                "}";
    }
}
