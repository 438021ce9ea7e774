/*
 * Hilt module installed in the singleton component that declares no providers.
 */
package di.core

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
object CoreModule {


}
