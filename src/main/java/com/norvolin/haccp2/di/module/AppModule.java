/*
 * Static factory methods that build the app's shared objects: one Room database, one web service
 * client and a single-thread executor. The DAOs, repositories, notification helper and sync worker
 * are assembled from these. Each DAO is read off the database, and each repository pairs the web
 * service with its DAO and the executor, so a repository can only be built after the database
 * exists. The Dagger factories beside this class call these methods and reject any null result.
 */
package com.norvolin.haccp2.di.module;

import android.content.Context;

import androidx.databinding.ObservableField;
import androidx.room.RoomDatabase;

import com.norvolin.haccp2.HaccpApplication;
import com.norvolin.haccp2.data.MeasurementRepository;
import com.norvolin.haccp2.data.MeasurementRepositoryImpl;
import com.norvolin.haccp2.data.TaskRepository;
import com.norvolin.haccp2.data.TaskRepositoryImpl;
import com.norvolin.haccp2.data.WaitingTargetRepository;
import com.norvolin.haccp2.data.WaitingTargetRepositoryImpl;
import com.norvolin.haccp2.data.db.AppDatabase;
import com.norvolin.haccp2.data.db.MeasurementDao;
import com.norvolin.haccp2.data.db.TaskDao;
import com.norvolin.haccp2.data.db.UserDao;
import com.norvolin.haccp2.data.db.WaitingTargetDao;
import com.norvolin.haccp2.data.network.HaccpHttpClient;
import com.norvolin.haccp2.data.network.HaccpWebService;
import com.norvolin.haccp2.login.UserListRepository;
import com.norvolin.haccp2.login.UserListRepositoryImpl;
import com.norvolin.haccp2.services.SyncWorker;
import com.norvolin.haccp2.utils.LoginPreferences;
import com.norvolin.haccp2.utils.NotificationUtils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.inject.Singleton;

public class AppModule {
    @Singleton
    static Executor provideExecutor(){
        // Tasks handed to this executor run one at a time on one background thread, in submission
        // order. Each call of this method creates a new executor with its own thread.
        return Executors.newSingleThreadExecutor();
    }

    @Singleton
    static Context provideContext(HaccpApplication application) {
        // The application context is returned rather than an activity's, so whatever holds it can
        // outlive any single screen.
        return application.getApplicationContext();
    }

    @Singleton
    static AppDatabase providesDatabase(HaccpApplication app) {
        RoomDatabase.Builder<AppDatabase> builder = androidx.room.Room.databaseBuilder(app.getApplicationContext(),
                AppDatabase.class, AppDatabase.DATABASE_NAME);
        // If the stored schema version has no migration path, Room drops and recreates the tables
        // instead of failing, so locally saved rows are lost on such an upgrade.
        builder.fallbackToDestructiveMigration();
        return builder.build();
    }

    @Singleton
    static HaccpWebService provideWebService() {
        // Returns the existing static INSTANCE instead of building a client, so every caller gets
        // that same object.
        return HaccpHttpClient.INSTANCE;
    }

    @Singleton
    static UserDao provideUserDao(AppDatabase database) {
        return database.userDao();
    }

    @Singleton
    static UserListRepository provideUserListRepository(HaccpWebService api, UserDao userDao, Executor executor) {
        return new UserListRepositoryImpl(api, userDao, executor);
    }

    @Singleton
    static TaskDao provideTaskDao(AppDatabase database) {
        return database.taskDao();
    }

    @Singleton
    static TaskRepository provideTaskRepository(HaccpWebService api, TaskDao taskDao, Executor executor) {
        return new TaskRepositoryImpl(api, taskDao, executor);
    }

    @Singleton
    static WaitingTargetDao provideWaitingTargetDao(AppDatabase database) {
        return database.waitingTargetDao();
    }

    @Singleton
    static WaitingTargetRepository provideWaitingTargetRepository(HaccpWebService api, WaitingTargetDao waitingTargetDao, Executor executor) {
        return new WaitingTargetRepositoryImpl(api, waitingTargetDao, executor);
    }

    @Singleton
    static MeasurementDao provideMeasurementDao(AppDatabase database) {
        return  database.measurementDao();
    }

    @Singleton
    static MeasurementRepository provideMeasurementRepository(HaccpWebService api, MeasurementDao measurementDao, Executor executor) {
        return new MeasurementRepositoryImpl(api, measurementDao, executor);
    }

    @Singleton
    static ObservableField<String> provideObservableFilterText() {
        // The field starts empty, so get() on it returns null until some code sets a value.
        return new ObservableField<>();
    }

    @Singleton
    static NotificationUtils provideNotificationUtils(HaccpApplication context, AppDatabase database, LoginPreferences loginPreferences, Executor executor) {
        // Takes the HaccpApplication itself as the context argument, not the result of
        // provideContext.
        return new NotificationUtils(context, database, loginPreferences, executor);
    }

    @Singleton
    static SyncWorker provideSyncWorker(TaskRepository taskRepository, WaitingTargetRepository waitingTargetRepository, MeasurementRepository measurementRepository, Executor executor) {
        return new SyncWorker(taskRepository, waitingTargetRepository, measurementRepository, executor);
    }
}
