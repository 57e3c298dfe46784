/*
 * Resolves the launch intent that the package manager builds from the merged manifest, runs that
 * activity through its full lifecycle, and then walks its content view depth first. Buttons print
 * in brackets and other text views print plainly. Groups are descended into, and other kinds of
 * view print nothing.
 */
package asia.rdh.rvpn;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (README): opens the activity that the manifest makes the launcher, under Robolectric,
 * and prints what its screen shows. Run alone by {@code mvn -B -q test -Dtest=Launch}.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        // Null when no activity in the manifest carries the MAIN action with the LAUNCHER
        // category; the assert turns that into a readable failure.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("the manifest names no launcher activity", launch);
        // The class is loaded by name from the intent, so the test names no screen itself;
        // asSubclass throws ClassCastException if that class is not an Activity.
        Activity screen = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        System.out.println(screen.getTitle() + " (" + screen.getClass().getSimpleName() + ")");
        print(screen.findViewById(android.R.id.content));
    }

    /**
     * Recurses only through ViewGroup children, so the output follows the layout's child order,
     * depth first.
     */
    private static void print(View view) {
        // Button is tested before TextView because Button extends TextView; with the branches
        // swapped, buttons would print without brackets.
        if (view instanceof Button) {
            System.out.println("  [" + ((Button) view).getText() + "]");
        } else if (view instanceof TextView) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
