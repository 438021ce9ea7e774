@file:JvmName("RemoteEffectsResponseKt")

package com.fenriro.sdk.arcloud.data.source.model

import com.fenriro.sdk.arcloud.ext.nameWithoutExtension

/**
 * id is the hash of the name without extension, so URLs sharing that name share an id.
 */
internal fun RemoteEffect.mapToArEffect(): ArEffect =
    url.nameWithoutExtension.let {
        ArEffect(
            id = it.hashCode(),
            name = it,
            uri = url,
            preview = preview,
            eTag = eTag,
            // A missing type or the literal "null" becomes an empty type
            arType = when (arType) {
                null, "null" -> ""
                else -> arType
            }
        )
    }
