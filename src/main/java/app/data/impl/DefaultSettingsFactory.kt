package app.data.impl

import data.remote.BaseUrl
import data.remote.BaseUrlProvider

class DefaultSettingsFactory : BaseUrlProvider {
    /**
     * Builds a new default BaseUrl on every call; nothing is cached.
     */
    override fun getBaseUrl(): BaseUrl = BaseUrl()
}
