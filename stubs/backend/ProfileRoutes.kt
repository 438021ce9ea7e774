// Part of the backend stand-in (see CotoBackend): what the profile and settings screens call besides
// the account endpoints: the legal, loyalty, rewards and NFT links of the configuration, each
// pointing at a plain page that this server serves itself, a user with the connection status the
// reader sees, the referral program's cards, and the avatar upload (the picture is
// received and counted, and the user's avatar link changes; no picture is stored or served back).
package backend

import backend.CotoBackend.Response

class ProfileRoutes(private val backend: CotoBackend) {

    /** The referral program's cards, by type (the coach cards are "coachcard"). */
    val cards = mutableMapOf(
        "coachcard" to listOf(
            mapOf("type" to "coachcard", "id" to "invite", "name" to "Invite friends", "imageUrl" to "",
                "texts" to listOf(mapOf("texts" to "Invite your friends to Coto"), mapOf("texts" to "Each friend who joins earns you points"))),
            mapOf("type" to "coachcard", "id" to "rewards", "name" to "Rewards", "imageUrl" to "",
                "texts" to listOf(mapOf("texts" to "Spend your points on rewards"))),
        ),
    )

    fun register() {
        listOf(
            "terms_of_service_url" to "terms", "privacy_policy_url" to "privacy",
            "terms_and_condition_for_loyalty_program" to "loyalty-terms", "coto_rewards_page" to "rewards",
            "nft_landing_page" to "nft",
        ).forEach { (key, page) -> backend.config.addProperty(key, "${backend.url}pages/$page") }
        // A user as the reader sees it: with the connection status between the two.
        backend.route("GET", "api/users/{id}", auth = true) { request ->
            if (backend.users.containsKey(request.path[2])) Response(200, backend.connect.userFor(request.userId!!, request.path[2]))
            else backend.error(404, "User not found")
        }
        backend.route("GET", "api/referrals/cards/{typeOfCard}", auth = true) { request ->
            Response(200, cards[request.path[3]].orEmpty())
        }
        backend.route("GET", "pages/{name}") { request ->
            Response(200, mapOf("page" to request.path[1]))
        }
        backend.route("POST", "apis/users/self/upload_image", auth = true) { request ->
            val headers = request.exchange.requestHeaders
            if (headers.getFirst("Content-Type")?.startsWith("multipart/") != true) return@route backend.error(400, "Image missing")
            val size = headers.getFirst("Content-Length")?.toLongOrNull() ?: 0L
            val user = backend.users[request.userId] ?: return@route backend.error(404, "User not found")
            val kind = request.exchange.requestURI.query?.substringAfter("kind=")?.substringBefore('&') ?: "avatar"
            user.addProperty(kind, "${backend.url}images/${request.userId}/$kind?size=$size")
            Response(200, mapOf("success" to true))
        }
    }
}
