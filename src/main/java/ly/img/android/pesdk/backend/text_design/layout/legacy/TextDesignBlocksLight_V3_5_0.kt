/*
 * Behaves as TextDesignBlocksLight but reports legacyVersion 3.5.0. It defines no identifier or
 * fonts of its own, so construction goes through TextDesignBlocksLight's constructors.
 */
package ly.img.android.pesdk.backend.text_design.layout.legacy

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.config.SemVersion
import ly.img.android.pesdk.backend.text_design.layout.TextDesignBlocksLight

/** [TextDesignBlocksLight] as version 3.5.0 laid it out, kept so that designs saved then still load. */
open class TextDesignBlocksLight_V3_5_0 : TextDesignBlocksLight {

    /**
     * This is a getter, so every read builds a new SemVersion(3, 5, 0).
     */
    override val legacyVersion: SemVersion?
        get() = SemVersion(3, 5, 0)

    constructor() : super()

    constructor(parcel: Parcel) : super(parcel)

    companion object {
        // Rebuilds parcelled data as this legacy class rather than its parent, so the result keeps
        // reporting 3.5.0.
        @JvmField
        val CREATOR = object : Parcelable.Creator<TextDesignBlocksLight_V3_5_0> {
            override fun createFromParcel(source: Parcel) = TextDesignBlocksLight_V3_5_0(source)
            override fun newArray(size: Int) = arrayOfNulls<TextDesignBlocksLight_V3_5_0>(size)
        }
    }
}
