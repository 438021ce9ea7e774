/*
 * Wraps user-related remote calls (community lists, user and connection searches, single users,
 * tooltip sessions, share links and logout) so each returns a Result2 of app models. Every method
 * runs its data-source call through safeApiCall, then turns a Success into a model and passes a
 * Failure's throwable on unchanged. Models come either from an injected mapper or from inline
 * copying that replaces nulls with defaults. The class holds no mutable state, so the calls can
 * run in any order.
 */
package app.user.repository

import data.remote.SettingsRepository
import app.core.result.Result2
import app.network.safeApiCall
import app.reports.mapper.ShareLinkMapper
import app.session.ToolTipSessionDataSourceImpl
import app.session.getToolTipSession
import app.session.UserDataSource
import app.user.data.UserMapper
import com.zalroria.coto.apis.user.main.userinfo.domain.models.CommunityUserListResponse
import com.zalroria.coto.apis.user.main.userinfo.domain.models.UserListResponse
import com.zalroria.coto.apis.user.main.userinfo.domain.models.UsersAndCommunityResponse
import com.zalroria.coto.apis.user.main.userinfo.domain.models.searchuser.UserResponse
import com.zalroria.coto.apis.user.main.userinfo.domain.models.searchuser.UserSearchResponse
import com.zalroria.coto.apis.user.main.userinfo.domain.models.tooltipsession.ToolTipSession
import com.zalroria.coto.domain.models.ShareLink
import com.zalroria.coto.domain.models.user.User
import timber.log.Timber
import welbevo.UserListResponseMapper
import javax.inject.Inject

/**
 * Implements UserRepository over two data sources and a settings store. Only getToolTipSession
 * reads toolTipSessionDataSource; every other network call goes through dataSource.
 */
