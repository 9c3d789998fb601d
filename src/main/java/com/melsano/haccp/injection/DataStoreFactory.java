/*
 * Builds a SessionPreferences by taking a PreferencesHolder from its provider and handing it to
 * AppModule.provideDataStore, which wraps the holder's SharedPreferences.
 */
package com.melsano.haccp.injection;

import com.melsano.haccp.repository.SessionPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DataStoreFactory implements Factory<SessionPreferences> {
  private final AppModule module;

  private final Provider<PreferencesHolder> preferencesProvider;

  public DataStoreFactory(AppModule module, Provider<PreferencesHolder> preferencesProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public SessionPreferences get() {
    // Each call asks the provider for a holder again. If that provider creates new holders, every
    // get() runs a fresh default-preferences lookup. A null result throws NullPointerException.
    return Preconditions.checkNotNull(module.provideDataStore(preferencesProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SessionPreferences> create(AppModule module, Provider<PreferencesHolder> preferencesProvider) {
    return new DataStoreFactory(module, preferencesProvider);
  }
}
