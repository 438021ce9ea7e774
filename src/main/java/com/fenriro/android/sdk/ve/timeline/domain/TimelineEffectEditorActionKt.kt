/*
 * Category values for TimelineActionCategory; JvmName fixes the generated Java class name.
 */
@file:JvmName("TimelineEffectEditorActionKt")

package com.fenriro.android.sdk.ve.timeline.domain

const val ACTION_PROVIDE_CONTENT = 1
const val ACTION_EDIT_CONTENT = 2
