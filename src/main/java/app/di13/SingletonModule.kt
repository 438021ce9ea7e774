/*
 * Concrete Hilt module installed in the singleton component; it has no provider methods.
 */
package app.di13

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
class SingletonModule {

}
