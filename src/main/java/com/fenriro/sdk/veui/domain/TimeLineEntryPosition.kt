/*
 * Mutable span from start to end position with a colour Int.
 */
package com.fenriro.sdk.veui.domain

data class TimeLineEntryPosition (
       var startPosition : Float,
       var endPosition : Float,
       var colorInt : Int,
)
