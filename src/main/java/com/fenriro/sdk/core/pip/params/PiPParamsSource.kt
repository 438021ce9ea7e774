package com.fenriro.sdk.core.pip.params

import android.util.Size

/**
 * PictureInPicture Source info
 * @param type PiPParamsSourceType
 * @param drawData (parentSize, pipSize)
 */
class PiPParamsSource(
    val type: PiPParamsSourceType,
    val drawData: (Size, Size) -> PiPParamsSourceDrawData,
)
