package genderlist

import app.core.result.Result2
import com.zalroria.coto.genderselection.main.models.GenderModel
import gender.GenderProvider
import javax.inject.Inject

/** The gender options offered on the gender selection screen. */
interface GenderListRepository {
    suspend fun getGenderList(): Result2<List<GenderModel>>
}

/** Serves the options of the app's [GenderProvider]. */
class GenderListRepositoryImpl @Inject constructor(
    private val genderProvider: GenderProvider,
) : GenderListRepository {
    override suspend fun getGenderList(): Result2<List<GenderModel>> = Result2.success(genderProvider.get())
}
