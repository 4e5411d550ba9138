/*
 * Starts from SplashActivity and follows each screen it starts, the way the system would open it,
 * printing the visible texts of each one, until the login screen appears. The assertion then
 * checks that a first run lands there.
 */
package priberix.com;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.time.Duration;

import priberix.com.gps.vehicle.LoginActivity;
import priberix.com.gps.vehicle.SplashActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;

/** The app's start: SplashActivity under Robolectric against the backend replacement, following the app's own routing. */
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        // The push token is handed over first, as happens on an installed app.
        newToken();
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Follows at most five screens. It stops early at the login screen, or when a screen
        // starts nothing within its wait.
        for (int i = 0; i < 5 && screen != null; i++) {
            System.out.println("== " + screen.getClass().getSimpleName() + ": " + texts(screen));
            if (screen instanceof LoginActivity) break;
            Intent started = null;
            // Each round moves the looper clock 100 ms and sleeps 10 ms of real time, so a screen
            // gets up to 10 s of looper time to start the next one.
            for (int wait = 0; wait < 100 && started == null; wait++) {
                Shadows.shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(10);
                started = Shadows.shadowOf(screen).getNextStartedActivity();
            }
            // The next activity is built from the started intent itself, so its extras arrive. A
            // null intent ends the loop and fails the assertion.
            screen = started == null ? null : Robolectric.buildActivity(
                    Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
        }
        assertTrue("the login screen opens on a first run", screen instanceof LoginActivity);
    }
}
