// Stand-in for the MoEngage SDK (see MoEngage.kt): the app status type.
package com.moengage.core.model

enum class AppStatus { INSTALL, UPDATE }
