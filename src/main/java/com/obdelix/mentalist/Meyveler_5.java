/*
 * Runs one level of a tile-matching memory game on a grid of MemoryCard views. It takes a running
 * score from the "SCOREGIDA" intent extra and hands it on, either to Meyveler_6 on a win or to
 * MeyvelerHata when mistakes run out. onCreate reads the grid size from the layout, gives each
 * cell a pair value through shuffleDeck and builds one clickable card per cell. onClick then
 * drives play through the shared fields firstTile, secondTile, inputLocked, mistakesLeft and
 * matchedCount. A first tap opens a card; a second tap either locks the pair for 50 points or
 * costs a mistake and flips both cards back after half a second.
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

public class Meyveler_5 extends AppCompatActivity implements View.OnClickListener {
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
     * Card opened by the first tap of a turn; null means no turn is in progress. It is cleared on
     * a match or by the delayed flip-back.
     */
    private MemoryCard firstTile;
    private MemoryCard secondTile;
    /**
     * Set while a mismatched pair is face up, so taps during the 500 ms flip-back delay are
     * dropped.
     */
    private boolean inputLocked = false;
    private int[] drawableIds;
    /**
     * Counts down once per mismatch; reaching 0 ends the level, and the value left at a win picks
     * the bonus.
     */
    int mistakesLeft = 10;
    int matchedCount = 0;
    public int score = 0;

    /**
     * The first pass writes i % (cellCount / 2), so with 20 cells the deck holds 0..9 followed by
     * 0..9, each value exactly twice. The second pass swaps every slot with a random index, which
     * moves values around but keeps two of each.
     */
    private void shuffleDeck() {
        Random random = new Random();

        for (int i = 0; i < cellCount; i++) {
            deck[i] = i % (cellCount / 2);
        }

        for (int i = 0; i < cellCount; i++) {
            int temp = deck[i];
            // Indices run 0 to 19, so the deck must hold at least 20 entries.
            int index = random.nextInt(20);
            deck[i] = deck[index];
            deck[index] = temp;
        }
    }

    public void onClick(View v) {

        // This also stops a third card from opening while two mismatched ones are still showing.
        if (inputLocked) {
            return;
        }

        MemoryCard tile = (MemoryCard) v;

        if (tile.matched) {
            return;
        }

        // With no open card this tap starts a turn; the same card tapped again is ignored,
        // compared by its generated view id; otherwise the two front images are compared.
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
                // All ten pairs are found. The bonus is 200 + 50 × mistakesLeft: 8 left adds 600,
                // so a level entered with 300 ends at 300 + 10 × 50 + 600 = 1400. The bonus is not
                // written to scoreView and only travels in the extra.
                if (matchedCount == 10) {
                    if (mistakesLeft == 10) {
                        score = score + 700;
                    }
                    if (mistakesLeft == 9) {
                        score = score + 650;
                    }
                    if (mistakesLeft == 8) {
                        score = score + 600;
                    }
                    if (mistakesLeft == 7) {
                        score = score + 550; //Bonus score
                    }
                    if (mistakesLeft == 6) {
                        score = score + 500;
                    }
                    if (mistakesLeft == 5) {
                        score = score + 450;
                    }
                    if (mistakesLeft == 4) {
                        score = score + 400;
                    }
                    if (mistakesLeft == 3) {
                        score = score + 350;
                    }
                    if (mistakesLeft == 2) {
                        score = score + 300;
                    }
                    if (mistakesLeft == 1) {
                        score = score + 250;
                    }
                    winSound = MediaPlayer.create(this, R.raw.hit);
                    winSound.start();
                    winSound.setOnCompletionListener(MediaPlayer::release);
                    // finish() does not return from onClick, so the matched-state updates below
                    // still run while the screen closes.
                    Intent mentalist_secim = new Intent(getApplicationContext(), Meyveler_6.class);
                    mentalist_secim.putExtra("SCOREGIDA", score);
                    startActivity(mentalist_secim);
                    finish();
                }
                //End Score

                tile.setMatched(true);
                firstTile.setMatched(true);

                firstTile.setEnabled(false);
                tile.setEnabled(false);

                // Only firstTile needs clearing on a match, because secondTile is set only on the
                // mismatch path.
                firstTile = null;

                // On the last pair the win sound plays instead of the match sound.
                if (matchedCount < 10) {
                    matchSound = MediaPlayer.create(this, R.raw.eslesti);
                    matchSound.start();
                    matchSound.setOnCompletionListener(MediaPlayer::release);
                }
            } else {
                secondTile = tile;
                secondTile.flip();

                inputLocked = true;

                // The Handler is built on the UI thread, so the flip-back runs there after 500 ms.
                // firstTile and secondTile stay set until then because inputLocked blocks further
                // taps.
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
                    // The error sound is skipped when this is the last allowed mistake, so only
                    // the game-over sound plays: with 1 left, the count drops to 0 and the branch
                    // below fires.
                    hataSound = MediaPlayer.create(this, R.raw.hatases);
                    hataSound.start();
                    hataSound.setOnCompletionListener(MediaPlayer::release);
                }
                mistakesLeft--;
                // texthataB shows the mistakes remaining.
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
        // requestWindowFeature has to run before setContentView, or Android rejects the request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//will hide the title
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN); //enable full screen
        setContentView(R.layout.activity_meyveler_5);

        scoreView = findViewById(R.id.scoreLabel);
        Intent intentt = getIntent();
        // Defaults to 0 when the screen is started without the extra.
        score = intentt.getIntExtra("SCOREGIDA", 0);
        scoreView.setText(score + "");

        GridLayout grid = findViewById(R.id.grid_layout_B);
        int column = grid.getColumnCount();
        int row = grid.getRowCount();
        // The layout's grid decides the cell count; with 20 cells, cellCount / 2 is 10, matching
        // the ten image ids set below.
        cellCount = column * row;

        tiles = new MemoryCard[cellCount];

        drawableIds = new int[cellCount / 2];

        drawableIds[0] = R.drawable.gida1;
        drawableIds[1] = R.drawable.gida2;
        drawableIds[2] = R.drawable.gida3;
        drawableIds[3] = R.drawable.gida4;
        drawableIds[4] = R.drawable.gida5;
        drawableIds[5] = R.drawable.gida6;
        drawableIds[6] = R.drawable.gida7;
        drawableIds[7] = R.drawable.gida8;
        drawableIds[8] = R.drawable.gida9;
        drawableIds[9] = R.drawable.gida10;


        deck = new int[cellCount];
        shuffleDeck();

        int index;
        // Cell (y, x) takes deck slot y * column + x, filled row by row, so the grid shows the
        // shuffled deck in order.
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
        // Finishes on Back and still passes the key on to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Copies savedState into the outgoing bundle after the superclass has written its own state;
     * the cast needs savedState to be a Bundle.
     */
    public void onSaveInstanceState(Bundle inState, PersistableBundle outState) {
        super.onSaveInstanceState(inState, outState);
        inState.putAll((Bundle) this.savedState);
    }
}
