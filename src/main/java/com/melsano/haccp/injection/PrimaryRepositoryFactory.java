/*
 * Builds a DatabaseManager from the Context its provider returns by calling
 * AppModule.provideRepository. The module method constructs a new instance per call, so every
 * get() yields a new DatabaseManager.
 */
package com.melsano.haccp.injection;

import android.content.Context;

import com.melsano.haccp.repository.DatabaseManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PrimaryRepositoryFactory implements Factory<DatabaseManager> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public PrimaryRepositoryFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public DatabaseManager get() {
    // If the module returns null, checkNotNull throws NullPointerException with this message
    // instead of returning it.
    return Preconditions.checkNotNull(module.provideRepository(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DatabaseManager> create(AppModule module, Provider<Context> contextProvider) {
    return new PrimaryRepositoryFactory(module, contextProvider);
  }
}
