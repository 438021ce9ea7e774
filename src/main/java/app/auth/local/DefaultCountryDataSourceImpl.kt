/*
 * Works out the user's telephone dial code and keeps it in a session store under a single key.
 * getSessionId picks a two-letter country from the SIM, then the network, then the device locale.
 * It passes that country to getPhoneCodeFromCountry, which scans the country list, saves the
 * matching dial code through saveSessionId and returns it. fetchSessionId reads back whatever was
 * last saved, so it only has a value after a lookup matched or saveSessionId was called directly.
 */
package app.auth.local

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import app.core.result.Result2
import app.search.repository.SessionProvider2
import dagger.hilt.android.qualifiers.ApplicationContext
import data.remote.SessionStore
import java.util.Locale
import javax.inject.Inject
import timber.log.Timber

class DefaultCountryDataSourceImpl @Inject constructor(
    private val countryListSource: CountryListSource,
    sessionProvider: SessionProvider2,
    @ApplicationContext private val context: Context
) : SessionStore {

    /**
     * The store is fetched by name once and shared by the save and fetch methods, which both use
     * the same key.
     */
    private val store =sessionProvider.get(
        "USER_COUNTRY_CODE")

    override suspend fun saveSessionId(
        sessionId: String
    ) {
        store.putString(
            "USER_COUNTRY_CODE",
            sessionId
        )
    }

    override suspend fun fetchSessionId(): Result2<String> {
        return store.getString(
            "USER_COUNTRY_CODE"
        )
    }

    override suspend fun getSessionId(): String {
        // We first try getting the country from SIM, then from Network, then from Device Lang
        try {
            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            
            // 1. SIM Card Country
            val simCountryIso = telephonyManager.simCountryIso
            // Only a two-letter value is used. An empty or differently sized SIM value falls
            // through to the network check.
            if (simCountryIso != null && simCountryIso.length == 2) {
                return getPhoneCodeFromCountry(simCountryIso.lowercase(Locale.getDefault()))
            }
            
            // 2. Network Country (not used on CDMA phones)
            if (telephonyManager.phoneType != TelephonyManager.PHONE_TYPE_CDMA) {
                val networkCountryIso = telephonyManager.networkCountryIso
                if (networkCountryIso != null && networkCountryIso.length == 2) {
                    return getPhoneCodeFromCountry(networkCountryIso.lowercase(Locale.getDefault()))
                }
            }
        } catch (e: Exception) {
            // Any exception from the telephony service is logged, and the locale fallback below is
            // used instead.
            Timber.e(e, "Error interacting with TelephonyManager to fetch country code")
        }
        
        // 3. Device Lang
        val currentLocale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            context.resources.configuration.locales.get(0)
        } else {
            @Suppress("DEPRECATION")
            context.resources.configuration.locale
        }
        // Country codes in the list are two-letter lowercase codes, as on the SIM and network paths
        val phoneCodeFromLang = currentLocale.country.lowercase(Locale.ROOT)
        return getPhoneCodeFromCountry(phoneCodeFromLang)
    }

    /**
     * Example: countryCode "in" matches an entry whose code lowercases to "in". Its dialCode is
     * saved and returned, or an empty string is saved and returned if dialCode is null. If no
     * entry matches, nothing is saved and an empty string is returned.
     */
    suspend fun getPhoneCodeFromCountry(countryCode: String): String {
        for (country in countryListSource.getCountries()) {
            if (country.code?.lowercase(
                    Locale.ROOT
                ) == countryCode
            ) {
                Timber.i("Saving Country Code ${country.dialCode}")
                saveSessionId(country.dialCode ?: "")
                return country.dialCode ?: ""
            }
        }

        return ""
    }
}
