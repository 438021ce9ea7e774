// Part of the backend stand-in (see CotoBackend): the account endpoints that sign-up, sign-in,
// onboarding, verification, profile and settings call, over the same in-memory users and sessions.
// One-time codes are made per request and written to the server's log, standing in for SMS and email.
package backend

import backend.CotoBackend.Request
import backend.CotoBackend.Response
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO
import java.time.Instant
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlin.random.Random

class AccountRoutes(private val backend: CotoBackend) {

    companion object {
        /** The explore page's rail of all categories. */
        const val CATEGORIES_RAIL = "categories"
    }

    /** Email (lower case) to password and user id. */
    val emailAccounts = ConcurrentHashMap<String, Pair<String, String>>()

    /** Phone ("countryCode mobileNumber") or Google account to user id. */
    val otherAccounts = ConcurrentHashMap<String, String>()

    /** The last one-time code sent to a phone, an email or an Aadhaar request. */
    val codes = ConcurrentHashMap<String, String>()

    /** Emails whose code was confirmed. */
    val verifiedEmails: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /** Blocked user ids per user. */
    val blocked = ConcurrentHashMap<String, MutableSet<String>>()

    /** Reports made, in order. */
    val reports = mutableListOf<JsonObject>()

    private val privacies = listOf(
        Triple(1, "PUBLIC", "Everyone can see my profile"),
        Triple(2, "CONNECTIONS", "Only my connections can see my profile"),
    )

    private val reportReasons = listOf("Fake profile", "Harassment", "Spam", "Other")

    // The share texts, and the invite buttons' texts (with the coin icon) that the screens read by name (ReferralConfigType)
    private val referralTexts = listOf("Share Popup" to "Invite friends to Coto", "Toast Message" to "Link copied") +
        listOf("Post Profile CTA", "Home Feed CTA", "Community Feed CTA", "User Profile CTA", "Connections Page",
            "Commmnuity Created Card").map { it to "Invite" }

    /** The referral texts' coin icon: a 24 px coin-coloured circle. */
    private val coin = ByteArrayOutputStream().also { out ->
        val image = BufferedImage(24, 24, BufferedImage.TYPE_INT_ARGB)
        image.createGraphics().apply { color = Color(0xF5B700); fillOval(0, 0, 24, 24); dispose() }
        ImageIO.write(image, "png", out)
    }.toByteArray()

