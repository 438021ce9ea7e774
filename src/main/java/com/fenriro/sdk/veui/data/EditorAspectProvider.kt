/*
 * Supplies a fixed list of editor aspect ratios, with the first one as the default.
 */
package com.fenriro.sdk.veui.data

import com.fenriro.sdk.veui.data.aspect.AspectSettings
import com.fenriro.sdk.veui.data.aspect.AspectsProvider

class EditorAspectProvider : AspectsProvider {

    override var availableAspects: List<AspectSettings> = listOf(
        EditorAspectSettings.Original(),
        EditorAspectSettings._16_9,
        EditorAspectSettings._9_16,
        EditorAspectSettings._4_3,
        EditorAspectSettings._4_5,
    )

    /**
     * The default is whatever `availableAspects` holds first at call time, so the list must not be
     * empty.
     */
    override fun provide() = AspectsProvider.AspectsData(
        availableAspects,
        availableAspects.first()
    )
}
