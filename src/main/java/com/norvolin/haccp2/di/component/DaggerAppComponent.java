/*
 * Wires the application's object graph with Dagger. A Builder takes the HaccpApplication, and the
 * constructor runs initialize, which chains providers from the application through context,
 * database, DAOs, web service and executor up to repositories and view models.
 * inject(HaccpApplication) then hands the app three dispatching injectors and a lifecycle
 * observer. Each Android class the app injects (two activities, four fragments, one broadcast
 * receiver) has a builder/impl pair of inner classes, and each impl fills the instance's fields
 * from the enclosing component's providers. Providers wrapped in DoubleCheck hand out one instance
 * per component, so screens share repositories, preferences and filter text, while view models are
 * built anew on each request.
 */
package com.norvolin.haccp2.di.component;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;

import androidx.databinding.ObservableField;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;

import com.norvolin.haccp2.HaccpApplication;
import com.norvolin.haccp2.HaccpApplication_MembersInjector;
import com.norvolin.haccp2.data.FactoryViewModel;
import com.norvolin.haccp2.data.FactoryViewModel_Factory;
import com.norvolin.haccp2.data.MeasurementRepository;
import com.norvolin.haccp2.data.TaskRepository;
import com.norvolin.haccp2.data.WaitingTargetRepository;
import com.norvolin.haccp2.data.db.AppDatabase;
import com.norvolin.haccp2.data.db.MeasurementDao;
import com.norvolin.haccp2.data.db.TaskDao;
import com.norvolin.haccp2.data.db.UserDao;
import com.norvolin.haccp2.data.db.WaitingTargetDao;
import com.norvolin.haccp2.data.network.HaccpWebService;
import com.norvolin.haccp2.di.module.AppModule_ProvideContextFactory;
import com.norvolin.haccp2.di.module.AppModule_ProvideExecutorFactory;
import com.norvolin.haccp2.di.module.AppModule_ProvideMeasurementDaoFactory;
import com.norvolin.haccp2.di.module.AppModule_ProvideMeasurementRepositoryFactory;
import com.norvolin.haccp2.di.module.AppModule_ProvideNotificationUtilsFactory;
import com.norvolin.haccp2.di.module.AppModule_ProvideObservableFilterTextFactory;
import com.norvolin.haccp2.di.module.AppModule_ProvideSyncWorkerFactory;
import com.norvolin.haccp2.di.module.AppModule_ProvideTaskDaoFactory;
import com.norvolin.haccp2.di.module.AppModule_ProvideTaskRepositoryFactory;
import com.norvolin.haccp2.di.module.AppModule_ProvideUserDaoFactory;
import com.norvolin.haccp2.di.module.AppModule_ProvideUserListRepositoryFactory;
import com.norvolin.haccp2.di.module.AppModule_ProvideWaitingTargetDaoFactory;
import com.norvolin.haccp2.di.module.AppModule_ProvideWaitingTargetRepositoryFactory;
import com.norvolin.haccp2.di.module.AppModule_ProvideWebServiceFactory;
import com.norvolin.haccp2.di.module.AppModule_ProvidesDatabaseFactory;
import com.norvolin.haccp2.di.module.BuildersModule_BindDoneMeasurementsFragment;
import com.norvolin.haccp2.di.module.BuildersModule_BindLoginActivity;
import com.norvolin.haccp2.di.module.BuildersModule_BindMeasurementActivity;
import com.norvolin.haccp2.di.module.BuildersModule_BindRebootReceiver;
import com.norvolin.haccp2.di.module.BuildersModule_BindTaskSelectionFragment;
import com.norvolin.haccp2.di.module.BuildersModule_BindTaskSelectionSubFragment;
import com.norvolin.haccp2.di.module.BuildersModule_BindWaitingTargetsFragment;
import com.norvolin.haccp2.login.LoginActivity;
import com.norvolin.haccp2.login.LoginActivity_MembersInjector;
import com.norvolin.haccp2.login.UserListRepository;
import com.norvolin.haccp2.login.UserListViewModel;
import com.norvolin.haccp2.login.UserListViewModel_Factory;
import com.norvolin.haccp2.main.DoneMeasurementViewModel;
import com.norvolin.haccp2.main.DoneMeasurementViewModel_Factory;
import com.norvolin.haccp2.main.MeasurementActivity;
import com.norvolin.haccp2.main.MeasurementActivity_MembersInjector;
import com.norvolin.haccp2.main.MeasurementViewModel;
import com.norvolin.haccp2.main.MeasurementViewModel_Factory;
import com.norvolin.haccp2.main.TaskViewModel;
import com.norvolin.haccp2.main.TaskViewModel_Factory;
import com.norvolin.haccp2.main.WaitingTargetViewModel;
import com.norvolin.haccp2.main.WaitingTargetViewModel_Factory;
import com.norvolin.haccp2.main.ui.donemeasurements.DoneMeasurements;
import com.norvolin.haccp2.main.ui.donemeasurements.DoneMeasurements_MembersInjector;
import com.norvolin.haccp2.main.ui.taskselection.TaskSelection;
import com.norvolin.haccp2.main.ui.taskselection.TaskSelectionSub;
import com.norvolin.haccp2.main.ui.taskselection.TaskSelectionSub_MembersInjector;
import com.norvolin.haccp2.main.ui.taskselection.TaskSelection_MembersInjector;
import com.norvolin.haccp2.main.ui.waitingtarget.WaitingTargets;
import com.norvolin.haccp2.main.ui.waitingtarget.WaitingTargets_MembersInjector;
import com.norvolin.haccp2.services.SyncWorker;
import com.norvolin.haccp2.services.receivers.RebootReceiver;
import com.norvolin.haccp2.services.receivers.RebootReceiver_MembersInjector;
import com.norvolin.haccp2.utils.AppLifecycleObserver;
import com.norvolin.haccp2.utils.LoginPreferences;
import com.norvolin.haccp2.utils.LoginPreferences_Factory;
import com.norvolin.haccp2.utils.NotificationUtils;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Executor;

