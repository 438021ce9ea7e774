/*
 * Injectable class with a no-argument constructor and no members.
 */
package community.mapping

import javax.inject.Inject

class ChannelTypeMapper @Inject constructor() {
}
