/*
 * A Throwable subclass with no message or cause, distinguished only by type.
 */
package com.zalroria.coto.apis.community.main.domain.models

class CommunityRequestThrowable: Throwable()