import javax.inject.Provider;

/**
 * Only builder() can create it, because the constructor is private, so a HaccpApplication must
 * always be supplied before the graph exists.
 */
public final class DaggerAppComponent implements com.norvolin.haccp2.di.component.AppComponent {
  /**
   * Each of the seven builder providers below returns a fresh subcomponent builder on every get(),
   * so each activity, fragment or receiver being injected gets its own builder and its own seed.
   */
  private Provider<BuildersModule_BindLoginActivity.LoginActivitySubcomponent.Builder> loginActivitySubcomponentBuilderProvider;

  private Provider<BuildersModule_BindMeasurementActivity.MeasurementActivitySubcomponent.Builder> measurementActivitySubcomponentBuilderProvider;

  private Provider<BuildersModule_BindTaskSelectionSubFragment.TaskSelectionSubSubcomponent.Builder> taskSelectionSubSubcomponentBuilderProvider;

  private Provider<BuildersModule_BindTaskSelectionFragment.TaskSelectionSubcomponent.Builder> taskSelectionSubcomponentBuilderProvider;

  private Provider<BuildersModule_BindWaitingTargetsFragment.WaitingTargetsSubcomponent.Builder> waitingTargetsSubcomponentBuilderProvider;

  private Provider<BuildersModule_BindDoneMeasurementsFragment.DoneMeasurementsSubcomponent.Builder> doneMeasurementsSubcomponentBuilderProvider;

  private Provider<BuildersModule_BindRebootReceiver.RebootReceiverSubcomponent.Builder> rebootReceiverSubcomponentBuilderProvider;

  /**
   * Memoized, so there is one LoginPreferences per component, shared by the lifecycle observer,
   * both activities and NotificationUtils.
   */
  private Provider<LoginPreferences> loginPreferencesProvider;

  private Provider<Context> provideContextProvider;

  private Provider<HaccpWebService> provideWebServiceProvider;

  /**
   * One database instance per component; the measurement, waiting-target, task and user DAO
   * providers all read from it.
   */
  private Provider<AppDatabase> providesDatabaseProvider;

