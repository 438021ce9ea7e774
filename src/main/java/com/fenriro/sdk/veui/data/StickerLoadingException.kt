/*
 * Sealed set of sticker-loading failures, each case a single shared object instance.
 */
package com.fenriro.sdk.veui.data

sealed class StickerLoadingException : Exception() {
    object NotFound : StickerLoadingException()
    object LoadMore : StickerLoadingException()
    object DataSourceUnavailable : StickerLoadingException()
    object NoDataSourceConnection : StickerLoadingException()
}
