package com.fenriro.sdk.core

/**
 * Provides raw data about optimal resolution for various use cases
 */
interface MediaResolutionProvider {
    /**
     * Implementations may return different sizes per use case; GLMediaResolutionProvider returns
     * one value for all.
     */
    fun provideOptimalEditorVideoSize(): VideoResolution.Exact
    fun provideOptimalSlideShowVideoSize(): VideoResolution.Exact
    fun provideMaxFastTrimmerVideoSize(): VideoResolution.Exact
    fun provideOptimalCameraPreviewSize(): VideoResolution.Exact
    fun provideOptimalTrimmerVideoSize(): VideoResolution.Exact
}
