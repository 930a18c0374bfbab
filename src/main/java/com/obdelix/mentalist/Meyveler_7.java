/*
 * Runs the last and largest level of the tile-matching game: 14 pairs and 14 allowed mistakes,
 * with the running score read from and written to the "SCOREGIDA" extra. Finding all pairs leads
 * to MeyvelerSonuc; using up the mistakes leads to MeyvelerHata. onCreate sizes everything from
 * the layout grid, fills the deck with two of each pair value via shuffleDeck and adds one
 * MemoryCard per cell. onClick advances each turn through firstTile, secondTile and inputLocked,
 * and updates matchedCount, mistakesLeft and score.
 */
package com.obdelix.mentalist;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridLayout;
import android.widget.TextView;

import java.util.Random;

public class Meyveler_7 extends AppCompatActivity implements View.OnClickListener {
    TextView scoreView;
    MediaPlayer hataSound;
    MediaPlayer matchSound;
    MediaPlayer winSound;
    MediaPlayer gameOverSound;


    Object savedState;
    private MemoryCard[] tiles;
    private int cellCount;
    private int[] deck;
    /**
     * First card opened this turn, or null when no turn is open. It is cleared on a match or after
     * the flip-back delay.
     */
    private MemoryCard firstTile;
    private MemoryCard secondTile;
    /**
     * Held true while a mismatched pair is face up, so taps in that half second are discarded.
     */
    private boolean inputLocked = false;
    private int[] drawableIds;
    /**
     * Drops by one per mismatch; 0 ends the game, and the count left at a win chooses the bonus.
     */
    int mistakesLeft = 14;
    int matchedCount = 0;
    public int score = 0;

    /**
     * The first loop stores i % (cellCount / 2), so 28 cells hold 0..13 twice. The second swaps
     * each slot with a random one, which reorders the values but keeps every value in two slots.
     */
    private void shuffleDeck() {
        Random random = new Random();

        for (int i = 0; i < cellCount; i++) {
            deck[i] = i % (cellCount / 2);
        }

        for (int i = 0; i < cellCount; i++) {
            int temp = deck[i];
            // Swap targets are 0..27, so the deck must have at least 28 entries.
            int index = random.nextInt(28);
            deck[i] = deck[index];
            deck[index] = temp;
        }
    }

