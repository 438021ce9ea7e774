package app.notification

import com.google.gson.Gson
import com.tinder.scarlet.Scarlet
import com.tinder.scarlet.messageadapter.gson.GsonMessageAdapter
import com.tinder.scarlet.websocket.okhttp.newWebSocketFactory
import network.websocket.adapter.FlowStreamAdapter
import okhttp3.OkHttpClient

/**
 * The live notification socket at [url] (BaseUrl.webSocketBaseUrl), over the app's OkHttp client: Scarlet parses each
 * message with Gson and hands the messages on as a Flow (FlowStreamAdapter).
 */
fun inAppNotificationSocket(client: OkHttpClient, url: String): InAppNotificationSource =
    InAppNotificationSource(
        Scarlet.Builder()
            .webSocketFactory(client.newWebSocketFactory(url))
            .addMessageAdapterFactory(GsonMessageAdapter.Factory(Gson()))
            .addStreamAdapterFactory(FlowStreamAdapter.FlowStreamAdapterFactory)
            .build()
            .create(InAppNotificationWebSocketApi::class.java)
    )
