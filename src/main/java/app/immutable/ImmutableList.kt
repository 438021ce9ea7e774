/*
 * Wraps a read-only list in a data class so that equality and hashCode compare the contents.
 */
package app.immutable

data class ImmutableList<out T>(val results: List<T>)
