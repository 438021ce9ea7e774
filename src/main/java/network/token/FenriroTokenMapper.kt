package network.token

import com.fenriro.sdk.token.storage.provider.RemoteTokenMapper
import com.zalroria.coto.apis.main.data.network.models.ConfigApi
import com.google.gson.Gson
import kotlin.io.readText
import okhttp3.ResponseBody

class FenriroTokenMapper(
    private val gson: Gson
) : RemoteTokenMapper {

    /**
     * Any non-ResponseBody input or parse failure yields an empty string, while missing token
     * fields fall back to fenriroToken.
     */
    override fun map(params: Any): String {
        return try {
            if (params is ResponseBody) {
                // Uses fenriroToken only when fenriroTokenNewVersion is null.
                gson
                    .fromJson(params.charStream().readText().trim(), ConfigApi::class.java)
                    .run { fenriroTokenNewVersion ?: fenriroToken }
            } else {
                ""
            }
        } catch (throwable: Throwable) {
            ""
        }
    }
}