    fun register() = with(backend) {
        // The benefit slides that sign-up shows before the gender step
        config.add("app_benefits", JsonObject().apply {
            addProperty("enabled", true)
            add("slides", JsonArray().apply {
                listOf("Find your people" to "Join communities about what you love", "Share safely" to "Every member is verified")
                    .forEach { (title, subtitle) ->
                        add(JsonObject().apply {
                            addProperty("image_url", "")
                            addProperty("title", title)
                            addProperty("subtitle", subtitle)
                        })
                    }
            })
        })
        route("GET", "api/accounts/validate-email/{email}") { request ->
            Response(200, mapOf("isUserExist" to emailAccounts.containsKey(request.path[3].lowercase())))
        }
        route("POST", "api/accounts/validate-email") { request ->
            val email = request.body?.get("email")?.asString?.lowercase() ?: return@route error(400, "Email missing")
            val exists = emailAccounts.containsKey(email)
            if (!exists && email !in verifiedEmails) sendCode(email)
            Response(200, mapOf("isUserExist" to exists, "isEmailVerified" to (exists || email in verifiedEmails)))
        }
        route("POST", "api/accounts/validate-otp") { request ->
            val email = request.body?.get("email")?.asString?.lowercase().orEmpty()
            val valid = codes[email] != null && codes[email] == request.body?.get("otp")?.asString
            if (valid) verifiedEmails += email
            Response(200, mapOf("isOtpValid" to valid))
        }
        route("POST", "api/accounts/send-otp") { request ->
            val phone = phoneKey(request.body) ?: return@route error(400, "Mobile number missing")
            sendCode(phone)
            Response(200, mapOf("code" to 200, "message" to "OTP sent"))
        }
        route("POST", "api/accounts/login") { request -> login(request.body) }
        route("POST", "api/accounts/forgot-password") { request ->
            val email = request.body?.get("email")?.asString?.lowercase().orEmpty()
            if (!emailAccounts.containsKey(email)) return@route error(404, "No account for this email")
            println("backend: password reset link for $email")
            Response(200, null)
        }
        route("POST", "api/accounts/change-password", auth = true) { request ->
            val entry = emailAccounts.entries.firstOrNull { it.value.second == request.userId }
                ?: return@route error(400, "Not an email account")
            if (entry.value.first != request.body?.get("currentPassword")?.asString) {
                return@route error(400, "Current password does not match")
            }
            emailAccounts[entry.key] = request.body!!.get("newPassword").asString to entry.value.second
            Response(200, mapOf("code" to "200", "message" to "Password changed"))
        }
        route("POST", "api/accounts/refresh-token") { request ->
            val userId = refreshTokens.remove(request.body?.get("refreshToken")?.asString.orEmpty())
                ?: return@route error(401, "Invalid refresh token")
            sessions.remove(request.body?.get("accessToken")?.asString.orEmpty())
            val (access, refresh) = issueTokens(userId)
            Response(200, mapOf("accessToken" to access, "refreshToken" to refresh))
        }
        route("POST", "api/accounts/logout", auth = true) { request ->
            sessions.remove(request.token)
            Response(200, null)
        }
        route("GET", "api/privacies") {
            Response(200, mapOf("privacies" to privacies.map { (id, type, name) ->
                mapOf("id" to id, "privacyType" to type, "name" to name, "description" to name)
            }))
        }
        route("GET", "api/users/report-reasons", auth = true) {
            Response(200, reportReasons.mapIndexed { index, reason -> reasonJson(index, reason) })
        }
        route("POST", "api/users/{userId}/report/{reasonId}", auth = true) { request ->
            val reason = request.path[4].toIntOrNull()?.let { reportReasons.getOrNull(it) }
                ?: return@route error(404, "Unknown reason")
            if (!users.containsKey(request.path[2])) return@route error(404, "User not found")
            val report = JsonObject().apply {
                addProperty("id", UUID.randomUUID().toString())
                addProperty("type", "USER")
                addProperty("createdAt", Instant.now().toString())
                add("reporter", users[request.userId])
                add("reason", gson.toJsonTree(reasonJson(request.path[4].toInt(), reason)))
                addProperty("reportedUserId", request.path[2])
            }
            synchronized(reports) { reports += report }
            Response(200, report)
        }
        route("GET", "api/users/{id}/share-link", auth = true) { request ->
            Response(200, mapOf("referralLinkUrl" to "coto://users/${request.path[2]}",
                "message" to "Join me on Coto"))
        }
        route("PATCH", "api/users/{id}", auth = true) { request -> updateName(request) }
        route("PATCH", "api/users/{id}/interests", auth = true) { request ->
            updateUser(request) { user ->
                user.add("interests", JsonArray().apply {
                    request.body?.getAsJsonArray("interests")?.forEach { interest ->
                        add(JsonObject().apply {
                            addProperty("id", interest.asJsonObject.get("categoryId").asString)
                            add("subCategories", JsonArray().apply {
                                interest.asJsonObject.getAsJsonArray("subCategoryIds")?.forEach { sub ->
                                    add(JsonObject().apply { addProperty("id", sub.asString) })
                                }
                            })
                        })
                    }
                })
            }
        }
        route("PATCH", "api/users/{id}/histories", auth = true) { request ->
            updateUser(request) { it.addProperty("keepHistory", request.body?.get("iskeephistory")?.asBoolean) }
        }
        route("PATCH", "api/users/{id}/privacies", auth = true) { request ->
            val privacy = privacies.firstOrNull { it.first == request.body?.get("privacyId")?.asInt }
                ?: return@route error(400, "Unknown privacy option")
            updateUser(request) { user ->
                user.add("privacy", gson.toJsonTree(mapOf("id" to privacy.first, "privacyType" to privacy.second,
                    "name" to privacy.third, "description" to privacy.third)))
            }
        }
        route("DELETE", "api/users/{id}", auth = true) { request ->
            if (request.path[2] != request.userId) return@route error(403, "Not your account")
            users.remove(request.userId)
            emailAccounts.entries.removeIf { it.value.second == request.userId }
            otherAccounts.entries.removeIf { it.value == request.userId }
            sessions.entries.removeIf { it.value == request.userId }
            Response(200, null)
        }
        route("GET", "api/referrals/screen-texts") {
            Response(200, referralTexts.map { (name, text) -> mapOf("name" to name, "config" to mapOf("currencyIcon" to "${url}images/coin.png", "text" to text)) })
        }
        route("GET", "images/coin.png") { Response(200, coin) }
        route("POST", "apis/moderation/blockUser", auth = true) { request ->
            val target = request.body?.get("blockUserId")?.asString ?: return@route error(400, "User missing")
            blocked.getOrPut(request.userId!!) { ConcurrentHashMap.newKeySet() } += target
            Response(200, null)
        }
        route("GET", "apis/moderation/isUserBlocked/{userId}", auth = true) { request ->
            Response(200, mapOf("isBlocked" to (request.path[3] in blocked[request.userId].orEmpty())))
        }
        route("POST", "api/rekognition/generate-otp-for-aadhaarno_verification", auth = true) { request ->
            val idNumber = request.body?.get("idNumber")?.asString.orEmpty()
            if (!Regex("[0-9]{12}").matches(idNumber)) return@route error(400, "Invalid Aadhaar number")
            val requestId = UUID.randomUUID().toString()
            sendCode(requestId, 6)
            Response(200, mapOf("verificationRequestId" to requestId))
        }
        route("POST", "api/rekognition/submit-otp-for-aadhaarno_verification", auth = true) { request ->
            val requestId = request.body?.get("verificationRequestId")?.asString.orEmpty()
            if (codes[requestId] == null || codes[requestId] != request.body?.get("otp")?.asString) {
                return@route error(400, "Invalid OTP")
            }
            codes.remove(requestId)
            updateUser(request, request.userId!!) { setVerification(it, "Success") }
        }
        route("POST", "api/rekognition/upload-user-file", auth = true) { request -> verifyUpload(request, "isUploadedSuccessfully") }
        route("POST", "api/rekognition/revalidate-user", auth = true) { request -> verifyUpload(request, "isReValidatedSuccessfully") }
        route("POST", "api/rekognition/international-passport-upload", auth = true) { request ->
            if (!hasFile(request)) return@route error(400, "File missing")
            val user = users[request.userId] ?: return@route error(404, "User not found")
            setVerification(user, "Success")
            Response(200, mapOf("gender" to user.get("gender")?.asString.orEmpty(), "isVerified" to true,
                "verificationMethod" to "PASSPORT"))
        }
        // Browse categories (show more categories): the categories whose name holds the query.
        // The categories rail in full is served through ExploreRoutes' expand/rail (categoriesRail).
        // Connect with friends: requests to the platform users of the caller's uploaded contacts,
        // all of them or those named (an empty list names all).
        route("POST", "apis/users/contacts/connectBulk", auth = true) { request -> connectBulk(request.userId!!, emptyList()) }
        route("POST", "apis/users/{userId}/connectBulk", auth = true) { request ->
            if (request.path[2] != request.userId) return@route error(403, "Not your account")
            connectBulk(request.userId!!, request.body?.getAsJsonArray("userIds")?.map { it.asString }.orEmpty())
        }
        route("GET", "search/contact/platform_users", auth = true) { request ->
            val me = request.userId!!
            val query = queryOf(request, "q").orEmpty().lowercase()
            val numbers = backend.connect.contacts[me].orEmpty()
                .filter { query in it["contactName"].asString.lowercase() }.map { it["contactNumber"].asString }.toSet()
            val found = backend.users.values.filter { it["mobileNumber"]?.asString in numbers && it["id"].asString != me }
                .map { backend.connect.userFor(me, it["id"].asString) }
            Response(200, mapOf("type" to "platform_users", "nextPageCursor" to "", "prevPageCursor" to "", "users" to found))
        }
        route("GET", "search/category", auth = true) { request ->
            val query = queryOf(request, "q").orEmpty().lowercase()
            val items = communityRoutes.categories.keys.filter { query in it.lowercase() }.map { categoryItem(it) }
            railPage(request, "category_search", items, queryOf(request, "limit"))
        }
    }

