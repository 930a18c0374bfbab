/*
 * Plays the second round of the matching game: four picture pairs on a grid of MemoryCard views,
 * with four misses allowed. It arrives with the running score in the "SCORESPORCU" extra, deals
 * the cards in onCreate through shuffleCards, and lets onClick play each turn through the shared
 * firstCard, secondCard and locked fields. A cleared board adds a bonus based on the misses left
 * and starts Sporcu_3; a fourth miss sends the score to SporcuHata. Each sound uses a fresh
 * MediaPlayer that releases itself when playback completes.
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

public class Sporcu_2 extends AppCompatActivity implements View.OnClickListener {
    /**
     * Each player exists for one sound and is released by its completion listener, so these fields
     * keep only the latest instance.
     */
    MediaPlayer wrongPlayer, matchPlayer, winPlayer, gameOverPlayer;


    /**
     * Holds the dealt cards at row × columns + column.
     */
    private MemoryCard[] cards;

    /**
     * The card opened first in the current turn; null means the next tap starts a turn.
     */
    private MemoryCard firstCard;
    /**
     * Filled only on a miss, so the delayed runnable knows which card to flip back.
     */
    private MemoryCard secondCard;

    /**
     * Drops by one per miss; at 0 the round ends, and on a win what remains picks the bonus.
     */
    int mistakesLeft = 4; // HATA HAKKI
    /**
     * The round is won once this reaches 4.
     */
    int matchedPairs = 0; // DOĞRU CEVAP TUTUCU
    /**
     * The incoming score from onCreate, plus 50 per pair and the finish bonus.
     */
    public int score = 0;

    TextView scoreView;

    private int cardCount;
    /**
     * One drawable id per pair, sized cardCount / 2.
     */
    private int[] frontImages;
    /**
     * Per slot, the frontImages index dealt to it.
     */
    private int[] pairIndices;



    /**
     * Set while a missed pair is on show, so taps are dropped until the runnable clears it.
     */
    private boolean locked = false;

    Object saved;

    /**
     * Each value i % (cardCount / 2) is written into two slots; eight cards give 0,1,2,3,0,1,2,3.
     * Swaps only reorder these values, so with an even card count each picture still appears
     * exactly twice.
     */
    private void shuffleCards() {
        Random rand = new Random();

        for (int i = 0; i < cardCount; i++) {
            pairIndices[i] = i % (cardCount / 2);
        }

        for (int i = 0; i < cardCount; i++) {
            int temp = pairIndices[i];
            // The swap partner j is drawn from 0..7, so only the first eight slots can be chosen
            // as partners.
            int j = rand.nextInt(8);
            pairIndices[i] = pairIndices[j];
            pairIndices[j] = temp;
        }
    }

    /**
     * The first tap on an open, unmatched card flips it up as firstCard. A second tap on another
     * card checks the front drawables: a match keeps both and adds 50, while a miss shows both
     * cards for 500 ms and costs a miss. Taps while locked, on a matched card, or on the card
     * already open are ignored.
     */
    @Override
    public void onClick(View view) {
        if (locked) return;

        // Only MemoryCard views get this listener in onCreate, so the cast holds.
        MemoryCard card = (MemoryCard) view;

        if (card.matched) {
            // this card can not be clicked.
            return;
        }

        if (firstCard == null) {
            firstCard = card;
            firstCard.flip();
        } else {
            // Ids are unique per card from View.generateViewId, so equal ids mean a repeat tap on
            // the open card, which is ignored.
            if (firstCard.getId() == card.getId()) {
                // user clicks on the same card twice.
                return;
            }
            // Twin cards share one drawable id, because shuffleCards deals each picture index to
            // two slots.
            if (firstCard.getFrontDrawableId() == card.getFrontDrawableId()) {

                // matched
                card.flip();
                matchedPairs++;
                score = score + 50;
                scoreView.setText(score + "");
                // The bonus here is 50 plus 50 per miss left: 1 → 100 up to 4 → 250. Example:
                // entering with 200 and clearing without a miss gives 200 + 4 × 50 + 250 = 650 for
                // Sporcu_3.
                if (matchedPairs == 4) {
                    if ( mistakesLeft == 4) {
                        score = score + 250;
                    }
                    if ( mistakesLeft == 3) {
                        score = score + 200;
                    }
                    if ( mistakesLeft == 2) {
                        score = score + 150;
                    }
                    if ( mistakesLeft == 1) {
                        score = score + 100;
                    }
                    winPlayer = MediaPlayer.create(this, R.raw.hit);
                    winPlayer.start();
                    winPlayer.setOnCompletionListener(MediaPlayer::release);

                    Intent intent = new Intent(getApplicationContext(),Sporcu_3.class);
                    intent.putExtra("SCORESPORCU",score);
                    startActivity(intent);
                    finish();
                }

                // These lines still run after the final pair's finish(), which does not return
                // from the method; the match sound below is skipped there because matchedPairs is
                // no longer under 4.
                card.setMatched(true);
                firstCard.setMatched(true);
                firstCard.setEnabled(false);
                card.setEnabled(false);

                // Clearing firstCard lets the next tap start a new turn.
                firstCard = null;

                if (matchedPairs < 4) {
                    matchPlayer = MediaPlayer.create(this, R.raw.eslesti);
                    matchPlayer.start();
                    matchPlayer.setOnCompletionListener(MediaPlayer::release);
                }

            } else {
                // not matched
                secondCard = card;
                secondCard.flip();
                // While locked, no tap can replace firstCard or secondCard before the runnable has
                // flipped them back.
                locked = true;

                // Posted on the Handler of the click thread, so after 500 ms both cards turn back
                // down there, the turn is cleared and the lock is lifted.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        secondCard.flip();
                        firstCard.flip();
                        firstCard = null;
                        secondCard = null;
                        locked = false;
                    }
                }, 500);

                // The miss sound is skipped on the last miss, which plays the game-over sound
                // instead.
                if (mistakesLeft > 1) {
                    wrongPlayer = MediaPlayer.create(this, R.raw.hatases);
                    wrongPlayer.start();
                    wrongPlayer.setOnCompletionListener(MediaPlayer::release);
                }
                // The texthataB label shows the misses left.
                mistakesLeft--;
                TextView mistakes = findViewById(R.id.texthataB);
                mistakes.setText(mistakesLeft + "");

                // When no misses are left, the score passes to SporcuHata without a finish bonus.
                if (mistakesLeft == 0) {
                    gameOverPlayer = MediaPlayer.create(this, R.raw.over);
                    gameOverPlayer.start();
                    gameOverPlayer.setOnCompletionListener(MediaPlayer::release);
                    Intent intent = new Intent(getApplicationContext(),SporcuHata.class);
                    intent.putExtra("SCORESPORCU",score);
                    startActivity(intent);
                    finish();
                }
            }
        }
    }

    /**
     * The deck is columns × rows of grid_layout_B; a 2 × 4 grid gives eight cards and four
     * pictures. The four frontImages writes need cardCount / 2 to be at least 4.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                , WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_sporcu_2);
        scoreView = findViewById(R.id.scoreLabel);

        final Intent in5 = getIntent();
        // Uses 0 if the previous screen sent no score.
        score = in5.getIntExtra("SCORESPORCU", 0);
        scoreView.setText(score + "");
        GridLayout gridLayout = findViewById(R.id.grid_layout_B);


        int cols = gridLayout.getColumnCount();
        int rows = gridLayout.getRowCount();

        // The deck size comes from the layout's grid, not from a constant.
        cardCount = cols * rows;

        cards = new MemoryCard[cardCount];


        frontImages = new int[cardCount / 2];

        frontImages[0] = R.drawable.sporcular1;
        frontImages[1] = R.drawable.sporcular2;
        frontImages[2] = R.drawable.sporcular3;
        frontImages[3] = R.drawable.sporcular4;

        pairIndices = new int[cardCount];

        // pairIndices must be allocated first, because shuffleCards fills it in place.
        shuffleCards();

        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                // Row-major slot: with 4 columns, row 1 column 2 is slot 6 and shows
                // frontImages[pairIndices[6]].
                MemoryCard card = new MemoryCard(this, i, j, frontImages[pairIndices[cols * i + j]]);
                // Distinct ids let onClick separate a repeat tap from the twin card.
                card.setId(View.generateViewId());
                card.setOnClickListener(this);

                cards[i * cols + j] = card;
                gridLayout.addView(card);
            }
        }
    }

    /**
     * Back finishes the round; with no break or return in the switch, the key event then also goes
     * to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                this.finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Copies the entries of saved, cast to a Bundle, into the outgoing state after the superclass
     * has written its own.
     */
    @Override
    public void onSaveInstanceState(Bundle out, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(out, outPersistentState);
        out.putAll((Bundle) saved);
    }




}