    public void onClick(View v) {

        // This also stops a third card opening while two mismatched cards are shown.
        if (inputLocked) {
            return;
        }

        MemoryCard tile = (MemoryCard) v;

        if (tile.matched) {
            return;
        }

        // An empty turn opens this card; a repeat tap on the same card, matched by its generated
        // id, is ignored; a different card is judged by its front image.
        if (firstTile == null) {
            firstTile = tile;
            firstTile.flip();
        } else if (firstTile.getId() == tile.getId())
            return;
        else {
            if (firstTile.getFrontDrawableId() == tile.getFrontDrawableId()) {
                tile.flip();
                matchedCount++;

                //Score
                score = score + 50;
                scoreView.setText(score + "");
                // All fourteen pairs are matched. The bonus is 300 + 50 × mistakesLeft: 5 left
                // adds 550, so a game entering with 2750 ends at 2750 + 14 × 50 + 550 = 4000. The
                // bonus reaches only the extra, not scoreView.
                if (matchedCount == 14) {
                    if (mistakesLeft == 14) {
                        score = score + 1000;
                    }
                    if (mistakesLeft == 13) {
                        score = score + 950;
                    }
                    if (mistakesLeft == 12) {
                        score = score + 900;
                    }
                    if (mistakesLeft == 11) {
                        score = score + 850;
                    }
                    if (mistakesLeft == 10) {
                        score = score + 800;
                    }
                    if (mistakesLeft == 9) {
                        score = score + 750;
                    }
                    if (mistakesLeft == 8) {
                        score = score + 700;
                    }
                    if (mistakesLeft == 7) {
                        score = score + 650; //Bonus score
                    }
                    if (mistakesLeft == 6) {
                        score = score + 600;
                    }
                    if (mistakesLeft == 5) {
                        score = score + 550;
                    }
                    if (mistakesLeft == 4) {
                        score = score + 500;
                    }
                    if (mistakesLeft == 3) {
                        score = score + 450;
                    }
                    if (mistakesLeft == 2) {
                        score = score + 400;
                    }
                    if (mistakesLeft == 1) {
                        score = score + 350;
                    }
                    winSound = MediaPlayer.create(this, R.raw.hit);
                    winSound.start();
                    winSound.setOnCompletionListener(MediaPlayer::release);
                    // finish() does not stop onClick, so the pair is still marked matched and
                    // disabled below.
                    Intent mentalist_secim = new Intent(getApplicationContext(), MeyvelerSonuc.class);
                    mentalist_secim.putExtra("SCOREGIDA", score);
                    startActivity(mentalist_secim);
                    finish();
                }
                //End Score

                tile.setMatched(true);
                firstTile.setMatched(true);

                firstTile.setEnabled(false);
                tile.setEnabled(false);

                // Only firstTile is reset here; secondTile is used only on the mismatch branch.
                firstTile = null;

                // The last pair gets the win sound rather than the match sound.
                if (matchedCount < 14) {
                    matchSound = MediaPlayer.create(this, R.raw.eslesti);
                    matchSound.start();
                    matchSound.setOnCompletionListener(MediaPlayer::release);
                }
            } else {
                secondTile = tile;
                secondTile.flip();

                inputLocked = true;

                // Runs on the UI thread's Handler 500 ms later, turning both cards back.
                // inputLocked keeps firstTile and secondTile from changing before then.
                new Handler().postDelayed(new Runnable() {

                    public final void run() {
                        secondTile.flip();
                        firstTile.flip();

                        firstTile = null;
                        secondTile = null;

                        inputLocked = false;
                    }
                }, 500);

                //Mistakes
                if (mistakesLeft > 1){
                    // Skipped on the final allowed mistake: from 1 the count falls to 0 and only
                    // the game-over sound plays.
                    hataSound = MediaPlayer.create(this, R.raw.hatases);
                    hataSound.start();
                    hataSound.setOnCompletionListener(MediaPlayer::release);
                }
                mistakesLeft--;
                // texthataB shows how many mistakes remain.
                TextView mText = findViewById(R.id.texthataB);
                mText.setText(mistakesLeft + "");
                if (mistakesLeft == 0) {
                    gameOverSound = MediaPlayer.create(this, R.raw.over);
                    gameOverSound.start();
                    gameOverSound.setOnCompletionListener(MediaPlayer::release);
                    Intent mentalist_hata = new Intent(getApplicationContext(), MeyvelerHata.class);
                    mentalist_hata.putExtra("SCOREGIDA", score);
                    startActivity(mentalist_hata);
                    finish();
                }
                //End Mistakes
            }
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, or Android rejects the window feature.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//will hide the title
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN); //enable full screen
        setContentView(R.layout.activity_meyveler_7);

        scoreView = findViewById(R.id.scoreLabel);
        Intent intentt = getIntent();
        // Falls back to 0 when no score extra is present.
        score = intentt.getIntExtra("SCOREGIDA", 0);
        scoreView.setText(score + "");

        GridLayout grid = findViewById(R.id.grid_layout_B);
        int column = grid.getColumnCount();
        int row = grid.getRowCount();
        // The cell count comes from the layout grid; a 28-cell grid gives 14 pair values, one per
        // image id below.
        cellCount = column * row;

        tiles = new MemoryCard[cellCount];

        drawableIds = new int[cellCount / 2];

        drawableIds[0] = R.drawable.gida1;
        drawableIds[1] = R.drawable.gida2;
        drawableIds[2] = R.drawable.gida3;
        drawableIds[3] = R.drawable.gida4;
        drawableIds[4] = R.drawable.gida5;
        drawableIds[5] = R.drawable.gida6;
        // The order of ids here only decides which pair value maps to which image; the shuffle
        // still places each image in exactly two cells.
        drawableIds[6] = R.drawable.gida8;
        drawableIds[7] = R.drawable.gida9;
        drawableIds[8] = R.drawable.gida10;
        drawableIds[9] = R.drawable.gida7;
        drawableIds[10] = R.drawable.gida11;
        drawableIds[11] = R.drawable.gida12;
        drawableIds[12] = R.drawable.gida13;
        drawableIds[13] = R.drawable.gida14;


        deck = new int[cellCount];
        shuffleDeck();

        int index;
        // Cell (y, x) uses deck slot y * column + x, so cards are added row by row in shuffled
        // order.
        for (int y = 0; y < row; y++)
            for (int x = 0; x < column; x++) {
                MemoryCard tile = new MemoryCard(
                        this, y, x,
                        drawableIds[deck[y * column + x]]);
                tile.setId(View.generateViewId()); //runtime-created views need an id for the same-card check
                tile.setOnClickListener(this);
                index = y * column + x;
                tiles[index] = tile;
                grid.addView(tile);
            }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        // Back finishes the screen, then the key still goes to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Puts savedState's entries into the outgoing bundle after the superclass saves; the cast
     * requires savedState to be a Bundle.
     */
    public void onSaveInstanceState(Bundle inState, PersistableBundle outState) {
        super.onSaveInstanceState(inState, outState);
        inState.putAll((Bundle) this.savedState);
    }
}
