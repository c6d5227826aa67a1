package com.alvato.rehab.rest;

import com.alvato.rehab.beans.CalRv;
import com.alvato.rehab.beans.CreateProperty;
import com.alvato.rehab.beans.LoginRequest;
import com.alvato.rehab.beans.LoginResponse;
import com.alvato.rehab.beans.PropertyList;
import com.alvato.rehab.beans.PropertyRequest;
import com.alvato.rehab.beans.SignupRequest;
import com.alvato.rehab.beans.Unit;
import com.alvato.rehab.beans.ViewProperty;
import com.alvato.rehab.standin.StandInServer;

import org.json.JSONObject;
import org.json.XML;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

import retrofit.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * RestClient against the stand-in server (stubs/server). Calls run with execute(), so no looper
 * idling is needed. RestClient keeps the first base URL it reads, so the server is started and
 * the system properties set before its first use.
 */
@RunWith(RobolectricTestRunner.class)
public class RestClientTest {

    private RestClient.GitApiInterface api;

    @Before
    public void setUp() throws Exception {
        StandInServer.pointAppAt(StandInServer.start(0));
        api = RestClient.getClient();
    }

    private static String newEmail() {
        return "user-" + UUID.randomUUID().toString().substring(0, 8) + "@mail.example";
    }

    private LoginResponse signUp(String email, String password) throws Exception {
        SignupRequest request = new SignupRequest();
        request.setEmail(email);
        request.setPassword(password);
        request.setFirst_name("Dana");
        request.setLast_name("Reyes");
        request.setState_id("44");
        request.setPlan_id("1");
        return api.register(request).execute().body();
    }

    private LoginResponse logIn(String email, String password) throws Exception {
        LoginRequest request = new LoginRequest();
        request.setUsername(email);
        request.setPassword(password);
        return api.login(request).execute().body();
    }

    @Test
    public void signUpThenLogInThenProfile() throws Exception {
        String email = newEmail();
        LoginResponse signedUp = signUp(email, "secret12");
        assertEquals("success", signedUp.getCode());
        assertEquals("trial", signedUp.getRole());
        assertEquals(0, signedUp.getProfile().getIsVerified());

        LoginResponse loggedIn = logIn(email, "secret12");
        assertEquals("success", loggedIn.getCode());
        String token = loggedIn.getIdentity().getAccessToken();

        LoginResponse profile = api.displayProfile(token).execute().body();
        assertEquals("success", profile.getCode());
        assertEquals(email, profile.getIdentity().getEmail());
        assertEquals("Dana", profile.getProfile().getFirstName());
        assertEquals(Integer.valueOf(44), profile.getProfile().getStateId());
        assertTrue(profile.getLimits().istrial);
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        String email = newEmail();
        signUp(email, "secret12");

        LoginResponse refused = logIn(email, "not-the-password");
        assertEquals("failed", refused.getCode());
        assertEquals("Incorrect username or password.", refused.getErrors().get(0).get(0));

        Response<LoginResponse> noToken = api.displayProfile("no-such-token").execute();
        assertEquals(403, noToken.code());
    }

    @Test
    public void propertyIsCreatedAndReadBack() throws Exception {
        String token = signUp(newEmail(), "secret12").getIdentity().getAccessToken();
        PropertyRequest request = new PropertyRequest();
        request.setName("Owner Name");
        request.setAddress("114 Quillfeather Ln");
        request.setCity("Harlow Springs");
        request.setStateId("44");
        request.setZipcode("78990");
        request.setZpid("91000101");
        request.setArv("240000");
        request.setRehabCost("0");
        request.setBedrooms("3");
        request.setBathrooms("2");
        request.setRooms("6");
        request.setTotalSqft("1620");

        CreateProperty created = api.createProperty(token, request).execute().body();
        assertEquals("success", created.getCode());
        int id = created.getModel().getId();

        ViewProperty viewed = api.displayProperty(token, String.valueOf(id)).execute().body();
        assertEquals("success", viewed.getCode());
        assertEquals("114 Quillfeather Ln", viewed.getModel().getAddress());
        assertEquals(240000.0, Double.parseDouble(viewed.getModel().getArv()), 0.001);
        assertEquals("Interior", viewed.getParameters().get(0).getName());

        PropertyList list = api.propertyList(token, "1").execute().body();
        assertEquals(1, list.getResult().getProperties().size());
        assertEquals(Integer.valueOf(id), list.getResult().getProperties().get(0).getItem().getId());
    }

