/*
 * Declares an empty abstract Dagger module that Hilt installs in SingletonComponent.
 */
package app.di.base

import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@dagger.Module
@InstallIn(SingletonComponent::class)
abstract class AbstractSingletonModule
