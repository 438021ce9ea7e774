/*
 * Implements the Room database for a single `ArEffect` table. The open helper built in
 * `createOpenHelper` creates the table and writes an identity hash on first create, checks the
 * on-disk schema against the expected columns, and sets up the invalidation tracker on each open.
 * `clearAllTables` empties the table and compacts the file. `effectDao` lazily builds one DAO
 * bound to this database.
 */
package com.fenriro.sdk.arcloud.data.source.local;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class EffectsDatabase_Impl extends EffectsDatabase {
    /**
     * Volatile so the unsynchronized null check in `effectDao` sees a DAO fully published by
     * another thread.
     */
    private volatile ArEffectDao _arEffectDao;

    @Override // androidx.room.RoomDatabase
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 2 given to the delegate is the schema version; an existing database at a different
        // version goes through migrations before it is used.
        RoomOpenHelper roomOpenHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void createAllTables(SupportSQLiteDatabase db) {
                // The NOT NULL flags here must match the notNull flags in onValidateSchema: only
                // `preview` and `eTag` may be null, and `id` is the sole primary key.
                db.execSQL("CREATE TABLE IF NOT EXISTS `ArEffect` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `uri` TEXT NOT NULL, `preview` TEXT, `eTag` TEXT, `typeId` INTEGER NOT NULL, `arType` TEXT NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Room reads this row back on open and compares it with the identity hash passed
                // to RoomOpenHelper below, so the two strings must stay equal.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0526c63bee3554e7105ae81289bb8a0f')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // `ArEffect` is the only entity table, so dropping it removes all app data while
                // leaving Room's master table in place.
                db.execSQL("DROP TABLE IF EXISTS `ArEffect`");
                if (EffectsDatabase_Impl.this.mCallbacks != null) {
                    int size = EffectsDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) EffectsDatabase_Impl.this.mCallbacks.get(i)).getClass();
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                if (EffectsDatabase_Impl.this.mCallbacks != null) {
                    int size = EffectsDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) EffectsDatabase_Impl.this.mCallbacks.get(i)).getClass();
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // `mDatabase` is assigned before the invalidation tracker is initialised, because
                // the tracker works on this open connection.
                EffectsDatabase_Impl.this.mDatabase = db;
                EffectsDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (EffectsDatabase_Impl.this.mCallbacks != null) {
                    int size = EffectsDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) EffectsDatabase_Impl.this.mCallbacks.get(i)).onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Sized for the seven columns of the entity.
                HashMap hashMap = new HashMap(7);
                // Arguments are name, type, notNull, primary key position and default value; `id`
                // has key position 1 and every other column 0.
                hashMap.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                hashMap.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                hashMap.put("uri", new TableInfo.Column("uri", "TEXT", true, 0, null, 1));
                hashMap.put("preview", new TableInfo.Column("preview", "TEXT", false, 0, null, 1));
                hashMap.put("eTag", new TableInfo.Column("eTag", "TEXT", false, 0, null, 1));
                hashMap.put("typeId", new TableInfo.Column("typeId", "INTEGER", true, 0, null, 1));
                hashMap.put("arType", new TableInfo.Column("arType", "TEXT", true, 0, null, 1));
                // The two empty sets mean no foreign keys and no indices are expected, so adding
                // either to the table would fail validation.
                TableInfo expected = new TableInfo("ArEffect", hashMap, new HashSet(0), new HashSet(0));
                TableInfo found = TableInfo.read(db, "ArEffect");
                if (expected.equals(found)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                // A false result makes Room reject the open; the message prints the expected and
                // found table layouts so a mismatched column can be spotted.
                return new RoomOpenHelper.ValidationResult(false, "ArEffect(com.fenriro.sdk.arcloud.data.source.model.ArEffect).\n Expected:\n" + expected + "\n Found:\n" + found);
            }
        }, "0526c63bee3554e7105ae81289bb8a0f", "a7d0a4b612229aca503d480e2ea5dfda");
        Context context = configuration.context;
        // A null context cannot build the SQLite helper configuration, so it throws
        // IllegalArgumentException instead of returning a helper.
        if (context != null) {
            return configuration.sqliteOpenHelperFactory.create(new SupportSQLiteOpenHelper.Configuration(context, configuration.name, roomOpenHelper, false, false));
        }
        throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }

    @Override // androidx.room.RoomDatabase
    public InvalidationTracker createInvalidationTracker() {
        // No shadow tables or views are mapped; only `ArEffect` is observed for changes.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "ArEffect");
    }

    @Override // androidx.room.RoomDatabase
    public void clearAllTables() {
        // Must be called off the main thread; the delete and VACUUM block on disk I/O.
        super.assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            writableDatabase.execSQL("DELETE FROM `ArEffect`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The WAL checkpoint runs even if the delete failed. VACUUM is skipped while an
            // enclosing transaction is still open, because SQLite refuses VACUUM inside a
            // transaction.
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    @Override // androidx.room.RoomDatabase
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap hashMap = new HashMap();
        // Lists the type converters the DAO needs so Room can check they were supplied to the
        // builder.
        hashMap.put(ArEffectDao.class, ArEffectDao_Impl.getRequiredConverters());
        return hashMap;
    }

    @Override // androidx.room.RoomDatabase
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override // androidx.room.RoomDatabase
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map) {
        // No auto-migrations exist, so the spec map is ignored and an empty list is returned.
        return Arrays.asList(new Migration[0]);
    }

    @Override // com.fenriro.sdk.arcloud.data.source.local.EffectsDatabase
    public ArEffectDao effectDao() {
        ArEffectDao arEffectDao;
        // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
        // check inside the lock makes sure only one `ArEffectDao_Impl` is ever created, even under
        // concurrent first calls.
        if (this._arEffectDao != null) {
            return this._arEffectDao;
        }
        synchronized (this) {
            if (this._arEffectDao == null) {
                this._arEffectDao = new ArEffectDao_Impl(this);
            }
            arEffectDao = this._arEffectDao;
        }
        return arEffectDao;
    }
}
