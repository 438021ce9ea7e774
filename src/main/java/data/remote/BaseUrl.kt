/*
 * Groups the root addresses of each backend service. Every field has a production default, so
 * BaseUrl() needs no arguments and any one root can be overridden by name. The HTTP roots end in a
 * slash, while the WebSocket root is a full connection path.
 */
package data.remote

data class BaseUrl(
    val frontEndBaseUrl: String = "https://gateway.example/frontend-api-prod/",
    val webSocketBaseUrl: String = "wss://gateway.example/websockets-service-prod/api/initiateConnection",
    val recognitionBaseUrl: String = "https://gateway.example/recognition-api-prod/",
    val personalizationBaseUrl: String = "https://gateway.example/recommendations-api-prod/v1/",
    val searchBaseUrl: String = "https://gateway.example/search-api-prod/v1/",
    val pixelBaseUrl: String =  "https://gateway.example/pixel-api-prod/v1/",
    val notificationBaseUrl: String = "https://gateway.example/notifications-gateway-prod/",
)
