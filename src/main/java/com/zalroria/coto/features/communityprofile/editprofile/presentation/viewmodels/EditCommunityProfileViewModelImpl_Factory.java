/*
 * Builds EditCommunityProfileViewModelImpl for the Dagger graph from nine providers. The
 * constructor and create only store the providers, and nothing is resolved until get() runs. get()
 * then takes one instance from each provider and hands all nine to newInstance in the view model
 * constructor's parameter order. newInstance is the one place that calls that constructor, so a
 * change to the constructor's parameters has to be mirrored in newInstance, get, create and the
 * fields. Whether the dependencies are shared between view models depends on how each provider is
 * scoped.
 */
package com.zalroria.coto.features.communityprofile.editprofile.presentation.viewmodels;

import androidx.lifecycle.SavedStateHandle;

import app.community.usecase.CommunityBanSource;
import app.community.usecase.GetCommunityUseCase;
import app.community.usecase.UploadCommunityImageUseCase;
import app.core.dispatcher.CoroutineDispatcherProvider2;
import app.event.CommunityEvent;
import app.general.extensions.Resource;
import app.navigation.NavigationRouter;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import flow.Emitter;

import javax.inject.Provider;

import usecase2.TokenUseCaseFactory;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class EditCommunityProfileViewModelImpl_Factory implements Factory<EditCommunityProfileViewModelImpl> {
  /**
   * One provider per constructor parameter, kept unresolved so a dependency is fetched only when a
   * view model is built.
   */
  private final Provider<Emitter<CommunityEvent>> communityEventBusProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<CoroutineDispatcherProvider2> dispatcherProvider;

  private final Provider<NavigationRouter> navigatorProvider;

  private final Provider<TokenUseCaseFactory> nameAndDescriptionInputValidatorProvider;

  private final Provider<GetCommunityUseCase> getCommunityByIdUseCaseProvider;

  private final Provider<UploadCommunityImageUseCase> uploadCommunityImageUseCaseProvider;

  private final Provider<CommunityBanSource> updateCommunityDataUseCaseProvider;

  private final Provider<Resource> resourcesProvider;

  /**
   * Storing the providers without calling get() on them keeps building this factory cheap and lets
   * the graph wire it before any dependency exists.
   */
  public EditCommunityProfileViewModelImpl_Factory(
      Provider<Emitter<CommunityEvent>> communityEventBusProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<CoroutineDispatcherProvider2> dispatcherProvider,
      Provider<NavigationRouter> navigatorProvider,
      Provider<TokenUseCaseFactory> nameAndDescriptionInputValidatorProvider,
      Provider<GetCommunityUseCase> getCommunityByIdUseCaseProvider,
      Provider<UploadCommunityImageUseCase> uploadCommunityImageUseCaseProvider,
      Provider<CommunityBanSource> updateCommunityDataUseCaseProvider,
      Provider<Resource> resourcesProvider) {
    this.communityEventBusProvider = communityEventBusProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.navigatorProvider = navigatorProvider;
    this.nameAndDescriptionInputValidatorProvider = nameAndDescriptionInputValidatorProvider;
    this.getCommunityByIdUseCaseProvider = getCommunityByIdUseCaseProvider;
    this.uploadCommunityImageUseCaseProvider = uploadCommunityImageUseCaseProvider;
    this.updateCommunityDataUseCaseProvider = updateCommunityDataUseCaseProvider;
    this.resourcesProvider = resourcesProvider;
  }

  @Override
  public EditCommunityProfileViewModelImpl get() {
    // Each call resolves every provider once, in field order, and returns a fresh view model, so
    // two calls give two instances even if the providers return the same objects.
    return newInstance(communityEventBusProvider.get(), savedStateHandleProvider.get(), dispatcherProvider.get(), navigatorProvider.get(), nameAndDescriptionInputValidatorProvider.get(), getCommunityByIdUseCaseProvider.get(), uploadCommunityImageUseCaseProvider.get(), updateCommunityDataUseCaseProvider.get(), resourcesProvider.get());
  }

  /**
   * Same as the constructor; it gives the graph one static call that returns a ready factory.
   */
  public static EditCommunityProfileViewModelImpl_Factory create(
      Provider<Emitter<CommunityEvent>> communityEventBusProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<CoroutineDispatcherProvider2> dispatcherProvider,
      Provider<NavigationRouter> navigatorProvider,
      Provider<TokenUseCaseFactory> nameAndDescriptionInputValidatorProvider,
      Provider<GetCommunityUseCase> getCommunityByIdUseCaseProvider,
      Provider<UploadCommunityImageUseCase> uploadCommunityImageUseCaseProvider,
      Provider<CommunityBanSource> updateCommunityDataUseCaseProvider,
      Provider<Resource> resourcesProvider) {
    return new EditCommunityProfileViewModelImpl_Factory(communityEventBusProvider, savedStateHandleProvider, dispatcherProvider, navigatorProvider, nameAndDescriptionInputValidatorProvider, getCommunityByIdUseCaseProvider, uploadCommunityImageUseCaseProvider, updateCommunityDataUseCaseProvider, resourcesProvider);
  }

  /**
   * Lets code that already holds the nine dependencies build the view model directly, without
   * providers; get() also ends here.
   */
  public static EditCommunityProfileViewModelImpl newInstance(
      Emitter<CommunityEvent> communityEventBus, SavedStateHandle savedStateHandle,
      CoroutineDispatcherProvider2 dispatcher, NavigationRouter navigator,
      TokenUseCaseFactory nameAndDescriptionInputValidator,
      GetCommunityUseCase getCommunityByIdUseCase,
      UploadCommunityImageUseCase uploadCommunityImageUseCase,
      CommunityBanSource updateCommunityDataUseCase, Resource resources) {
    return new EditCommunityProfileViewModelImpl(communityEventBus, savedStateHandle, dispatcher, navigator, nameAndDescriptionInputValidator, getCommunityByIdUseCase, uploadCommunityImageUseCase, updateCommunityDataUseCase, resources);
  }
}
