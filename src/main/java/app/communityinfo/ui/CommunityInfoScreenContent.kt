package app.communityinfo.ui

import ui.theme.LocalEveColors
import android.net.Uri
import com.zalroria.coto.features.createcommunity.communityinfo.presentations.models.CreateCommunityUiState
import com.zalroria.coto.features.createcommunity.communityinfo.presentations.viewmodels.CreateCommunityViewModelImpl
import com.zalroria.coto.ui.compositions.cards.ProfileImageComposables
import app.textfield.InputField
import kotlinx.coroutines.CoroutineScope
import text.TitledTextKt
import textfield.TextAreaKt
import textfield.TextInputKt
import ui.theme.EveColorScheme
import trailbar.TrailBarKt
import world.eve.coto.R

/**
 * Form body for the community info step: image card, name field with clear button, then
 * description area. The caller owns every state holder passed in; this class reads them and writes
 * only the name state.
 */
class CommunityInfoScreenContent(
    val imageUriState: r1.k1_2<Uri?>,
    val communityNameState: r1.k1_2<String>,
    val focusRequester: f2.x_2,
    val pickerLauncher: f2.i_2,
    val coroutineScope: CoroutineScope,
    val imageSheetState: n1.c3_2,
    val uiState: r1.a3_2<CreateCommunityUiState>,
    val viewModel: CreateCommunityViewModelImpl,
) : (e1.u_2, r1.h_2, Int) -> Unit {

    override fun invoke(columnScope: e1.u_2, composer: r1.h_2, changed: Int) {
        val modifier = c2.h_2.a_2.a
        e1.n1_2.a(e1.l1_2.k(modifier, 12f), composer, 6)
        TrailBarKt.TrailBarComposable(4, 2, null, composer, 54, 4)
        val titleSpacing = 36f
        // Spacing reused for the gap above the name title, so changing it moves both gaps.
        e1.n1_2.a(e1.l1_2.k(modifier, titleSpacing), composer, 6)

        // ── Upload image ──────────────────────────────────────────────────────
        val imageUri = imageUriState.value
        val uploadImageText = a3.e_2.d(R.string.add_display_picture, composer)
        val imageModifier = columnScope.a(
            c4.j_2.p(e1.l1_2.i(modifier, 1.0f), 0.0f, 16f, 0.0f, 0.0f, 13),
            c2.a_2.a_3.n,
        )
        ProfileImageComposables.ProfileImageCard(
            imageUri,
            uploadImageText,
            HideKeyboardAndLaunch(pickerLauncher, coroutineScope, imageSheetState),
            imageModifier,
            composer,
            8,
            0,
        )

        // ── Community name ────────────────────────────────────────────────────
        TitledTextKt.TitledText(
            com.fenriro.sdk.veui.ui.editor.d_2.d(modifier, titleSpacing, composer, 6, R.string.enter_community_name, composer),
            null, null, 0L, null, null, composer, 0, 62,
        )
        e1.n1_2.a(e1.l1_2.k(modifier, 8f), composer, 6)
        val nameState = communityNameState
        val communityName = nameState.value
        // Resource id or null; a null id means the name field shows no assist text.
        val communityNameAssistText = uiState.value.communityNameAssistText
        // Replaceable group around the optional assist text lookup
        composer.s(-714892774)
        val assistText = if (communityNameAssistText == null) null else a3.e_2.d(communityNameAssistText, composer)
        // Closes the group opened above on both branches; leaving it open would unbalance the
        // composer's group structure.
        composer.F()
        val nameInput = InputField(communityName, assistText)
        val nameModifier = f2.z_2.a(e1.l1_2.i(modifier, 1.0f), focusRequester)
        val viewModel = this.viewModel
        // Clear button is shown only while a name is entered
        val trailContent = if (nameState.value.isNotEmpty()) {
            a1.n_2.d(composer, -2005722208, { iconComposer: r1.h_2, _: Int ->
                n1.y1_2.a(
                    {
                        // Local state is cleared before the view model is told, so the field
                        // empties at once and the clear button drops out on the next composition.
                        nameState.value = ""
                        viewModel.onCommunityNameCleared()
                    },
                    null, false, null, CommunityInfoComposables.closeIconContent, iconComposer, 24576, 14,
                )
            })
        } else {
            null
        }
        val appColors = LocalEveColors
        val fieldBackground = (composer.I(appColors) as EveColorScheme).fieldBackground()
        val fieldCursor = (composer.I(appColors) as EveColorScheme).fieldCursor()
        val fieldIndicator = (composer.I(appColors) as EveColorScheme).fieldIndicator()
        val textFieldColors: n1.m0_2 = n1.e6_2.e(
            (composer.I(appColors) as EveColorScheme).fieldText(),
            (composer.I(appColors) as EveColorScheme).fieldDisabledText(),
            fieldBackground,
            fieldCursor,
            0L,
            fieldIndicator,
            composer,
            2096794,
        )
        TextInputKt.TextInput(
            nameInput,
            { newVal: String ->
                nameState.value = newVal
                // Every keystroke updates local state first, so the shown text never waits on the
                // view model.
                viewModel.onCommunityNameEntered(newVal)
            },
            R.string.unique_name_for_your_community,
            {},
            nameModifier,
            false, null, trailContent, null, false, null, false, 30, null, 0L,
            textFieldColors,
            null, false, false, 0L, composer, 3080, 384, 1011552,
        )

        // ── Description ───────────────────────────────────────────────────────
        TextAreaKt.TextArea(
            com.fenriro.sdk.veui.ui.editor.d_2.d(modifier, 64f, composer, 6, R.string.community_bio, composer),
            InputField(),
            { description: String -> viewModel.onCommunityDescriptionEntered(description) },
            R.string.description_prompt,
            {},
            e1.l1_2.k(e1.l1_2.i(modifier, 1.0f), 168f),
            false, 0, null, 0L, false, false, null, null, composer, 221248, 0, 16320,
        )
    }
}
