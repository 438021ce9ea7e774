/*
 * Concrete Hilt module installed in the singleton component; it declares no bindings.
 */
package app.module.singleton

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
class SingletonModule
