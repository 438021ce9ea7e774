/*
 * Serializable channel record whose mutable isSelected and isHidden flags default to false and
 * take part in equals and hashCode.
 */
package com.zalroria.coto.domain.models.community

import java.io.Serializable

data class Channel(
    val type:String,
    val id:String,
    val title:String,
    val isActive:Boolean,
    val avatar:String,
    val color:String,
    val channelType:ChannelType,
    var isSelected:Boolean = false,
    var isHidden:Boolean = false
) : Serializable
