/*
 * Gives the process one Room database with four DAOs for measurements, tasks, waiting targets and
 * users. Room.databaseBuilder creates AppDatabase_Impl, which implements the DAO getters, so
 * callers go through getInstance and then a DAO method.
 */
package com.norvolin.haccp2.data.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.norvolin.haccp2.data.converters.ActionTypeConverter;
import com.norvolin.haccp2.data.converters.DoneStatusConverter;
import com.norvolin.haccp2.data.converters.UserGroupsConverter;
import com.norvolin.haccp2.data.entities.DataConverter;
import com.norvolin.haccp2.data.entities.HaccpMobileUser;
import com.norvolin.haccp2.data.entities.Measurement;
import com.norvolin.haccp2.data.entities.Task;
import com.norvolin.haccp2.data.entities.WaitingTarget;

/**
 * The app's Room database, file "haccp2-db". A schema change drops and recreates the tables.
 */
@Database(entities = {Measurement.class, Task.class, WaitingTarget.class, HaccpMobileUser.class}, version = 1, exportSchema = false)
@TypeConverters({DataConverter.class, ActionTypeConverter.class, DoneStatusConverter.class, UserGroupsConverter.class})
public abstract class AppDatabase extends RoomDatabase {
    public static final String DATABASE_NAME = "haccp2-db";

    // Because the field is volatile, the first check, which runs without the lock, sees a fully
    // built instance published by another thread.
    private static volatile AppDatabase instance;

    public abstract UserDao userDao();

    public abstract TaskDao taskDao();

    public abstract WaitingTargetDao waitingTargetDao();

    public abstract MeasurementDao measurementDao();

    /**
     * One instance per process, built on the first call.
     */
    public static AppDatabase getInstance(Context context) {
        // Double-checked locking: only the first callers compete for the lock, and every later
        // call returns at once.
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    // The application context keeps the database from holding an activity. build
                    // does not open the file; Room opens it on first use.
                    instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, DATABASE_NAME)
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return instance;
    }
}
