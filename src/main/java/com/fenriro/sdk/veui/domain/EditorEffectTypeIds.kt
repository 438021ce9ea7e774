/*
 * Declares a marker annotation that the compiler discards, so it never reaches class files.
 */
package com.fenriro.sdk.veui.domain

@Retention(AnnotationRetention.SOURCE)
annotation class EditorEffectTypeIds
