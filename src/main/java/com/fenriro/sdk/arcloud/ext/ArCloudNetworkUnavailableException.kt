/*
 * One shared IOException instance with a fixed message, used for network-unavailable failures.
 */
package com.fenriro.sdk.arcloud.ext

import java.io.IOException

object ArCloudNetworkUnavailableException : IOException("Network unavailable")
