/*
 * Registers a Hilt module in the singleton component; its body declares no bindings.
 */
package app.di.modules

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
class SingletonRepositoriesModule {}
