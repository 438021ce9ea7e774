/*
 * Visibility kinds, each carrying a string value; only UNKNOWN's value is lowercase.
 */
package com.zalroria.coto.domain.models.community

enum class AvailabilityKind(val value:String){
    PUBLIC("Public"),
    PRIVATE("Private"),
    UNKNOWN("unknown")
}
