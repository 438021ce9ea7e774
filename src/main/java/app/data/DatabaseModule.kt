package app.data

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * Listed by the SingletonComponent graph; like the other modules of this tree it is empty, since the component
 * implementations hold the bindings.
 */
@Module
@InstallIn(SingletonComponent::class)
class DatabaseModule
