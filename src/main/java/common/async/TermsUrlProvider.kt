package common.async

import app.core.result.Result2

/**
 * The terms-and-conditions link from config.
 */
interface TermsUrlProvider {
    suspend fun getTermsAndConditionsURL(): Result2<String>
}
