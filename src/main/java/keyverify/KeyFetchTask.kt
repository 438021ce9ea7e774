package keyverify

import android.util.Log
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.jvm.internal.Ref
import org.json.JSONObject

/**
 * The task `AuthUtilsKt.getRawKeyFromEndPoint` runs on the SDK executor: reads the keys document at
 * the URL, stores the key under the given key id in the result and wakes the waiting thread.
 */
class KeyFetchTask(
    private val url: URL,
    private val result: Ref.ObjectRef<String?>,
    private val kid: String,
    private val lock: ReentrantLock,
    private val condition: Condition,
) : Runnable {
    override fun run() {
        val connection = url.openConnection() as HttpURLConnection
        try {
            val inputStream = connection.inputStream
            val jsonString = InputStreamReader(inputStream).readText()
            inputStream.close()
            result.element = JSONObject(jsonString).optString(kid)
            lock.withLock { condition.signal() }
        } catch (e: Exception) {
            Log.d("AuthUtilsKt", e.message ?: "Error getting public key")
        } finally {
            connection.disconnect()
        }
    }
}
