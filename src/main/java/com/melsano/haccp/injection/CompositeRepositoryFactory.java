/*
 * Builds a SyncManager by fetching a DatabaseManager and a ServiceRepository from its two
 * providers and passing them, in that order, to AppModule.provideCompositeRepository.
 */
package com.melsano.haccp.injection;

import com.melsano.haccp.repository.DatabaseManager;
import com.melsano.haccp.repository.ServiceRepository;
import com.melsano.haccp.repository.SyncManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CompositeRepositoryFactory implements Factory<SyncManager> {
  private final AppModule module;

  private final Provider<DatabaseManager> primaryProvider;

  private final Provider<ServiceRepository> secondaryProvider;

  public CompositeRepositoryFactory(AppModule module,
      Provider<DatabaseManager> primaryProvider,
      Provider<ServiceRepository> secondaryProvider) {
    this.module = module;
    this.primaryProvider = primaryProvider;
    this.secondaryProvider = secondaryProvider;
  }

  @Override
  public SyncManager get() {
    // The providers are queried on every call, not at construction. Each get() therefore yields a
    // new SyncManager built from whatever the providers return at that moment, and a null result
    // throws NullPointerException.
    return Preconditions.checkNotNull(module.provideCompositeRepository(primaryProvider.get(), secondaryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SyncManager> create(AppModule module,
      Provider<DatabaseManager> primaryProvider,
      Provider<ServiceRepository> secondaryProvider) {
    return new CompositeRepositoryFactory(module, primaryProvider, secondaryProvider);
  }
}
