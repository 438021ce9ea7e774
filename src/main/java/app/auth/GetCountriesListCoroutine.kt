/*
 * Loads country DTOs from the repository's list source and maps each one to CountryData, replacing
 * a null code, dial code or name with an empty string.
 */
package app.auth

import com.zalroria.coto.auth.main.domain.models.CountryData
import app.core.result.Result2

class GetCountriesListCoroutine(
    private val repository: CountriesListRepositoryImpl
) {
    suspend operator fun invoke(): Result2<List<CountryData>> =
        repository.run {
            val countriesList = countriesListDatasource.getCountries()
            // No failure path exists here, so an empty source list yields Success with an empty
            // list.
            Result2.Success(
                countriesList.map { dto ->
                    CountryData(
                        dto.code ?: "",
                        dto.dialCode ?: "",
                        dto.name ?: "",
                    )
                }
            )
        }
}
