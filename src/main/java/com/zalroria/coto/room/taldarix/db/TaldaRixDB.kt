package com.zalroria.coto.room.taldarix.db

import androidx.room.RoomDatabase
import events.storage.TaldaRixDao

/**
 * Abstract so that Room can generate the body of the DAO accessor below.
 */
abstract class TaldaRixDB : RoomDatabase() {

    abstract fun getPixelEventDao(): TaldaRixDao
}
