/*
 * Hilt module for the singleton component that currently declares no bindings.
 */
package di

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
class SingletonModule {
}
