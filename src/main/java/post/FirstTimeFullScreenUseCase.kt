/*
 * Use case that reads one boolean flag from the key-value store under a fixed key and passes true
 * along with the key.
 */
package post

import app.data.impl.FirstStoreRepository
import data.remote.KeyValueStore
import javax.inject.Inject
import usecase2.UseCase
import app.core.result.Result2

class FirstTimeFullScreenUseCase @Inject constructor(
    firstRepository: FirstStoreRepository
) : UseCase<Result2<Boolean>> {

    val store: KeyValueStore = firstRepository

    override suspend fun invoke(): Result2<Boolean> {
        // The field is typed as KeyValueStore but cast back to FirstStoreRepository to reach its
        // inner store.
        return (store as FirstStoreRepository).store.getBoolean(FIRST_TIME, true)
    }
    companion object {
        private const val FIRST_TIME = "COTO_FIRST_TIME_FULL_SCREEN"
    }
}
