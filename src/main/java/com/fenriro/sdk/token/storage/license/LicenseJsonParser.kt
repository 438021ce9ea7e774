/*
 * Turns the decoded token JSON into an EditorLicense for EditorLicenseManager.initialize. parse
 * wraps parseTokenJson and converts any JSONException into null, whether it comes from malformed
 * text or a missing required key. parseTokenJson first reads the top-level client, platform, face
 * and time-window fields. It then fills the editor feature flags from the veSdk object if present,
 * otherwise from veApi. Every flag not set by one of those paths stays at its false, empty or
 * blank default.
 */
package com.fenriro.sdk.token.storage.license

import android.util.Log
import com.fenriro.sdk.token.storage.ext.getObjectOrNull
import org.json.JSONException
import org.json.JSONObject
import java.util.Calendar

internal object LicenseJsonParser {
    private const val PLATFORM_NAME = "Android"
    private const val TAG = "LicenseJsonSerializer"

    private const val KEY_TOKEN_CLIENT_ID = "client_id"
    private const val KEY_TOKEN_TRIAL = "trial"
    private const val KEY_TOKEN_ENTERPRISE = "enterprise"
    private const val KEY_TOKEN_COLLECT_FACE_AR_ANALYTICS = "stats"
    private const val KEY_TOKEN_FACE_AR_FEATURES = "features"
    private const val KEY_TOKEN_FACE_AR_MAX_FACES = "max_faces"
    private const val KEY_TOKEN_SUPPORTED_PLATFORMS = "platforms"
    private const val KEY_TOKEN_TIME_BOMB = "time_bomb"
    private const val KEY_TOKEN_TIME_BOMB_BEGIN_DAY = "day_begin"
    private const val KEY_TOKEN_TIME_BOMB_BEGIN_MONTH = "mon_begin"
    private const val KEY_TOKEN_TIME_BOMB_BEGIN_YEAR = "year_begin"
    private const val KEY_TOKEN_TIME_BOMB_END_DAY = "day_end"
    private const val KEY_TOKEN_TIME_BOMB_END_MONTH = "mon_end"
    private const val KEY_TOKEN_TIME_BOMB_END_YEAR = "year_end"
    private const val KEY_TOKEN_COLLECT_VE_ANALYTICS = "collectAnalytics"
    private const val KEY_TOKEN_VE = "veSdk"
    private const val KEY_TOKEN_VE_API = "veApi"
    private const val KEY_TOKEN_VE_API_PLAYBACK = "playbackApi"
    private const val KEY_TOKEN_VE_API_EXPORT = "exportApi"
    private const val KEY_TOKEN_VE_IS_ENABLED = "isEnabled"
    private const val KEY_TOKEN_VE_GIPHY_API_KEY = "giphyApiKey"
    private const val KEY_TOKEN_VE_PP_EFFECTS = "ppEffects"
    private const val KEY_TOKEN_VE_SUPPORTS_PIP = "supportsPiP"
    private const val KEY_TOKEN_VE_SUPPORTS_FHD = "supportsFHD"
    private const val KEY_TOKEN_VE_SUPPORTS_BG_SEPARATION = "supportsBgSeparation"
    private const val KEY_TOKEN_VE_SUPPORTS_AUDIO_BROWSER = "supportsAudioBrowser"
    private const val KEY_TOKEN_VE_SUPPORTS_PIXELATE = "supportsBlur"
    private const val KEY_TOKEN_AR_CLOUD_URL = "ar_cloud_url"

