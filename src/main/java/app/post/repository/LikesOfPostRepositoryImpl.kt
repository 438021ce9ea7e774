/*
 * Holds what LikesOfPostFetchBlock reads, all supplied by constructor injection: the likes data
 * source, a dispatcher provider and a DependencyHolder used for user mapping.
 */
package app.post.repository

import app.core.dispatcher.CoroutineDispatcherProvider
import app.injection.DependencyHolder
import app.post.network.LikesOfPostDataSource
import app.post.network.LikesOfPostDataSourceImpl
import javax.inject.Inject
import postdomain.LikesOfPostRepository

class LikesOfPostRepositoryImpl @Inject constructor(
    dataSource: LikesOfPostDataSourceImpl,
    val dispatcherProvider: CoroutineDispatcherProvider,
    val mapper: DependencyHolder
) : LikesOfPostRepository {

    /**
     * The field is exposed under the interface type even though the constructor takes only the
     * Impl, which is why LikesOfPostFetchBlock can cast it back.
     */
    val dataSource: LikesOfPostDataSource = dataSource
}
