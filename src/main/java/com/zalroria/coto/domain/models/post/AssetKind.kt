/*
 * Private integer codes equal to AssetKind values, visible only inside this file.
 */
@file:JvmName("AssetKt")

package com.zalroria.coto.domain.models.post

private const val ASSET_IMAGE = 1
private const val ASSET_VIDEO = 2
private const val ASSET_POSTER_VIDEO_IMAGE = 3
private const val ASSET_POST_VIDE0_IMAGE_2 = 4
private const val ASSET_UNKNOWN = 5
