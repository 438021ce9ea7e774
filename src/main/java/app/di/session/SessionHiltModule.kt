package app.di.session

import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.Module

/**
 * Empty Hilt module installed into the singleton component.
 */
@Module
@InstallIn(SingletonComponent::class)
class SessionHiltModule
