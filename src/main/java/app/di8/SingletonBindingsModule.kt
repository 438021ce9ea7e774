/*
 * An empty Hilt module installed in the singleton component.
 */
package app.di8

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
class SingletonBindingsModule
