/*
 * Runs the first level of a card-matching memory game on a grid, then passes the running score on
 * to the next level or to a losing screen. onCreate reads the incoming score, builds a deck in
 * which each picture index appears twice, shuffles it and places one MemoryCard per grid cell,
 * with this activity as the click listener. onClick keeps the turn state in firstCard,
 * mismatchedCard and inputLocked: the first click turns a card, and the second either marks the
 * pair matched or turns both cards back after 500 ms while clicks are ignored. Each match adds 50
 * points and each miss uses up one of the remaining mistakes. Clearing two pairs adds a bonus and
 * opens Meyveler_2 with the score under "SCOREGIDA".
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

public class Meyveler_1 extends AppCompatActivity implements View.OnClickListener {

    /**
     * Picture index for each grid position in row-major order; shuffleDeck fills it and onCreate
     * reads it once to build the cards.
     */
    private int[] deck;
    private int cardCount;
    private int[] pictures;
    private MemoryCard[] cards;
    /**
     * The face-up card waiting for its partner, or null between turns; a match or the delayed
     * flip-back clears it.
     */
    private MemoryCard firstCard;
    private MemoryCard mismatchedCard;
    /**
     * True while a mismatched pair is still showing, so clicks during the 500 ms delay are dropped
     * instead of starting a new turn.
     */
    private boolean inputLocked = false;

    /**
     * Misses still allowed in this level; it reaches the screen after each miss and also selects
     * the completion bonus.
     */
    int mistakesLeft = 2;
    int matchedPairs = 0;
    /**
     * Running total taken from the launching intent and handed on when the level ends.
     */
    int score = 0;

    TextView scoreView;
    Object savedState;
    MediaPlayer matchSound, mistakeSound, winSound, gameOverSound;

    /**
     * Sets index k to k mod (cardCount/2), so every picture index gets two copies when cardCount
     * is even. Then it swaps each position with a random one. For example, 4 cards start as
     * 0,1,0,1 before swapping.
     */
    private void shuffleDeck() {
        Random r = new Random();
        // two cards for each picture
        for (int i = 0; i < cardCount; i++) {
            deck[i] = i % (cardCount / 2);
        }
        for (int i = 0; i < cardCount; i++) {
            int temp = deck[i];
            // Swap targets are drawn only from positions 0 to 3, whatever cardCount is.
            int randomPosition = r.nextInt(4);
            deck[i] = deck[randomPosition];
            deck[randomPosition] = temp;
        }
    }

    /**
     * Turn logic: a first click stores and turns a card, and a second click on a different
     * unmatched card is compared with it by front drawable.
     */
    @Override
    public void onClick(View v) {
        if (!inputLocked) {
            MemoryCard selectedCard = (MemoryCard) v;
            // Cards that are already paired take no part in later turns.
            if (selectedCard.matched) {
                return;
            }
            if (firstCard == null) {
                firstCard = selectedCard;
                firstCard.flip();
            } else if (firstCard.getId() == selectedCard.getId()) {
                return;
            } else {
                // Two cards pair when they were built from the same picture resource.
                if (firstCard.getFrontDrawableId() == selectedCard.getFrontDrawableId()) {
                    selectedCard.flip();
                    matchedPairs++;
                    score = score + 50;
                    scoreView.setText(score + "");
                    selectedCard.setMatched(true);
                    firstCard.setMatched(true);
                    // Disabling both cards stops them from receiving further clicks, on top of the
                    // matched check above.
                    firstCard.setEnabled(false);
                    selectedCard.setEnabled(false);
                    // Clearing the turn lets the next click start a fresh pair.
                    firstCard = null;
                    // The match sound is left out on the final pair, so the win sound plays alone.
                    if (matchedPairs < 2) {
                        matchSound = MediaPlayer.create(this, R.raw.eslesti);
                        matchSound.start();
                        // Each player releases itself when playback completes, since a new one is
                        // created for every sound.
                        matchSound.setOnCompletionListener(MediaPlayer::release);
                    }
                    // Bonus on clearing the level: 100 with two misses left, 50 with one. A
                    // flawless run from a score of 0 gives 50 + 50 + 100 = 200.
                    if (matchedPairs == 2) {
                        if (mistakesLeft == 5) {
                            score = score + 250;
                        }
                        if (mistakesLeft == 4){
                            score = score + 200;
                        }
                        if (mistakesLeft == 3){
                            score = score + 150;
                        }
                        if (mistakesLeft == 2){
                            score = score + 100;
                        }
                        if (mistakesLeft == 1){
                            score = score + 50;
                        }

                        winSound = MediaPlayer.create(this, R.raw.hit);
                        winSound.start();
                        winSound.setOnCompletionListener(MediaPlayer::release);
                        // The score, bonus included, goes to the next level, and finish removes
                        // this one from the back stack.
                        Intent intentWT = new Intent(getApplicationContext(), Meyveler_2.class);
                        intentWT.putExtra("SCOREGIDA", score);
                        startActivity(intentWT);
                        finish();
                    }
                } else {
                    // On a mismatch the second card is shown, and input stays locked until both
                    // cards turn back.
                    mismatchedCard = selectedCard;
                    mismatchedCard.flip();
                    inputLocked = true;
                    Handler h = new Handler();
                    h.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mismatchedCard.flip();
                            // firstCard is still set here, because inputLocked blocks every click
                            // until this runnable has run.
                            firstCard.flip();
                            firstCard = null;
                            mismatchedCard = null;
                            inputLocked = false; // unlock input

                        }
                    }, 500);

                    //mistake sound control
                    if (mistakesLeft > 1) {
                        // The miss sound plays only when this miss is not the last one; otherwise
                        // the game-over sound below plays instead.
                        mistakeSound = MediaPlayer.create(this, R.raw.hatases);
                        mistakeSound.start();
                        mistakeSound.setOnCompletionListener(MediaPlayer::release);
                    }

                    //mistakes control
                    mistakesLeft = mistakesLeft - 1;
                    // The count shown is the value after this miss, so 2 becomes 1 on the first
                    // miss.
                    TextView hatamMeyve = findViewById(R.id.texthataB);
                    hatamMeyve.setText(mistakesLeft + "");

                    // lose condition control
                    if (mistakesLeft == 0) {
                        // With no misses left, the level is lost and the losing screen receives
                        // the score without any bonus.
                        gameOverSound = MediaPlayer.create(this, R.raw.over);
                        gameOverSound.start();
                        gameOverSound.setOnCompletionListener(MediaPlayer::release);
                        Intent losingIntent = new Intent(getApplicationContext(), MeyvelerHata.class);
                        losingIntent.putExtra("SCOREGIDA", score);
                        startActivity(losingIntent);
                        finish();
                    }

                }
            }
        }
    }

    /**
     * Builds the board: it reads the incoming score, sizes the deck from the grid's rows and
     * columns, and adds one card per cell.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, or Android rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_meyveler_1);
        scoreView = findViewById(R.id.scoreLabel);

        // The first level reads its score from "SCOREASSET" and uses 0 when the extra is absent.
        score = getIntent().getIntExtra("SCOREASSET", 0);
        scoreView.setText("" +score);

        GridLayout gridLayout = findViewById(R.id.grid_layout_B);
        int columns = gridLayout.getColumnCount();
        int rows = gridLayout.getRowCount();
        cardCount = columns * rows;
        cards = new MemoryCard[cardCount];
        // The layout's cell count decides the pair count; only the first two picture slots are
        // filled here.
        pictures = new int[cardCount / 2];
        pictures[0] = R.drawable.gida1;
        pictures[1] = R.drawable.gida2;
        deck = new int[cardCount];
        shuffleDeck();
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                // Cells are numbered row by row, so in a 2×2 grid cell (1,0) takes its picture
                // from deck[2].
                MemoryCard card = new MemoryCard(this, i, j, pictures[deck[i * columns + j]]);
                card.setId(View.generateViewId());
                card.setOnClickListener(this);
                cards[i * columns + j] = card;
                gridLayout.addView(card);
            }
        }
    }


    /**
     * The back key closes the level without reporting a result, and the event is still passed to
     * the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        outState.putAll((Bundle) this.savedState);
    }

}