    /** Asks each of [ids] (else every platform user among the caller's contacts) to connect, where not yet asked or connected. */
    private fun connectBulk(me: String, ids: List<String>): Response {
        val connect = backend.connect
        val numbers = connect.contacts[me].orEmpty().map { it["contactNumber"].asString }.toSet()
        val targets = ids.ifEmpty {
            backend.users.values.filter { it["mobileNumber"]?.asString in numbers }.map { it["id"].asString }
        }
        targets.filter { backend.users.containsKey(it) && connect.status(me, it) == "not-connected" }
            .forEach { connect.requests += me to it }
        return Response(200, mapOf("success" to true, "status" to "success"))
    }

    /** The explore page's categories rail in full, page by page (GET recommendation/expand/rail?id=categories). */
    fun categoriesRail(request: Request): Response =
        railPage(request, CATEGORIES_RAIL, backend.communityRoutes.categories.keys.map { categoryItem(it) }, queryOf(request, "climit"))

    private fun queryOf(request: Request, name: String): String? =
        request.exchange.requestURI.rawQuery?.split('&')?.map { it.split('=', limit = 2) }
            ?.firstOrNull { it[0] == name }?.getOrNull(1)?.let { java.net.URLDecoder.decode(it, "UTF-8") }

    private fun categoryItem(id: String) = mapOf(
        "id" to id, "type" to "category",
        "category" to mapOf("id" to id, "type" to "category", "title" to id.replaceFirstChar { it.uppercase() },
            "defaultColor" to "#EEEEEE", "pressedColor" to "#CCCCCC", "selectedColor" to "#333333"),
    )

