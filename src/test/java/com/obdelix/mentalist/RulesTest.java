/*
 * Checks the tap rules on one fresh screen for every level of every category. A second tap on the
 * open card changes nothing, and a mismatch costs one life. Taps made during the 500 ms lock are
 * ignored. After the flip-back, the ignored card can still complete its pair, scoring 50 from a
 * start of 0.
 */
package com.obdelix.mentalist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The tap rules of every level. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Before
    public void sounds() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    @Test
    public void tapsAreIgnoredOnTheOpenCardAndWhileAMissedPairIsFaceUp() throws Exception {
        for (Object[] category : LevelsTest.CATEGORIES) {
            for (int n = 1; n <= (Integer) category[2]; n++) {
                String level = category[0] + "_" + n;
                Activity screen = LevelsTest.start(new Intent(RuntimeEnvironment.getApplication(), LevelsTest.screen(level)));
                List<MemoryCard[]> pairs = LevelsTest.pairs(screen);
                MemoryCard open = pairs.get(0)[0], partner = pairs.get(0)[1], other = pairs.get(1)[0];
                int lives = LevelsTest.lives(screen);

                open.performClick();
                // Tapping the same card again makes onClick return on the id check, so lives are
                // unchanged.
                open.performClick();
                assertTrue(level, open.flipped);
                assertEquals(level, lives, LevelsTest.lives(screen));

                other.performClick();
                assertEquals(level, lives - 1, LevelsTest.lives(screen));
                // Still locked by the mismatch, so the partner stays face down.
                partner.performClick();
                assertFalse(level, partner.flipped);

                LevelsTest.idle();
                assertFalse(level, open.flipped || other.flipped);
                // Taps the partner first and then the card it matches, which makes one pair.
                partner.performClick();
                open.performClick();
                // No score extra is passed, so the level starts at 0 and one match shows 50.
                assertEquals(level, "50", ((TextView) screen.findViewById(R.id.scoreLabel)).getText().toString());
            }
        }
    }
}
