/*
 * An empty Hilt module installed in the singleton component, so it adds no bindings.
 */
package di.module4

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
class SingletonModule {}
