/*
 * Declares the Room queries that read, observe, insert, update and delete rows of the ArEffect
 * table. Rows are matched by name, and both insert methods replace a row that conflicts.
 * deleteInitialEffects removes only rows whose isDownloaded is 0, while deleteEffects clears the
 * whole table.
 */
package com.fenriro.sdk.arcloud.data.source.local

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.fenriro.sdk.arcloud.data.source.model.ArEffect

@Dao
interface ArEffectDao {

    @Query("select * from ArEffect")
    suspend fun getAll(): List<ArEffect>

    /**
     * Returns null when no row has that name.
     */
    @Query("select * from ArEffect where name = :name")
    suspend fun getEffectByName(name: String): ArEffect?

    @Query("select * from ArEffect where name = :effectName")
    fun observeEffectsByName(effectName: String): LiveData<ArEffect?>

    @Query("select * from ArEffect")
    fun observeEffects(): LiveData<List<ArEffect>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(effect: List<ArEffect>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertEffect(effect: ArEffect)

    /**
     * @return the number of effects updated.
     */
    @Update
    suspend fun updateEffect(task: ArEffect): Int

    @Delete
    suspend fun deleteEffect(arEffect: ArEffect)

    @Query("delete from ArEffect where isDownloaded == 0")
    suspend fun deleteInitialEffects()

    @Query("delete from ArEffect")
    suspend fun deleteEffects()
}
