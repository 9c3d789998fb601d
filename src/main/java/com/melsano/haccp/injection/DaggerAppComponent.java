/*
 * Builds one dependency graph from an AppModule and fills fields of a network receiver, a messages
 * service, fragments and activities. Builder.build checks that a module was set, and the
 * constructor then calls initialize. initialize wraps each module factory in DoubleCheck, so each
 * dependency is created lazily on its first get() and then cached. Every injection into this
 * component therefore shares the same instance. Each factory receives providers created earlier,
 * so the assignments in initialize must keep their order. Each public inject method delegates to a
 * private helper, which reads the needed providers and hands the values to a generated injector
 * class.
 */
package com.melsano.haccp.injection;

import android.app.Application;
import android.content.Context;

import com.melsano.haccp.auth.AuthModel;
import com.melsano.haccp.presenter.LoginPresenter;
import com.melsano.haccp.receiver.NetworkReceiver;
import com.melsano.haccp.receiver.NetworkReceiverInjector;
import com.melsano.haccp.repository.ContourRepository;
import com.melsano.haccp.repository.DatabaseManager;
import com.melsano.haccp.repository.MessageSender;
import com.melsano.haccp.repository.PlanPointLoader;
import com.melsano.haccp.repository.ResponseSender;
import com.melsano.haccp.repository.ServiceRepository;
import com.melsano.haccp.repository.SessionPreferences;
import com.melsano.haccp.repository.StatisticSender;
import com.melsano.haccp.repository.SyncManager;
import com.melsano.haccp.service.MessagesService;
import com.melsano.haccp.service.MessagesServiceInjector;
import com.melsano.haccp.ui.activities.BaseActivityInjector;
import com.melsano.haccp.ui.activities.BaseDrawerActivity;
import com.melsano.haccp.ui.activities.FactoriesActivity;
import com.melsano.haccp.ui.activities.FactoriesActivityInjector;
import com.melsano.haccp.ui.activities.LoginActivity;
import com.melsano.haccp.ui.activities.LoginActivityInjector;
import com.melsano.haccp.ui.activities.MainActivity;
import com.melsano.haccp.ui.activities.MainActivityInjector;
import com.melsano.haccp.ui.activities.OutlinesActivity;
import com.melsano.haccp.ui.activities.OutlinesActivityInjector;
import com.melsano.haccp.ui.activities.PointsActivity;
import com.melsano.haccp.ui.activities.PointsActivityInjector;
import com.melsano.haccp.ui.activities.ReportMessageActivity;
import com.melsano.haccp.ui.activities.ReportMessageActivityInjector;
import com.melsano.haccp.ui.activities.WriteMessageActivity;
import com.melsano.haccp.ui.activities.WriteMessageActivityInjector;
import com.melsano.haccp.ui.fragments.BaseFragment;
import com.melsano.haccp.ui.fragments.FragmentInjector;

import javax.inject.Provider;

public final class DaggerAppComponent implements AppComponent {
  /**
   * Root of the graph: the Application supplied by the module, from which the Context provider is
   * derived.
   */
  private Provider<Application> applicationProvider;

  private Provider<Context> contextProvider;

  /**
   * Despite its field name, this holds the shared DatabaseManager. It feeds most of the other
   * factories and most injection targets.
   */
  private Provider<DatabaseManager> pageCacheProvider;

  private Provider<PreferencesHolder> preferencesProvider;

  private Provider<SessionPreferences> sessionProvider;

  /**
   * Despite its field name, this holds the ServiceRepository, which is built from the session
   * preferences.
   */
  private Provider<ServiceRepository> apiProvider;

  private Provider<StatisticSender> receiverProvider;

  private Provider<ContourRepository> dialogProvider;

  private Provider<SyncManager> serviceProvider;

  private Provider<AuthModel> repositoryProvider;

  private Provider<LoginPresenter> loginProvider;

  private Provider<MessageSender> writeMessageProvider;

  private Provider<ResponseSender> reportProvider;

  private Provider<PlanPointLoader> pointsProvider;

