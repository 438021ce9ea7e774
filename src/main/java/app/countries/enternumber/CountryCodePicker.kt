/*
 * Shows a search field above a scrolling list of countries held by a view model, and reports the
 * tapped country to the caller. Each keystroke filters the view model's full country list by a
 * case-insensitive substring match on the name. It hands both the new query and that result to
 * setQuery. The list then draws the state's filtered list. An empty query passes an empty list
 * rather than the full one.
 */
package app.countries.enternumber

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.textfield.PlaceholderTextField
import com.zalroria.coto.auth.main.domain.models.CountryData
import com.zalroria.coto.feature.countriesdata.presentation.viewmodels.CountryCodeViewModelImpl
import ui.theme.LocalTypography
import world.eve.coto.R
import com.fenriro.sdk.core.ext.search

@Composable
fun CountryCodePicker(
    onCountrySelected: (CountryData) -> Unit,
    modifier: Modifier = Modifier,
    impl: CountryCodeViewModelImpl = viewModel()
) {
    val state by impl.state.collectAsState()
    // The query reads as an empty string until queryFlow emits.
    val query = impl.queryFlow.collectAsState("")

    Column(modifier = modifier) {

        PlaceholderTextField(
            query.value,
            { newQ ->
                val filtered = if (newQ.isEmpty()) emptyList()
                else state.countriesList.filter { country ->
                    country.cNames.lowercase().contains(newQ.lowercase())
                }
                impl.setQuery(newQ, filtered)
            }, stringResource(R.string.search), Modifier.fillMaxWidth().padding(horizontal = 16.dp).wrapContentHeight()
        )
        Spacer(Modifier.height(16.dp))
        LazyColumn(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            items(state.filteredCountriesList) { country ->
                // Two-letter codes are shown as a regional-indicator flag emoji
                val flag = country.countryCode.takeIf { it.length != 2 }
                    ?: country.countryCode.uppercase().let { code ->
                        val firstLetter = Character.codePointAt(code, 0) - 0x41 + 0x1F1E6
                        // Example: "de" becomes "DE"; 'D' is 0x44, so 0x44 - 0x41 + 0x1F1E6 =
                        // 0x1F1E9, and the two resulting code points render together as one flag.
                        val secondLetter =
                            Character.codePointAt(code, 1) - 0x41 + 0x1F1E6
                        // Both offsets are computed first but used only when both characters are
                        // letters; otherwise the raw code is shown, as for codes that are not two
                        // characters long.
                        if (Character.isLetter(code[0]) && Character.isLetter(code[1])) {
                            String(
                                Character.toChars(firstLetter)
                            ) + String(Character.toChars(secondLetter))
                        } else {
                            country.countryCode
                        }
                    }
                // The first character of the phone code is dropped before display, so a code
                // stored as "+49" shows as "49".
                Text(text = "$flag  ${country.cNames} / ${
                    country.countryPhoneCode.drop(
                        1
                    )
                }", modifier = Modifier.fillMaxWidth().clickable {
                    // The tap builds a new CountryData from the row's code, phone code and name,
                    // then hands it to the caller.
                    onCountrySelected(
                        CountryData(
                            country.countryCode,
                            country.countryPhoneCode,
                            country.cNames
                        )
                    )
                }.padding(16.dp), style = LocalTypography.current.body1Reg)

            }
        }

    }
}
