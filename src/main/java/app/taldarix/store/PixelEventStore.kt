/*
 * Builds the pixel-event Room database once for the app's singleton scope and hands out its DAO.
 */
package app.taldarix.store

import android.content.Context
import androidx.room.Room
import com.zalroria.coto.room.taldarix.db.PixelEventDB
import dagger.hilt.android.qualifiers.ApplicationContext
import events.storage.PixelEventDao
import javax.inject.Inject
import javax.inject.Singleton

/** The app's pixel-event database (PixelEventDB, file "taldarix.db") and its DAO. */
@Singleton
class PixelEventStore @Inject constructor(@ApplicationContext context: Context) {
    /**
     * Built eagerly when the store is constructed, using the application context.
     */
    val database: PixelEventDB = Room.databaseBuilder(context, PixelEventDB::class.java, "taldarix.db").build()

    /**
     * A getter, so each read asks the same database for its DAO.
     */
    val dao: PixelEventDao get() = database.getPixelEventDao()
}