    @Test
    public void repairEstimateIsValueTimesUnits() throws Exception {
        String token = signUp(newEmail(), "secret12").getIdentity().getAccessToken();
        PropertyRequest request = new PropertyRequest();
        request.setAddress("7 Tanager Ct");
        request.setCity("Harlow Springs");
        request.setStateId("44");
        request.setZipcode("78990");
        request.setArv("268700");
        int id = api.createProperty(token, request).execute().body().getModel().getId();
        ViewProperty.Value carpet = api.displayProperty(token, String.valueOf(id)).execute().body()
                .getParameters().get(0).getValues().get(0);
        assertEquals("Carpet", carpet.getName());

        Unit unit = new Unit();
        unit.setUnit("1200");
        unit.setStatus("1");
        CalRv rv = api.calRv(token, String.valueOf(carpet.getParamValueId()), unit).execute().body();
        // default carpet value 3.50 per sqft
        assertEquals(4200.0, rv.getModel().getRv(), 0.001);

        ViewProperty again = api.displayProperty(token, String.valueOf(id)).execute().body();
        assertEquals("4200.00", again.getParameters().get(0).getValues().get(0).getRv());
    }

    @Test
    public void trialPlanStopsAtItsPropertyLimit() throws Exception {
        LoginResponse user = signUp(newEmail(), "secret12");
        String token = user.getIdentity().getAccessToken();
        int limit = Integer.parseInt(user.getLimits().property_limit);
        for (int i = 0; i <= limit; i++) {
            PropertyRequest request = new PropertyRequest();
            request.setAddress((10 + i) + " Pellmore Pl");
            request.setCity("Harlow Springs");
            request.setStateId("44");
            request.setZipcode("78991");
            Response<CreateProperty> response = api.createProperty(token, request).execute();
            assertEquals(i < limit ? 200 : 426, response.code());
        }
    }

    @Test
    public void addressLookupAnswersTheXmlTheAddScreensRead() throws Exception {
        String base = System.getProperty("rehab.property.url");
        String search = api.property1(base + "/GetDeepSearchResults.htm?zws-id=YOUR_ZWS_ID&address=7+Tanager+Ct&citystatezip=Harlow+Springs%2CTX")
                .execute().body();
        JSONObject result = XML.toJSONObject(search).getJSONObject("SearchResults:searchresults")
                .getJSONObject("response").getJSONObject("results").getJSONObject("result");
        assertEquals("91000103", result.getString("zpid"));
        assertEquals("7 Tanager Ct", result.getJSONObject("address").getString("street"));
        assertNotNull(result.getJSONObject("zestimate").getJSONObject("amount").getString("content"));

        String comps = api.property1(base + "/GetDeepComps.htm?zws-id=YOUR_ZWS_ID&zpid=91000103&count=10").execute().body();
        JSONObject first = XML.toJSONObject(comps).getJSONObject("Comps:comps").getJSONObject("response")
                .getJSONObject("properties").getJSONObject("comparables").getJSONArray("comp").getJSONObject(0);
        // the nearest record to 7 Tanager Ct
        assertEquals("91000102", first.getString("zpid"));
        assertEquals(10, XML.toJSONObject(comps).getJSONObject("Comps:comps").getJSONObject("response")
                .getJSONObject("properties").getJSONObject("comparables").getJSONArray("comp").length());

        String missing = api.property1(base + "/GetDeepSearchResults.htm?zws-id=YOUR_ZWS_ID&address=1+Nowhere+Rd&citystatezip=Briarfield%2COH")
                .execute().body();
        assertEquals("508", XML.toJSONObject(missing).getJSONObject("SearchResults:searchresults")
                .getJSONObject("message").getString("code"));
    }
}
