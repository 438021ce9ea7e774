/*
 * Contract for counting facial, passport and Aadhaar retries against one shared maximum and
 * storing the chosen verification type.
 */
package app.verification.config

interface VerificationConfig {
    fun incrementFacialRetry()

    fun clearRetryCounts()

    fun incrementPassportRetry()

    fun incrementAadhaarRetry()

    fun setMaxRetryCount(count: Int)

    fun isRetryExhausted(): Boolean

    fun setVerificationType(genderVerificationType: String)

    fun getVerificationType(): String
}
