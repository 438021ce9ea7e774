/*
 * Hilt module installed in the singleton graph; it declares no bindings.
 */
package app.briritra.di

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class CoachCardModule {}
