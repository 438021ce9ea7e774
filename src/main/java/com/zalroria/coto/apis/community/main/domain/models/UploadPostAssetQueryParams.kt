/*
 * Pairs an AssetKind and an asset path with a mediaId that has a default; only kind and assetPath
 * must be supplied.
 */
package com.zalroria.coto.apis.community.main.domain.models

import com.zalroria.coto.domain.models.post.AssetKind

data class UploadPostAssetQueryParams(
    val kind: AssetKind,
    val mediaId: String = "",
    val assetPath: String,
)
