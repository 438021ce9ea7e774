/*
 * Persists the camera facing choice as one boolean in a private shared preferences file.
 * isFacingFront returns defValue, false unless given, while nothing is stored yet; setFacingFront
 * writes the value through the put extension.
 */
package com.fenriro.sdk.cameraui.data

import android.content.Context
import android.content.SharedPreferences
import com.fenriro.sdk.core.ext.get
import com.fenriro.sdk.core.ext.put

class CameraPreference(context: Context) {
    companion object {
        private const val CAMERA_PREFERENCE_FILE_KEY = "CAMERA_PREFERENCE"
        private const val PREFERENCE_FACING = "PREFERENCE_FACING"
    }

    private val sp: SharedPreferences = context.getSharedPreferences(
        CAMERA_PREFERENCE_FILE_KEY,
        Context.MODE_PRIVATE
    )

    fun isFacingFront(defValue: Boolean = false): Boolean = sp.get(PREFERENCE_FACING, defValue)

    fun setFacingFront(value: Boolean) {
        sp.put(PREFERENCE_FACING, value)
    }
}
