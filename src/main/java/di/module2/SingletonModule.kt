/*
 * Hilt module installed in the singleton component, with no bindings declared.
 */
package di.module2

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
class SingletonModule {

}
