/*
 * Checks the Hata and Sonuc screens of every category against a stored best of 1000. A lower score
 * of 900 is shown as the score while the best stays 1000. A higher score of 1500 replaces the
 * stored best and is shown as the best. tryAgain must then start SeviyeMenu with the score under
 * the category's key and finish the screen.
 */
package com.obdelix.mentalist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The game-over and result screens of every category. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void everyScreenShowsTheScoreAndKeepsOnlyAHigherBestThenBringsTheScoreToTheLevelMenu() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        for (Object[] category : LevelsTest.CATEGORIES) {
            String key = (String) category[1];
            // Both the preferences file name and the key inside it are "HIGH_" plus the score key.
            SharedPreferences best = app.getSharedPreferences("HIGH_" + key, Context.MODE_PRIVATE);
            for (String kind : new String[] {"Hata", "Sonuc"}) {
                String name = category[0] + kind;
                // commit writes synchronously, so the screen launched next already reads 1000.
                best.edit().putInt("HIGH_" + key, 1000).commit();

                // Each show starts a fresh screen with the score under the category's key.
                Activity lower = show(name, key, 900);
                assertEquals(name, "900", text(lower, R.id.scoreLabel));
                assertEquals(name, "1000", text(lower, R.id.highScoreLabel));
                assertEquals(name, 1000, best.getInt("HIGH_" + key, 0));

                Activity higher = show(name, key, 1500);
                assertEquals(name, "1500", text(higher, R.id.highScoreLabel));
                assertEquals(name, 1500, best.getInt("HIGH_" + key, 0));

                // tryAgain is called by reflection with a null view, so it must not depend on its
                // argument.
                higher.getClass().getMethod("tryAgain", android.view.View.class).invoke(higher, (Object) null);
                Intent menu = shadowOf(higher).getNextStartedActivity();
                assertEquals(name, SeviyeMenu.class.getName(), menu.getComponent().getClassName());
                // The menu gets back the score shown on this screen.
                assertEquals(name, 1500, menu.getIntExtra(key, -1));
                assertTrue(name, higher.isFinishing());
            }
        }
    }

    private static Activity show(String name, String key, int score) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LevelsTest.screen(name));
        return LevelsTest.start(intent.putExtra(key, score));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
