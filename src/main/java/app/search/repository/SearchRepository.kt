/*
 * Contract for the search feature's data operations on posts, users and drafts; every call
 * suspends except the API service accessor.
 */
package app.search.repository

import api.ApiServiceImpl
import app.core.result.Result2

interface SearchRepository {
  suspend fun isEnabled(id: String, enabled: Boolean): Result2<Boolean>

  suspend fun removePost(position: Int, postId: String): Any?

  suspend fun fetchPosts(page: Int, query: String): Any?

  suspend fun updateStatus(postId: String, status: String)

  suspend fun searchUsers(query: String): Result2<String>

  suspend fun setVisibility(postId: String, visible: Boolean)

  suspend fun deleteDraft(draftId: String)

  /**
   * Not suspending, so callers can reach the service outside a coroutine.
   */
  fun getApiService(): ApiServiceImpl
}
