/*
 * Empty Hilt module installed in the singleton component; declares no bindings.
 */
package di.singleton

import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.Module

@InstallIn(SingletonComponent::class)
@Module
class SingletonComponentModule
