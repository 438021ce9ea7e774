package com.fenriro.sdk.audiobrowser.domain

import com.fenriro.sdk.audiobrowser.data.Result

/**
 * Turns a server answer into the audio browser's own data, or into a failure.
 */
interface Mapper<P, R> {
    fun map(params: P): Result<R>
}
