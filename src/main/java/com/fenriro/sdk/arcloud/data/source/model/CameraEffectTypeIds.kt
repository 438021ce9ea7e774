/*
 * Memberless marker annotation retained only in source, absent from compiled classes.
 */
package com.fenriro.sdk.arcloud.data.source.model

@Retention(AnnotationRetention.SOURCE)
annotation class CameraEffectTypeIds
