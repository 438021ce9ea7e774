/*
 * Reports whether this is a first-time post by reading a boolean under a fixed key from the
 * injected store, passing true as the default.
 */
package apis.home.domain

import app.core.result.Result2
import app.data.impl.FirstStoreRepository

import usecase2.FirstTimePostRepository

import javax.inject.Inject

class FirstTimePostRepositoryImpl @Inject constructor(
    val dataStore: FirstStoreRepository
): FirstTimePostRepository {
    override suspend operator fun invoke(): Result2<Boolean> {
        return dataStore.store.getBoolean("COTO_FIRST_TIME_POST", true)
    }
}