  private Provider<MeasurementDao> provideMeasurementDaoProvider;

  /**
   * The single Executor passed to all four repositories, to NotificationUtils and to SyncWorker.
   */
  private Provider<Executor> provideExecutorProvider;

  private Provider<MeasurementRepository> provideMeasurementRepositoryProvider;

  private Provider<WaitingTargetDao> provideWaitingTargetDaoProvider;

  private Provider<WaitingTargetRepository> provideWaitingTargetRepositoryProvider;

  /**
   * Held as the concrete factory and not wrapped in DoubleCheck, so each get() constructs a new
   * MeasurementViewModel from the shared repositories; the same holds for the task,
   * waiting-target, done-measurement and user-list view model factories.
   */
  private MeasurementViewModel_Factory measurementViewModelProvider;

  private Provider<TaskDao> provideTaskDaoProvider;

  private Provider<TaskRepository> provideTaskRepositoryProvider;

  private TaskViewModel_Factory taskViewModelProvider;

  private WaitingTargetViewModel_Factory waitingTargetViewModelProvider;

  private DoneMeasurementViewModel_Factory doneMeasurementViewModelProvider;

  private Provider<UserDao> provideUserDaoProvider;

  private Provider<UserListRepository> provideUserListRepositoryProvider;

  private UserListViewModel_Factory userListViewModelProvider;

  /**
   * Maps each of the five ViewModel classes to its unmemoized factory; FactoryViewModel is built
   * from this map provider.
   */
  private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapOfClassOfAndProviderOfViewModelProvider;

  private Provider<FactoryViewModel> factoryViewModelProvider;

  private Provider<NotificationUtils> provideNotificationUtilsProvider;

  private Provider<SyncWorker> provideSyncWorkerProvider;

  /**
   * Memoized, so TaskSelection and TaskSelectionSub receive the very same ObservableField
   * instance, and text set through one can be observed by the other.
   */
  private Provider<ObservableField<String>> provideObservableFilterTextProvider;

  /**
   * Wraps the instance given to the Builder; it is the root that the context, database and
   * NotificationUtils providers are built from.
   */
  private Provider<HaccpApplication> applicationProvider;

  /**
   * The only path here is Builder.build(), which has already rejected a missing application before
   * initialize reads it.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);

  }

  /**
   * Returns the builder typed as the AppComponent.Builder interface; application(...) must be
   * called on it before build().
   */
  public static AppComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Builds a new observer on each call; it is called once per inject, and only its context and
   * LoginPreferences are shared instances.
   */
  private AppLifecycleObserver getAppLifecycleObserver() {
    return new AppLifecycleObserver(provideContextProvider.get(), loginPreferencesProvider.get());
  }

