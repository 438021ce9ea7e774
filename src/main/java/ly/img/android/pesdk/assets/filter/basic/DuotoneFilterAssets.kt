/*
 * Declares eight duotone filter assets. Each one passes an asset id and two colour ints to
 * DuotoneFilterAsset and adds no logic of its own.
 */
package ly.img.android.pesdk.assets.filter.basic

import ly.img.android.pesdk.backend.filter.DuotoneFilterAsset

/** The basic duotone filters, each a plain pair of a light and a dark colour. */
class DuotoneFilterAssetBreezy : DuotoneFilterAsset("imgly_duotone_breezy", 0xFFFFA5A5.toInt(), 0xFF115959.toInt())
/**
 * The hex literals are above Int.MAX_VALUE, so Kotlin reads them as Long. toInt() keeps their 32
 * bits as a negative Int, which is the form that DuotoneFilterAsset takes.
 */
class DuotoneFilterAssetClash : DuotoneFilterAsset("imgly_duotone_clash", 0xFFFFE8A5.toInt(), 0xFF112359.toInt())
class DuotoneFilterAssetDeepBlue : DuotoneFilterAsset("imgly_duotone_deep_blue", 0xFFD2FFA5.toInt(), 0xFF351159.toInt())
class DuotoneFilterAssetDesert : DuotoneFilterAsset("imgly_duotone_desert", 0xFFA5FFBC.toInt(), 0xFF591147.toInt())
class DuotoneFilterAssetFrog : DuotoneFilterAsset("imgly_duotone_frog", 0xFFA5FFFF.toInt(), 0xFF591111.toInt())
class DuotoneFilterAssetPeach : DuotoneFilterAsset("imgly_duotone_peach", 0xFFA5BCFF.toInt(), 0xFF594711.toInt())
class DuotoneFilterAssetPlum : DuotoneFilterAsset("imgly_duotone_plum", 0xFFD2A5FF.toInt(), 0xFF355911.toInt())
class DuotoneFilterAssetSunset : DuotoneFilterAsset("imgly_duotone_sunset", 0xFFFFA5E8.toInt(), 0xFF115923.toInt())
