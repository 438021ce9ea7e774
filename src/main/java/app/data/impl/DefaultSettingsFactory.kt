package app.data.impl

import data.remote.BaseUrl
import data.remote.BaseUrlProvider

class DefaultSettingsFactory : BaseUrlProvider {
    /**
     * Builds a new BaseUrl on every call; nothing is cached. The setting coto.backend.url (a system
     * property) points every host at one server, such as the backend replacement on this machine.
     */
    override fun getBaseUrl(): BaseUrl = System.getProperty("coto.backend.url")?.let { url ->
        BaseUrl(url, url.replaceFirst("http", "ws") + "ws", url, url, url, url, url)
    } ?: BaseUrl()
}
