/*
 * Use case that passes its string parameter to the MoEngage data source's setVersionCode and
 * returns nothing.
 */
package analytics

import moengage.MoEngageDataSource
import usecase2.ParamUseCase
import javax.inject.Inject

class SetVersionCode @Inject constructor(val moEngageDataSource: MoEngageDataSource) :
    ParamUseCase<String> {
    override suspend fun invoke(params: String) {
        moEngageDataSource.setVersionCode(params)
    }
}
