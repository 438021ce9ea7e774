/*
 * Answers every media resolution query with the optimal resolution of the device hardware class.
 * Editor, slideshow, trimmer, fast trimmer and camera preview therefore all get the same size.
 */
package com.fenriro.sdk.core

import com.fenriro.sdk.core.VideoResolution.Exact

class GLMediaResolutionProvider(
    val hardwareClassProvider: HardwareClassProvider
) : MediaResolutionProvider {

    /**
     * Read once at construction, so later changes in the provider are not seen.
     */
    private val hardwareClass: HardwareClass = hardwareClassProvider.provideHardwareClass()

    override fun provideOptimalEditorVideoSize(): Exact {
        return hardwareClass.optimalResolution
    }

    override fun provideOptimalSlideShowVideoSize(): Exact {
        return hardwareClass.optimalResolution
    }

    override fun provideMaxFastTrimmerVideoSize(): Exact {
        return hardwareClass.optimalResolution
    }

    override fun provideOptimalCameraPreviewSize(): Exact {
        return hardwareClass.optimalResolution
    }

    override fun provideOptimalTrimmerVideoSize(): Exact {
        return hardwareClass.optimalResolution
    }
}
