/*
 * Runs a larger level of the pair-matching game, with eight pictures placed twice each, eight
 * lives and an eight-pair goal. onCreate loads the carried score from SCOREBAYRAK, fills cardOrder
 * with a shuffled list of picture indexes and adds one MemoryCard per grid cell, each wired to
 * onClick. Across taps, onClick keeps the open card in firstCard, sets busy and a 500 ms flip-back
 * for a wrong pair, and updates score, lives and their labels. All eight pairs lead to Bayrak_5
 * with the score plus a lives bonus, and a score of zero lives leads to BayrakHata.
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

public class Bayrak_4 extends AppCompatActivity  implements View.OnClickListener{

    private MemoryCard[] cards;
    private int[] cardImages;
    /**
     * The card left face up from the first tap of a turn, or null.
     */
    private MemoryCard firstCard;
    /**
     * The wrong second card, kept only until the delayed flip-back runs.
     */
    private MemoryCard secondCard;
    Object savedState;

    /**
     * While true, every tap is ignored, so a third card cannot open during a miss.
     */
    private boolean busy = false;
    private int cardCount;
    /**
     * One cardImages index per grid slot, with each index in two slots.
     */
    private int[] cardOrder;
    /**
     * Eight misses are allowed; the bonus lines handle 8 down to 1.
     */
    int lives = 8;
    int matchedPairs = 0;
    public int score = 0;
    TextView scoreText;


    MediaPlayer  mistakeSound, matchSound,winSound,gameOverSound;


    /**
     * The first pass gives 0..7 twice over 16 slots. The second pass swaps each slot with a random
     * one, which changes places but not how many times each index appears.
     */
    private void shuffleCards() {
        Random rnd = new Random();
        int index;
        for (int i = 0; i < cardCount; i++) {
            cardOrder[i] = i % (cardCount / 2);
        }
        for (int i = 0; i < cardCount; i++) {
            index = cardOrder[i];
            // Random partners are limited to slots 0 to 15, so the grid must give sixteen cells or
            // more.
            int randomPosition = rnd.nextInt(16);
            cardOrder[i] = cardOrder[randomPosition];
            cardOrder[randomPosition] = index;
        }
    }

    @Override
    public void onClick(View v) {
        // Taps are dropped until the delayed task clears busy.
        if (busy) {
            return;
        }
        // Every listener registered in onCreate sits on a MemoryCard, so the cast holds.
        MemoryCard card = (MemoryCard) v;
        if (card.matched) {
            return;
        }
        // No card is open, so this tap starts a turn by turning the card face up.
        if (firstCard == null) {
            firstCard = card;
            firstCard.flip();
        } else {
            // Tapping the open card again does not count as a pair or a miss.
            if (firstCard.getId() == card.getId()) {
                return;
            }
            // Equal front drawables mean the two cards come from the same cardImages entry.
            if (firstCard.getFrontDrawableId() == card.getFrontDrawableId()) {
                card.flip();
                matchedPairs = matchedPairs + 1;
                score = score + 50;
                scoreText.setText("" + score);
                // The last pair ends the level. Every remaining life counts for the bonus, at 50
                // per life plus 150. For example, 3 lives left adds 300, on top of the 400 from
                // eight pairs.
                if (matchedPairs == 8) {

                    // bonus for the lives left
                    if (lives == 8) {
                        // A level with no misses gives the top bonus: 400 from pairs plus 550, for
                        // 950.
                        score = score + 550;
                    }
                    if (lives == 7) {
                        score = score + 500;
                    }
                    if (lives == 6) {
                        score = score + 450;
                    }
                    if (lives == 5) {
                        score = score + 400;
                    }

                    if(lives == 4){
                        score = score + 350;
                    }

                    if (lives == 3) {
                        score = score + 300;
                    }

                    if (lives == 2) {
                        score = score + 250;
                    }
                    if (lives == 1) {
                        score = score + 200;
                    }


                    // The win sound plays while control moves to the next level.
                    winSound= MediaPlayer.create(this, R.raw.hit);
                    winSound.start();
                    winSound.setOnCompletionListener(MediaPlayer::release);
                    Intent passScoreIntent = new Intent(getApplicationContext(),Bayrak_5.class);
                    passScoreIntent.putExtra("SCOREBAYRAK", score);
                    startActivity(passScoreIntent);
                    // finish() lets onClick go on, so the lines below still update the cards.
                    finish();
                }
                card.setMatched(true);
                firstCard.setMatched(true);
                firstCard.setEnabled(false);
                card.setEnabled(false);
                firstCard = null;

                // The match sound plays for every pair except the final one.
                if (matchedPairs < 8){
                    matchSound = MediaPlayer.create(this, R.raw.eslesti);
                    matchSound.start();
                    matchSound.setOnCompletionListener(MediaPlayer::release);
                }

            } else {
                secondCard = card;
                secondCard.flip();
                busy = true;
                // The Handler is created on the UI thread, and after half a second the task turns
                // both cards back and opens input.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        secondCard.flip();
                        firstCard.flip();
                        firstCard = null;
                        secondCard = null;
                        busy = false;

                    }
                }, 500);




                // The last allowed miss plays only the game-over sound.
                if(lives > 1){
                    mistakeSound = MediaPlayer.create(this, R.raw.hatases);
                    mistakeSound.start();
                    mistakeSound.setOnCompletionListener(MediaPlayer::release);
                }




                // Lives only fall here, one per wrong pair, and the label with id texthataB shows
                // the count.
                lives = lives - 1;
                TextView mLives = findViewById(R.id.texthataB);
                mLives.setText("" + lives);

                // Reaching zero sends the score so far, with no bonus, to BayrakHata.
                if (lives == 0) {

                    gameOverSound = MediaPlayer.create(this, R.raw.over);
                    gameOverSound.start();
                    gameOverSound.setOnCompletionListener(MediaPlayer::release);
                    Intent passScoreIntent = new Intent(getApplicationContext(), BayrakHata.class);
                    passScoreIntent.putExtra("SCOREBAYRAK", score);
                    startActivity(passScoreIntent);
                    finish();
                }

            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView to take effect.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_bayrak_4);

        scoreText = findViewById(R.id.scoreLabel);
        // The score carried from Bayrak_3, or 0 if the extra is missing.
        score = getIntent().getIntExtra("SCOREBAYRAK",0);
        scoreText.setText(score + "");


        GridLayout gridFlag = findViewById(R.id.grid_layout_B);
        int columns = gridFlag.getColumnCount();
        int rows = gridFlag.getRowCount();
        // The layout's columns times rows must be at least sixteen, because eight images are
        // assigned and the shuffle indexes to slot 15.
        cardCount = columns * rows;
        cards = new MemoryCard[cardCount];

        cardImages = new int[cardCount / 2];// card images
        cardImages[0] = R.drawable.bayrak1;
        cardImages[1] = R.drawable.bayrak2;
        cardImages[2] = R.drawable.bayrak3;
        cardImages[3] = R.drawable.bayrak4;
        cardImages[4] = R.drawable.bayrak5;
        cardImages[5] = R.drawable.bayrak6;
        cardImages[6] = R.drawable.bayrak7;
        cardImages[7] = R.drawable.bayrak8;

        cardOrder = new int[cardCount];
        shuffleCards();

        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                // The picture for each cell is read through cardOrder at row-major position
                // i*columns+j.
                MemoryCard card = new MemoryCard(this, i, j, cardImages[cardOrder[(i * columns) + j]]);
                // Each card gets a fresh view id so onClick can tell cards apart.
                int ID = View.generateViewId();
                card.setId(ID);
                card.setOnClickListener(this);
                cards[(i * columns) + j] = card;
                gridFlag.addView(card);
            }
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the level; the call to super still runs afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }



    @Override
    public void onSaveInstanceState(Bundle savedInstanceState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(savedInstanceState, outPersistentState);
        // Save UI state changes to the savedInstanceState.
        // This bundle will be passed to onCreate if the process is
        // killed and restarted.
        savedInstanceState.putAll((Bundle)savedState);
    }
}
