/*
 * Holds injected availability and joining-type mappers as public properties for injection.
 */
package app.content.di

import community.mapping.AvailabilityMapper
import community.mapping.JoiningTypeMapper
import javax.inject.Inject

class ContentFetchCoordinator @Inject constructor(
    val availabilityMapper: AvailabilityMapper,
    val joiningTypeMapper: JoiningTypeMapper
)
