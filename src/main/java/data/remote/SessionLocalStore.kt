package data.remote

import app.core.result.Result2

/** Counters kept for the session on the device. */
interface SessionLocalStore {
    suspend fun getCount(key: String): Result2<Int>
}
