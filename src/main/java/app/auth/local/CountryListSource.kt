/*
 * Contract for supplying the country list as a mutable ArrayList of country entries.
 */
package app.auth.local

import com.zalroria.coto.auth.main.data.local.models.CountriesDto

interface CountryListSource {
    fun getCountries(): ArrayList<CountriesDto>
}
