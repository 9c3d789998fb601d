/*
 * Builds a MessageSender via AppModule.provideReportService from a Context, a ServiceRepository
 * and a DatabaseManager, each fetched from its own provider.
 */
package com.melsano.haccp.injection;

import android.content.Context;

import com.melsano.haccp.repository.DatabaseManager;
import com.melsano.haccp.repository.MessageSender;
import com.melsano.haccp.repository.ServiceRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ReportServiceFactory implements Factory<MessageSender> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<ServiceRepository> mapperProvider;

  private final Provider<DatabaseManager> repositoryProvider;

  /**
   * The provider order here (context, mapper, repository) matches the parameter order of
   * provideReportService, and get() relies on that order when it passes the values positionally.
   */
  public ReportServiceFactory(AppModule module,
      Provider<Context> contextProvider,
      Provider<ServiceRepository> mapperProvider,
      Provider<DatabaseManager> repositoryProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.mapperProvider = mapperProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public MessageSender get() {
    // All three providers are queried, left to right, on each call before the module runs, so a
    // failure in any of them surfaces here. A null result throws NullPointerException.
    return Preconditions.checkNotNull(module.provideReportService(contextProvider.get(), mapperProvider.get(), repositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MessageSender> create(AppModule module,
      Provider<Context> contextProvider,
      Provider<ServiceRepository> mapperProvider,
      Provider<DatabaseManager> repositoryProvider) {
    return new ReportServiceFactory(module, contextProvider, mapperProvider, repositoryProvider);
  }
}
