/*
 * Exercises the Room DAOs of AppDatabase inside the Robolectric application. The tests cover
 * property inserts, lookups and partial column updates, state and reference-data lookups by name
 * or id, profile saving through DbHandler, and the deleteAll calls used at log-out. setUp fetches
 * the database before each test, and the tests then call its DAOs directly. The static factories
 * at the end build entities filled in only where the lookups read them.
 */
package com.alvato.rehab.database;

import android.content.Context;

import com.alvato.rehab.beans.LoginResponse;
import com.alvato.rehab.entity.Category;
import com.alvato.rehab.entity.Equation;
import com.alvato.rehab.entity.Group;
import com.alvato.rehab.entity.Parameter;
import com.alvato.rehab.entity.Profile;
import com.alvato.rehab.entity.Property;
import com.alvato.rehab.entity.State;
import com.alvato.rehab.preferences.PrefHelper;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The Room cache as the screens use it: opened with AppDatabase.getAppDatabase and queried on the
 * main thread (Robolectric's test thread), as the activities and Retrofit callbacks do.
 */
@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {
    /**
     * Application context, passed both to getAppDatabase and to DbHandler.
     */
    private Context context;
    /**
     * Fetched again in each setUp.
     */
    private AppDatabase database;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        database = AppDatabase.getAppDatabase(context);
    }

    @Test
    public void propertyIsStoredReadBackAndUpdated() {
        // CreatePropertyActivity.saveProperty: insert with id 0, then lastRow for the new id
        Property property = new Property();
        property.setUser_id(42);
        property.setAddress("12 Elm St");
        property.setCity("Austin");
        property.setState_id(44);
        property.setZipcode("78701");
        property.setArv("250000");
        property.setBedrooms("3");
        property.setBathrooms("2");
        property.setTotal_sqft("1500");
        property.setRooms(6);
        database.propertyDao().insertAll(property);

        Property last = database.propertyDao().lastRow();
        // A positive id shows the row got a generated key in place of the unset one.
        assertTrue(last.getId() > 0);
        assertEquals(1, database.propertyDao().getCount());

        Property stored = database.propertyDao().getPropertyById(last.getId());
        assertEquals("12 Elm St", stored.getAddress());
        assertEquals(44, stored.getState_id());
        assertEquals(6, stored.getRooms());
        assertEquals("250000", stored.getArv());
        // Build year was never set, so the boxed getter gives null rather than 0.
        assertNull(stored.getBuild_year());
        // An id past the only row finds nothing, and the lookup returns null rather than throwing.
        assertNull(database.propertyDao().getPropertyById(last.getId() + 1));

        // a server row keeps its own id (HomeFragment.saveDataInDatabase)
        Property server = new Property();
        server.setId(900);
        server.setBuild_year(1987);
        server.setZpid(123456.0);
        database.propertyDao().insertAll(server);
        assertEquals(Integer.valueOf(1987), database.propertyDao().getPropertyById(900).getBuild_year());
        // The 900 row is both the newest insert and the highest id, so this does not tell those
        // two orderings apart.
        assertEquals(900, database.propertyDao().lastRow().getId());
        assertEquals(2, database.propertyDao().getAll().size());

        // updateRv returns the number of changed rows: 1 for the stored id here, and 0 below for
        // an id with no row.
        assertEquals(1, database.propertyDao().updateRv("18250.5", last.getId()));
        assertEquals("18250.5", database.propertyDao().getPropertyById(last.getId()).getRv());
        assertEquals(0, database.propertyDao().updateRv("1", 12345));

        // The arguments go arv, bedrooms, bathrooms, total sqft, car stalls, then id, as the
        // getters below confirm. The rv and address checks show that the other columns are left as
        // they were.
        assertEquals(1, database.propertyDao().updateArv("260000", "4", "3", "1800", "2", last.getId()));
        Property updated = database.propertyDao().getPropertyById(last.getId());
        assertEquals("260000", updated.getArv());
        assertEquals("4", updated.getBedrooms());
        assertEquals("3", updated.getBathrooms());
        assertEquals("1800", updated.getTotal_sqft());
        assertEquals("2", updated.getCar_stalls());
        assertEquals("18250.5", updated.getRv());
        assertEquals("12 Elm St", updated.getAddress());
    }

    @Test
    public void statesAreLookedUpByNameAndId() {
        // LoginActivity stores the server's states one by one with their ids
        database.stateDao().insertAll(state(44, "Texas", "TX"));
        database.stateDao().insertAll(state(5, "California", "CA"));

        // Each state was inserted with the server id given to the helper, and those ids are what
        // the lookups below return.
        assertEquals(2, database.stateDao().getCount());
        assertEquals(44, database.stateDao().getStateId("Texas"));
        assertEquals("CA", database.stateDao().getStateCode("California"));
        assertEquals("Texas", database.stateDao().getState(44));
        // An unknown name gives 0 rather than an exception, so callers cannot tell it apart from a
        // stored id of 0. An unknown id gives null for the name lookup.
        assertEquals(0, database.stateDao().getStateId("Nowhere"));
        assertNull(database.stateDao().getState(99));
        List<State> all = database.stateDao().getAll();
        assertEquals(2, all.size());
        // Both rows carry US, so this checks the stored country code whatever order getAll
        // returns.
        assertEquals("US", all.get(0).getCountryCode());
    }

    @Test
    public void referenceDataLookupsForParameterScreens() {
        // HomeActivity's first-run download; CreateParameterActivity and ViewParameterActivity read it
        database.categoryDao().insertAll(Arrays.asList(category(3, "Roof"), category(4, "Kitchen")));
        database.groupDao().insertAll(Arrays.asList(group(1, "Exterior"), group(2, "Interior")));
        database.equationDao().insertAll(Arrays.asList(equation(7, "Sqft x Price", "sqft"),
                equation(8, "Percent of ARV", "percent")));

        assertEquals(2, database.categoryDao().getCount());
        assertEquals(4, database.categoryDao().getCategoryId("Kitchen"));
        assertEquals("Roof", database.categoryDao().getCategoryName(3));
        // The no-argument getCategoryName lists every name. The expected order Roof, Kitchen
        // matches both insertion order and id order.
        assertEquals(Arrays.asList("Roof", "Kitchen"), database.categoryDao().getCategoryName());

        assertEquals(Arrays.asList("Exterior", "Interior"), database.groupDao().getGroupName());
        assertEquals("Interior", database.groupDao().getGroupName(2));
        assertEquals(1, database.groupDao().getGroupId("Exterior"));
        // A group id with no row gives null.
        assertNull(database.groupDao().getGroupName(9));

        assertEquals(2, database.equationDao().getCount());
        assertEquals("Percent of ARV", database.equationDao().getEquation(8));
        assertEquals(7, database.equationDao().getId("Sqft x Price"));
        // getType returns the field_type text stored with the equation.
        assertEquals("percent", database.equationDao().getType(8));

        Parameter parameter = new Parameter();
        // param_id 31 is the key that the lookups below take.
        parameter.setParam_id(31);
        parameter.setEquation_id(8);
        parameter.setField_type("percent");
        parameter.setUnit("%");
        parameter.setKey("roof");
        database.parameterDao().insertAll(parameter);
        assertEquals(1, database.parameterDao().getCount());
        // getEquation returns the stored equation id 8, not the equation text.
        assertEquals(8, database.parameterDao().getEquation(31));
        assertEquals("percent", database.parameterDao().getType(31));
        assertEquals("%", database.parameterDao().getUnit(31));
        assertEquals("roof", database.parameterDao().getAll().get(0).getKey());
    }

    @Test
    public void profileIsSavedAndUpdatedThroughDbHandler() {
        // the callers save the user id before the profile
        PrefHelper.saveUserId("42");
        // DbHandler.saveProfile takes the LoginResponse.Profile parsed by the helper. The user id
        // 42 checked below can only have come from PrefHelper, because the JSON carries none.
        DbHandler.saveProfile(profile("Ann", "Lee", 7), context);
        // a later login or refresh replaces the row, so the drawer shows the current name
        DbHandler.saveProfile(profile("Anna", "Lee", 7), context);

        List<Profile> profiles = database.profileDao().getAll();
        // One row after two saves for the same user shows that the second save replaced the first
        // rather than adding a row.
        assertEquals(1, profiles.size());
        assertEquals("Anna", profiles.get(0).getFirstName());
        // The telephone comes from the helper's fixed JSON, so both saves wrote the same value.
        assertEquals("555-0100", profiles.get(0).getTelephone());
        assertEquals(Integer.valueOf(42), profiles.get(0).getUser_id());
        // ParameterSetting: the profile's state id names a state
        assertEquals("7", database.profileDao().getState(42));

        // updateProfile changes the last name and moves the state id from 7 to 12 while keeping a
        // single row. getState returns that id as text.
        DbHandler.updateProfile(profile("Anna", "Smith", 12), context);
        profiles = database.profileDao().getAll();
        assertEquals(1, profiles.size());
        assertEquals("Smith", profiles.get(0).getLastName());
        assertEquals("12", database.profileDao().getState(42));

        // a null profile (ReferralActivity) keeps what is stored
        DbHandler.saveProfile(null, context);
        assertEquals(1, database.profileDao().getAll().size());

        // clearProfile empties the table, as the next check shows.
        database.profileDao().clearProfile();
        assertTrue(database.profileDao().getAll().isEmpty());
    }

    @Test
    public void deleteAllClearsTheLogoutTables() {
        // Every table first gets at least one row, so a zero count afterwards proves the delete
        // worked rather than reflecting an empty start.
        database.categoryDao().insertAll(Arrays.asList(category(3, "Roof")));
        database.groupDao().insertAll(Arrays.asList(group(1, "Exterior")));
        database.equationDao().insertAll(Arrays.asList(equation(7, "Sqft x Price", "sqft")));
        database.parameterDao().insertAll(new Parameter());
        database.propertyDao().insertAll(new Property(), new Property());

        // PropertyActivity.goToLogoutActivity and PrefHelper.logout
        database.categoryDao().deleteAll();
        database.groupDao().deleteAll();
        database.equationDao().deleteAll();
        database.parameterDao().deleteAll();
        database.propertyDao().deleteAll();

        assertEquals(0, database.categoryDao().getCount());
        assertTrue(database.groupDao().getGroupName().isEmpty());
        assertEquals(0, database.equationDao().getCount());
        assertEquals(0, database.parameterDao().getCount());
        assertEquals(0, database.propertyDao().getCount());
        // lastRow on an empty table gives null, so code that reads its id has to handle that case.
        assertNull(database.propertyDao().lastRow());
    }

    /**
     * Country code is set to US for every state, which the getAll check relies on.
     */
    private static State state(int id, String name, String code) {
        State state = new State();
        state.setId(id);
        state.setName(name);
        state.setCode(code);
        state.setCountryCode("US");
        return state;
    }

    /**
     * Parent id is stored as the text 0.
     */
    private static Category category(int id, String name) {
        Category category = new Category();
        category.setCategoryId(id);
        category.setParentId("0");
        category.setName(name);
        return category;
    }

    /**
     * Group built with access flag 1 and the given id and name.
     */
    private static Group group(int id, String name) {
        Group group = new Group();
        group.setGroupId(id);
        group.setName(name);
        group.setIsAccess(1);
        return group;
    }

    /**
     * Equation built with its id, display text and field type, matching the three lookups tested
     * above.
     */
    private static Equation equation(int id, String text, String fieldType) {
        Equation equation = new Equation();
        equation.setId(id);
        equation.setEquation(text);
        equation.setField_type(fieldType);
        return equation;
    }

    /**
     * Gson parses the JSON into LoginResponse.Profile, so the keys are the server's snake_case
     * names. The first and last names are pasted in unescaped, so they must not contain quotes.
     * The telephone and the other fields stay the same for every call.
     */
    private static LoginResponse.Profile profile(String first, String last, int stateId) {
        String json = "{\"first_name\":\"" + first + "\",\"last_name\":\"" + last + "\",\"telephone\":\"555-0100\","
                + "\"about_us\":\"Flips houses\",\"plan_id\":1,\"state_id\":" + stateId + ",\"is_verified\":1}";
        return new Gson().fromJson(json, LoginResponse.Profile.class);
    }
}
