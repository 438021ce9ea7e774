/*
 * Treats an AR effect as downloaded whenever its uri is not a network URL.
 */
@file:JvmName("CheckableArEffectKt")

package com.fenriro.sdk.core.effects

import android.webkit.URLUtil

fun CheckableArEffect.downloaded(): Boolean = !URLUtil.isNetworkUrl(arEffect.uri)
