/*
 * Declares the two contact-sync scheduling operations: a single run and a recurring run.
 */
package app.contactsync

interface ContactsSyncScheduler {
    fun scheduleOneTimeSync()
    fun schedulePeriodicSync()
}
