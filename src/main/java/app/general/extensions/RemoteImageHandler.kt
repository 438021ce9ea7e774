package app.general.extensions

import android.content.Context
import javax.inject.Inject

/** Hands the application context to code that preloads remote images with Coil. */
class RemoteImageHandler @Inject constructor(val context: Context)
