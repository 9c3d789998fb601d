/*
 * Builds an AuthModel, not a presenter, from the ServiceRepository its provider returns, by
 * calling AppModule.provideAuthModel.
 */
package com.melsano.haccp.injection;

import com.melsano.haccp.auth.AuthModel;
import com.melsano.haccp.repository.ServiceRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PresenterFactory implements Factory<AuthModel> {
  private final AppModule module;

  private final Provider<ServiceRepository> dataProvider;

  public PresenterFactory(AppModule module, Provider<ServiceRepository> dataProvider) {
    this.module = module;
    this.dataProvider = dataProvider;
  }

  @Override
  public AuthModel get() {
    // The repository is fetched again on every call and a new AuthModel is built from it. A null
    // from the module throws NullPointerException.
    return Preconditions.checkNotNull(module.provideAuthModel(dataProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AuthModel> create(AppModule module, Provider<ServiceRepository> dataProvider) {
    return new PresenterFactory(module, dataProvider);
  }
}
