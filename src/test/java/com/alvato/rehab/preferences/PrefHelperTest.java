/*
 * Checks PrefHelper and LoginResponse.Limits against the Robolectric application's stored
 * preferences. logIn parses a fixed login reply with Gson and repeats the saves that log-in makes.
 * The tests then read the values back through the static getters, check the defaults when nothing
 * is stored, and check that logout clears both the preferences and the Room category table.
 */
package com.alvato.rehab.preferences;

import com.alvato.rehab.appl.PropertyApplication;
import com.alvato.rehab.beans.LoginResponse;
import com.alvato.rehab.database.AppDatabase;
import com.alvato.rehab.entity.Category;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The stored session: what log-in saves, what the screens read back, and log-out.
 */
@RunWith(RobolectricTestRunner.class)
public class PrefHelperTest {

    /**
     * The access token carries a space on each side; logIn trims it before saving, which is why
     * the getter returns it without them. The time values are plain JSON numbers.
     */
    private static final String LOGIN_REPLY = "{\"code\":\"success\",\"msg\":\"ok\",\"id\":42,\"role\":\"trial\","
            + "\"roles\":[\"VA_Read\",\"VA_Full\"],"
            + "\"identity\":{\"access_token\":\" tok-123 \",\"email\":\"ann@example.com\",\"created_at\":1500000000},"
            + "\"profile\":{\"first_name\":\"Ann\",\"last_name\":\"Lee\",\"plan_id\":1,\"state_id\":5,\"is_verified\":1},"
            + "\"limits\":{\"istrial\":true,\"trialexpired\":false,\"property_limit\":\"3\"},"
            + "\"plan_modification\":{\"old_plan_next_date\":1600000000,\"new_plan_id\":2}}";

    /** The same steps as LoginActivity.loginSuccess. */
    private LoginResponse logIn() {
        LoginResponse resp = new Gson().fromJson(LOGIN_REPLY, LoginResponse.class);
        PrefHelper.setUser(resp);
        // Trimming here is what makes the stored token equal tok-123.
        PrefHelper.saveAccessToken(resp.getIdentity().getAccessToken().trim());
        PrefHelper.saveUserId(resp.getId().toString());
        PrefHelper.saveUserRole(resp.getRole());
        PrefHelper.saveUserEmail(resp.getIdentity().getEmail());
        // Limits are stored through a static method on the bean rather than through PrefHelper.
        LoginResponse.Limits.save(resp.getLimits());
        PrefHelper.saveAssistantRoles(resp.getRoles());
        // The next plan date is stored as text, so it reads back as a string of the same digits.
        PrefHelper.setOldPlanNextDate(String.valueOf(resp.getPlanModification().getOldPlanNextDate()));
        return resp;
    }

    @Test
    public void logInStoresTheSessionTheScreensReadBack() {
        logIn();

        // Unlike the other getters used here, the token getter takes a context.
        assertEquals("tok-123", PrefHelper.getAccessToken(PropertyApplication.context()));
        assertEquals("42", PrefHelper.getUserId());
        assertEquals("trial", PrefHelper.getUserRole());
        assertEquals("ann@example.com", PrefHelper.getUserEmail());
        assertEquals("1600000000", PrefHelper.getOldPlanNextDate());
        Set<String> roles = PrefHelper.getAssistantRoles();
        // Only membership is checked, since a Set gives no order.
        assertTrue(roles.contains("VA_Full") && roles.contains("VA_Read"));

        LoginResponse user = PrefHelper.getUser();
        // createdAt is read as a public long field, not through a getter.
        assertEquals(1500000000L, user.getIdentity().createdAt);
        assertEquals("Ann", user.getProfile().getFirstName());
        assertEquals(Integer.valueOf(5), user.getProfile().getStateId());
        assertEquals(Integer.valueOf(2), user.getPlanModification().getNewPlanId());
    }

    @Test
    public void limitsSurviveSaveAndGetAndNullClearsThem() {
        // The Limits fields are public, so the test sets them directly.
        LoginResponse.Limits limits = new LoginResponse.Limits();
        limits.istrial = true;
        limits.trialexpired = true;
        limits.property_limit = "10";
        LoginResponse.Limits.save(limits);

        LoginResponse.Limits read = LoginResponse.Limits.get();
        assertTrue(read.istrial);
        assertTrue(read.trialexpired);
        assertEquals("10", read.property_limit);

        // Saving null and reading again gives false, false and null, so null clears the stored
        // limits rather than keeping the earlier ones.
        LoginResponse.Limits.save(null);
        read = LoginResponse.Limits.get();
        assertFalse(read.istrial);
        assertFalse(read.trialexpired);
        assertNull(read.property_limit);
    }

    @Test
    public void userNameAndFullNameAreStoredApart() {
        PrefHelper prefs = PrefHelper.getInstance();
        // The arguments are user id, full name, user name and user type, as the reads below show.
        prefs.saveSharedPreferences(PropertyApplication.context(), "42", "Ann Lee", "ann", "owner");
        assertEquals("ann", prefs.getUserName(PropertyApplication.context()));
        // The full name is stored under PrefNames.FULL_NAME, apart from the user name.
        assertEquals("Ann Lee", PrefHelper.getString(PrefNames.FULL_NAME));
        assertEquals("owner", prefs.getUserType());
    }

    @Test
    public void noStoredUserGivesAnEmptyOne() {
        // With nothing stored, getUser still returns an object, just without an identity.
        LoginResponse user = PrefHelper.getUser();
        assertNotNull(user);
        assertNull(user.getIdentity());
        // The role defaults to a single space rather than null, so a caller testing for an empty
        // role gets a non-empty string.
        assertEquals(" ", PrefHelper.getUserRole());
        assertTrue(PrefHelper.getAssistantRoles().isEmpty());
    }

    @Test
    public void logoutForgetsTheSessionAndTheCachedData() {
        logIn();
        AppDatabase db = AppDatabase.getAppDatabase(PropertyApplication.getAppInstance());
        Category category = new Category();
        category.setCategoryId(7);
        category.setName("Roof");
        db.categoryDao().insertAll(Collections.singletonList(category));
        // The row is counted first, so a zero count after logout shows that logout cleared it.
        assertEquals(1, db.categoryDao().getCount());

        PrefHelper.logout();

        assertNull(PrefHelper.getAccessToken(PropertyApplication.context()));
        assertNull(PrefHelper.getUserId());
        assertNull(PrefHelper.getUserEmail());
        assertNull(PrefHelper.getOldPlanNextDate());
        // After logout, getUser behaves as it does when nothing was ever stored.
        assertNull(PrefHelper.getUser().getIdentity());
        assertFalse(LoginResponse.Limits.get().istrial);
        assertTrue(PrefHelper.getAssistantRoles().isEmpty());
        assertEquals(0, db.categoryDao().getCount());
    }
}
