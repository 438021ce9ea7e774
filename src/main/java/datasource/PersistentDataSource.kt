/*
 * Reads return Result2 wrappers and writes suspend; getUserId alone is a plain function returning
 * a Flow of nullable ids.
 */
package datasource

import app.core.result.Result2
import kotlinx.coroutines.flow.Flow

/**
 * One named preferences store: typed reads and writes by key.
 */
interface PersistentDataSource {
    /**
     * Here and in getInt the value or default comes before the key, unlike the string and boolean
     * calls.
     */
    suspend fun putInt(value: Int, key: String)
    suspend fun getString(key: String): Result2<String>
    suspend fun getInt(defaultValue: Int, key: String): Result2<Int>
    fun getUserId(): Flow<String?>
    suspend fun putString(key: String, value: String)
    suspend fun removeString(key: String)
    suspend fun putBoolean(key: String, value: Boolean)
    suspend fun getBoolean(key: String, defaultValue: Boolean): Result2<Boolean>
}
