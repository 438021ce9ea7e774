package worker

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters

/**
 * The app's worker factory (Hilt's HiltWorkerFactory written out): makes each worker by its class
 * name through the factory the DI graph hands in; for another name it returns null, so WorkManager
 * falls back to its default.
 */
class AppWorkerFactory(
    private val workerFactories: Map<String, (Context, WorkerParameters) -> ListenableWorker>,
) : WorkerFactory() {
    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters,
    ): ListenableWorker? = workerFactories[workerClassName]?.invoke(appContext, workerParameters)
}
