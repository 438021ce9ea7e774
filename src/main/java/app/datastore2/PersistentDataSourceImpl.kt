/*
 * Stores and reads typed key-value settings in a Preferences DataStore to implement
 * PersistentDataSource. Each write goes through edit and changes one key per call. Each read takes
 * the first emission of preferencesFlow, which emits empty preferences if reading fails, so the
 * suspend getters always return Success with either the stored value or a fallback.
 */
package app.datastore2

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import datasource.PersistentDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import app.core.result.Result2

class PersistentDataSourceImpl(private val dataStore: DataStore<Preferences>) : PersistentDataSource {
  override suspend fun putInt(value: Int, key: String) {
    dataStore.edit { preferences -> preferences[intPreferencesKey(key)] = value }
  }

  override suspend fun getString(key: String): Result2<String> {
    val preferences = preferencesFlow().firstOrNull()
    // A missing key, or no emission at all, yields an empty string, because this getter takes no
    // caller-supplied default, unlike getInt and getBoolean.
    val value = preferences?.get(stringPreferencesKey(key)) ?: ""
    return Result2.Success(value)
  }

  override suspend fun getInt(defaultValue: Int, key: String): Result2<Int> {
    val preferences = preferencesFlow().firstOrNull()
    // For example, getInt(3, "x") returns Success(3) when no int is stored under "x".
    val value = preferences?.get(intPreferencesKey(key)) ?: defaultValue
    return Result2.Success(value)
  }

  /**
   * Unlike the getters, this returns a live flow that emits on every preferences change, and it
   * emits null while USER_ID is unset.
   */
  override fun getUserId(): Flow<String?> {
    val userIdKey = stringPreferencesKey("USER_ID")
    return preferencesFlow().map { preferences -> preferences[userIdKey] }
  }

  override suspend fun putString(key: String, value: String) {
    dataStore.edit { preferences -> preferences[stringPreferencesKey(key)] = value }
  }

  override suspend fun removeString(key: String) {
    dataStore.edit { preferences -> preferences.remove(stringPreferencesKey(key)) }
  }

  override suspend fun putBoolean(key: String, value: Boolean) {
    dataStore.edit { preferences -> preferences[booleanPreferencesKey(key)] = value }
  }

  override suspend fun getBoolean(key: String, defaultValue: Boolean): Result2<Boolean> {
    val preferences = preferencesFlow().firstOrNull()
    return Result2.Success(preferences?.get(booleanPreferencesKey(key)) ?: defaultValue)
  }

  /** Stored preferences; emits an empty instance instead when reading fails. */
  private fun preferencesFlow() = dataStore.data.catch { emit(emptyPreferences()) }
}