class UserRepositoryImpl @Inject constructor(
	private val dataSource: UserDataSource,
	private val userMapper: UserMapper,
	private val userListMapper: UserListResponseMapper,
	private val shareLinkMapper: ShareLinkMapper,
	private val toolTipSessionDataSource: ToolTipSessionDataSourceImpl,
	private val userSearchMapper: UserSearchMapper,
	private val userDataSource: SettingsRepository,
) : UserRepository {
	/** The data source, for the calls that take it directly (deleteUser). */
	val api: UserDataSource get() = dataSource

	/** The user store, whose login state the main activity's view model observes. */
	val loginStateStore: SettingsRepository get() = userDataSource

	/** The signed-in user's id, from the user store. */
	override suspend fun getCommunityUser(): Result2<String> = userDataSource.getLanguage()

	override suspend fun getUserAndCommunityList(
		userId: String,
		page: Int,
	): Result2<CommunityUserListResponse> {
		// The identity lambda { it } leaves the raw response as it is, so all conversion happens
		// in the when-block below.
		val result = safeApiCall(
			{
				dataSource.getUserAndCommunityList(
					userId,
					page,
				)
			},
			{ it },
			null,
		)
		// The when has no else branch, so Success and Failure must be the only cases of Result2. A
		// failure keeps its original throwable rather than being wrapped again.
		return when (result) {
			is Result2.Success -> {
				val data = result.value
				// Null fields get defaults: numbers become 0, strings become "" and a missing
				// usersAndCommunities becomes an empty list. For example, a response with nextPage
				// = null and usersAndCommunities = null gives nextPage 0 and no items.
				Result2.success(
					CommunityUserListResponse(
						data.currentPage ?: 0,
						data.nextPage ?: 0,
						data.nextPageCursor ?: "",
						data.prevPage ?: 0,
						data.prevPageCursor ?: "",
						data.totalPageCount ?: 0,
						data.type ?: "",
						data.usersAndCommunities?.map { item ->
							UsersAndCommunityResponse(
								item.aliasId ?: "",
								item.communityName ?: "",
								item.id ?: "",
								item.type ?: "",
								item.userName ?: "",
							)
						} ?: emptyList(),
					),
				)
			}
			is Result2.Failure -> Result2.failure(result.throwable)
		}
	}

	override suspend fun getUserSearch(
		pageNumber: Int,
		name: String,
		pageCursor: String,
		userId: String,
	): Result2<UserSearchResponse> {
		Timber.i(
			"getUserSearch: query:$name, pageCursor:$pageCursor",
		)

		Timber.i(
			"getUserSearch: query:$name, pageCursor:$pageCursor",
		)

		// The query and cursor are passed to dataSource in the same order they arrive; the search
		// result is not cached.
		val result = safeApiCall(
			{
				dataSource.getUserSearch(
					pageNumber,
					name,
					pageCursor,
					userId,
				)
			},
			{ it },
			null,
		)
		return when (result) {
			is Result2.Success -> {
				val data = result.value
				// Each entry of response may itself be null. A null entry still yields a
				// UserResponse with "" and 0 defaults and data from toUsers(null), so the list
				// length matches the response. The list becomes mutable, and a missing response
				// becomes an empty mutable list.
				Result2.success(
					UserSearchResponse(
						createdAt = data.createdAt ?: 0L,
						currentPage = data.currentPage ?: 0,
						hasError = data.hasError ?: false,
						id = data.id ?: "",
						msg = data.msg ?: "",
						nextPage = data.nextPage ?: 0,
						nextPageCursor = data.nextPageCursor ?: "",
						prevPage = data.prevPage ?: 0,
						userResponse = data.response?.map { userResponse ->
							UserResponse(
								data = userSearchMapper.userResponseMapper.userDataMapper.toUsers(userResponse?.data),
								hasMore = userResponse?.hasMore ?: false,
								id = userResponse?.id ?: "",
								position = userResponse?.position ?: 0,
								renderTemplate = userResponse?.renderTemplate ?: "",
								rowName = userResponse?.rowName ?: "",
								totalSize = userResponse?.totalSize ?: 0,
								type = userResponse?.type ?: "",
								widgetDisplaySize = userResponse?.widgetDisplaySize ?: 0,
							)
						}?.toMutableList() ?: mutableListOf(),
						statusCode = data.statusCode ?: 0,
						type = data.type ?: "",
						userId = data.userId ?: "",
					),
				)
			}
			is Result2.Failure -> Result2.failure(result.throwable)
		}
	}



	/**
	 * Unlike getUserSearch, this passes a token and converts the result through userListMapper
	 * instead of copying fields inline.
	 */
	override suspend fun getUserConnectionSearch(
		pageNumber: Int,
		name: String,
		pageCursor: String,
		userId: String,
		token: String,
	): Result2<UserListResponse> {
		Timber.i("getUserConnectionSearch: query:$name, pageCursor:$pageCursor")
		Timber.i("getUserConnectionSearch: query:$name, pageCursor:$pageCursor")

		val result = safeApiCall(
			{
				dataSource.getUserConnectionSearch(
					pageNumber,
					name,
					pageCursor,
					userId,
					token,
				)
			},
			{ it },
			null,
		)
		return when (result) {
			is Result2.Success -> Result2.success(userListMapper.toUserListResponse(result.value))
			is Result2.Failure -> Result2.failure(result.throwable)
		}
	}

	/**
	 * Takes a platform in place of the userId and token of getUserConnectionSearch. It returns the
	 * same UserListResponse shape through the same mapper.
	 */
	override suspend fun getPlatformUserConnectionSearch(
		pageNumber: Int,
		name: String,
		pageCursor: String,
		platform: String,
	): Result2<UserListResponse> {
		Timber.i(
			"getUserConnectionSearch: query:$name, pageCursor:$pageCursor",
		)
		Timber.i(
			"getPlatformUserConnectionSearch: query:$name, pageCursor:$pageCursor",
		)
		val result = safeApiCall(
			{
				dataSource.getPlatformUserConnectionSearch(
					pageNumber,
					name,
					pageCursor,
					platform,
				)
			},
			{ it },
			null,
		)
		return when (result) {
			is Result2.Success -> Result2.success(userListMapper.toUserListResponse(result.value))
			is Result2.Failure -> Result2.failure(result.throwable)
		}
	}

	/**
	 * The raw user is converted only on success; on failure userMapper is not called.
	 */
	override suspend fun getUser(
		userId: String,
	): Result2<User> {
		val result = safeApiCall(
			{
				dataSource.getUser(
					userId,
				)
			},
			{ it },
			null,
		)
		return when (result) {
			is Result2.Success -> Result2.success(userMapper.toUser(result.value))
			is Result2.Failure -> Result2.failure(result.throwable)
		}
	}

	/**
	 * Reads from toolTipSessionDataSource rather than dataSource. A null tootTipSessions list
	 * becomes an empty ToolTipSession instead of a failure.
	 */
	override suspend fun getToolTipSession(): Result2<ToolTipSession> {
		val result = safeApiCall(
			{
				toolTipSessionDataSource.getToolTipSession()
			},
			{ it },
			null,
		)
		return when (result) {
			is Result2.Success -> Result2.success(
				ToolTipSession(result.value.tootTipSessions ?: emptyList()),
			)
			is Result2.Failure -> Result2.failure(result.throwable)
		}
	}

	/**
	 * The share link for userId is built by shareLinkMapper from the raw response only when the
	 * call succeeds.
	 */
	override suspend fun getShareLink(userId: String): Result2<ShareLink> {
		val result = safeApiCall(
			{
				dataSource.getShareLink(
					userId,
				)
			},
			{ it },
			null,
		)
		return when (result) {
			is Result2.Success -> Result2.success(shareLinkMapper.toShareLink(result.value))
			is Result2.Failure -> Result2.failure(result.throwable)
		}
	}

	/**
	 * The result of safeApiCall is returned as it is, since a Unit result needs no mapping.
	 */
	override suspend fun logout(): Result2<Unit> = safeApiCall({ dataSource.logout() }, { it }, null)
}
