/*
 * Runs RestClient's Retrofit interface against StandInServer using synchronous HTTP calls. setUp
 * starts the server and points the app at it before fetching the client. signUp and logIn fill in
 * the request beans and return the parsed reply body. Each test makes a fresh random email, so
 * tests do not share accounts.
 */
package com.alvato.rehab.rest;

import com.alvato.rehab.beans.CreateProperty;
import com.alvato.rehab.beans.LoginRequest;
import com.alvato.rehab.beans.LoginResponse;
import com.alvato.rehab.beans.PropertyList;
import com.alvato.rehab.beans.PropertyRequest;
import com.alvato.rehab.beans.SignupRequest;
import com.alvato.rehab.beans.ViewProperty;
import com.alvato.rehab.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

import retrofit.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * RestClient against the stand-in server (stubs/server). Calls run with execute(), so no looper
 * idling is needed. RestClient keeps the first base URL it reads, so the server is started and
 * the system properties set before its first use.
 */
@RunWith(RobolectricTestRunner.class)
public class RestClientTest {

    /**
     * Fetched again in each setUp, after the server address is set.
     */
    private RestClient.GitApiInterface api;

    @Before
    public void setUp() throws Exception {
        StandInServer.pointAppAt(StandInServer.start(0));
        api = RestClient.getClient();
    }

    private static String newEmail() {
        // Eight characters of a random UUID give each call its own address.
        return "user-" + UUID.randomUUID().toString().substring(0, 8) + "@mail.example";
    }

    private LoginResponse signUp(String email, String password) throws Exception {
        SignupRequest request = new SignupRequest();
        request.setEmail(email);
        request.setPassword(password);
        request.setFirst_name("Dana");
        request.setLast_name("Reyes");
        // State and plan ids are sent as text; the profile later returns the state as the Integer
        // 44.
        request.setState_id("44");
        request.setPlan_id("1");
        // body() is the parsed reply; these calls expect a successful HTTP status that carries a
        // code field.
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
        // A new account starts unverified.
        assertEquals(0, signedUp.getProfile().getIsVerified());

        LoginResponse loggedIn = logIn(email, "secret12");
        assertEquals("success", loggedIn.getCode());
        // The token comes from the login reply and is passed as is, without a prefix.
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
        // A refused login still comes back with a body: its code is failed, and its errors are a
        // list of lists whose first message is read.
        assertEquals("failed", refused.getCode());
        assertEquals("Incorrect username or password.", refused.getErrors().get(0).get(0));

        // An unknown token gives HTTP 403, so the whole Response is kept here to read its status
        // rather than its body.
        Response<LoginResponse> noToken = api.displayProfile("no-such-token").execute();
        assertEquals(403, noToken.code());
    }

    @Test
    public void propertyIsCreatedAndReadBack() throws Exception {
        // The signup reply already carries a token, so no separate login is needed.
        String token = signUp(newEmail(), "secret12").getIdentity().getAccessToken();
        PropertyRequest request = new PropertyRequest();
        request.setName("Owner Name");
        request.setAddress("114 Quillfeather Ln");
        request.setCity("Harlow Springs");
        request.setStateId("44");
        request.setZipcode("78990");
        // Numeric fields are all sent as text through the request setters.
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
        // The arv is compared as a parsed number, so 240000 and 240000.0 both pass.
        assertEquals(240000.0, Double.parseDouble(viewed.getModel().getArv()), 0.001);
        // The property view also returns parameter groups; the first one is expected to be
        // Interior.
        assertEquals("Interior", viewed.getParameters().get(0).getName());

        // Page 1 of a fresh account's list holds just the property created above.
        PropertyList list = api.propertyList(token, "1").execute().body();
        assertEquals(1, list.getResult().getProperties().size());
        assertEquals(Integer.valueOf(id), list.getResult().getProperties().get(0).getItem().getId());
    }

}
