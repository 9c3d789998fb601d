/*
 * Builds a StatisticSender via AppModule.provideSyncService from a Context, a DatabaseManager and
 * a ServiceRepository, each taken from its own provider.
 */
package com.melsano.haccp.injection;

import android.content.Context;

import com.melsano.haccp.repository.DatabaseManager;
import com.melsano.haccp.repository.ServiceRepository;
import com.melsano.haccp.repository.StatisticSender;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SyncServiceFactory implements Factory<StatisticSender> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<DatabaseManager> repositoryProvider;

  private final Provider<ServiceRepository> mapperProvider;

  /**
   * Unlike ReportFactory and ReportServiceFactory, this constructor takes the repository provider
   * before the mapper, matching the parameter order of provideSyncService. Swapping the two would
   * not compile, because their types differ.
   */
  public SyncServiceFactory(AppModule module,
      Provider<Context> contextProvider,
      Provider<DatabaseManager> repositoryProvider,
      Provider<ServiceRepository> mapperProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.repositoryProvider = repositoryProvider;
    this.mapperProvider = mapperProvider;
  }

  @Override
  public StatisticSender get() {
    // All three providers are asked again on each call and a new sender is built. A null from the
    // module throws NullPointerException with the given message.
    return Preconditions.checkNotNull(module.provideSyncService(contextProvider.get(), repositoryProvider.get(), mapperProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<StatisticSender> create(AppModule module,
      Provider<Context> contextProvider,
      Provider<DatabaseManager> repositoryProvider,
      Provider<ServiceRepository> mapperProvider) {
    return new SyncServiceFactory(module, contextProvider, repositoryProvider, mapperProvider);
  }
}
