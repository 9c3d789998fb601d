/*
 * Builds a PlanPointLoader from a DatabaseManager and a StatisticSender, fetched from two
 * providers and passed in that order to AppModule.provideCompositeRepositoryB.
 */
package com.melsano.haccp.injection;

import com.melsano.haccp.repository.DatabaseManager;
import com.melsano.haccp.repository.PlanPointLoader;
import com.melsano.haccp.repository.StatisticSender;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ServiceFactory implements Factory<PlanPointLoader> {
  private final AppModule module;

  private final Provider<DatabaseManager> primaryProvider;

  private final Provider<StatisticSender> secondaryProvider;

  public ServiceFactory(AppModule module,
      Provider<DatabaseManager> primaryProvider,
      Provider<StatisticSender> secondaryProvider) {
    this.module = module;
    this.primaryProvider = primaryProvider;
    this.secondaryProvider = secondaryProvider;
  }

  @Override
  public PlanPointLoader get() {
    // The StatisticSender provider is asked on each call. When that provider is a
    // SyncServiceFactory, each PlanPointLoader gets its own new StatisticSender. A null result
    // throws NullPointerException.
    return Preconditions.checkNotNull(module.provideCompositeRepositoryB(primaryProvider.get(), secondaryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PlanPointLoader> create(AppModule module,
      Provider<DatabaseManager> primaryProvider,
      Provider<StatisticSender> secondaryProvider) {
    return new ServiceFactory(module, primaryProvider, secondaryProvider);
  }
}
