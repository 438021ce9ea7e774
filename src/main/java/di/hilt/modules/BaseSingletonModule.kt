/*
 * Declares an empty abstract Hilt module installed into the application-wide singleton component.
 */
package di.hilt.modules

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class BaseSingletonModule
