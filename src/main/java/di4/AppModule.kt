/*
 * Empty Hilt module installed in the singleton component, providing no bindings.
 */
package di4

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
class AppModule
