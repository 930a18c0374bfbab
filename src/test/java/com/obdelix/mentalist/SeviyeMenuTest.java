/*
 * Robolectric tests of the level menu activity. Each test seeds best scores, either in shared
 * preferences through keep or as intent extras, then builds a fresh activity and checks its
 * labels, star drawables, total and unlock clicks. Clicks are checked through the shadow's queue
 * of started activities, where each getNextStartedActivity call removes one entry and gives null
 * once the queue is empty.
 */
package com.obdelix.mentalist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The level menu: bests, stars, unlocks and the total. */
@RunWith(RobolectricTestRunner.class)
public class SeviyeMenuTest {

    /**
     * Stores the best in a preferences file named the same as its key. commit writes
     * synchronously, so the activity built right after reads the value.
     */
    private static void keep(String key, int best) {
        RuntimeEnvironment.getApplication().getSharedPreferences(key, Context.MODE_PRIVATE).edit().putInt(key, best).commit();
    }

    /**
     * Gives the resource id the star's drawable was created from, so it can be compared with
     * R.drawable ids.
     */
    private static int star(Activity menu, int id) {
        return shadowOf(((ImageView) menu.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void storedBestsSetLabelsStarsUnlocksAndTheTotalThatTheMenuButtonSends() {
        keep("HIGH_SCOREHAYVAN", 2000);
        keep("HIGH_SCOREGIDA", 1999);
        keep("HIGH_SCOREASSET", 3000);
        keep("HIGH_SCOREKAMP", 4000);
        Activity menu = Robolectric.buildActivity(SeviyeMenu.class).setup().get();

        assertEquals("2000", ((TextView) menu.findViewById(R.id.tPhayvanlar)).getText().toString());
        assertEquals("1999", ((TextView) menu.findViewById(R.id.tPgida)).getText().toString());
        // A level with no stored best shows no score label at all.
        assertEquals(View.INVISIBLE, menu.findViewById(R.id.tPdinazor).getVisibility());
        // These expectations pin the star thresholds: 1999 gives an empty star, 2000 one, 3000 two
        // and 4000 three.
        assertEquals(R.drawable.yildizbir, star(menu, R.id.iVhayvanY));
        assertEquals(R.drawable.yildizbos, star(menu, R.id.iVgidaY));
        assertEquals(R.drawable.yildiziki, star(menu, R.id.iVassetY));
        assertEquals(R.drawable.yildizuc, star(menu, R.id.iVkampY));
        // Only four bests are stored, so the total is 2000 + 1999 + 3000 + 4000 = 10999.
        assertEquals("10999", ((TextView) menu.findViewById(R.id.tVtoplamPuan)).getText().toString());

        // Animals at 2000 opens food; food at 1999 keeps asset shut.
        menu.findViewById(R.id.iVgida).performClick();
        assertEquals(Meyveler_1.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        menu.findViewById(R.id.iVasset).performClick();
        // The food start was already taken off the queue above, so null here means this click
        // started nothing.
        assertNull(shadowOf(menu).getNextStartedActivity());
        menu.findViewById(R.id.iVhayvan).performClick();
        assertEquals(Hayvanlar_1.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

        menu.findViewById(R.id.btnmenu).performClick();
        Intent toMenu = shadowOf(menu).getNextStartedActivity();
        assertEquals(Menu.class.getName(), toMenu.getComponent().getClassName());
        // The default of -1 makes a missing SCORE extra fail rather than read as zero.
        assertEquals(10999, toMenu.getIntExtra("SCORE", -1));
    }

    @Test
    public void aNewBestFromTheIntentSetsTheStarsAndTheUnlockAtOnce() {
        // Nothing is stored beforehand, so the star, unlock and total can only come from this
        // extra.
        Intent back = new Intent(RuntimeEnvironment.getApplication(), SeviyeMenu.class).putExtra("SCOREHAYVAN", 2500);
        Activity menu = Robolectric.buildActivity(SeviyeMenu.class, back).setup().get();

        assertEquals(R.drawable.yildizbir, star(menu, R.id.iVhayvanY));
        menu.findViewById(R.id.iVgida).performClick();
        assertEquals(Meyveler_1.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        assertEquals("2500", ((TextView) menu.findViewById(R.id.tVtoplamPuan)).getText().toString());
    }

    @Test
    public void aHealthBestReachesTheLevelMenuAtOnce() throws Exception {
        Intent result = new Intent(RuntimeEnvironment.getApplication(), SaglikSonuc.class).putExtra("SCORESAGLIK", 2000);
        SaglikSonuc screen = (SaglikSonuc) LevelsTest.start(result);
        // A null view is passed, so tryAgain must not use its argument; the activity it starts is
        // then fed on to build the level menu.
        screen.tryAgain(null);
        Activity menu = LevelsTest.start(shadowOf(screen).getNextStartedActivity());

        assertEquals(R.drawable.yildizbir, star(menu, R.id.iVsaglikY));
        // A health best of 2000 unlocks the numbers level, the same way animals unlock food.
        menu.findViewById(R.id.iVsayilar).performClick();
        assertEquals(Sayilar_1.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }
}
