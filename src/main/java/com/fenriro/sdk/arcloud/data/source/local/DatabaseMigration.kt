/*
 * Migrates the Effects schema from version 1 to 2 by adding a non-null arType text column, with a
 * default for existing rows.
 */
package com.fenriro.sdk.arcloud.data.source.local

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

val MIGRATION_1_2: Migration = object: Migration(1,2){

    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE ArEffect ADD COLUMN arType TEXT NOT NULL DEFAULT ''")
    }
}
