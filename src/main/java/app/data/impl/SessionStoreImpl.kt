package app.data.impl

import auth.SessionStore
import javax.inject.Inject

/**
 * Default `SessionStore` implementation.
 */
class SessionStoreImpl @Inject constructor() : SessionStore
