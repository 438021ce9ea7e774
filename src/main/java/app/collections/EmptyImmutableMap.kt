package app.collections

import app.immutable.ImmutableMap

/** An empty map over a LinkedHashMap, the map type a description view takes its entries in. */
fun <K, V> emptyImmutableMap(): ImmutableMap<K, V> = ImmutableMap(LinkedHashMap())
