/*
 * Hilt module installed in the singleton component, currently declaring no bindings.
 */
package app.di.core

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class SingletonAbstractModule {

}
