package di.module3

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * Hilt module for application‑level dependencies.
 */
@Module
@InstallIn(SingletonComponent::class)
class AppModule {
}
