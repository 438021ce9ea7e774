/*
 * Keeps in-memory retry counters for facial, passport and Aadhaar checks, plus one shared limit
 * and a type string, and logs each change through Timber. Callers set the limit, increment the
 * matching counter after each failed attempt, and then ask isRetryExhausted. clearRetryCounts
 * resets only the three counters and leaves the limit and type as they were.
 */
package app.verification.config

import javax.inject.Inject
import timber.log.Timber

class VerificationConfigImpl @Inject constructor() : VerificationConfig {
    private var facialRetryCount = 0
    private var passportRetryCount = 0
    private var aadhaarRetryCount = 0
    /**
     * Starts at 0, so until setMaxRetryCount is called every counter already meets it and
     * isRetryExhausted returns true.
     */
    private var maxRetryCount = 0
    private var verificationType: String = ""

    override fun incrementFacialRetry() {
        facialRetryCount++

        Timber.i("Verification configs:: Facial retry count >> $facialRetryCount")
    }

    override fun clearRetryCounts() {
        Timber.i("Verification configs:: Clear counts")

        facialRetryCount = 0
        passportRetryCount = 0
        aadhaarRetryCount = 0
    }

    override fun incrementPassportRetry() {
        passportRetryCount++

        Timber.i("Verification configs:: Passport retry count >> $passportRetryCount")
    }

    override fun incrementAadhaarRetry() {
        aadhaarRetryCount++

        Timber.i("Verification configs:: Aadhaar retry count >> $aadhaarRetryCount")
    }

    override fun setMaxRetryCount(count: Int) {
        Timber.i("Verification configs:: Max retry counts >> $count")

        maxRetryCount = count
    }

    override fun isRetryExhausted(): Boolean {
        val facialRetry = facialRetryCount >= maxRetryCount
        val passportRetry = passportRetryCount >= maxRetryCount
        val aadhaarRetry = aadhaarRetryCount >= maxRetryCount

        Timber.i("Verification configs:: Retry exhausted,Facial retry exhausted -> $facialRetry" +
                " :Passport retry exhausted -> $passportRetry" +
                "Aadhaar retry exhausted -> $aadhaarRetry")

        // Any single counter reaching the limit is enough; for example, limit 3 with facial 3,
        // passport 0 and Aadhaar 1 gives true.
        return facialRetry || passportRetry || aadhaarRetry
    }

    override fun setVerificationType(genderVerificationType: String) {
        Timber.i("Verification configs:: Verification type >> $genderVerificationType")

        this.verificationType = genderVerificationType
    }

    override fun getVerificationType(): String = verificationType
}
