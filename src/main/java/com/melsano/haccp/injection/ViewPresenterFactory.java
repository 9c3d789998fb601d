/*
 * Builds a LoginPresenter via AppModule.provideViewPresenter from an AuthModel, a
 * SessionPreferences and a DatabaseManager, each taken from its own provider.
 */
package com.melsano.haccp.injection;

import com.melsano.haccp.auth.AuthModel;
import com.melsano.haccp.presenter.LoginPresenter;
import com.melsano.haccp.repository.DatabaseManager;
import com.melsano.haccp.repository.SessionPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ViewPresenterFactory implements Factory<LoginPresenter> {
  private final AppModule module;

  /**
   * Supplies the AuthModel, which is the first argument to the module method.
   */
  private final Provider<AuthModel> mapperProvider;

  private final Provider<SessionPreferences> inputProvider;

  private final Provider<DatabaseManager> repositoryProvider;

  public ViewPresenterFactory(AppModule module,
      Provider<AuthModel> mapperProvider,
      Provider<SessionPreferences> inputProvider,
      Provider<DatabaseManager> repositoryProvider) {
    this.module = module;
    this.mapperProvider = mapperProvider;
    this.inputProvider = inputProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public LoginPresenter get() {
    // The three providers are called in argument order on each get(), so the presenter is rebuilt
    // every time, along with any new AuthModel or session store those providers create. A null
    // result throws NullPointerException.
    return Preconditions.checkNotNull(module.provideViewPresenter(mapperProvider.get(), inputProvider.get(), repositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LoginPresenter> create(AppModule module,
      Provider<AuthModel> mapperProvider,
      Provider<SessionPreferences> inputProvider,
      Provider<DatabaseManager> repositoryProvider) {
    return new ViewPresenterFactory(module, mapperProvider, inputProvider, repositoryProvider);
  }
}
