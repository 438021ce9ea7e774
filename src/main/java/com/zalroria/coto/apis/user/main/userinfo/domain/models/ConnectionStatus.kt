/*
 * Pairs each connection state with a string value; RECEIVED and SENT use incoming and outgoing.
 */
package com.zalroria.coto.apis.user.main.userinfo.domain.models

enum class ConnectionStatus (val value:String) {
    CONNECTED("connected"),
    RECEIVED("incoming"),
    SENT("outgoing");
}
