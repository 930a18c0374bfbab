/*
 * Runs the next, larger level of the tile-matching game: 12 pairs and 12 allowed mistakes, with
 * the score carried in the "SCOREGIDA" extra. A win goes on to Meyveler_7; running out of mistakes
 * goes to MeyvelerHata. onCreate builds one MemoryCard per cell of the layout's grid from a deck
 * that shuffleDeck fills with two of each pair value. onClick keeps the turn state in firstTile,
 * secondTile and inputLocked, and updates matchedCount, mistakesLeft and score as pairs are
 * matched or missed.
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

public class Meyveler_6 extends AppCompatActivity implements View.OnClickListener {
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
     * First card of the current turn, or null between turns. It is reset on a match or by the
     * delayed flip-back.
     */
    private MemoryCard firstTile;
    private MemoryCard secondTile;
    /**
     * True only during the 500 ms that a mismatched pair stays face up; taps in that window are
     * ignored.
     */
    private boolean inputLocked = false;
    private int[] drawableIds;
    /**
     * Each mismatch takes one; at 0 the level is lost, and the count left at a win sets the bonus.
     */
    int mistakesLeft = 12;
    int matchedCount = 0;
    public int score = 0;

    /**
     * Writes i % (cellCount / 2) into each slot, giving 0..11 twice for a 24-cell grid, then swaps
     * every slot with a random one. Swapping keeps exactly two of each value.
     */
    private void shuffleDeck() {
        Random random = new Random();

        for (int i = 0; i < cellCount; i++) {
            deck[i] = i % (cellCount / 2);
        }

        for (int i = 0; i < cellCount; i++) {
            int temp = deck[i];
            // Random indices fall in 0..23, so the deck needs at least 24 entries.
            int index = random.nextInt(24);
            deck[i] = deck[index];
            deck[index] = temp;
        }
    }

    public void onClick(View v) {

        // This keeps a third card from opening while the mismatched pair is still showing.
        if (inputLocked) {
            return;
        }

        MemoryCard tile = (MemoryCard) v;

        if (tile.matched) {
            return;
        }

        // A tap with no open card starts a turn; a second tap on the same card, found by its
        // unique generated id, does nothing; any other card is compared by front image.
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
                // All twelve pairs are matched. The bonus is 250 + 50 × mistakesLeft: 10 left adds
                // 750, so a level entered with 1400 finishes at 1400 + 12 × 50 + 750 = 2750. Only
                // the extra carries the bonus; scoreView still shows the score before it.
                if (matchedCount == 12) {
                    if (mistakesLeft == 12) {
                        score = score + 850;
                    }
                    if (mistakesLeft == 11) {
                        score = score + 800;
                    }
                    if (mistakesLeft == 10) {
                        score = score + 750;
                    }
                    if (mistakesLeft == 9) {
                        score = score + 700;
                    }
                    if (mistakesLeft == 8) {
                        score = score + 650;
                    }
                    if (mistakesLeft == 7) {
                        score = score + 600; //Bonus score
                    }
                    if (mistakesLeft == 6) {
                        score = score + 550;
                    }
                    if (mistakesLeft == 5) {
                        score = score + 500;
                    }
                    if (mistakesLeft == 4) {
                        score = score + 450;
                    }
                    if (mistakesLeft == 3) {
                        score = score + 400;
                    }
                    if (mistakesLeft == 2) {
                        score = score + 350;
                    }
                    if (mistakesLeft == 1) {
                        score = score + 300;
                    }
                    winSound = MediaPlayer.create(this, R.raw.hit);
                    winSound.start();
                    winSound.setOnCompletionListener(MediaPlayer::release);
                    // finish() does not leave onClick, so the pair is still marked matched below.
                    Intent mentalist_secim = new Intent(getApplicationContext(), Meyveler_7.class);
                    mentalist_secim.putExtra("SCOREGIDA", score);
                    startActivity(mentalist_secim);
                    finish();
                }
                //End Score

                tile.setMatched(true);
                firstTile.setMatched(true);

                firstTile.setEnabled(false);
                tile.setEnabled(false);

                // secondTile is only used on the mismatch path, so clearing firstTile ends the
                // turn.
                firstTile = null;

                // The final pair plays the win sound instead of this one.
                if (matchedCount < 12) {
                    matchSound = MediaPlayer.create(this, R.raw.eslesti);
                    matchSound.start();
                    matchSound.setOnCompletionListener(MediaPlayer::release);
                }
            } else {
                secondTile = tile;
                secondTile.flip();

                inputLocked = true;

                // The Handler belongs to the UI thread, so after 500 ms both cards turn back
                // there. The fields it reads cannot change in between because inputLocked blocks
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
                    // The error sound is skipped on the last allowed mistake: with 1 left, the
                    // count becomes 0 and only the game-over sound plays.
                    hataSound = MediaPlayer.create(this, R.raw.hatases);
                    hataSound.start();
                    hataSound.setOnCompletionListener(MediaPlayer::release);
                }
                mistakesLeft--;
                // texthataB displays the remaining mistakes.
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
        // The title feature must be requested before setContentView, or Android refuses the
        // request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//will hide the title
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN); //enable full screen
        setContentView(R.layout.activity_meyveler_6);

        scoreView = findViewById(R.id.scoreLabel);
        Intent intentt = getIntent();
        // Defaults to 0 if no score was passed in.
        score = intentt.getIntExtra("SCOREGIDA", 0);
        scoreView.setText(score + "");

        GridLayout grid = findViewById(R.id.grid_layout_B);
        int column = grid.getColumnCount();
        int row = grid.getRowCount();
        // The cell count comes from the layout's grid; 24 cells give cellCount / 2 = 12, the
        // number of image ids assigned below.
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
        drawableIds[10] = R.drawable.gida11;
        drawableIds[11] = R.drawable.gida12;


        deck = new int[cellCount];
        shuffleDeck();

        int index;
        // Cell (y, x) reads deck slot y * column + x, so the cards are laid out row by row in
        // shuffled order.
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
        // Back closes the screen and is then still passed to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Merges savedState into the outgoing bundle after the superclass has saved its own state;
     * savedState must be a Bundle for the cast.
     */
    public void onSaveInstanceState(Bundle inState, PersistableBundle outState) {
        super.onSaveInstanceState(inState, outState);
        inState.putAll((Bundle) this.savedState);
    }
}
