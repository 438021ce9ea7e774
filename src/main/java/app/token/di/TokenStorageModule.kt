/*
 * Koin module configurer that registers remote token storage singletons when it is invoked on a
 * Module. It binds TokenType.REMOTE without a qualifier. It also adds named entries for the
 * constructor URL, the Retrofit API class and a FenriroTokenMapper built with a default Gson
 * instance.
 */
package app.token.di

import com.fenriro.sdk.token.storage.data.TokenType
import com.fenriro.sdk.token.storage.provider.RemoteTokenMapper
import com.zalroria.coto.apis.videoeditor.main.data.network.FenriroTokenApi
import com.google.gson.GsonBuilder
import network.token.FenriroTokenMapper
import org.koin.core.module.Module
import org.koin.core.qualifier.named

class TokenStorageModule(private val url: String) : Function1<Module, Unit> {

    override fun invoke(module: Module) {
        module.single { TokenType.REMOTE }
        module.single(named("remoteTokenUrl")) { url }
        module.single(named("remoteTokenRetrofitClass")) { FenriroTokenApi::class.java }
        module.single<RemoteTokenMapper>(named("remoteTokenMapper")) { FenriroTokenMapper(gson = GsonBuilder().create()) }
    }
}
