/*
 * Declares an empty Hilt module installed in the singleton component, so it contributes no
 * bindings.
 */
package app.di6

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
class AppModule
