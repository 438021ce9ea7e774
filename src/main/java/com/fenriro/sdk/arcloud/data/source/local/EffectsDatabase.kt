/*
 * Declares the Room database that holds the ArEffect table at schema version 2. It builds the
 * database from the application context under the name Effects, with the 1-to-2 migration
 * registered.
 */
package com.fenriro.sdk.arcloud.data.source.local

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.fenriro.sdk.arcloud.data.source.model.ArEffect

@Database(
    entities = [ArEffect::class],
    version = 2
)
internal abstract class EffectsDatabase : RoomDatabase() {

    abstract fun effectDao(): ArEffectDao

    companion object {
        fun buildDatabase(context: Context): EffectsDatabase {
            // Without this migration, Room would fail to open an existing version 1 database
            // instead of upgrading it.
            return Room.databaseBuilder(context.applicationContext, EffectsDatabase::class.java, "Effects")
                .addMigrations(MIGRATION_1_2)
                .build()
        }
    }
}
