package app.datastore2

import d6.i0_2
import datasource.PersistentDataSource
import app.datastore.i_2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import app.core.result.Result2

class PersistentDataSourceImpl(private val dataStore: i_2<k5.d_2>) : PersistentDataSource {
  override suspend fun putInt(value: Int, key: String) {
    dataStore.a(
        k5.e_2({ preferences: k5.a_2 -> preferences.e(k5.d_2.a_2<Int>(key), value) }, null))
  }

  /**
   * Read errors are swallowed by preferencesFlow, so the getters always return Success.
   */
  override suspend fun getString(key: String): Result2<String> {
    val preferences = preferencesFlow().firstOrNull()
    // An absent key reads as an empty string, so absent and stored-empty values look the same.
    val value = preferences?.c(i0_2.i(key)) ?: ""
    return Result2.Success(value)
  }

  override suspend fun getInt(defaultValue: Int, key: String): Result2<Int> {
    // firstOrNull takes one current snapshot; if nothing is emitted, defaultValue is returned.
    val preferences = preferencesFlow().firstOrNull()
    val value = preferences?.c(k5.d_2.a_2<Int>(key)) ?: defaultValue
    return Result2.Success(value)
  }

  override fun getUserId(): Flow<String?> {
    val userIdKey = i0_2.i("USER_ID")
    // Emits on every preferences change, with null while USER_ID is unset.
    return preferencesFlow().map { preferences -> preferences.c(userIdKey) }
  }

  override suspend fun putString(key: String, value: String) {
    dataStore.a(k5.e_2({ preferences: k5.a_2 -> preferences.e(i0_2.i(key), value) }, null))
  }

  override suspend fun removeString(key: String) {
    dataStore.a(
        k5.e_2(
            { preferences: k5.a_2 ->
              preferences.d()
              preferences.a_5.remove(i0_2.i(key))
            },
            null))
  }

  override suspend fun putBoolean(key: String, value: Boolean) {
    dataStore.a(
        k5.e_2({ preferences: k5.a_2 -> preferences.e(k5.d_2.a_2<Boolean>(key), value) }, null))
  }

  override suspend fun getBoolean(key: String, defaultValue: Boolean): Result2<Boolean> {
    val preferences = preferencesFlow().firstOrNull()
    return Result2.Success(preferences?.c(k5.d_2.a_2<Boolean>(key)) ?: defaultValue)
  }

  /** Stored preferences; emits an empty instance instead when reading fails. */
  private fun preferencesFlow() = dataStore.data.catch { emit(k5.a_2(true, 1)) }
}
