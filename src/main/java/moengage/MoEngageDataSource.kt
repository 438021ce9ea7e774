package moengage

import app.core.result.Result2

/**
 * The MoEngage data the analytics use cases read and write: the fetched data and the app's version code.
 */
interface MoEngageDataSource {
    suspend fun fetchData(): Result2<String?>
    suspend fun setVersionCode(versionCode: String)
}
