/*
 * Drives SplashActivity under Robolectric and checks which screen it launches once the main looper
 * has been moved two seconds ahead. Each test first sets up the session through TestSession.
 * startSplash then builds the activity, confirms nothing started at once, advances the looper and
 * returns the next started intent.
 */
package com.alvato.rehab.activity;

import android.content.Intent;
import android.os.Looper;

import com.alvato.rehab.TestSession;
import com.alvato.rehab.beans.Plans;
import com.alvato.rehab.beans.StateRes;
import com.alvato.rehab.preferences.PrefHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J1: the launcher opens Login without a stored session, Home with one, after its 2 s delay. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Runs after each test, whether it passed or failed.
     */
    @After
    public void settle() throws Exception {
        TestSession.settle();
    }

    private Intent startSplash() {
        // Emptying the queue of started activities means the intent read back below can only come
        // from this splash.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A launch at this point would mean the splash did not wait for its delay.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Moving the main looper ahead by 2000 ms releases the delayed launch without real
        // waiting. With a shorter idle the next started activity would still be null, and the
        // callers' getComponent would throw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void withoutSessionOpensLogin() throws Exception {
        TestSession.server();
        assertEquals(LoginActivity.class.getName(), startSplash().getComponent().getClassName());
        // The preloads of plans and states reached the stand-in server.
        TestSession.await(new Callable<Boolean>() {
            public Boolean call() {
                return !Plans.getPlanList().isEmpty() && !StateRes.getStatesList().isEmpty();
            }
        });
    }

    @Test
    public void withSessionOpensHome() throws Exception {
        // The token is checked first, so a failure points at the login setup rather than at the
        // splash.
        TestSession.logIn();
        assertNotNull(PrefHelper.getAccessToken(RuntimeEnvironment.getApplication()));
        assertEquals(HomeActivity.class.getName(), startSplash().getComponent().getClassName());
    }
}
