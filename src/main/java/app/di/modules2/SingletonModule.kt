/*
 * Empty Hilt module installed in the singleton component, with no bindings.
 */
package app.di.modules2

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@InstallIn(SingletonComponent::class)
@Module
class SingletonModule