    private fun parseTokenJson(
        tokenJson: JSONObject,
    ): EditorLicense {
        // client_id and platforms are required; if either is absent, a JSONException is thrown and
        // parse returns null.
        val clientId = tokenJson.getString(KEY_TOKEN_CLIENT_ID)
        // trial wins over enterprise: with both true the type is TRIAL, and with neither it is
        // COMMERCIAL.
        val token_type: EditorLicense.ClientType = if (tokenJson.optBoolean(
                KEY_TOKEN_TRIAL,
                false
            )
        ) {
            EditorLicense.ClientType.TRIAL
        } else {
            if (tokenJson.optBoolean(KEY_TOKEN_ENTERPRISE, false)) {
                EditorLicense.ClientType.ENTERPRISE
            } else {
                EditorLicense.ClientType.COMMERCIAL
            }
        }

        val collectAnalytics = tokenJson.optBoolean(KEY_TOKEN_COLLECT_FACE_AR_ANALYTICS, false)
        // Only the presence of the features key counts, not its value.
        val hasFaceARFeatures = tokenJson.has(KEY_TOKEN_FACE_AR_FEATURES)
        // Falls back to 1 unless the value is stored as an Int; for example, 2.0 in the JSON
        // parses as a Double and gives 1.
        val maxNumberOfFaces: Int = tokenJson.opt(KEY_TOKEN_FACE_AR_MAX_FACES) as? Int ?: 1
        val arCloudUrl: String? = tokenJson.opt(KEY_TOKEN_AR_CLOUD_URL) as? String
        val platformsJSONArray = tokenJson.getJSONArray(KEY_TOKEN_SUPPORTED_PLATFORMS)
        // This is an exact, case-sensitive match on one entry; the result is not checked here but
        // in initialize, which rejects the license when it is false.
        val hasThisPlatform = (0 until platformsJSONArray.length())
            .any { index ->
                platformsJSONArray.optString(index).equals(PLATFORM_NAME)
            }

        // The window is optional, but once it is present all six fields are required.
        val timeBomb = tokenJson.optJSONObject(KEY_TOKEN_TIME_BOMB)?.run {
            val beginCalendar = Calendar.getInstance().apply {
                // clear() zeroes the time fields, so each Date is local midnight at the start of
                // that day, and isTokenExpired therefore treats the whole end day as expired.
                // Months are 1-based in the JSON and 0-based in Calendar, so mon_begin 3 becomes
                // index 2, March.
                clear()
                set(
                    getInt(KEY_TOKEN_TIME_BOMB_BEGIN_YEAR),
                    getInt(KEY_TOKEN_TIME_BOMB_BEGIN_MONTH) - 1,
                    getInt(KEY_TOKEN_TIME_BOMB_BEGIN_DAY)
                )
            }
            val endCalendar = Calendar.getInstance().apply {
                clear()
                set(
                    getInt(KEY_TOKEN_TIME_BOMB_END_YEAR),
                    getInt(KEY_TOKEN_TIME_BOMB_END_MONTH) - 1,
                    getInt(KEY_TOKEN_TIME_BOMB_END_DAY)
                )
            }
            EditorLicense.TimeBombInfo(beginCalendar.time, endCalendar.time)
        }

        var isCollectVEAnalytics = false
        var ppEffects: List<Long> = emptyList()
        var isPlaybackEnabled = false
        var isExportEnabled = false
        var isStudioEnabled = false
        var isWaterMarkConfigurable = false
        var giphyApiKey = ""
        var isPictureInPictureSupported = false
        var isBgSeparationSupported = false
        var isAudioBrowserSupported = false
        var isPixelateSupported = false

        // A veSdk object enables studio, playback and export together. It is the only path that
        // sets analytics, the API key, PiP, background separation, audio browser and pixelate
        // flags.
        tokenJson.getObjectOrNull(KEY_TOKEN_VE)?.run {
            isStudioEnabled = true
            isPlaybackEnabled = true
            isExportEnabled = true
            isCollectVEAnalytics = optBoolean(KEY_TOKEN_COLLECT_VE_ANALYTICS, false)
            giphyApiKey = optString(KEY_TOKEN_VE_GIPHY_API_KEY)
            // Each entry must be numeric, or getLong throws and the whole token is rejected;
            // duplicates collapse later in toSet.
            optJSONArray(KEY_TOKEN_VE_PP_EFFECTS)?.run {
                ppEffects = mutableListOf<Long>().apply {
                    for (i in 0 until length()) {
                        add(getLong(i))
                    }
                }
            }
            isPictureInPictureSupported = optBoolean(KEY_TOKEN_VE_SUPPORTS_PIP, false)
            isBgSeparationSupported = optBoolean(KEY_TOKEN_VE_SUPPORTS_BG_SEPARATION, false)
            isAudioBrowserSupported = optBoolean(KEY_TOKEN_VE_SUPPORTS_AUDIO_BROWSER, false)
            isPixelateSupported = optBoolean(KEY_TOKEN_VE_SUPPORTS_PIXELATE, false)
            // The supportsFHD key is read into isWaterMarkConfigurable, which is passed on as
            // supportsFHD.
            isWaterMarkConfigurable = optBoolean(KEY_TOKEN_VE_SUPPORTS_FHD, false)
        } ?: run {
            // Reached only without veSdk; studio stays false, and each API is enabled only by its
            // own nested object, where isEnabled is then required.
            tokenJson.getObjectOrNull(KEY_TOKEN_VE_API)?.run {

                getObjectOrNull(KEY_TOKEN_VE_API_PLAYBACK)?.run {
                    isPlaybackEnabled = getBoolean(KEY_TOKEN_VE_IS_ENABLED)
                }

                getObjectOrNull(KEY_TOKEN_VE_API_EXPORT)?.run {
                    isExportEnabled = getBoolean(KEY_TOKEN_VE_IS_ENABLED)
                }

                // isWaterMarkConfigurable
                isWaterMarkConfigurable = optBoolean(KEY_TOKEN_VE_SUPPORTS_FHD, false)

                // PP Effects available
                optJSONArray(KEY_TOKEN_VE_PP_EFFECTS)?.run {
                    ppEffects = mutableListOf<Long>().apply {
                        for (i in 0 until length()) {
                            add(getLong(i))
                        }
                    }
                }
            }
        }

        return EditorLicense(
            clientId = clientId,
            clientType = token_type,
            collectAnalytics = collectAnalytics && isCollectVEAnalytics,
            timeBombInfo = timeBomb,
            supportsFaceAR = hasFaceARFeatures,
            maxFaces = maxNumberOfFaces,
            postProcessingEffects = ppEffects.toSet(),
            arCloudUrl = arCloudUrl,
            supportsPip = isPictureInPictureSupported,
            isPlatformSupported = hasThisPlatform,
            giphyApiKey = giphyApiKey,
            supportsFHD = isWaterMarkConfigurable,
            supportsBgSeparation = isBgSeparationSupported,
            supportsAudioBrowser = isAudioBrowserSupported,
            supportsPixelateEffects = isPixelateSupported,
            supportsExportApi = isExportEnabled,
            supportsPlaybackApi = isPlaybackEnabled,
            supportsVeSdk = isStudioEnabled
        )
    }

    fun parse(rawTokenJson: String): EditorLicense? {
        return try {
            // Only JSONException is caught; other exceptions from parsing propagate to the caller.
            parseTokenJson(JSONObject(rawTokenJson))
        } catch (e: JSONException) {
            Log.w(TAG, e)
            null
        }
    }
}
