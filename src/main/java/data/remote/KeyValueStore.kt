package data.remote

/** A store of first-time flags; callers reach its preferences through the implementation. */
interface KeyValueStore
