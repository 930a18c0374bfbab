/*
 * Plays every category from CATEGORIES through all its levels, starting level 1 with no score
 * extra. Each level is launched three times from the same intent. The first run misses until no
 * lives remain and must reach the category's Hata screen with the entry score. The second run
 * matches everything without a miss and must earn the full life bonus. The third run misses down
 * to one life and then wins. The winner's intent starts the next level, and the last level leads
 * to the Sonuc screen. The helpers tap through performClick and advance the main looper so that
 * delayed flip-backs and sound completions run.
 */
package com.obdelix.mentalist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.GridLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Plays every category as a player does, by tapping cards, from its first level to its last. */
@RunWith(RobolectricTestRunner.class)
public class LevelsTest {

    /** Category, its score key, and its number of levels. */
    static final Object[][] CATEGORIES = {
            {"Hayvanlar", "SCOREHAYVAN", 6}, {"Meyveler", "SCOREGIDA", 7}, {"Asset", "SCOREASSET", 6},
            {"Kamp", "SCOREKAMP", 6}, {"Dinazor", "SCOREDINAZOR", 6}, {"Sporcu", "SCORESPORCU", 5},
            {"Spor", "SCORESPOR", 5}, {"Logo", "SCORELOGO", 6}, {"Saglik", "SCORESAGLIK", 7},
            {"Sayilar", "SCORESAYI", 5}, {"Bayrak", "SCOREBAYRAK", 6}, {"Yoga", "SCOREYOGA", 5},
            {"Yuzler", "SCORESURAT", 7}};

    @Before
    public void sounds() {
        // Every sound lasts 100 ms with no preparation delay, so one idle() plays it to the end
        // and fires its release listener.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    @Test
    public void everyLevelWinsOnToTheNextScreenWithTheBonusAndLosesToTheGameOverScreen() throws Exception {
        for (Object[] category : CATEGORIES) {
            String name = (String) category[0];
            String key = (String) category[1];
            int levels = (Integer) category[2];
            // As SeviyeMenu starts a category: no score yet.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen(name + "_1"));
            // The expected running total, carried from each winning run into the next level.
            int score = 0;
            for (int n = 1; n <= levels; n++) {
                String level = name + "_" + n;

                // All three runs start from the same intent, so each begins with the same incoming
                // score.
                Activity losing = start(intent);
                List<MemoryCard[]> pairs = pairs(losing);
                // The label's starting value sets the number of misses, and the last miss leaves
                // 0, which opens the game-over screen.
                for (int lives = lives(losing); lives > 0; lives--) {
                    miss(pairs);
                }
                Intent gameOver = shadowOf(losing).getNextStartedActivity();
                // The short class name of a class in the app package starts with a dot, which
                // substring(1) removes.
                assertEquals(level, name + "Hata", gameOver.getComponent().getShortClassName().substring(1));
                // Misses never cost points, so game over must carry exactly the entry score.
                assertEquals(level, score, gameOver.getIntExtra(key, -1));
                assertTrue(level, losing.isFinishing());
                assertSoundsReleased(losing);

                // A game with no miss gets the bonus for every life: 50 for the level number and 50
                // for each life past the first.
                Activity perfect = start(intent);
                int startingLives = lives(perfect);
                pairs = pairs(perfect);
                matchAll(pairs);
                // Example for Yuzler_2 entered with 150: 150 + 50·4 + 50·(2+4−1) = 600.
                assertEquals(level, score + 50 * pairs.size() + 50 * (n + startingLives - 1),
                        shadowOf(perfect).getNextStartedActivity().getIntExtra(key, -1));

                Activity winning = start(intent);
                pairs = pairs(winning);
                // Stops one miss early, leaving a single life.
                for (int lives = lives(winning); lives > 1; lives--) {
                    miss(pairs);
                }
                assertEquals(level, "1", ((TextView) winning.findViewById(R.id.texthataB)).getText().toString());
                matchAll(pairs);
                // 50 a pair, and with one life left the bonus is 50 for each level number.
                score += 50 * pairs.size() + 50 * n;
                Intent next = shadowOf(winning).getNextStartedActivity();
                // The last level of a category hands over to its Sonuc screen instead of to level
                // n+1.
                String expected = n < levels ? name + "_" + (n + 1) : name + "Sonuc";
                assertEquals(level, expected, next.getComponent().getShortClassName().substring(1));
                assertEquals(level, score, next.getIntExtra(key, -1));
                assertTrue(level, winning.isFinishing());
                assertSoundsReleased(winning);
                // The winner's intent, which carries the score, launches the next level.
                intent = next;
            }
        }
    }

    static Class<?> screen(String name) throws ClassNotFoundException {
        return Class.forName("com.obdelix.mentalist." + name);
    }

    @SuppressWarnings("unchecked")
    static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so onCreate has already
        // built the grid.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static int lives(Activity level) {
        // This matches the level's lives only if the label starts at that value.
        return Integer.parseInt(((TextView) level.findViewById(R.id.texthataB)).getText().toString());
    }

    /** The level's cards, two by two as they match. */
    static List<MemoryCard[]> pairs(Activity level) {
        GridLayout grid = (GridLayout) level.findViewById(R.id.grid_layout_B);
        Map<Integer, MemoryCard[]> byPicture = new LinkedHashMap<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            MemoryCard card = (MemoryCard) grid.getChildAt(i);
            // LinkedHashMap keeps pictures in the order they first appear in the grid.
            MemoryCard[] pair = byPicture.computeIfAbsent(card.getFrontDrawableId(), id -> new MemoryCard[2]);
            // The first card with a picture fills slot 0, and the next one fills slot 1.
            pair[pair[0] == null ? 0 : 1] = card;
        }
        // Holds when every picture is dealt twice; for example, eight cards with four pictures
        // pass.
        assertEquals(grid.getChildCount(), 2 * byPicture.size());
        return new ArrayList<>(byPicture.values());
    }

    /** Turns every pair, one after the other. */
    static void matchAll(List<MemoryCard[]> pairs) {
        for (MemoryCard[] pair : pairs) {
            pair[0].performClick();
            pair[1].performClick();
        }
    }

    /** Turns two cards that don't match, and waits until they are turned back. */
    static void miss(List<MemoryCard[]> pairs) {
        // Always taps the first cards of the first two pairs. They never match each other and are
        // never matched during misses, so this can repeat.
        pairs.get(0)[0].performClick();
        pairs.get(1)[0].performClick();
        // Runs the 500 ms flip-back, so the next pair of taps is not locked out.
        idle();
        assertFalse(pairs.get(0)[0].flipped);
    }

    /** Lets every sound play out, then finds each sound the level kept released. */
    static void assertSoundsReleased(Activity level) throws IllegalAccessException {
        idle();
        // Reflection finds every MediaPlayer field, whatever the level class calls it.
        for (Field field : level.getClass().getDeclaredFields()) {
            if (field.getType() == MediaPlayer.class) {
                field.setAccessible(true);
                MediaPlayer sound = (MediaPlayer) field.get(level);
                if (sound != null) {
                    // END is the state Robolectric reports for a released player.
                    assertEquals(field.toString(), ShadowMediaPlayer.State.END, shadowOf(sound).getState());
                }
            }
        }
    }

    static void idle() {
        // One second is enough for the 500 ms flip-back and the 100 ms sounds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
