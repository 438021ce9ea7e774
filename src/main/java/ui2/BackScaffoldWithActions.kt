/*
 * Wraps Material Scaffold in a themed screen frame: a top app bar with an optional back icon,
 * title and text action, an optional full-width bottom button, and the body inside the scaffold's
 * padding. The alias parameters default to one another in chains, and only the last name in each
 * chain is read. A caller can therefore set any one name per slot, and a later alias in a chain
 * overrides an earlier one.
 */
package ui2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import ui.theme.LocalEveColors
import ui.theme.LocalTypography
import world.eve.coto.R

/**
 * A screen with a top bar: the back button, the title and, when saveText is given, a save action;
 * when btnText is given, a full-width button under the content. The screens name the same slots in
 * several ways (onBack/backAction/onBackCLick, headerTitle, actionText/saveText, buttonTitle/btnText,
 * bodyContent/content ...): each alias feeds the slot it names.
 */
@Composable
fun BackScaffold(
    modifier: Modifier = Modifier,
    title: String = "",
    onBackClick: () -> Unit = {},
    saveText: String? = null,
    isSaveButtonEnabled: Boolean = true,
    onSaveClick: () -> Unit = {},
    btnText: String? = null,
    btnEnable: Boolean = true,
    onBtnClicked: () -> Unit = {},
    titleMaxLines: Int = 1,
    centerTitle: Boolean = false,
    showDivider: Boolean = true,
    showBackButton: Boolean = true,
    onBack: () -> Unit = onBackClick,
    backAction: () -> Unit = onBack,
    onBackCLick: () -> Unit = backAction,
    headerTitle: String = title,
    actionText: String? = saveText,
    isSaveEnabled: Boolean = isSaveButtonEnabled,
    enableSave: Boolean = isSaveEnabled,
    actionEnabled: Boolean = enableSave,
    onActionClick: () -> Unit = onSaveClick,
    buttonTitle: String? = btnText,
    enableButton: Boolean = btnEnable,
    onButtonClick: () -> Unit = onBtnClicked,
    bodyContent: (@Composable (PaddingValues) -> Unit)? = null,
    content: @Composable (PaddingValues) -> Unit = {},
) {
    // The colours and typography are read once here, so the bar, the button and the background
    // lambdas all use the same theme values.
    val colors = LocalEveColors.current
    val typography = LocalTypography.current
    // With showDivider true the top bar gets 1 dp of elevation, whose shadow acts as the divider;
    // false flattens it. bodyContent wins over content when both are given. The body receives
    // PaddingValues(0.dp) because the Box around it already applies the scaffold's inner padding.
    Scaffold(
        modifier = modifier,
        backgroundColor = colors.background,
        topBar = {
            TopAppBar(
                backgroundColor = colors.background,
                elevation = if (showDivider) 1.dp else 0.dp,
                navigationIcon = if (showBackButton) {
                    {
                        // The back chain is onBackClick, onBack, backAction, onBackCLick. For
                        // example, with only onBack set, backAction and onBackCLick both default
                        // to it and this icon calls it. Setting onBackCLick as well overrides the
                        // others.
                        IconButton(onClick = onBackCLick) {
                            Icon(painterResource(R.drawable.ic_icon_back), contentDescription = null)
                        }
                    }
                } else null,
                title = {
                    Text(
                        text = headerTitle,
                        style = typography.h4SemiBold,
                        maxLines = titleMaxLines,
                        overflow = TextOverflow.Ellipsis,
                        textAlign = if (centerTitle) TextAlign.Center else TextAlign.Start,
                        modifier = Modifier.fillMaxWidth()
                    )
                },
                actions = {
                    if (actionText != null) {
                        // The action shows only when actionText is non-null, so an empty string
                        // still shows an empty button. Its enabled state comes from the chain
                        // isSaveButtonEnabled, isSaveEnabled, enableSave, actionEnabled.
                        TextButton(onClick = onActionClick, enabled = actionEnabled) { Text(actionText) }
                    }
                }
            )
        },
        bottomBar = {
            if (buttonTitle != null) {
                // The button shows only when buttonTitle is non-null. Because the 16 dp padding
                // comes before the height, the button is 48 dp tall and the bottom bar 80 dp.
                Button(
                    onClick = onButtonClick,
                    enabled = enableButton,
                    colors = ButtonDefaults.buttonColors(backgroundColor = colors.accent),
                    modifier = Modifier.fillMaxWidth().padding(16.dp).height(48.dp)
                ) { Text(buttonTitle, color = colors.getWhite()) }
            }
        }
    ) { innerPadding ->
        Box(modifier = Modifier.fillMaxSize().padding(innerPadding)) {
            (bodyContent ?: content)(PaddingValues(0.dp))
        }
    }
}
