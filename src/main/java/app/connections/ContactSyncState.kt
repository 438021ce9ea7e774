/*
 * Contact-sync statuses; TabAllUiState starts at UNKNOWN until another is set.
 */
package app.connections

enum class ContactSyncState {
    UNKNOWN,
    SYNCING,
    REQUESTING,
    SYNC_FAILED,
    SYNCED,
    NOT_SYNCED,
}
