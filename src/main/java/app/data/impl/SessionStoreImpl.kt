package app.data.impl

import data.remote.SessionStore
import javax.inject.Inject

/**
 * Default `SessionStore` implementation.
 */
class SessionStoreImpl @Inject constructor() : SessionStore
