/*
 * Builds a ContourRepository on top of the DatabaseManager its provider returns, through
 * AppModule.provideSecondaryRepository.
 */
package com.melsano.haccp.injection;

import com.melsano.haccp.repository.ContourRepository;
import com.melsano.haccp.repository.DatabaseManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SecondaryRepositoryFactory implements Factory<ContourRepository> {
  private final AppModule module;

  /**
   * Provides the DatabaseManager that get() passes to the module.
   */
  private final Provider<DatabaseManager> contextProvider;

  public SecondaryRepositoryFactory(AppModule module, Provider<DatabaseManager> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ContourRepository get() {
    // A new ContourRepository is built on each call, and a null result throws NullPointerException
    // with the given message.
    return Preconditions.checkNotNull(module.provideSecondaryRepository(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ContourRepository> create(AppModule module, Provider<DatabaseManager> contextProvider) {
    return new SecondaryRepositoryFactory(module, contextProvider);
  }
}
