package app.userlist.flow

import app.core.result.Result2

/**
 * The member forms in which the view models call ResultFlowSource's default-argument bridges
 * (CollectDefaults) and its retry.
 */
suspend fun <T> ResultFlowSource<T>.collectResultDefault(
    query: suspend () -> Result2<T>,
    success: (T) -> Unit
) = ResultFlowSource.collectResultDefault(this, query, success)

fun ResultFlowSource<*>.setDefaultPageWindow(currentIndex: Int) =
    ResultFlowSource.setDefaultPageWindow(this, currentIndex)

suspend fun ResultFlowSource<*>.retry(block: suspend () -> Unit) = runWithRetry(block)
