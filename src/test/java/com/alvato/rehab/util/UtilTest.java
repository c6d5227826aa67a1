/*
 * Unit checks for Util's date, number, text and network helpers, and for HttpUtil's handling of
 * refusals and non-ASCII text. Most tests call the static helpers directly. The HttpUtil test
 * signs up through TestSession, takes the server addresses from system properties and looks in
 * StandInServer.messages for what arrived.
 */
package com.alvato.rehab.util;

import android.content.Context;
import android.net.ConnectivityManager;

import com.alvato.rehab.TestSession;
import com.alvato.rehab.beans.ContactRequest;
import com.alvato.rehab.beans.LoginRequest;
import com.alvato.rehab.beans.Parameters;
import com.alvato.rehab.preferences.PrefHelper;
import com.alvato.rehab.rest.RestClient;
import com.alvato.rehab.standin.StandInServer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    /**
     * clear() resets every field, so minutes, seconds and milliseconds are zero and only the given
     * fields differ. The month is zero-based, as the Calendar constants used by the callers are.
     */
    private static Date date(int year, int month, int day, int hour) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day, hour, 0);
        return c.getTime();
    }

    @Test
    public void dayDiffCountsWholeDays() {
        // the trial check: 7 days and 23 hours is still day 7, 8 days is past it
        assertEquals(7, Util.dayDiff(date(2018, Calendar.JANUARY, 1, 0), date(2018, Calendar.JANUARY, 8, 23)));
        // From 10:00 to 10:00 eight days later is exactly 8.
        assertEquals(8, Util.dayDiff(date(2018, Calendar.JANUARY, 1, 10), date(2018, Calendar.JANUARY, 9, 10)));
        // A 21-hour gap on the same day rounds down to 0.
        assertEquals(0, Util.dayDiff(date(2018, Calendar.MARCH, 3, 1), date(2018, Calendar.MARCH, 3, 22)));
    }

    @Test
    public void numbersFromServerText() {
        assertEquals(3, Util.getIntValue("3"));
        // Decimal text such as 5.0 is cut to its whole part.
        assertEquals(5, Util.getIntValue("5.0"));
        assertEquals(0, Util.getIntValue(null));
        // Text that is not a number gives 0, just as null does.
        assertEquals(0, Util.getIntValue("unlimited"));
        // The thousands comma is removed before parsing, so 1,500.50 becomes 1500.5.
        assertEquals(1500.5, Util.getDoubleValue("1,500.50"), 0.0001);
        // Blank text gives 0 rather than an exception.
        assertEquals(0, Util.getDoubleValue(" "), 0.0);
    }

    @Test
    public void authHeaderIsTheTrimmedTokenAndNullStaysNull() {
        // Only the surrounding spaces are removed; no prefix is added.
        assertEquals("tok-1", Util.getHeaderAuthorization(" tok-1 "));
        assertNull(Util.getHeaderAuthorization(null));
    }

    @Test
    public void blankTextIsNotValid() {
        assertFalse(Util.validateText("   "));
        assertFalse(Util.validateText(null));
        // Text with any non-space character is valid, even with spaces around it.
        assertTrue(Util.validateText(" a "));
    }

    @Test
    public void networkFollowsTheActiveConnection() {
        Context context = RuntimeEnvironment.getApplication();
        // Robolectric's connectivity service reports an active network by default.
        assertTrue(Util.isNetworkAvailable(context));
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the helper returns false rather than failing on the null.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(Util.isNetworkAvailable(context));
    }

    @Test
    public void httpUtilReturnsTheServerErrorAndSendsUtf8() throws Exception {
        String email = TestSession.signUp("1", "secret12");
        Context context = RuntimeEnvironment.getApplication();
        // The contact path is appended straight to the base URL, so rehab.api.url must end with a
        // slash.
        String contact = System.getProperty("rehab.api.url") + "api/user/contact";
        ContactRequest message = new ContactRequest();
        message.setName("Łukasz Wójcik");
        message.setEmail(email);
        message.setSubject("Plan");
        message.setBody("Grüße");

        // Without a session the server answers HTTP 403.
        assertEquals("Forbidden", new HttpUtil().doGet(System.getProperty("rehab.index.url"), context));
        String refused = new HttpUtil().doPost(contact, message, context);
        // The refusal is returned as text containing the server's message; it is passed as the
        // assertion message so a failure shows the actual reply.
        assertTrue(refused, refused.contains("invalid credential"));

        LoginRequest login = new LoginRequest();
        login.setUsername(email);
        login.setPassword("secret12");
        // The token is trimmed the same way log-in does it before it is saved. The same post is
        // then sent again with that session.
        PrefHelper.saveAccessToken(RestClient.getClient().login(login).execute().body().getIdentity().getAccessToken().trim());
        new HttpUtil().doPost(contact, message, context);
        List<JsonObject> messages = StandInServer.messages();
        // The last stored message is read, since earlier posts may also be in the list. The
        // accented name and body check that the text arrived intact as UTF-8.
        assertEquals("Łukasz Wójcik", messages.get(messages.size() - 1).get("name").getAsString());
        assertEquals("Grüße", messages.get(messages.size() - 1).get("body").getAsString());
    }

    @Test
    public void onlyApplicableParametersAreListed() {
        // The third entry has no is_applicable flag, and the expected result keeps it. So only an
        // explicit 0 is dropped, and the order of the input is kept.
        List<Parameters.Value> values = new Gson().fromJson(
                "[{\"param_id\":1,\"is_applicable\":1},{\"param_id\":2,\"is_applicable\":0},{\"param_id\":3}]",
                new TypeToken<List<Parameters.Value>>() { }.getType());
        List<Parameters.Value> applicable = Util.getApplicableParameters(values);
        assertEquals(2, applicable.size());
        assertEquals(Integer.valueOf(1), applicable.get(0).getParamId());
        assertEquals(Integer.valueOf(3), applicable.get(1).getParamId());
        // A null list gives an empty result rather than null.
        assertTrue(Util.getApplicableParameters(null).isEmpty());
    }
}