  /**
   * Private so that only Builder.build can create a component. It sets up providers only; no
   * dependency object exists until some get() call asks for it.
   */
  private DaggerAppComponent(Builder builder) {  
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Each factory keeps the provider references it is given. A field read before its own assignment
   * is still null, so moving an assignment above the providers it uses would hand a null provider
   * to a factory. The chain runs Application, then Context, then DatabaseManager and
   * PreferencesHolder, then SessionPreferences, then ServiceRepository.
   */
  private void initialize(final Builder builder) {  
    this.applicationProvider =
        dagger.internal.DoubleCheck.provider(
            com.melsano.haccp.injection.ApplicationFactory.create(builder.appModule));

    this.contextProvider =
        dagger.internal.DoubleCheck.provider(
            com.melsano.haccp.injection.ContextFactory.create(
                builder.appModule, applicationProvider));

    this.pageCacheProvider =
        dagger.internal.DoubleCheck.provider(
            com.melsano.haccp.injection.PrimaryRepositoryFactory.create(
                builder.appModule, contextProvider));

    this.preferencesProvider =
        dagger.internal.DoubleCheck.provider(
            com.melsano.haccp.injection.PreferencesHolderFactory.create(
                builder.appModule, contextProvider));

    this.sessionProvider =
        dagger.internal.DoubleCheck.provider(
            com.melsano.haccp.injection.DataStoreFactory.create(
                builder.appModule, preferencesProvider));

    this.apiProvider =
        dagger.internal.DoubleCheck.provider(
            com.melsano.haccp.injection.CoreDataFactory.create(
                builder.appModule, sessionProvider));

    // StatisticSender needs three earlier providers: Context, DatabaseManager and
    // ServiceRepository.
    this.receiverProvider =
        dagger.internal.DoubleCheck.provider(
            com.melsano.haccp.injection.SyncServiceFactory.create(
                builder.appModule, contextProvider, pageCacheProvider, apiProvider));

    this.dialogProvider =
        dagger.internal.DoubleCheck.provider(
            com.melsano.haccp.injection.SecondaryRepositoryFactory.create(
                builder.appModule, pageCacheProvider));

    this.serviceProvider =
        dagger.internal.DoubleCheck.provider(
            com.melsano.haccp.injection.CompositeRepositoryFactory.create(
                builder.appModule, pageCacheProvider, apiProvider));

    this.repositoryProvider =
        dagger.internal.DoubleCheck.provider(
            com.melsano.haccp.injection.PresenterFactory.create(
                builder.appModule, apiProvider));

    // LoginPresenter combines AuthModel, SessionPreferences and DatabaseManager, so it must follow
    // all three.
    this.loginProvider =
        dagger.internal.DoubleCheck.provider(
            com.melsano.haccp.injection.ViewPresenterFactory.create(
                builder.appModule, repositoryProvider, sessionProvider, pageCacheProvider));

    // MessageSender here and ResponseSender below take the same three inputs but stay two separate
    // cached objects.
    this.writeMessageProvider =
        dagger.internal.DoubleCheck.provider(
            com.melsano.haccp.injection.ReportServiceFactory.create(
                builder.appModule, contextProvider, apiProvider, pageCacheProvider));

    this.reportProvider =
        dagger.internal.DoubleCheck.provider(
            com.melsano.haccp.injection.ReportFactory.create(
                builder.appModule, contextProvider, apiProvider, pageCacheProvider));

    // PlanPointLoader reads the StatisticSender provider, so this must stay after that assignment.
    this.pointsProvider =
        dagger.internal.DoubleCheck.provider(
            com.melsano.haccp.injection.ServiceFactory.create(
                builder.appModule, pageCacheProvider, receiverProvider));
  }

  /**
   * Setter names do not match the types passed: StatisticSender goes to setSendDataManager,
   * MessageSender to setConnectionManager, ResponseSender to setNetworkStateManager and
   * SyncManager to setMessageManager. Each get() returns the cached instance, so the receiver
   * shares these objects with the activities.
   */
  private NetworkReceiver injectNetworkReceiver2(NetworkReceiver instance) {  
    NetworkReceiverInjector.setSendDataManager(instance, receiverProvider.get());
    NetworkReceiverInjector.setConnectionManager(instance, writeMessageProvider.get());
    NetworkReceiverInjector.setNetworkStateManager(instance, reportProvider.get());
    NetworkReceiverInjector.setMessageManager(instance, serviceProvider.get());
    return instance;
  }

  /**
   * Gives the service the shared SyncManager and DatabaseManager.
   */
  private MessagesService injectMessagesService2(MessagesService instance) {  
    MessagesServiceInjector.setMessageManager(instance, serviceProvider.get());
    MessagesServiceInjector.setDatabaseManager(instance, pageCacheProvider.get());
    return instance;
  }

  /**
   * Fills any BaseFragment with ContourRepository, DatabaseManager, StatisticSender and
   * SyncManager. The same four cached objects go to every fragment.
   */
  private BaseFragment injectDialog(BaseFragment instance) {  
    FragmentInjector.setDataManager(instance, dialogProvider.get());
    FragmentInjector.setDatabaseManager(instance, pageCacheProvider.get());
    FragmentInjector.setSendDataManager(instance, receiverProvider.get());
    FragmentInjector.setMessageManager(instance, serviceProvider.get());
    return instance;
  }

  private FactoriesActivity injectFactoriesActivity2(FactoriesActivity instance) {  
    FactoriesActivityInjector.injectDatabaseManager(instance, pageCacheProvider.get());
    return instance;
  }

  /**
   * LoginPresenter is created on the first login injection and reused by every later
   * LoginActivity.
   */
  private LoginActivity injectLoginActivity2(LoginActivity instance) {  
    LoginActivityInjector.injectLoginManager(instance, loginProvider.get());
    return instance;
  }

  private MainActivity injectMainActivity2(MainActivity instance) {  
    MainActivityInjector.injectAppManager(instance, sessionProvider.get());
    return instance;
  }

  private OutlinesActivity injectOutlinesActivity2(OutlinesActivity instance) {  
    OutlinesActivityInjector.injectAppManager(instance, sessionProvider.get());
    OutlinesActivityInjector.injectOutlineManager(instance, dialogProvider.get());
    return instance;
  }

  /**
   * Injects the shared PlanPointLoader, SessionPreferences and DatabaseManager.
   */
  private PointsActivity injectPointsActivity2(PointsActivity instance) {  
    PointsActivityInjector.injectPointsManager(instance, pointsProvider.get());
    PointsActivityInjector.injectAppManager(instance, sessionProvider.get());
    PointsActivityInjector.injectDatabaseManager(instance, pageCacheProvider.get());
    return instance;
  }

  /**
   * Uses ResponseSender, while WriteMessageActivity below uses MessageSender for its write
   * manager.
   */
  private ReportMessageActivity injectReportMessageActivity2(ReportMessageActivity instance) {  
    ReportMessageActivityInjector.injectDatabaseManager(instance, pageCacheProvider.get());
    ReportMessageActivityInjector.injectMessageManager(instance, serviceProvider.get());
    ReportMessageActivityInjector.injectSendReportMessageManager(instance, reportProvider.get());
    return instance;
  }

  private WriteMessageActivity injectWriteMessageActivity2(WriteMessageActivity instance) {  
    WriteMessageActivityInjector.injectDatabaseManager(instance, pageCacheProvider.get());
    WriteMessageActivityInjector.injectWriteMessageManager(instance, writeMessageProvider.get());
    return instance;
  }

  /**
   * The drawer base activity gets DatabaseManager, SessionPreferences and StatisticSender, the
   * last one through injectDataManager.
   */
  private BaseDrawerActivity injectBaseActivity2(BaseDrawerActivity instance) {  
    BaseActivityInjector.injectDatabaseManager(instance, pageCacheProvider.get());
    BaseActivityInjector.injectAppManager(instance, sessionProvider.get());
    BaseActivityInjector.injectDataManager(instance, receiverProvider.get());
    return instance;
  }

  /**
   * Each public entry point discards the helper's return value. The caller passes an already
   * created object, and its fields are only set once this call returns.
   */
  @Override
  public void injectNetworkReceiver(NetworkReceiver target) {  
    injectNetworkReceiver2(target);
  }

  @Override
  public void injectMessagesService(MessagesService target) {  
    injectMessagesService2(target);
  }

  @Override
  public void injectUiHelper(BaseFragment target) {  
    injectDialog(target);
  }

  @Override
  public void injectFactoriesActivity(FactoriesActivity target) {  
    injectFactoriesActivity2(target);
  }

  @Override
  public void injectLoginActivity(LoginActivity target) {  
    injectLoginActivity2(target);
  }

  @Override
  public void injectMainActivity(MainActivity target) {  
    injectMainActivity2(target);
  }

  @Override
  public void injectOutlinesActivity(OutlinesActivity target) {  
    injectOutlinesActivity2(target);
  }

  @Override
  public void injectPointsActivity(PointsActivity target) {  
    injectPointsActivity2(target);
  }

  @Override
  public void injectReportMessageActivity(ReportMessageActivity target) {  
    injectReportMessageActivity2(target);
  }

  @Override
  public void injectWriteMessageActivity(WriteMessageActivity target) {  
    injectWriteMessageActivity2(target);
  }

  @Override
  public void injectBaseActivity(BaseDrawerActivity target) {  
    injectBaseActivity2(target);
  }

  /**
   * Collects the single required module before the component is built.
   */
  public static final class Builder {
    private AppModule appModule;
  
    private Builder() {  
    }
    
    /**
     * Dagger's checkNotNull throws NullPointerException for a null module. A later call replaces
     * an earlier module.
     */
    public Builder appModule(AppModule appModule) {  
      this.appModule = dagger.internal.Preconditions.checkNotNull(appModule);
      return this;
    }
  
    /**
     * Throws IllegalStateException if appModule was never called. Every build returns a new
     * component with its own cached instances, so two builds give two unrelated graphs.
     */
    public AppComponent build() {  
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }
  }
}
