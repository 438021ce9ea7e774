/*
 * A RoomDatabase whose one DAO accessor returns the pixel event DAO.
 */
package com.zalroria.coto.room.taldarix.db

import androidx.room.RoomDatabase
import events.storage.PixelEventDao

abstract class PixelEventDB : RoomDatabase() {

    abstract fun getPixelEventDao(): PixelEventDao
}
