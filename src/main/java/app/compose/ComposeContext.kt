package app.compose

/**
 * The scope a content lambda is run in: SurfaceProvider.invokeContent hands it to the content as is and calls no
 * member on it.
 */
interface ComposeContext
