/*
 * Downloads the list of AR effects and individual effect archives over the remote API and stores
 * the archives on local storage. getEffectData checks free space first, then calls
 * writeEffectToMemory, which uses saveToFile to write the zip, unpacks it and always deletes the
 * zip. All work runs on ioDispatcher. Failures are logged and returned as
 * EffectsLoadingResult.Error instead of being thrown, and HTTP status codes are mapped to domain
 * exceptions.
 */
package com.fenriro.sdk.arcloud.data.source.remote

import android.os.StatFs
import android.util.Log

import com.fenriro.sdk.arcloud.data.source.EffectsServerException
import com.fenriro.sdk.arcloud.data.source.MaskNotFoundException
import com.fenriro.sdk.arcloud.data.source.NotEnoughDiskSpaceException
import com.fenriro.sdk.arcloud.data.source.model.ArEffect
import com.fenriro.sdk.arcloud.data.source.model.EffectsLoadingResult
import com.fenriro.sdk.arcloud.data.source.model.mapToArEffect
import com.fenriro.sdk.arcloud.ext.nameWithoutExtension
import com.fenriro.sdk.arcloud.ext.unpackZip
import com.fenriro.sdk.arcloud.manager.ArEffectsResourceManager

import java.io.File
import java.io.IOException
import java.io.InputStream

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.ResponseBody

import retrofit2.HttpException

class EffectsRemoteDataSource internal constructor(
	private val effectsApi: EffectsApi,
	private val arEffectsCloudUrl: Lazy<String>,
	private val arEffectsResourceManager: ArEffectsResourceManager,
	private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {
	/**
	 * The cloud URL is read lazily on each call, and any failure in the request or in mapping
	 * becomes an Error result.
	 */
	suspend fun getEffectsList(): EffectsLoadingResult<List<ArEffect>> = withContext(ioDispatcher) {
		return@withContext try {
			EffectsLoadingResult.Success(effectsApi.getEffects(arEffectsCloudUrl.value).effects.map { it.mapToArEffect() })
		} catch (exception: Exception) {
			Log.w("EffectsRemoteDataSource", exception)
			EffectsLoadingResult.Error(exception)
		}
	}

	suspend fun getEffectData(url: String): EffectsLoadingResult<String> =
		withContext(ioDispatcher) {
			return@withContext try {
				val responseBody = effectsApi.getEffectData(url)
				// Free space is measured on the filesystem that holds the effects directory,
				// because that is where the zip and its unpacked contents are written.
				val availableFreeSpace = arEffectsResourceManager.storageEffectsDir
					.run {
						StatFs(path).availableBytes
					}
				// The download needs three times its length in free space. For example, a 10 MB
				// body with 25 MB free gives 30 > 25 and throws. An unknown length (-1 in OkHttp)
				// never trips this check.
				if (responseBody.contentLength() * EFFECTS_LENGTH_MULTIPLIER > availableFreeSpace) {
					responseBody.close()
					// This is not an HttpException, so the generic catch below turns it into an
					// Error result.
					throw NotEnoughDiskSpaceException()
				}
				val effectFileName = url.nameWithoutExtension
				writeEffectToMemory(
					body = responseBody,
					name = effectFileName
				)
			} catch (exception: HttpException) {
				Log.w("EffectsRemoteDataSource", exception)
				EffectsLoadingResult.Error(
					exception =
					when (exception.code()) {
						in 400..415 -> {
							MaskNotFoundException(exception.code())
						}
						in 500..505 -> {
							EffectsServerException(exception.code())
						}
						else -> {
							exception
						}
					}
				)
			} catch (exception: Exception) {
				Log.w("EffectsRemoteDataSource", exception)
				EffectsLoadingResult.Error(exception)
			}
		}

	private suspend fun writeEffectToMemory(body: ResponseBody, name: String) =
		withContext(ioDispatcher) {
			// The zip is named after the URL's last segment, so two URLs with the same file name
			// write to the same path.
			val resultFile = File("${arEffectsResourceManager.storageEffectsDir}/$name$ZIP_EXTENSION")
			try {
				saveToFile(
					inputStream = body.byteStream(),
					targetFile = resultFile
				)
				val resultDir = unpackZip(resultFile)
				return@withContext EffectsLoadingResult.Success(resultDir.toString())
			} catch (exception: Exception) {
				Log.w("EffectsRemoteDataSource", exception)
				return@withContext EffectsLoadingResult.Error(exception)
			} finally {
				// The zip is removed whether unpacking succeeds or fails, and only the unpacked
				// directory remains.
				resultFile.delete()
			}
		}

	/**
	 * Only IOException becomes null. Any other exception propagates to the caller.
	 */
	private suspend fun writePreviewToMemory(body: ResponseBody, name: String): File? =
		withContext(ioDispatcher) {
			val resultFile = File("${arEffectsResourceManager.storagePreviewsDir}/$name$PNG_EXTENSION")
			try {
				saveToFile(
					inputStream = body.byteStream(),
					targetFile = resultFile
				)
				return@withContext resultFile
			} catch (exception: IOException) {
				Log.w("EffectsRemoteDataSource", exception)
				return@withContext null
			}
		}

	private suspend fun saveToFile(inputStream: InputStream, targetFile: File) {
		withContext(ioDispatcher) {
			// Both streams are closed after copying. Closing the input also closes the response
			// body's stream.
			inputStream.use { input ->
				targetFile.outputStream().use { fileOut ->
					input.copyTo(fileOut)
				}
			}
		}
	}

	companion object {
		private const val ZIP_EXTENSION = ".zip"
		private const val PNG_EXTENSION = ".png"
		private const val EFFECTS_LENGTH_MULTIPLIER = 3
	}
}
