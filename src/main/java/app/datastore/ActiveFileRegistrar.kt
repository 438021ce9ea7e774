/*
 * Supplies the store's file only after claiming its absolute path in a set shared through
 * SingleProcessDataStore, under that class's lock, so two stores on one file cannot both start.
 */
package app.datastore

import java.io.File

internal class ActiveFileRegistrar(
    private val store: SingleProcessDataStore<*>
) : () -> File {
    override operator fun invoke(): File {
        val file = store.produceFile()
        val canonicalPath = file.absolutePath
        synchronized(SingleProcessDataStore.lock) {
            // add returns false when the path is already claimed, so the second caller fails here.
            if (!SingleProcessDataStore.activeFiles.add(canonicalPath)) {
                throw IllegalStateException("There are multiple DataStores active for the same file: " + file + ". You should either maintain your DataStore as a singleton or confirm that there is no two DataStore's active on the same file (by confirming that the scope is cancelled).".toString())
            }
        }
        return file
    }
}
