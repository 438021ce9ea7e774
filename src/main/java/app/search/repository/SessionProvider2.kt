package app.search.repository

import datasource.PersistentDataSource

interface SessionProvider2 {
  /**
   * The return type is non-null, so every key must yield a store.
   */
  fun get(key: String): PersistentDataSource
}
