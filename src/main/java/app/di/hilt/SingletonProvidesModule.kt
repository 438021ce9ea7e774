/*
 * Empty concrete Dagger module installed in SingletonComponent that declares no provider methods.
 */
package app.di.hilt

import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@dagger.Module
@InstallIn(SingletonComponent::class)
class SingletonProvidesModule
