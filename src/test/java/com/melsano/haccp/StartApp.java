package com.melsano.haccp;

import android.app.Activity;

import com.melsano.haccp.ui.activities.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The README's start command: the app as Android starts it (App, then the launcher activity), with
 * the API stand-in beside it. Prints each screen that comes up and saves it to target/screens/.
 * With -Demail=... -Dpassword=... it then types them, with the stand-in's address, and logs in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("API stand-in: https://" + Session.domain());
        Activity screen = Session.launch();
        show(screen);
        String email = System.getProperty("email");
        if (email != null && screen instanceof LoginActivity) {
            Session.login((LoginActivity) screen, email, System.getProperty("password", ""));
            if (org.robolectric.Shadows.shadowOf(screen).peekNextStartedActivity() != null) {
                show(Session.follow(screen));
            } else {
                System.out.println("Login refused: " + ShadowToast.getTextOfLatestToast());
            }
        }
    }

    private static void show(Activity screen) throws Exception {
        File png = Session.screenshot(screen, new File("target/screens", screen.getClass().getSimpleName() + ".png"));
        System.out.println("Screen: " + screen.getClass().getSimpleName() + " -> " + png.getPath());
    }
}
