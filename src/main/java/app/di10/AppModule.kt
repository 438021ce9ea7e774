/*
 * Empty Hilt module installed in the singleton component, with no bindings.
 */
package app.di10

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
class AppModule
