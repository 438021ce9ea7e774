/*
 * Empty abstract Dagger module installed in SingletonComponent that declares no bindings.
 */
package app.di.hilt

import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@dagger.Module
@InstallIn(SingletonComponent::class)
abstract class SingletonBindsModule
