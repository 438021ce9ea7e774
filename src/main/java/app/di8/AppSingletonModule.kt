package app.di8

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * Hilt module for application-scoped injections.
 */
@Module
@InstallIn(SingletonComponent::class)
class AppSingletonModule
