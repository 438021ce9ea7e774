package app.search.repository

import api.Pair

interface SessionProvider2 {
  /**
   * The return type is non-null, so every key must yield a Pair.
   */
  fun get(key: String): Pair
}
