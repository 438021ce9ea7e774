/*
 * Registers an abstract Hilt module in the singleton component, declaring no bindings.
 */
package app.hilt.modules

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class SingletonBindingModule
