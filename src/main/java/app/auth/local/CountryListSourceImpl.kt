/*
 * Loads the country list from a bundled JSON asset, parses it with Gson into a wrapper object and
 * copies its entries into a new list on every call.
 */
package app.auth.local

import android.content.Context
import android.util.Log
import com.zalroria.coto.auth.main.data.local.models.CountriesDto
import com.zalroria.coto.auth.main.data.local.models.CountryDataDto
import com.google.gson.Gson
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.IOException
import java.io.InputStream
import javax.inject.Inject

class CountryListSourceImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val gson: Gson
) : CountryListSource {

    override fun getCountries(): ArrayList<CountriesDto> {
        val data = ArrayList<CountriesDto>()
        val json: String? = try {
            val inputStream: InputStream = context.assets.open("countries_list.json")
            // The buffer is sized from available() and filled by one read, so the whole asset is
            // taken in a single pass.
            val size: Int = inputStream.available()
            val buffer = ByteArray(size)
            inputStream.read(buffer)
            inputStream.close()
            String(buffer, Charsets.UTF_8)
        } catch (e: IOException) {
            Log.e("Exception", "getJSONFromAssets: ${e.localizedMessage}")
            // When the asset cannot be read, the error is only logged and json becomes null, which
            // is what reaches the parse below.
            null
        }

        // Parses the text into the wrapper. Its countriesList is then copied into data, so each
        // caller gets its own list.
        val tariffData = gson.fromJson(json, CountryDataDto::class.java)

        data.addAll(tariffData!!.countriesList)

        return data
    }
}
