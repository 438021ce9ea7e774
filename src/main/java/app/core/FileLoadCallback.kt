/*
 * Loads a weights file into named float tensors, renames them through a registry and builds a
 * ModelHolder, then loads or downloads one rule file per slave. The file starts with a 4-byte
 * little-endian header length. A JSON header follows that maps each tensor name to its shape, and
 * then comes float32 little-endian data for each tensor in sorted name order. A parse error, a
 * short file or a registry key mapped to null leaves no model, and then no slave is processed. The
 * class also serves as a deinit callback that stores the completer on a CameraRepository under its
 * lock.
 */
package app.core

import crash.CrashReporter
import download.DownloadTask
import futures.FutureAdapter
import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Arrays
import gendererror.ui.FileLoadTask
import gendererror.ui.FloatArrayHolder
import gendererror.ui.ModelHolder
import gendererror.ui.RegistryHolder
import gendererror.ui.SlaveCallback
import org.json.JSONArray
import org.json.JSONObject

class FileLoadCallback : FutureAdapter.FileSyncCallback<Any?>, DownloadTask.Listener {
    /**
     * Holds the slave list for loadFile or the CameraRepository for onDeinit; each method casts it
     * to the type it needs.
     */
    @JvmField
    val target: Any?

    override fun loadFile(file: File) {
        @Suppress("UNCHECKED_CAST")
        val list = this.target as List<FileLoadTask.Slave>

        // If CrashReporter flags RegistryHolder as crashing, the file is not read and values is
        // null.
        val values: HashMap<String, FloatArrayHolder>? = if (!CrashReporter.isCrashing(RegistryHolder::class.java)) {
            try {
                val fileInputStream = FileInputStream(file)
                // available() sizes the buffer; readFully throws if fewer bytes arrive, and the
                // catch below turns that into null.
                val bytesAvailable = fileInputStream.available()

                // Citim întregul fișier
                val dataInputStream = DataInputStream(fileInputStream)
                val fileBytes = try {
                    ByteArray(bytesAvailable).also { dataInputStream.readFully(it) }
                } finally {
                    dataInputStream.close()
                }

                // Files shorter than 4 bytes cannot hold the header length and give null.
                if (bytesAvailable >= 4) {
                    // Citim dimensiunea antetului (Little Endian din primii 4 bytes)
                    val headerSizeBuffer = ByteBuffer.wrap(fileBytes, 0, 4)
                    headerSizeBuffer.order(ByteOrder.LITTLE_ENDIAN)
                    val headerSize = headerSizeBuffer.int

                    // The header must fit in the bytes after the length field; for example, a
                    // 100-byte file allows a header of at most 96 bytes.
                    if (headerSize >= 0 && headerSize <= bytesAvailable - 4) {
                        // Parsăm metadata JSON
                        val headerJsonStr = String(fileBytes, 4, headerSize, Charsets.UTF_8)
                        val jsonObj = JSONObject(headerJsonStr)

                        // Extragem numele straturilor (cheile)
                        val keysArray = jsonObj.names()
                        // Tensor data is read in sorted key order, so the file must store the
                        // tensors in that same order.
                        val keysList = Array(keysArray.length()) { i -> keysArray.getString(i) }
                        if (keysList.size > 1) {
                            Arrays.sort(keysList)
                        }

                        // Pregătim rezultatul final
                        val result = HashMap<String, FloatArrayHolder>()
                        // Data begins right after the header; a 20-byte header puts the first
                        // tensor at offset 24.
                        var offset = headerSize + 4
                        var complete = true

                        for (key in keysList) {
                            if (key == null) {
                                continue
                            }
                            val shapeJson: JSONArray = jsonObj.getJSONArray(key)
                            val shape = IntArray(shapeJson.length()) { i -> shapeJson.getInt(i) }

                            // Calculăm totalul de elemente (ex: shape [14, 3] -> 42 elemente)
                            val remainingBytes = (bytesAvailable - offset).toLong()
                            // The product grows one dimension at a time and stops once it needs
                            // more than the remaining bytes, which keeps it from overflowing, and
                            // a negative dimension marks the shape invalid. For shape [14, 3] with
                            // 200 bytes left, the count is 42 and needs 168 bytes.
                            var elementCount = 1L
                            for (dim in shape) {
                                if (dim < 0) {
                                    elementCount = -1L
                                    break
                                }
                                elementCount *= dim
                                if (elementCount * 4 > remainingBytes) {
                                    break
                                }
                            }

                            // A tensor that is invalid or does not fit makes the load incomplete,
                            // so no partial map is returned.
                            if (elementCount >= 0 && elementCount * 4 <= remainingBytes) {
                                val productOfShape = elementCount.toInt()
                                val totalFloatBytes = productOfShape * 4

                                // Citim bucata de bytes pentru acest tensor și convertim în Float32 (Little Endian)
                                val weightsBuffer = ByteBuffer.wrap(fileBytes, offset, totalFloatBytes)
                                weightsBuffer.order(ByteOrder.LITTLE_ENDIAN)

                                val fArray = FloatArrayHolder(shape)
                                val fBuffer = weightsBuffer.asFloatBuffer()
                                // The shape product is copied as floats into the holder's values
                                // array, which must have room for that many.
                                fBuffer.get(fArray.values, 0, productOfShape)

                                result[key] = fArray
                                // Moving the offset past this tensor's bytes puts it at the start
                                // of the next sorted key.
                                offset += totalFloatBytes
                            } else {
                                // Tensorul depășește fișierul: nu se folosește niciun rezultat
                                complete = false
                                break
                            }
                        }
                        if (complete) result else null
                    } else {
                        null
                    }
                } else {
                    null
                }
            } catch (e: Exception) {
                // Ordinary exceptions such as bad JSON or a short read give null without a report;
                // only other Throwables reach CrashReporter.
                null
            } catch (th: Throwable) {
                CrashReporter.report(RegistryHolder::class.java, th)
                null
            }
        } else {
            null
        }

        // 3. Mapăm cheile tensorilor conform registry-ului
        var targetMap: HashMap<String, FloatArrayHolder>? = null
        if (values != null) {
            val mappedMap = HashMap<String, FloatArrayHolder>()
            // If the registry cannot be read, every key keeps its original name.
            val registryCopy = if (!CrashReporter.isCrashing(ModelHolder::class.java)) {
                try {
                    ModelHolder.registry
                } catch (th: Throwable) {
                    CrashReporter.report(ModelHolder::class.java, th)
                    null
                }
            } else null

            var errorOccurred = false

            for ((originalKey, value) in values) {
                var targetKey = originalKey

                // Căutăm potrivirea în registry
                if (registryCopy != null && registryCopy.containsKey(originalKey)) {
                    val mappedKey = registryCopy[originalKey]
                    if (mappedKey == null) {
                        errorOccurred = true
                        break
                    }
                    targetKey = mappedKey
                }

                // If two keys map to the same target name, only one of them survives.
                mappedMap[targetKey] = value
            }

            targetMap = if (errorOccurred) null else mappedMap
        }

        // 4. Creăm modelul final
        val model = if (targetMap != null) {
            try {
                // A ModelHolder constructor that throws Exception gives no model instead of
                // propagating.
                ModelHolder(targetMap)
            } catch (ex: Exception) {
                null
            }
        } else {
            null
        }

        // 5. Încărcăm sau descărcăm regulile
        if (model != null) {
            for (slave in list) {
                // Each slave's rule file is named prefix_name_rule inside
                // RegistryHolder.directory().
                val ruleFileName = "${slave.prefix}_${slave.name}_rule"
                val slaveCallback = SlaveCallback(slave, model)
                val localFile = File(RegistryHolder.directory(), ruleFileName)
                val config = slave.url

                // A download starts only when the slave has a url and the file is not yet on disk.
                // Otherwise the callback loads the local path directly, even when a null url
                // leaves it missing.
                if (config != null && !localFile.exists()) {
                    DownloadTask(config, localFile, slaveCallback).execute(*arrayOf<String>())
                } else {
                    slaveCallback.loadFile(localFile)
                }
            }
        }
    }

    /**
     * The completer is stored on the repository while its lock is held, and the fixed label is
     * returned.
     */
    override fun onDeinit(event: FutureAdapter.Completer<Any?>): String {
        val cameraRepository = this.target as CameraRepository
        synchronized(cameraRepository.lock) {
            cameraRepository.event = event
            return "CameraRepository-deinit"
        }
    }

    constructor(target: Any?) {
        this.target = target
    }
}
