/*
 * Builds a ServiceRepository from the SessionPreferences its provider returns, through
 * AppModule.provideCoreData. That method constructs a new object per call, so each get() returns a
 * distinct ServiceRepository.
 */
package com.melsano.haccp.injection;

import com.melsano.haccp.repository.ServiceRepository;
import com.melsano.haccp.repository.SessionPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CoreDataFactory implements Factory<ServiceRepository> {
  private final AppModule module;

  private final Provider<SessionPreferences> inputProvider;

  public CoreDataFactory(AppModule module, Provider<SessionPreferences> inputProvider) {
    this.module = module;
    this.inputProvider = inputProvider;
  }

  @Override
  public ServiceRepository get() {
    // checkNotNull turns a null from the module into a NullPointerException that carries the given
    // message.
    return Preconditions.checkNotNull(module.provideCoreData(inputProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ServiceRepository> create(AppModule module, Provider<SessionPreferences> inputProvider) {
    return new CoreDataFactory(module, inputProvider);
  }
}
