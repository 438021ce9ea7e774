/*
 * Exposes a reference to ChannelType2's label property as a reusable top-level value.
 */
package app.binding

import app.channel.ChannelType2
import kotlin.reflect.KProperty1

public val ValueProperty: KProperty1<ChannelType2, String> = ChannelType2::label