    /** One page of [items] from the cursor (an index) as a feed with one row of category chips. */
    private fun railPage(request: Request, id: String, items: List<Map<String, Any>>, limit: String?): Response {
        val size = limit?.toIntOrNull()?.takeIf { it > 0 } ?: 10
        val start = queryOf(request, "pageCursor")?.toIntOrNull() ?: 0
        val next = start + size
        val row = mapOf("id" to id, "rowName" to "", "type" to "category", "renderTemplate" to "categories_widget",
            "hasMore" to (next < items.size), "widgetDisplaySize" to size, "data" to items.drop(start).take(size))
        return Response(200, mapOf("id" to id, "type" to "category", "nextPageCursor" to if (next < items.size) next.toString() else "",
            "hasError" to false, "statusCode" to 200, "response" to listOf(row)))
    }

    private val gson = com.google.gson.Gson()

    private fun CotoBackend.login(body: JsonObject?): Response {
        val credential = body?.getAsJsonObject("credential") ?: return error(400, "Credential missing")
        val existed: Boolean
        val userId: String
        when (body.get("mode")?.asString) {
            "email" -> {
                val email = credential.get("username")?.asString?.lowercase().orEmpty()
                val password = credential.get("password")?.asString.orEmpty()
                val account = emailAccounts[email]
                existed = account != null
                if (account != null && account.first != password) return error(400, "Credential.Password")
                if (email.isEmpty() || password.isEmpty()) return error(400, "Credential.Username")
                userId = account?.second ?: newUser().also { emailAccounts[email] = password to it; users[it]!!.addProperty("email", email) }
            }
            "mobile" -> {
                val phone = phoneKey(credential) ?: return error(400, "Mobile number missing")
                if (codes[phone] == null || codes[phone] != credential.get("otp")?.asString) return error(400, "Invalid OTP")
                codes.remove(phone)
                existed = otherAccounts.containsKey(phone)
                userId = otherAccounts.getOrPut(phone) { newUser().also { users[it]!!.addProperty("mobileNumber", phone) } }
            }
            "google" -> {
                val account = "google:" + (credential.get("token")?.asString ?: return error(400, "Token missing"))
                existed = otherAccounts.containsKey(account)
                userId = otherAccounts.getOrPut(account) { newUser() }
            }
            else -> return error(400, "Unknown login mode")
        }
        val (access, refresh) = issueTokens(userId)
        return Response(200, mapOf("accessToken" to access, "refreshToken" to refresh, "id" to userId,
            "isUserExist" to existed, "type" to body.get("mode").asString))
    }

