/*
 * Wraps the Android key string that CreatePostConfig.stickersAPIKey() returns.
 */
package com.zalroria.coto.apis.main.domain.models

data class GiphyToken(val android: String)
