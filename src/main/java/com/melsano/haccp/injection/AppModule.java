/*
 * Builds each object of the dependency graph from the objects it needs, starting from the
 * Application given to the constructor. The Context comes from the Application, and the
 * preferences holder and database manager come from the Context. The session store comes from the
 * preferences, and the service repository from the session store. The auth model, login presenter,
 * sync, loader and sender objects are built from those. Every provide method constructs a new
 * instance on each call and keeps no cache. The factory classes in this package call these methods
 * and supply their arguments through providers.
 */
package com.melsano.haccp.injection;

import android.app.Application;
import android.content.Context;

import com.melsano.haccp.auth.AuthModel;
import com.melsano.haccp.presenter.LoginPresenter;
import com.melsano.haccp.repository.ContourRepository;
import com.melsano.haccp.repository.DatabaseManager;
import com.melsano.haccp.repository.MessageSender;
import com.melsano.haccp.repository.PlanPointLoader;
import com.melsano.haccp.repository.ResponseSender;
import com.melsano.haccp.repository.ServiceRepository;
import com.melsano.haccp.repository.SessionPreferences;
import com.melsano.haccp.repository.StatisticSender;
import com.melsano.haccp.repository.SyncManager;

public class AppModule {

    private Application application;

    public AppModule(Application application){
        this.application = application;
    }

    Application getApplication(){
        return application;
    }

    Context provideContext(Application application){
        return application.getApplicationContext();
    }

    PreferencesHolder providePreferencesHolder(Context context){
        return new PreferencesHolder(context);
    }

    SessionPreferences provideDataStore(PreferencesHolder holder){
        return new SessionPreferences(holder.getPreferences());
    }

    ServiceRepository provideCoreData(SessionPreferences data){
        return new ServiceRepository(data);
    }

    AuthModel provideAuthModel(ServiceRepository data){
        return new AuthModel(data);
    }

    LoginPresenter provideViewPresenter(AuthModel authModel, SessionPreferences store, DatabaseManager repository){
        return new LoginPresenter(authModel, store, repository);
    }

    DatabaseManager provideRepository(Context context){
        return new DatabaseManager(context);
    }

    ContourRepository provideSecondaryRepository(DatabaseManager repository){
        return new ContourRepository(repository);
    }

    SyncManager provideCompositeRepository(DatabaseManager primary, ServiceRepository secondary){
        return new SyncManager(primary, secondary);
    }

    PlanPointLoader provideCompositeRepositoryB(DatabaseManager primary, StatisticSender secondary){
        return new PlanPointLoader(primary, secondary);
    }

    StatisticSender provideSyncService(Context context, DatabaseManager repository, ServiceRepository mapper){
        return new StatisticSender(context, repository, mapper);
    }

    /**
     * This method and provideReport take the mapper before the repository, while
     * provideSyncService takes the repository first. SyncServiceFactory, ReportServiceFactory and
     * ReportFactory each pass their arguments in the order of their own module method.
     */
    MessageSender provideReportService(Context context, ServiceRepository mapper, DatabaseManager repository){
        return new MessageSender(context, mapper, repository);
    }

    ResponseSender provideReport(Context context, ServiceRepository mapper, DatabaseManager repository){
        return new ResponseSender(context, mapper, repository);
    }
}
