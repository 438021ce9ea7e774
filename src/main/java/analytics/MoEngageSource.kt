package analytics

import app.core.result.Result2
import moengage.MoEngageDataSource
import usecase2.UseCase
import javax.inject.Inject

class MoEngageSource @Inject constructor(val moEngageDataSource: MoEngageDataSource) :
    UseCase {
    /**
     * Returns fetchData's result unchanged, including any failure.
     */
    override suspend fun invoke2(): Result2<String?> {
        return moEngageDataSource.fetchData()
    }
}
