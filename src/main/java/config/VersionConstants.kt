package config

/** Flags kept for the life of the process by the start-up routing and the verification screens. */
object VersionConstants {
    /** Set once the start-up re-verification check has run and the session worker is scheduled. */
    var workerStatus: Boolean = false
    var isRedirectedForReValidation: Boolean = false
    var reVerificationRequested: Boolean = false
    var reVerificationAttempts: Int = 0
    /** Re-verification attempts allowed in one session, from the config. */
    var maxReVerificationAttempts: Int = 0
    /** Minutes within which re-verification attempts count, from the config. */
    var maxRetriesLimit: Long = 0
    var retryCount: Int = 0
    var isDismissed: Boolean = false
}
