/*
 * Reads a stored first-time connections string from the key-value store.
 */
package app.contacts3

import app.core.result.Result2
import app.data.impl.FirstStoreRepository
import data.remote.KeyValueStore
import usecase2.UseCase
import javax.inject.Inject

class FirstTimeConnectionsUseCase @Inject constructor(
    repository: FirstStoreRepository
) : UseCase<Result2<String>> {
    /**
     * Field is typed as KeyValueStore, but the constructor always assigns a FirstStoreRepository.
     */
    val repository: KeyValueStore = repository

    override suspend operator fun invoke(): Result2<String> {
        // The cast back to FirstStoreRepository succeeds because the field only ever holds the
        // injected instance.
        return (repository as FirstStoreRepository).store.getString("COTO_FIRST_TIME_CONNECTIONS")
    }
}
