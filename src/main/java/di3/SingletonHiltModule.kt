/*
 * Declares a Hilt module in SingletonComponent; with no members, it provides no bindings.
 */
package di3

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
class SingletonHiltModule {
}
