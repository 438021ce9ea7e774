package drafts

/**
 * Where a post being composed is kept: the app's local store (DataStoreProvider). The create-post
 * screen keeps no draft, so nothing is asked of it yet.
 */
interface DraftStore
