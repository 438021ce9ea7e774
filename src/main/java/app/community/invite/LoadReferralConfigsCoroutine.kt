package app.community.invite

import app.core.result.Result2
import com.zalroria.coto.apis.user.main.referral.domain.models.ReferralConfigType
import com.zalroria.coto.features.communityprofile.addmembers.presentation.InviteMembersToCommunityViewModel
import kotlinx.coroutines.flow.update
import timber.log.Timber

/**
 * Fetch the referral configs, cache them and put the community-created-card config into the UI state.
 */
internal suspend fun InviteMembersToCommunityViewModel.loadReferralConfigs() {

  when (val result = this.shareLinkUseCase()) {
    is Result2.Failure -> {
      // A failure is only logged, so the UI state keeps its previous referralConfigItem.
      Timber.e("Fetch referral configs failed, ".plus(result.error))
    }
    is Result2.Success -> {
      Timber.i("Fetch referral configs success, ".plus(result.value.configs.size))
      referralCachedConfigsUseCase.saveConfigs(result.value.configs)
      Timber.i("updateGainButton")
      // Update the "Gain Button"
      val configStorage = referralCachedConfigsUseCase.getConfigs().firstOrNull{ it.name == ReferralConfigType.COMMUNITY_CREATED_CARD.value }

      // The card config is read back from the cache after saving. If no config matches
      // COMMUNITY_CREATED_CARD, the state gets null.
      mutableUiState.update { it.copy(referralConfigItem = configStorage) }
    }
  }
}
