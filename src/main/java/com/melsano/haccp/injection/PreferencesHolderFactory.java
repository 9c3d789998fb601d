/*
 * Builds a PreferencesHolder from the Context its provider returns, through
 * AppModule.providePreferencesHolder.
 */
package com.melsano.haccp.injection;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PreferencesHolderFactory implements Factory<PreferencesHolder> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public PreferencesHolderFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PreferencesHolder get() {
    // Each get() constructs a new holder, whose constructor runs the default-preferences lookup. A
    // null result throws NullPointerException with the given message.
    return Preconditions.checkNotNull(module.providePreferencesHolder(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PreferencesHolder> create(AppModule module, Provider<Context> contextProvider) {
    return new PreferencesHolderFactory(module, contextProvider);
  }
}