    private fun CotoBackend.updateName(request: Request): Response {
        val name = request.body?.get("userName")?.asString.orEmpty()
        val taken = users.values.any { it.get("id").asString != request.path[2] && it.get("userName")?.asString.equals(name, true) }
        if (name.isBlank() || taken) return error(400, "Username already exists")
        val response = updateUser(request) { user ->
            user.addProperty("userName", name)
            user.addProperty("description", request.body?.get("description")?.asString.orEmpty())
        }
        if (response.code != 200) return response
        val (access, refresh) = issueTokens(request.path[2])
        return Response(200, response.body, mapOf("access-token" to access, "refresh-token" to refresh))
    }

    private fun CotoBackend.updateUser(
        request: Request,
        id: String = request.path[2],
        change: (JsonObject) -> Unit,
    ): Response {
        if (id != request.userId) return error(403, "Not your account")
        val user = users[id] ?: return error(404, "User not found")
        synchronized(user) { change(user) }
        return Response(200, user)
    }

    private fun CotoBackend.verifyUpload(request: Request, flag: String): Response {
        if (!hasFile(request)) return error(400, "File missing")
        val user = users[request.userId] ?: return error(404, "User not found")
        setVerification(user, "Success")
        return Response(200, mapOf(flag to true))
    }

    private fun hasFile(request: Request): Boolean {
        val headers = request.exchange.requestHeaders
        return headers.getFirst("Content-Type")?.startsWith("multipart/") == true &&
            (headers.getFirst("Content-Length")?.toLongOrNull() ?: 1L) > 0
    }

    fun setVerification(user: JsonObject, status: String) {
        user.addProperty("genderVerificationStatus", status)
        user.addProperty("isGenderVerified", status == "Success")
    }

    fun CotoBackend.newUser(): String {
        val id = UUID.randomUUID().toString()
        users[id] = JsonObject().apply {
            addProperty("id", id)
            addProperty("aliasId", id.take(8))
            addProperty("userName", "")
            addProperty("isDemoAccount", false)
        }
        toolTips[id] = mutableListOf("myProfile", "community", "3dot", "shareCta")
        return id
    }

    fun CotoBackend.issueTokens(userId: String): Pair<String, String> {
        val access = UUID.randomUUID().toString()
        val refresh = UUID.randomUUID().toString()
        sessions[access] = userId
        refreshTokens[refresh] = userId
        return access to refresh
    }

    private fun phoneKey(body: JsonObject?): String? {
        val number = body?.get("mobileNumber")?.asString?.takeIf { it.isNotBlank() } ?: return null
        return "${body.get("countryCode")?.asString.orEmpty()} $number"
    }

    private fun sendCode(to: String, digits: Int = 4) {
        val code = (1..digits).joinToString("") { Random.nextInt(10).toString() }
        codes[to] = code
        println("backend: one-time code for $to: $code")
    }

    private fun reasonJson(index: Int, reason: String) =
        mapOf("id" to index.toString(), "type" to "USER", "reason" to reason, "isActive" to 1)
}
