/*
 * Plain exception type that carries only a message for session setup failures.
 */
package com.fenriro.sdk.core.data

class SessionInitializationException(msg: String) : Exception(msg)
