/*
 * Keeps one token and its millisecond date in an encrypted SharedPreferences file. Construction
 * checks the AES-256-GCM master key spec, creates that key in the Android keystore if its alias is
 * absent, then opens the file. If opening throws, the error is only logged and _prefs stays null,
 * so getToken returns null and updateToken does nothing.
 */
package com.fenriro.sdk.token.storage.data

import android.content.Context
import android.content.SharedPreferences
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Log
import java.security.KeyStore
import java.util.Arrays
import java.util.Date
import javax.crypto.KeyGenerator
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys

class TokenPreference(
    context: Context
) {
    /**
     * Null when the encrypted file could not be opened; all access goes through safe calls.
     */
    private var _prefs: SharedPreferences? = null

    init {
        // Validate the master key spec and create the key in the keystore if missing
        val keySpec: KeyGenParameterSpec = MasterKeys.AES256_GCM_SPEC
        require(keySpec.keySize == 256) {
            "invalid key size, want 256 bits got " + keySpec.keySize + " bits"
        }
        require(Arrays.equals(keySpec.blockModes, arrayOf("GCM"))) {
            "invalid block mode, want GCM got " + Arrays.toString(keySpec.blockModes)
        }
        require(keySpec.purposes == 3) {
            "invalid purposes mode, want PURPOSE_ENCRYPT | PURPOSE_DECRYPT got " + keySpec.purposes
        }
        require(Arrays.equals(keySpec.encryptionPaddings, arrayOf("NoPadding"))) {
            "invalid padding mode, want NoPadding got " + Arrays.toString(keySpec.encryptionPaddings)
        }
        // A key that needs user authentication must allow a validity window of at least one
        // second.
        require(!(keySpec.isUserAuthenticationRequired && keySpec.userAuthenticationValidityDurationSeconds < 1)) {
            "per-operation authentication is not supported (UserAuthenticationValidityDurationSeconds must be >0)"
        }
        val keyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
        // The key is generated only once; later instances reuse the existing alias.
        if (!keyStore.containsAlias(keySpec.keystoreAlias)) {
            val keyGenerator: KeyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
            keyGenerator.init(keySpec)
            keyGenerator.generateKey()
        }
        val masterKeyAlias = keySpec.keystoreAlias

        try {
            _prefs = EncryptedSharedPreferences.create(
                PREFERENCE_FILE_KEY,
                masterKeyAlias,
                context,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )
        } catch (e: Exception) {
            Log.d("TokenPreference", e.toString())
        }
    }

    fun getToken(): CachedToken? {
        return _prefs?.run {
            // A missing token makes getToken return null regardless of the date.
            val token = getString(KEY_TOKEN, null) ?: return null
            // A missing date defaults to 0, giving a Date at the epoch.
            val dateMs = getLong(KEY_TOKEN_DATE, 0)
            return CachedToken(token, Date(dateMs))
        }
    }

    fun updateToken(token: String, dateMs: Long) {
        // Both keys go in one edit, so they are saved together; apply writes in the background.
        _prefs?.edit()?.putString(KEY_TOKEN, token)?.putLong(KEY_TOKEN_DATE, dateMs)?.apply()
    }

    companion object {
        private const val KEY_TOKEN_DATE = "KEY_TOKEN_DATE"
        private const val KEY_TOKEN = "KEY_TOKEN"
        private const val PREFERENCE_FILE_KEY = "TOKEN_PREFERENCE"
    }
}
