/*
 * Uploads one asset through the repository on its IO dispatcher and appends the returned mediaId
 * to the UI state's assetList. A VIDEO upload then starts a POSTER_VIDEO_IMAGE upload of the
 * thumbnail, so a video post makes two uploads, adds two mediaIds and resumes post creation once.
 * Any other asset kind resumes post creation directly. Failures go to showGenericError.
 */
package createpost

import app.core.result.Result2
import app.community.coroutines.uploadPostAsset
import com.zalroria.coto.apis.community.main.domain.models.UploadPostAssetQueryParams
import com.zalroria.coto.domain.models.post.AssetKind
import com.zalroria.coto.features.createpost.presentation.viewmodel.CreatePostViewModelImpl
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.lifecycle.viewModelScope

internal suspend fun uploadAssetApi(
  viewModel: CreatePostViewModelImpl,
  assetKind: AssetKind,
  assetPath: String,
  fileName: String,
) {
  viewModel.uiState.update { it.copy(isLoading = true) }
  val query = UploadPostAssetQueryParams(assetKind, assetPath, fileName)
  val kindValue = query.kind.value
  val uploadMediaId = query.mediaId
  val uploadAssetPath = query.assetPath
  val repository = viewModel.permissionChecker.repository
  when (
    val result =
      withContext(repository.dispatcherProvider.io) {
        repository.uploadPostAsset(kindValue, uploadMediaId, uploadAssetPath)
      }
  ) {
    is Result2.Success -> {
      val assetList = viewModel.uiState.value.assetList
      // add changes the list held by the current state, and the copy below keeps that same list
      // object.
      assetList.add(result.value.mediaId)
      viewModel.uiState.update { it.copy(assetList = assetList) }
      if (assetKind == AssetKind.VIDEO) {
        // A video upload is followed by the upload of its poster image
        val filePath = viewModel.uiState.value.thumbnailUri.toString()
        val mediaId = result.value.mediaId
        viewModel.viewModelScope.launch(viewModel.dispatcherProvider.main) {
          // The video's mediaId and the thumbnail URI string fill the assetPath and fileName
          // parameters of this recursive call.
          uploadAssetApi(viewModel, AssetKind.POSTER_VIDEO_IMAGE, mediaId, filePath)
        }
      } else {
        viewModel.viewModelScope.launch(viewModel.dispatcherProvider.main) {
          // The poster image upload also ends here, which ends the video chain.
          viewModel.createPostApiContinuation()
        }
      }
    }
    is Result2.Failure -> viewModel.showGenericError(result.error)
  }
}
