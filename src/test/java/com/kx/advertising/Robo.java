package com.kx.advertising;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

/**
 * Test helper: opens screens from the intents the app starts, as Android would, and waits for
 * work that other threads post to the main looper.
 */
public final class Robo {
    /** The controller of the screen opened last. */
    public static ActivityController<Activity> last;

    /** The manifest's launcher activity, through its launch intent. */
    public static Activity launch() {
        // The manifest decides the first screen, as it does on a device.
        return open(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
    }

    /** The next screen the app started (from any context), built and shown. */
    public static Activity next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        return open(intent);
    }

    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) {
        try {
            // setup() runs create, start and resume and shows the window. The intent must name an
            // explicit component, or getComponent() is null and this throws.
            last = Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()),
                    intent).setup();
            return last.get();
        } catch (ClassNotFoundException e) {
            // Fails the test when the intent names a class missing from the test classpath.
            throw new AssertionError(e);
        }
    }

    /** Taps the view of that id, as a user would. */
    public static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling runs whatever the click posted before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        // 200 tries with a 50 ms sleep each make the ten-second limit.
        for (int i = 0; i < 200; i++) {
            // Idling before each check lets results posted by other threads run. A condition that
            // already holds costs no sleep.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // Gives background threads time to post their results.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting");
    }
}
