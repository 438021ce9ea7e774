package common.async

import domain.AsyncRepository

/** The auth repository as its providers hand it out; callers cast it back to the implementation. */
typealias ConfigSource = AsyncRepository
