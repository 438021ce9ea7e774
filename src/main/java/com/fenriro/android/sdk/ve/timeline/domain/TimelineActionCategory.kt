/*
 * Limits Int action categories to the two action constants.
 */
package com.fenriro.android.sdk.ve.timeline.domain

import androidx.annotation.IntDef

@IntDef(
    ACTION_PROVIDE_CONTENT,
    ACTION_EDIT_CONTENT,
)
@Retention(AnnotationRetention.SOURCE)
annotation class TimelineActionCategory
