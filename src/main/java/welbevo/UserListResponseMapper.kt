/*
 * Turns a user list response DTO into the domain UserListResponse, replacing null paging fields
 * with defaults and mapping each user through the injected UserListMapper2.
 */
package welbevo

import app.user.data.UserListMapper2
import com.zalroria.coto.apis.user.main.userinfo.domain.models.UserListResponse
import com.zalroria.coto.data.models.user.UserListResponseDto
import javax.inject.Inject

class UserListResponseMapper @Inject constructor(
    private val dataSource: UserListMapper2

) {
    fun toUserListResponse(param: UserListResponseDto): UserListResponse{
        // Null page numbers and the page count default to 0, while null cursors and type default
        // to empty strings. The mapped users are copied into a mutable list.
        return UserListResponse(
            currentPage = param.currentPage?:0,
            nextPage = param.nextPage?:0,
            prevPage = param.prevPage?:0,
            nextPageCursor = param.nextPageCursor?:"",
            prevPageCursor = param.prevPageCursor?:"",
            totalPageCount = param.totalPageCount?:0,
            type = param.type?:"",
            users = dataSource.toUsers(param.users).toMutableList(),
        )
    }
}
