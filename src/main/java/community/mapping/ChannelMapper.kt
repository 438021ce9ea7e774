/*
 * Injectable holder of a ChannelTypeMapper that declares no members of its own.
 */
package community.mapping

import javax.inject.Inject

class ChannelMapper @Inject constructor(
    private val channelTypeMapper: ChannelTypeMapper
) {
}
