package app.taldarix.store

import android.content.Context
import androidx.room.Room
import com.zalroria.coto.room.taldarix.db.TaldaRixDB
import dagger.hilt.android.qualifiers.ApplicationContext
import events.storage.TaldaRixDao
import javax.inject.Inject
import javax.inject.Singleton

/** The app's pixel-event database (TaldaRixDB, file "taldarix.db") and its DAO. */
@Singleton
class PixelEventStore @Inject constructor(@ApplicationContext context: Context) {
    val database: TaldaRixDB = Room.databaseBuilder(context, TaldaRixDB::class.java, "taldarix.db").build()

    val dao: TaldaRixDao get() = database.getPixelEventDao()
}
