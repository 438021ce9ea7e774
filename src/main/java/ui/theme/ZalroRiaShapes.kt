package ui.theme

import k1.f_2
import k1.g_2
import k1.h_2

/**
 * A fixed set of shapes. Every instance is built from the same constant arguments, so whether two
 * instances are equal depends only on how g_2 compares the same inputs.
 */
public class ZalroRiaShapes() {
	/**
	 * One f_2(50) instance is passed for all four positions, so all four share a single object.
	 */
	public val circularCorner: g_2 = f_2(50).let { corner ->
		g_2(corner, corner, corner, corner)
	}
	public val small: g_2 = h_2.a(4)
	public val medium: g_2 = h_2.a(8)
	public val large: g_2 = h_2.a(0)
	public val searchBarShape: g_2 = h_2.a(25)
	public val categoryButtonShape: g_2 = h_2.a(40)
	public val communityAvatarShape: g_2 = h_2.a(32)
	public val galdeLioButtonShape: g_2 = h_2.a(100)
	public val communityListAvatarShape: g_2 = h_2.a(24)
	public val secondaryOutlinedButtonShape: g_2 = h_2.a(28)
	public val topAppBarButtonShape: g_2 = h_2.a(30)
	public val cardShape: g_2 = h_2.a(16)
	public val channelOuterFeedShape: g_2 = h_2.a(18)
	public val homeChannelShape: g_2 = h_2.a(14)
	public val communityFeedCardShape: g_2 = h_2.a(22)
	/**
	 * This is the only shape whose four values differ: the first is 0f and the other three are
	 * 16f. Keep the 0f in first position when editing.
	 */
	public val commentBubbleShape: g_2 = h_2.b(
		0f,
		16f,
		16f,
		16f
	)
	public val commentFieldShape: g_2 = h_2.a(24)

	/**
	 * mask is ignored. This builds exactly the same shapes as the no-arg constructor.
	 */
	public constructor(mask: Int) : this()

	/**
	 * Compares all 17 properties one by one. A new property must be added here, in hashCode and in
	 * toString, or instances that differ in it will still compare equal.
	 */
	override fun equals(other2: Any?): Boolean {
		if (this === other2) return true
		if (other2 !is ZalroRiaShapes) return false
		if (circularCorner != other2.circularCorner) return false
		if (small != other2.small) return false
		if (medium != other2.medium) return false
		if (large != other2.large) return false
		if (searchBarShape != other2.searchBarShape) return false
		if (categoryButtonShape != other2.categoryButtonShape) return false
		if (communityAvatarShape != other2.communityAvatarShape) return false
		if (galdeLioButtonShape != other2.galdeLioButtonShape) return false
		if (communityListAvatarShape != other2.communityListAvatarShape) return false
		if (secondaryOutlinedButtonShape != other2.secondaryOutlinedButtonShape) return false
		if (topAppBarButtonShape != other2.topAppBarButtonShape) return false
		if (cardShape != other2.cardShape) return false
		if (channelOuterFeedShape != other2.channelOuterFeedShape) return false
		if (homeChannelShape != other2.homeChannelShape) return false
		if (communityFeedCardShape != other2.communityFeedCardShape) return false
		if (commentBubbleShape != other2.commentBubbleShape) return false
		if (commentFieldShape != other2.commentFieldShape) return false
		return true
	}

	override fun hashCode(): Int {
		// Folds in the same properties, in the same order as equals, using the multiplier 31. Int
		// overflow simply wraps, which is acceptable for a hash value.
		var result = circularCorner.hashCode()
		result = 31 * result + small.hashCode()
		result = 31 * result + medium.hashCode()
		result = 31 * result + large.hashCode()
		result = 31 * result + searchBarShape.hashCode()
		result = 31 * result + categoryButtonShape.hashCode()
		result = 31 * result + communityAvatarShape.hashCode()
		result = 31 * result + galdeLioButtonShape.hashCode()
		result = 31 * result + communityListAvatarShape.hashCode()
		result = 31 * result + secondaryOutlinedButtonShape.hashCode()
		result = 31 * result + topAppBarButtonShape.hashCode()
		result = 31 * result + cardShape.hashCode()
		result = 31 * result + channelOuterFeedShape.hashCode()
		result = 31 * result + homeChannelShape.hashCode()
		result = 31 * result + communityFeedCardShape.hashCode()
		result = 31 * result + commentBubbleShape.hashCode()
		result = 31 * result + commentFieldShape.hashCode()
		return result
	}

	override fun toString(): String {
		return "ZalroRiaShapes(circularCorner=$circularCorner, small=$small, medium=$medium, large=$large, searchBarShape=$searchBarShape, categoryButtonShape=$categoryButtonShape, communityAvatarShape=$communityAvatarShape, galdeLioButtonShape=$galdeLioButtonShape, communityListAvatarShape=$communityListAvatarShape, secondaryOutlinedButtonShape=$secondaryOutlinedButtonShape, topAppBarButtonShape=$topAppBarButtonShape, cardShape=$cardShape, channelOuterFeedShape=$channelOuterFeedShape, homeChannelShape=$homeChannelShape, communityFeedCardShape=$communityFeedCardShape, commentBubbleShape=$commentBubbleShape, commentFieldShape=$commentFieldShape)"
	}
}
