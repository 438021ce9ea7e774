/*
 * Wraps a read-only map in a data class; values are covariant, keys invariant.
 */
package app.immutable

data class ImmutableMap<K, out R>(val results: Map<K, R>)
