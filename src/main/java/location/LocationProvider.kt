package location

import app.core.result.Result2
import com.zalroria.coto.apis.user.main.userinfo.domain.models.UsersAndCommunityResponse

/**
 * The users and communities to mention for the text typed after an '@': the pair is the text and
 * how many to ask for.
 */
interface LocationProvider {
    suspend fun getMentionCandidates(queryPair: Pair<String, Int>): Result2<List<UsersAndCommunityResponse>>
}
