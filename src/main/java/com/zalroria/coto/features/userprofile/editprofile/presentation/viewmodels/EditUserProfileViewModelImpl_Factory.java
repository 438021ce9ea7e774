/*
 * Builds EditUserProfileViewModelImpl for Dagger's dependency graph from eight javax.inject
 * providers. The graph can call create to get a factory and later call get on it. get asks each
 * provider for its current instance and passes all eight to newInstance. The graph can also call
 * newInstance directly with ready objects. The factory holds only the providers, which are set
 * once in the constructor and never change, so it keeps no state between calls.
 */
package com.zalroria.coto.features.userprofile.editprofile.presentation.viewmodels;

import app.core.dispatcher.CoroutineDispatcherProvider2;
import app.navigation.NavigationRouter;
import app.user.injection.SearchUseCase;
import app.event.UserEvent;
import flow.Emitter;
import onboarding.FirstTimeProfileRepository;
import username.usecase.SetUserNameUseCase;
import username.validation.UsernameValidator;
import usecase2.FlowCursorUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class EditUserProfileViewModelImpl_Factory implements Factory<EditUserProfileViewModelImpl> {
  /**
   * Each provider is resolved only when get runs, never in the constructor, so building the
   * factory does not create any dependency.
   */
  private final Provider<NavigationRouter> navigatorProvider;

  private final Provider<CoroutineDispatcherProvider2> dispatcherProvider;

  private final Provider<SearchUseCase> getUserProvider;

  private final Provider<FlowCursorUseCase> getUserIdUseCaseProvider;

  private final Provider<SetUserNameUseCase> setUserNameUseCaseProvider;

  private final Provider<FirstTimeProfileRepository> uploadUserImageUseCaseProvider;

  private final Provider<UsernameValidator> userNameInputValidatorProvider;

  private final Provider<Emitter<UserEvent>> eventBusProvider;

  /**
   * Stores the providers without calling them and does not check them for null, so a null provider
   * fails only on the first get.
   */
  public EditUserProfileViewModelImpl_Factory(Provider<NavigationRouter> navigatorProvider,
      Provider<CoroutineDispatcherProvider2> dispatcherProvider,
      Provider<SearchUseCase> getUserProvider,
      Provider<FlowCursorUseCase> getUserIdUseCaseProvider,
      Provider<SetUserNameUseCase> setUserNameUseCaseProvider,
      Provider<FirstTimeProfileRepository> uploadUserImageUseCaseProvider,
      Provider<UsernameValidator> userNameInputValidatorProvider,
      Provider<Emitter<UserEvent>> eventBusProvider) {
    this.navigatorProvider = navigatorProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.getUserProvider = getUserProvider;
    this.getUserIdUseCaseProvider = getUserIdUseCaseProvider;
    this.setUserNameUseCaseProvider = setUserNameUseCaseProvider;
    this.uploadUserImageUseCaseProvider = uploadUserImageUseCaseProvider;
    this.userNameInputValidatorProvider = userNameInputValidatorProvider;
    this.eventBusProvider = eventBusProvider;
  }

  @Override
  public EditUserProfileViewModelImpl get() {
    return newInstance(navigatorProvider.get(), dispatcherProvider.get(), getUserProvider.get(), getUserIdUseCaseProvider.get(), setUserNameUseCaseProvider.get(), uploadUserImageUseCaseProvider.get(), userNameInputValidatorProvider.get(), eventBusProvider.get());
  }

  /**
   * Static entry point the component uses to wrap its providers; it forwards them to the
   * constructor unchanged and in the same order.
   */
  public static EditUserProfileViewModelImpl_Factory create(
      Provider<NavigationRouter> navigatorProvider,
      Provider<CoroutineDispatcherProvider2> dispatcherProvider,
      Provider<SearchUseCase> getUserProvider,
      Provider<FlowCursorUseCase> getUserIdUseCaseProvider,
      Provider<SetUserNameUseCase> setUserNameUseCaseProvider,
      Provider<FirstTimeProfileRepository> uploadUserImageUseCaseProvider,
      Provider<UsernameValidator> userNameInputValidatorProvider,
      Provider<Emitter<UserEvent>> eventBusProvider) {
    return new EditUserProfileViewModelImpl_Factory(navigatorProvider, dispatcherProvider, getUserProvider, getUserIdUseCaseProvider, setUserNameUseCaseProvider, uploadUserImageUseCaseProvider, userNameInputValidatorProvider, eventBusProvider);
  }

  /**
   * newInstance is the single place that calls the view model constructor, so a change to that
   * constructor needs matching changes here, in get and in create.
   */
  public static EditUserProfileViewModelImpl newInstance(NavigationRouter navigator,
      CoroutineDispatcherProvider2 dispatcher, SearchUseCase getUser,
      FlowCursorUseCase getUserIdUseCase, SetUserNameUseCase setUserNameUseCase,
      FirstTimeProfileRepository uploadUserImageUseCase,
      UsernameValidator userNameInputValidator, Emitter<UserEvent> eventBus) {
    return new EditUserProfileViewModelImpl(navigator, dispatcher, getUser, getUserIdUseCase, setUserNameUseCase, uploadUserImageUseCase, userNameInputValidator, eventBus);
  }
}
