/*
 * Collects the app's corner shapes in one value object whose properties are fixed at construction.
 * Most entries round all four corners by a single dp radius. circularCorner uses a 50 percent
 * CornerSize, so each corner's radius is half the shape's smaller side, which gives fully round
 * ends. commentBubbleShape squares only its top-start corner, because RoundedCornerShape takes its
 * four values in the order topStart, topEnd, bottomEnd, bottomStart. equals, hashCode and toString
 * each go through the same seventeen properties in declaration order, so all three must change
 * together when a shape is added or removed.
 */
package ui.theme

import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

/**
 * A fixed set of shapes. Every instance is built from the same constant arguments, so whether two
 * instances are equal depends only on how RoundedCornerShape compares the same inputs.
 */
public class ZalroRiaShapes() {
	/**
	 * One CornerSize(50) instance is passed for all four positions, so all four share a single object.
	 */
	public val circularCorner: RoundedCornerShape = CornerSize(50).let { corner ->
		RoundedCornerShape(corner, corner, corner, corner)
	}
	public val small: RoundedCornerShape = RoundedCornerShape(4.dp)
	public val medium: RoundedCornerShape = RoundedCornerShape(8.dp)
	/**
	 * large has 0.dp corners, so it draws a plain rectangle with less rounding than small (4.dp)
	 * or medium (8.dp).
	 */
	public val large: RoundedCornerShape = RoundedCornerShape(0.dp)
	public val searchBarShape: RoundedCornerShape = RoundedCornerShape(25.dp)
	public val categoryButtonShape: RoundedCornerShape = RoundedCornerShape(40.dp)
	public val communityAvatarShape: RoundedCornerShape = RoundedCornerShape(32.dp)
	public val ctaCardButtonShape: RoundedCornerShape = RoundedCornerShape(100.dp)
	public val communityListAvatarShape: RoundedCornerShape = RoundedCornerShape(24.dp)
	public val secondaryOutlinedButtonShape: RoundedCornerShape = RoundedCornerShape(28.dp)
	public val topAppBarButtonShape: RoundedCornerShape = RoundedCornerShape(30.dp)
	public val cardShape: RoundedCornerShape = RoundedCornerShape(16.dp)
	public val channelOuterFeedShape: RoundedCornerShape = RoundedCornerShape(18.dp)
	public val homeChannelShape: RoundedCornerShape = RoundedCornerShape(14.dp)
	public val communityFeedCardShape: RoundedCornerShape = RoundedCornerShape(22.dp)
	/**
	 * This is the only shape whose four values differ: the first is 0.dp and the other three are
	 * 16.dp. Keep the 0.dp in first position when editing.
	 */
	public val commentBubbleShape: RoundedCornerShape = RoundedCornerShape(
		0.dp,
		16.dp,
		16.dp,
		16.dp
	)
	public val commentFieldShape: RoundedCornerShape = RoundedCornerShape(24.dp)

	/**
	 * Delegates to the primary constructor, so an instance built through this overload holds the
	 * same shapes and equals one built with ().
	 */
	public constructor(mask: Int) : this()

	/**
	 * The identity check returns early, and otherwise the first property that differs returns
	 * false. Equal results here give equal results from hashCode below, as long as both list the
	 * same properties.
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
		if (ctaCardButtonShape != other2.ctaCardButtonShape) return false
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
		// Combines the hashes with the usual multiply-by-31 step, and Int overflow wraps silently.
		// For two properties with hashes 1 and 2 the result would be 31 * 1 + 2 = 33. With
		// seventeen properties, the first hash ends up multiplied by 31 to the 16th power, wrapped
		// to 32 bits.
		var result = circularCorner.hashCode()
		result = 31 * result + small.hashCode()
		result = 31 * result + medium.hashCode()
		result = 31 * result + large.hashCode()
		result = 31 * result + searchBarShape.hashCode()
		result = 31 * result + categoryButtonShape.hashCode()
		result = 31 * result + communityAvatarShape.hashCode()
		result = 31 * result + ctaCardButtonShape.hashCode()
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
		// Prints each property through its own toString, in the same order as equals and hashCode,
		// so the output grows with every shape added.
		return "ZalroRiaShapes(circularCorner=$circularCorner, small=$small, medium=$medium, large=$large, searchBarShape=$searchBarShape, categoryButtonShape=$categoryButtonShape, communityAvatarShape=$communityAvatarShape, ctaCardButtonShape=$ctaCardButtonShape, communityListAvatarShape=$communityListAvatarShape, secondaryOutlinedButtonShape=$secondaryOutlinedButtonShape, topAppBarButtonShape=$topAppBarButtonShape, cardShape=$cardShape, channelOuterFeedShape=$channelOuterFeedShape, homeChannelShape=$homeChannelShape, communityFeedCardShape=$communityFeedCardShape, commentBubbleShape=$commentBubbleShape, commentFieldShape=$commentFieldShape)"
	}
}
