/*
 * Draws the invite-and-earn screen from ShareAndReferViewModel's state flow: a cropped header
 * image with a centred title and a close icon, a card whose title carries one bold span, and a
 * column of invite, copy-link, benefits and how-it-works controls. Taps on close, invite and copy
 * link go straight to the view model. Results come back through shareLinkRequestState: a
 * LaunchedEffect hands a Success to copyToClipboard and then resets the state to LoadResult.Idle.
 * The how-it-works link keeps its own local BottomSheetData. The tap fills it from the state's
 * terms URL, and the check at the end of composition reads it back to open
 * CustomBottomSheetDialog.
 */
package ri

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.zalroria.coto.features.common.ixtania.presentation.viewmodel.ShareAndReferViewModel
import app.support.ScrollableColumn
import androidx.compose.runtime.LaunchedEffect
import app.general.extensions.copyToClipboard
import app.ui.button.IconButtonContent as ClickableIcon
import app.webdialog.CustomBottomSheetDialog
import app.toolbar.state.ToolbarState
import data.remote.LoadResult
import app.sharing.state.BottomSheetData
import ui.theme.LocalEveColors
import ui.theme.LocalTypography
import world.eve.coto.R

@Composable
fun ShareAndReferScreen(
    viewModel: ShareAndReferViewModel,
    modifier: Modifier = Modifier,
) {
    // collectAsState recomposes this function on each emission. Click lambdas and the effect read
    // uiState.value when they run, so they see the state as it is at that moment, not as it was
    // when they were created.
    val uiState = viewModel.state.collectAsState()
    // This context is needed because getString in the click handler and copyToClipboard in the
    // effect both run outside composition, where stringResource can't be called.
    val context = LocalContext.current
    // It is remembered so that a sheet request made by a tap survives into the next recomposition,
    // where the check at the end of this function reads it. It starts from BottomSheetData's
    // no-argument defaults.
    val bottomSheetData = remember { mutableStateOf(BottomSheetData()) }
    // It is remembered so the invite Button gets the same interaction source on every
    // recomposition.
    val interactionSource = remember { MutableInteractionSource() }
    val buttonText = stringResource(R.string.invite_and_earn_now)
    val accentColor = LocalEveColors.current.accent
    // These four strings are drawn in this order, one Text each, inside the benefits card.
    val benefits = listOf(
        stringResource(R.string.discount_on_products),
        stringResource(R.string.exclusive_features),
        stringResource(R.string.member_status),
        stringResource(R.string.invitations_to_partner_events),
    )
    val cardTitle = stringResource(R.string.get_friends_on_coto)
    // Highlights the brand name inside the card title
    val cotoIndex = cardTitle.indexOf("coto")
    // This is a single bold span covering four characters from cotoIndex. AnnotatedString.Range
    // has an exclusive end. For example, if the title were "Get friends on coto", cotoIndex would
    // be 15 and characters 15 through 18 would be bold.
    val titleSpans = listOf(
        AnnotatedString.Range(SpanStyle(fontWeight = FontWeight.Bold), cotoIndex, cotoIndex + 4)
    )

    // The whole ConstraintLayout scrolls, so the header, card and body move together.
    ScrollableColumn {
        ConstraintLayout(
            modifier = modifier.background(LocalEveColors.current.background)
        ) {
            // These are three stacked references: the header at the parent's top, the card under
            // the header, and the body under the card. Only top edges are linked, so each child's
            // width modifiers set its horizontal extent.
            val (header, card, body) = createRefs()

            // The header is a fixed 310 dp tall. The image and the title row are stacked in this
            // Box, and the later one is drawn on top.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(310.dp)
                    .constrainAs(header) {
                        top.linkTo(parent.top)
                    }
            ) {
                // Crop scales the image to cover the full box and trims the overflow, so the
                // header is filled on any screen width.
                Image(
                    painter = painterResource(id = R.drawable.coto0453),
                    contentDescription = "coto",
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                )
                // This inner layout holds the title row and sits 44 dp below the header's top.
                ConstraintLayout(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 44.dp)
                ) {
                    val (headerTitle, closeIcon) = createRefs()
                    // Linking the title to both parent edges centres it horizontally. The close
                    // icon is then placed relative to it.
                    Text(
                        text = stringResource(R.string.invite_and_earn),
                        modifier = Modifier.constrainAs(headerTitle) {
                            top.linkTo(parent.top)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                        },
                        color = LocalEveColors.current.textPrimary,
                        textAlign = TextAlign.Center,
                        style = LocalTypography.current.h5SemiBold,
                    )
                    // Tying the icon's top and bottom to the title's centres the 32 dp icon
                    // vertically on the title line, at the end edge.
                    ClickableIcon(
                        iconRes = R.drawable.ic_referral_cross,
                        contentDescription = stringResource(R.string.content_description_close_icon),
                        onClick = { viewModel.onCloseClick() },
                        modifier = Modifier
                            .size(32.dp)
                            .constrainAs(closeIcon) {
                                top.linkTo(headerTitle.top)
                                bottom.linkTo(headerTitle.bottom)
                                end.linkTo(parent.end)
                            },
                        color = LocalEveColors.current.textPrimary,
                    )
                }
            }

            // This card has a fixed height of 138 dp and sits below the header. The padding comes
            // after fillMaxWidth, so the card spans the full width minus 24 dp on each side.
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(138.dp)
                    .constrainAs(card) {
                        top.linkTo(header.bottom)
                    }
                    .padding(horizontal = 24.dp),
                shape = MaterialTheme.shapes.large,
            ) {
                // The title text is drawn with the bold span from titleSpans.
                Text(text = AnnotatedString(text = cardTitle, spanStyles = titleSpans))
            }

            // The body sits under the card. Its padding follows constrainAs, so its content is
            // inset 24 dp on each side.
            Column(
                modifier = Modifier
                    .constrainAs(body) {
                        top.linkTo(card.bottom)
                    }
                    .padding(horizontal = 24.dp)
            ) {
                Spacer(modifier = Modifier.height(16.dp))
                // With elevation 0 dp both at rest and when pressed, the invite button stays flat.
                Button(
                    onClick = { viewModel.onInviteClick() },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = true,
                    interactionSource = interactionSource,
                    elevation = ButtonDefaults.elevation(defaultElevation = 0.dp, pressedElevation = 0.dp),
                    shape = MaterialTheme.shapes.medium,
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = MaterialTheme.colors.primary,
                        contentColor = MaterialTheme.colors.onPrimary,
                    ),
                    contentPadding = PaddingValues(40.dp, 12.dp, 40.dp, 12.dp),
                ) {
                    Text(text = buttonText)
                }
                Spacer(modifier = Modifier.height(8.dp))
                // The copy-link button has an accent border and accent text on the surface colour.
                // It is 48 dp tall, wraps its label's width, and has zero content padding.
                OutlinedButton(
                    onClick = { viewModel.onCopyLinkClick() },
                    modifier = Modifier
                        .height(48.dp)
                        .wrapContentWidth(),
                    elevation = ButtonDefaults.elevation(defaultElevation = 0.dp, pressedElevation = 0.dp),
                    shape = MaterialTheme.shapes.medium,
                    border = BorderStroke(1.dp, accentColor),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = MaterialTheme.colors.surface,
                        contentColor = accentColor,
                        disabledBackgroundColor = MaterialTheme.colors.background,
                        disabledContentColor = MaterialTheme.colors.onPrimary,
                    ),
                    contentPadding = PaddingValues(0.dp, 0.dp, 0.dp, 0.dp),
                ) {
                    Text(text = stringResource(R.string.copy_referral_link), color = accentColor)
                }
                Spacer(modifier = Modifier.height(16.dp))
                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight(),
                    shape = MaterialTheme.shapes.large,
                ) {
                    Column(modifier = Modifier.padding(16.dp)) {
                        // Each benefit gets one Text, in the order of the list above.
                        benefits.forEach { benefit ->
                            Text(text = benefit)
                        }
                    }
                }
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    text = stringResource(R.string.exchange_coto_gains),
                    modifier = Modifier.fillMaxWidth(),
                    color = MaterialTheme.colors.onSurface,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.body2,
                )
                Spacer(modifier = Modifier.height(32.dp))
                // A tap stores a sheet request: the flag set to true, the terms URL from the
                // current state, and the how-it-works title. The check at the end of this function
                // reads it back.
                TextButton(
                    onClick = {
                        bottomSheetData.value = BottomSheetData(
                            true,
                            uiState.value.termsAndConditionForLoyaltyProgram,
                            context.getString(R.string.how_it_works),
                        )
                    },
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    Text(text = stringResource(R.string.how_it_works))
                }
            }
        }
    }

    // The effect is keyed on shareLinkRequestState, so each new value restarts it. Only a Success
    // does anything; every other state passes through untouched.
    LaunchedEffect(uiState.value.shareLinkRequestState) {
        val shareTo = uiState.value.shareLinkRequestState
        // The data is cast to String. A Success reaching this point must therefore carry a String.
        if (shareTo is LoadResult.Success<*>) {
            // The link text is "message&url": copy puts the url on the clipboard, share sends the
            // message through the system share sheet.
            context.copyToClipboard(shareTo.data as String, uiState.value.copyToastMessage, uiState.value.shareLinkToClipboard)
            // Resetting to Idle consumes the handled Success. The key change restarts this effect,
            // which then finds Idle and does nothing.
            viewModel.updateShareTo(LoadResult.Idle)
        }
    }

    // One-shot: shown once, then cleared
    if (bottomSheetData.value.showBottomSheet && bottomSheetData.value.url.isNotEmpty()) {
        // The dialog opens only for a request with a non-empty URL. An empty terms URL means the
        // how-it-works tap opens nothing. The toolbar shows the stored title with a close button.
        CustomBottomSheetDialog(
            url = bottomSheetData.value.url,
            toolbarState = ToolbarState.TitleAndCloseButtonState(bottomSheetData.value.title),
        )
        bottomSheetData.value = BottomSheetData(false, "", "")
    }
}
