/*
 * Despite the class name, invoke runs ReportReasonListCoroutine with the network repository on
 * that repository's IO dispatcher and returns the result untyped as Any?.
 */
package post

import app.post.repository.PostPersonalizationNetworkRepository
import app.post.repository.ReportReasonListCoroutine
import postdomain.PostPersonalizationRepository
import javax.inject.Inject
import kotlinx.coroutines.withContext
import usecase2.UseCase

class GetFeedUseCase @Inject constructor(
    networkRepository: PostPersonalizationNetworkRepository
) : UseCase<Any?> {

    val repository: PostPersonalizationRepository = networkRepository

    override suspend fun invoke(): Any? {

        with(repository as PostPersonalizationNetworkRepository) {
            withContext(dispatcherProvider.io) {
                ReportReasonListCoroutine(this@with).invoke()
            }.let {
                // The let only hands the withContext result back out of invoke and changes
                // nothing.
                return it
            }
        }
    }
}
