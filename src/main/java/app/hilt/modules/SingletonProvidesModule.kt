/*
 * Registers a Hilt module in the singleton component, currently declaring no providers.
 */
package app.hilt.modules

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
class SingletonProvidesModule
