/*
 * Use case that returns the injected MoEngage data source's fetchData result directly, with no
 * mapping or error handling of its own.
 */
package analytics

import app.core.result.Result2
import moengage.MoEngageDataSource
import usecase2.UseCase
import javax.inject.Inject

class MoEngageSource @Inject constructor(val moEngageDataSource: MoEngageDataSource) :
    UseCase<Result2<String?>> {
    override suspend fun invoke(): Result2<String?> {
        return moEngageDataSource.fetchData()
    }
}
