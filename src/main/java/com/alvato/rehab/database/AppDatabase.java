package com.alvato.rehab.database;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.alvato.rehab.dao.CategoryDao;
import com.alvato.rehab.dao.ConstantsDao;
import com.alvato.rehab.dao.EquationDao;
import com.alvato.rehab.dao.GroupDao;
import com.alvato.rehab.dao.MortgageDao;
import com.alvato.rehab.dao.ParameterDao;
import com.alvato.rehab.dao.ProfileDao;
import com.alvato.rehab.dao.PropertyDao;
import com.alvato.rehab.dao.StateDao;
import com.alvato.rehab.entity.Category;
import com.alvato.rehab.entity.Constants;
import com.alvato.rehab.entity.Equation;
import com.alvato.rehab.entity.Group;
import com.alvato.rehab.entity.Mortgage;
import com.alvato.rehab.entity.Parameter;
import com.alvato.rehab.entity.Profile;
import com.alvato.rehab.entity.Property;
import com.alvato.rehab.entity.State;

/**
 * The app's local cache. Room.databaseBuilder finds the checked-in AppDatabase_Impl by name.
 */
@Database(entities = {Profile.class, State.class, Constants.class, Group.class, Category.class,
        Parameter.class, Property.class, Mortgage.class, Equation.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    private static final String DATABASE_NAME = "rehab.db";

    private static AppDatabase INSTANCE;

    private static Context instanceContext;

    public abstract ProfileDao profileDao();

    public abstract StateDao stateDao();

    public abstract CategoryDao categoryDao();

    public abstract GroupDao groupDao();

    public abstract ConstantsDao constantDao();

    public abstract ParameterDao parameterDao();

    public abstract PropertyDao propertyDao();

    public abstract MortgageDao mortgageDao();

    public abstract EquationDao equationDao();

    /**
     * One database for the whole app. Main-thread queries are allowed because the screens and the
     * Retrofit callbacks (delivered on the main thread) read and write it directly. The instance
     * belongs to the application it was opened for; a new application (as each Robolectric test
     * has) gets its own.
     */
    public static synchronized AppDatabase getAppDatabase(Context context) {
        Context appContext = context.getApplicationContext();
        if (INSTANCE == null || instanceContext != appContext) {
            if (INSTANCE != null) {
                INSTANCE.close();
            }
            INSTANCE = Room.databaseBuilder(appContext, AppDatabase.class, DATABASE_NAME)
                    .allowMainThreadQueries()
                    .build();
            instanceContext = appContext;
        }
        return INSTANCE;
    }
}
