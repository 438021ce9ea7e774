/*
 * Supplies the aspect options; AspectsData defaults to the first entry, so an empty list throws.
 */
package com.fenriro.sdk.veui.data.aspect

interface AspectsProvider {

    var availableAspects: List<AspectSettings>

    fun provide(): AspectsData

    data class AspectsData(
        val allAspects: List<AspectSettings>,
        val default: AspectSettings = allAspects.first()
    )
}
