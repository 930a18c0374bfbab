/*
 * Resolves the app's launcher intent and checks that it names Menu, then builds that activity with
 * native graphics. It renders the window to target/start.png and clicks the first button found,
 * which must start the level menu.
 */
package com.obdelix.mentalist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Starts the app as its launcher does, draws the screen, and opens the level menu from it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void launcherIsMenuAndItsButtonOpensTheLevelMenu() throws Exception {
        // The package manager takes the launcher activity from the manifest. If there is none this
        // gives null, and the next line throws.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.obdelix.mentalist");
        assertEquals(Menu.class.getName(), launch.getComponent().getClassName());

        Activity menu = Robolectric.buildActivity(Menu.class, launch).setup().get();
        View screen = menu.getWindow().getDecorView();
        // createBitmap throws if the decor view has not been laid out to a non-zero width and
        // height.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and opening it throws if no target folder
        // exists there.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // A screen with no button makes findButton give null, and this click then throws.
        findButton(screen).performClick();
        assertEquals(SeviyeMenu.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Searches depth-first, children in index order, and returns the first match. Subclasses of
     * Button count as matches too.
     */
    static Button findButton(View view) {
        if (view instanceof Button) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = findButton(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
