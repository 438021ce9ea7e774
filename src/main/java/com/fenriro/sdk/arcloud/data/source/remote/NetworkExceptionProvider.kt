/*
 * Declares a hook that always throws the network-unavailable exception, since its return type is
 * Nothing.
 */
package com.fenriro.sdk.arcloud.data.source.remote

import com.fenriro.sdk.arcloud.ext.ArCloudNetworkUnavailableException
import com.fenriro.sdk.core.exception.VideoEditorNetworkUnavailableException

interface NetworkExceptionProvider {
	@Throws(ArCloudNetworkUnavailableException::class, VideoEditorNetworkUnavailableException::class)
	fun throwException(): Nothing
}