  /**
   * Each of these three methods builds a fresh DispatchingAndroidInjector over a freshly built
   * class-to-builder map. When asked to inject an object, the injector looks up its class in the
   * map, gets a new subcomponent builder from the provider, seeds it with the object, builds it
   * and calls inject.
   */
  private DispatchingAndroidInjector<Activity> getDispatchingAndroidInjectorOfActivity() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf());
  }

  private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf2());
  }

  private DispatchingAndroidInjector<BroadcastReceiver> getDispatchingAndroidInjectorOfBroadcastReceiver(
      ) {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf3());
  }

  private Map<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>> getMapOfClassOfAndProviderOfFactoryOf(
      ) {
    // Two entries, so newMapBuilder is sized for 2. The raw Provider cast lets a provider of a
    // specific subcomponent builder be stored where the map expects a provider of
    // AndroidInjector.Factory; an activity whose class is not a key cannot be injected through
    // this map.
    return MapBuilder.<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>>newMapBuilder(2).put(LoginActivity.class, (Provider) loginActivitySubcomponentBuilderProvider).put(MeasurementActivity.class, (Provider) measurementActivitySubcomponentBuilderProvider).build();
  }

  private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> getMapOfClassOfAndProviderOfFactoryOf2(
      ) {
    // Four fragment classes, matching the size passed to newMapBuilder; the key type is the
    // androidx Fragment, so only androidx fragments can be dispatched through this map.
    return MapBuilder.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>newMapBuilder(4).put(TaskSelectionSub.class, (Provider) taskSelectionSubSubcomponentBuilderProvider).put(TaskSelection.class, (Provider) taskSelectionSubcomponentBuilderProvider).put(WaitingTargets.class, (Provider) waitingTargetsSubcomponentBuilderProvider).put(DoneMeasurements.class, (Provider) doneMeasurementsSubcomponentBuilderProvider).build();
  }

  private Map<Class<? extends BroadcastReceiver>, Provider<AndroidInjector.Factory<? extends BroadcastReceiver>>> getMapOfClassOfAndProviderOfFactoryOf3(
      ) {
    // Only one receiver type, so an immutable singleton map takes the place of a map builder.
    return Collections.<Class<? extends BroadcastReceiver>, Provider<AndroidInjector.Factory<? extends BroadcastReceiver>>>singletonMap(RebootReceiver.class, (Provider) rebootReceiverSubcomponentBuilderProvider);
  }

  /**
   * Order matters: each create call captures the provider fields passed to it at that moment, so a
   * field read here before it is assigned would be captured as null. For example,
   * applicationProvider is set before the context and database providers, and every repository
   * comes after the web service, its DAO and the executor.
   */
  private void initialize(final Builder builder) {
    // These anonymous providers depend on nothing else, so they can be set first; get() allocates
    // a new builder each time rather than caching one.
    this.loginActivitySubcomponentBuilderProvider = new Provider<BuildersModule_BindLoginActivity.LoginActivitySubcomponent.Builder>() {
      @Override
      public BuildersModule_BindLoginActivity.LoginActivitySubcomponent.Builder get() {
        return new LoginActivitySubcomponentBuilder();
      }
    };
    this.measurementActivitySubcomponentBuilderProvider = new Provider<BuildersModule_BindMeasurementActivity.MeasurementActivitySubcomponent.Builder>() {
      @Override
      public BuildersModule_BindMeasurementActivity.MeasurementActivitySubcomponent.Builder get() {
        return new MeasurementActivitySubcomponentBuilder();
      }
    };
    this.taskSelectionSubSubcomponentBuilderProvider = new Provider<BuildersModule_BindTaskSelectionSubFragment.TaskSelectionSubSubcomponent.Builder>() {
      @Override
      public BuildersModule_BindTaskSelectionSubFragment.TaskSelectionSubSubcomponent.Builder get(
          ) {
        return new TaskSelectionSubSubcomponentBuilder();
      }
    };
    this.taskSelectionSubcomponentBuilderProvider = new Provider<BuildersModule_BindTaskSelectionFragment.TaskSelectionSubcomponent.Builder>() {
      @Override
      public BuildersModule_BindTaskSelectionFragment.TaskSelectionSubcomponent.Builder get() {
        return new TaskSelectionSubcomponentBuilder();
      }
    };
    this.waitingTargetsSubcomponentBuilderProvider = new Provider<BuildersModule_BindWaitingTargetsFragment.WaitingTargetsSubcomponent.Builder>() {
      @Override
      public BuildersModule_BindWaitingTargetsFragment.WaitingTargetsSubcomponent.Builder get() {
        return new WaitingTargetsSubcomponentBuilder();
      }
    };
    this.doneMeasurementsSubcomponentBuilderProvider = new Provider<BuildersModule_BindDoneMeasurementsFragment.DoneMeasurementsSubcomponent.Builder>() {
      @Override
      public BuildersModule_BindDoneMeasurementsFragment.DoneMeasurementsSubcomponent.Builder get(
          ) {
        return new DoneMeasurementsSubcomponentBuilder();
      }
    };
    this.rebootReceiverSubcomponentBuilderProvider = new Provider<BuildersModule_BindRebootReceiver.RebootReceiverSubcomponent.Builder>() {
      @Override
      public BuildersModule_BindRebootReceiver.RebootReceiverSubcomponent.Builder get() {
        return new RebootReceiverSubcomponentBuilder();
      }
    };
    // InstanceFactory returns the same application on every get(), so no DoubleCheck is needed
    // since nothing is built.
    this.applicationProvider = InstanceFactory.create(builder.application);
    // DoubleCheck caches the first result of the inner factory and returns it afterwards, so this
    // context and the memoized providers below are created lazily on first get() and then shared.
    this.provideContextProvider = DoubleCheck.provider(AppModule_ProvideContextFactory.create(applicationProvider));
    this.loginPreferencesProvider = DoubleCheck.provider(LoginPreferences_Factory.create(provideContextProvider));
    this.provideWebServiceProvider = DoubleCheck.provider(AppModule_ProvideWebServiceFactory.create());
    // The database is built from the application on first use and then reused by all four DAO
    // providers.
    this.providesDatabaseProvider = DoubleCheck.provider(AppModule_ProvidesDatabaseFactory.create(applicationProvider));
    this.provideMeasurementDaoProvider = DoubleCheck.provider(AppModule_ProvideMeasurementDaoFactory.create(providesDatabaseProvider));
    this.provideExecutorProvider = DoubleCheck.provider(AppModule_ProvideExecutorFactory.create());
    // The measurement, waiting-target, task and user-list repositories each take the same web
    // service and executor plus their own DAO.
    this.provideMeasurementRepositoryProvider = DoubleCheck.provider(AppModule_ProvideMeasurementRepositoryFactory.create(provideWebServiceProvider, provideMeasurementDaoProvider, provideExecutorProvider));
    this.provideWaitingTargetDaoProvider = DoubleCheck.provider(AppModule_ProvideWaitingTargetDaoFactory.create(providesDatabaseProvider));
    this.provideWaitingTargetRepositoryProvider = DoubleCheck.provider(AppModule_ProvideWaitingTargetRepositoryFactory.create(provideWebServiceProvider, provideWaitingTargetDaoProvider, provideExecutorProvider));
    // Not memoized, so a new MeasurementViewModel is made per request from the two shared
    // repositories.
    this.measurementViewModelProvider = MeasurementViewModel_Factory.create(provideMeasurementRepositoryProvider, provideWaitingTargetRepositoryProvider);
    this.provideTaskDaoProvider = DoubleCheck.provider(AppModule_ProvideTaskDaoFactory.create(providesDatabaseProvider));
    this.provideTaskRepositoryProvider = DoubleCheck.provider(AppModule_ProvideTaskRepositoryFactory.create(provideWebServiceProvider, provideTaskDaoProvider, provideExecutorProvider));
    // TaskViewModel and DoneMeasurementViewModel both take the task then measurement repositories;
    // WaitingTargetViewModel takes waiting targets then tasks.
    this.taskViewModelProvider = TaskViewModel_Factory.create(provideTaskRepositoryProvider, provideMeasurementRepositoryProvider);
    this.waitingTargetViewModelProvider = WaitingTargetViewModel_Factory.create(provideWaitingTargetRepositoryProvider, provideTaskRepositoryProvider);
    this.doneMeasurementViewModelProvider = DoneMeasurementViewModel_Factory.create(provideTaskRepositoryProvider, provideMeasurementRepositoryProvider);
    this.provideUserDaoProvider = DoubleCheck.provider(AppModule_ProvideUserDaoFactory.create(providesDatabaseProvider));
    this.provideUserListRepositoryProvider = DoubleCheck.provider(AppModule_ProvideUserListRepositoryFactory.create(provideWebServiceProvider, provideUserDaoProvider, provideExecutorProvider));
    this.userListViewModelProvider = UserListViewModel_Factory.create(provideUserListRepositoryProvider);
    // The builder is sized for five entries, matching the five put calls; the raw casts adapt each
    // concrete factory to Provider<ViewModel>.
    this.mapOfClassOfAndProviderOfViewModelProvider = MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(5).put(MeasurementViewModel.class, (Provider) measurementViewModelProvider).put(TaskViewModel.class, (Provider) taskViewModelProvider).put(WaitingTargetViewModel.class, (Provider) waitingTargetViewModelProvider).put(DoneMeasurementViewModel.class, (Provider) doneMeasurementViewModelProvider).put(UserListViewModel.class, (Provider) userListViewModelProvider).build();
    // FactoryViewModel is memoized, so every activity and fragment gets the same factory object,
    // while the view models it produces come from the unmemoized factories in the map.
    this.factoryViewModelProvider = DoubleCheck.provider(FactoryViewModel_Factory.create(mapOfClassOfAndProviderOfViewModelProvider));
    // Because of this memoization, MeasurementActivity and RebootReceiver share one
    // NotificationUtils built from the application, database, LoginPreferences and executor.
    this.provideNotificationUtilsProvider = DoubleCheck.provider(AppModule_ProvideNotificationUtilsFactory.create(applicationProvider, providesDatabaseProvider, loginPreferencesProvider, provideExecutorProvider));
    // One SyncWorker per component, built from the task, waiting-target and measurement
    // repositories (not the user list) and the shared executor.
    this.provideSyncWorkerProvider = DoubleCheck.provider(AppModule_ProvideSyncWorkerFactory.create(provideTaskRepositoryProvider, provideWaitingTargetRepositoryProvider, provideMeasurementRepositoryProvider, provideExecutorProvider));
    // Has no dependencies; the filter text field is created on its first request and reused after
    // that.
    this.provideObservableFilterTextProvider = DoubleCheck.provider(AppModule_ProvideObservableFilterTextFactory.create());
  }

  /**
   * Sets four members on the application; each call builds new dispatching injectors and a new
   * AppLifecycleObserver, though these still wrap the same shared providers.
   */
  private HaccpApplication injectHaccpApplication(HaccpApplication instance) {
    HaccpApplication_MembersInjector.injectDispatchingAndroidInjector(instance, getDispatchingAndroidInjectorOfActivity());
    HaccpApplication_MembersInjector.injectDispatchingAndroidInjectorFragment(instance, getDispatchingAndroidInjectorOfFragment());
    HaccpApplication_MembersInjector.injectBroadcastReceiverInjector(instance, getDispatchingAndroidInjectorOfBroadcastReceiver());
    HaccpApplication_MembersInjector.injectAppLifecycleObserver(instance, getAppLifecycleObserver());
    return instance;
  }

  /**
   * The dispatching injectors the application holds come only from this call, so it has to run
   * before the application uses them to inject activities, fragments or receivers.
   */
  @Override
  public void inject(HaccpApplication application) {
    injectHaccpApplication(application);
  }

  /**
   * Holds the activity passed to seedInstance, and build refuses to proceed until one is set; the
   * same builder pattern repeats for each of the seven injectable types.
   */
  private final class LoginActivitySubcomponentBuilder extends BuildersModule_BindLoginActivity.LoginActivitySubcomponent.Builder {
    private LoginActivity seedInstance;

    @Override
    public BuildersModule_BindLoginActivity.LoginActivitySubcomponent build() {
      // Covers a builder that is built without seedInstance being called, for instance one taken
      // from the provider and built straight away.
      if (seedInstance == null) {
        throw new IllegalStateException(LoginActivity.class.getCanonicalName() + " must be set");
      }
      return new LoginActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(LoginActivity instance) {
      // checkNotNull throws NullPointerException on null, so a seeded builder never holds null.
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * An inner, non-static class, so its inject method reads providers of the enclosing
   * DaggerAppComponent and the activity receives the app-wide shared instances. The builder
   * argument is not kept; the seeded activity serves only to pass the null check in build.
   */
  private final class LoginActivitySubcomponentImpl implements BuildersModule_BindLoginActivity.LoginActivitySubcomponent {
    private LoginActivitySubcomponentImpl(LoginActivitySubcomponentBuilder builder) {

    }

    @Override
    public void inject(LoginActivity activity) {
      injectLoginActivity(activity);
    }

    /**
     * Gives LoginActivity the shared view model factory and LoginPreferences; it receives no
     * repositories directly.
     */
    private LoginActivity injectLoginActivity(LoginActivity instance) {
      LoginActivity_MembersInjector.injectViewModelFactory(instance, factoryViewModelProvider.get());
      LoginActivity_MembersInjector.injectLoginPreferences(instance, loginPreferencesProvider.get());
      return instance;
    }
  }

  private final class MeasurementActivitySubcomponentBuilder extends BuildersModule_BindMeasurementActivity.MeasurementActivitySubcomponent.Builder {
    private MeasurementActivity seedInstance;

    @Override
    public BuildersModule_BindMeasurementActivity.MeasurementActivitySubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(MeasurementActivity.class.getCanonicalName() + " must be set");
      }
      return new MeasurementActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(MeasurementActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  private final class MeasurementActivitySubcomponentImpl implements BuildersModule_BindMeasurementActivity.MeasurementActivitySubcomponent {
    private MeasurementActivitySubcomponentImpl(MeasurementActivitySubcomponentBuilder builder) {

    }

    @Override
    public void inject(MeasurementActivity activity) {
      injectMeasurementActivity(activity);
    }

    /**
     * MeasurementActivity gets the most members: the view model factory plus the memoized
     * NotificationUtils, SyncWorker and LoginPreferences.
     */
    private MeasurementActivity injectMeasurementActivity(MeasurementActivity instance) {
      MeasurementActivity_MembersInjector.injectViewModelFactory(instance, factoryViewModelProvider.get());
      MeasurementActivity_MembersInjector.injectNotificationUtils(instance, provideNotificationUtilsProvider.get());
      MeasurementActivity_MembersInjector.injectSyncWorker(instance, provideSyncWorkerProvider.get());
      MeasurementActivity_MembersInjector.injectLoginPreferences(instance, loginPreferencesProvider.get());
      return instance;
    }
  }

  private final class TaskSelectionSubSubcomponentBuilder extends BuildersModule_BindTaskSelectionSubFragment.TaskSelectionSubSubcomponent.Builder {
    private TaskSelectionSub seedInstance;

    @Override
    public BuildersModule_BindTaskSelectionSubFragment.TaskSelectionSubSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(TaskSelectionSub.class.getCanonicalName() + " must be set");
      }
      return new TaskSelectionSubSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(TaskSelectionSub instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * TaskSelectionSub is given only the shared filter text and no view model factory.
   */
  private final class TaskSelectionSubSubcomponentImpl implements BuildersModule_BindTaskSelectionSubFragment.TaskSelectionSubSubcomponent {
    private TaskSelectionSubSubcomponentImpl(TaskSelectionSubSubcomponentBuilder builder) {

    }

    @Override
    public void inject(TaskSelectionSub sub) {
      injectTaskSelectionSub(sub);
    }

    private TaskSelectionSub injectTaskSelectionSub(TaskSelectionSub instance) {
      // The same memoized ObservableField that is handed to TaskSelection.
      TaskSelectionSub_MembersInjector.injectFilterText(instance, provideObservableFilterTextProvider.get());
      return instance;
    }
  }

  private final class TaskSelectionSubcomponentBuilder extends BuildersModule_BindTaskSelectionFragment.TaskSelectionSubcomponent.Builder {
    private TaskSelection seedInstance;

    @Override
    public BuildersModule_BindTaskSelectionFragment.TaskSelectionSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(TaskSelection.class.getCanonicalName() + " must be set");
      }
      return new TaskSelectionSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(TaskSelection instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  private final class TaskSelectionSubcomponentImpl implements BuildersModule_BindTaskSelectionFragment.TaskSelectionSubcomponent {
    private TaskSelectionSubcomponentImpl(TaskSelectionSubcomponentBuilder builder) {

    }

    @Override
    public void inject(TaskSelection selection) {
      injectTaskSelection(selection);
    }

    /**
     * Filter text first, then view model factory; both are independent shared instances, so this
     * order has no effect on their values.
     */
    private TaskSelection injectTaskSelection(TaskSelection instance) {
      TaskSelection_MembersInjector.injectFilterText(instance, provideObservableFilterTextProvider.get());
      TaskSelection_MembersInjector.injectViewModelFactory(instance, factoryViewModelProvider.get());
      return instance;
    }
  }

  private final class WaitingTargetsSubcomponentBuilder extends BuildersModule_BindWaitingTargetsFragment.WaitingTargetsSubcomponent.Builder {
    private WaitingTargets seedInstance;

    @Override
    public BuildersModule_BindWaitingTargetsFragment.WaitingTargetsSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(WaitingTargets.class.getCanonicalName() + " must be set");
      }
      return new WaitingTargetsSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(WaitingTargets instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  private final class WaitingTargetsSubcomponentImpl implements BuildersModule_BindWaitingTargetsFragment.WaitingTargetsSubcomponent {
    private WaitingTargetsSubcomponentImpl(WaitingTargetsSubcomponentBuilder builder) {

    }

    @Override
    public void inject(WaitingTargets targets) {
      injectWaitingTargets(targets);
    }

    /**
     * WaitingTargets and DoneMeasurements each receive only the shared view model factory.
     */
    private WaitingTargets injectWaitingTargets(WaitingTargets instance) {
      WaitingTargets_MembersInjector.injectViewModelFactory(instance, factoryViewModelProvider.get());
      return instance;
    }
  }

  private final class DoneMeasurementsSubcomponentBuilder extends BuildersModule_BindDoneMeasurementsFragment.DoneMeasurementsSubcomponent.Builder {
    private DoneMeasurements seedInstance;

    @Override
    public BuildersModule_BindDoneMeasurementsFragment.DoneMeasurementsSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(DoneMeasurements.class.getCanonicalName() + " must be set");
      }
      return new DoneMeasurementsSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(DoneMeasurements instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  private final class DoneMeasurementsSubcomponentImpl implements BuildersModule_BindDoneMeasurementsFragment.DoneMeasurementsSubcomponent {
    private DoneMeasurementsSubcomponentImpl(DoneMeasurementsSubcomponentBuilder builder) {

    }

    @Override
    public void inject(DoneMeasurements measurements) {
      injectDoneMeasurements(measurements);
    }

    private DoneMeasurements injectDoneMeasurements(DoneMeasurements instance) {
      DoneMeasurements_MembersInjector.injectViewModelFactory(instance, factoryViewModelProvider.get());
      return instance;
    }
  }

  private final class RebootReceiverSubcomponentBuilder extends BuildersModule_BindRebootReceiver.RebootReceiverSubcomponent.Builder {
    private RebootReceiver seedInstance;

    @Override
    public BuildersModule_BindRebootReceiver.RebootReceiverSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(RebootReceiver.class.getCanonicalName() + " must be set");
      }
      return new RebootReceiverSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(RebootReceiver instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  private final class RebootReceiverSubcomponentImpl implements BuildersModule_BindRebootReceiver.RebootReceiverSubcomponent {
    private RebootReceiverSubcomponentImpl(RebootReceiverSubcomponentBuilder builder) {

    }

    @Override
    public void inject(RebootReceiver receiver) {
      injectRebootReceiver(receiver);
    }

    /**
     * The receiver gets the same NotificationUtils instance that the measurement activity uses.
     */
    private RebootReceiver injectRebootReceiver(RebootReceiver instance) {
      RebootReceiver_MembersInjector.injectNotificationUtils(instance, provideNotificationUtilsProvider.get());
      return instance;
    }
  }

  /**
   * Static, so it holds no component reference; it collects the application and passes itself to
   * the private constructor, where initialize reads builder.application.
   */
  private static final class Builder implements AppComponent.Builder {
    private HaccpApplication application;

    private Builder() {
    }

    @Override
    public AppComponent build() {
      // A missing application fails here with IllegalStateException rather than later inside
      // initialize.
      if (application == null) {
        throw new IllegalStateException(HaccpApplication.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    @Override
    public Builder application(HaccpApplication application) {
      // Rejects null at once with NullPointerException and returns this so the call can be chained
      // before build().
      this.application = Preconditions.checkNotNull(application);
      return this;
    }
  }
}
