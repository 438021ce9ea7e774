/*
 * Hilt object module for singleton-scoped providers, with no provider methods yet.
 */
package app.di.modules5

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
object SingletonProvidesModule {

}
