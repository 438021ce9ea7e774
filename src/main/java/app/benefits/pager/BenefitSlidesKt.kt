/*
 * Draws the benefits pager screen: a full-size background image for the current page, with an
 * action bar, a pager and a next button stacked over it. The pager reports each page change into
 * currentPage. That index picks which benefitsList entry supplies the background, so the image
 * follows the swiped page. goBack and goToAuth come from the model and go to the bar and the
 * button unchanged.
 */
package app.benefits.pager

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.image.CloudinaryAwareImage
import coil.annotation.ExperimentalCoilApi
import com.zalroria.coto.feature.appbenefits.presentation.models.BenefitScreenUIModel
import app.community.ui2.ActionBar
import app.immutable.ImmutableList
import app.auth.AuthButton
import world.eve.coto.R

@ExperimentalCoilApi
@Composable
fun BenefitSlides(benefitState: BenefitScreenUIModel, modifier: Modifier = Modifier) {
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // The index starts at 0 and is remembered without a key. Each write from the pager
        // recomposes this Box and swaps the background image.
        val currentPage = remember {
            mutableStateOf(0)
        }
        // This indexes benefitsList directly, so an empty list throws here.
        val data = benefitState.benefitsList[currentPage.value]
        CloudinaryAwareImage(
            modifier = Modifier.fillMaxSize(),
            imageUrl = data.imageUrl,
            contentDescription = "",
            contentScale = ContentScale.Crop,
            placeholder = R.drawable.ic_image_status_placeholder
        )
        // The Column is declared after the image inside the same Box, so it is drawn on top of it.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            ActionBar(
                isTransparent = true,
                goBack = benefitState.goBack
            )

            // weight(1F) gives the pager all the height left after the action bar, the 40 dp
            // spacer and the button.
            Box(
                modifier = Modifier
                    .weight(1F)
                    .fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ) {
                // The page index reported by PagerSection is stored as is, with no range check in
                // this method.
                PagerSection(
                    list = ImmutableList(benefitState.benefitsList),
                    onPageChange = { currentPage.value = it }
                )
            }

            Spacer(modifier = Modifier.height(40.dp))

            Box(
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .padding(start = 24.dp, end = 24.dp, bottom = 24.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // The label comes from R.string.label_next, and goToAuth is passed straight
                // through as the click handler.
                AuthButton(
                    stringResource(id = R.string.label_next),
                    benefitState.goToAuth
                )
            }
        }
    }
}
