/*
 * Fetches users and communities for mention suggestions from the user repository and returns just
 * their list; getMentionCandidates exposes the same call through MentionSearcher.
 */
package app.user.injection

import location.LocationProvider
import postusecases.MentionSearcher
import app.core.result.Result2
import app.user.repository.UserRepository
import app.user.repository.UserRepositoryImpl
import com.zalroria.coto.apis.user.main.userinfo.domain.models.UsersAndCommunityResponse
import javax.inject.Inject

class GetUsersAndCommunityForMentionsUseCase @Inject constructor(
    userRepository: UserRepositoryImpl
) : LocationProvider, MentionSearcher {
    private val userRepository: UserRepository = userRepository

    suspend operator fun invoke(optionalKeyPair: Pair<String, Int>): Result2<List<UsersAndCommunityResponse>> {
        // The first value is the search text and the second the limit; both reach the repository
        // unchanged.
        val (username: String, limit: Int) = optionalKeyPair
        val communityUserResult = userRepository.getUserAndCommunityList(username, limit)

        // A failure keeps its error in a new Result2, and a success yields only
        // usersAndCommunities.
        return when (communityUserResult) {
            is Result2.Failure -> Result2.Failure(communityUserResult.error)
            is Result2.Success -> {
                Result2.Success(communityUserResult.value.usersAndCommunities)
            }
        }
    }

    /** The users and communities whose names start with the typed text, at most the pair's limit. */
    override suspend fun getMentionCandidates(queryPair: Pair<String, Int>) = invoke(queryPair)
}
