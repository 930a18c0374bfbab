/*
 * Runs one round of a card-matching game on a grid of MemoryCard views, with two picture pairs and
 * two allowed misses. onCreate reads the running score from the "SCORESPORCU" extra, sizes the
 * deck from the GridLayout, deals pictures through shuffleCards and makes this activity every
 * card's click listener. onClick then drives play through the shared firstCard, secondCard and
 * locked fields: a first tap turns a card up, and a second tap either keeps the pair or turns both
 * back after a delay. Clearing both pairs adds a bonus and hands the score to Sporcu_2; running
 * out of misses hands it unchanged to SporcuHata.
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

public class Sporcu_1 extends AppCompatActivity implements View.OnClickListener {
    /**
     * Each player is created for a single sound and released by its own completion listener, so a
     * field holds only the most recent instance.
     */
    MediaPlayer wrongPlayer, matchPlayer, winPlayer, gameOverPlayer;

    /**
     * All cards in row-major order: index = row × columns + column.
     */
    private MemoryCard[] cards;

    /**
     * The face-up card waiting for a partner; null between turns.
     */
    private MemoryCard firstCard;
    /**
     * Set only on a miss, so the delayed runnable can turn this card back down.
     */
    private MemoryCard secondCard;

    /**
     * Lowered by one on each miss, and the finish bonus is chosen from what is left.
     */
    int mistakesLeft = 2; // HATA HAKKI
    /**
     * Reaching 2 ends the round as a win.
     */
    int matchedPairs = 0; // DOĞRU CEVAP TUTUCU
    /**
     * Seeded from the incoming extra in onCreate, then raised by 50 per pair plus the finish
     * bonus.
     */
    int score = 0;
    TextView scoreView;

    private int cardCount;
    /**
     * One drawable id per pair; the length is cardCount / 2.
     */
    private int[] frontImages;
    /**
     * For each card slot, the index into frontImages that the slot shows.
     */
    private int[] pairIndices;


    /**
     * True while a mismatched pair is face up, so taps are ignored until the runnable turns both
     * cards back.
     */
    private boolean locked = false;

    Object saved;

    /**
     * Starts pairIndices as i % (cardCount / 2), so four cards give 0,1,0,1 and, for an even card
     * count, every picture index appears exactly twice. Swapping only reorders the values, so the
     * pairs stay intact.
     */
    private void shuffleCards() {
        Random rand = new Random();

        for (int i = 0; i < cardCount; i++) {
            pairIndices[i] = i % (cardCount / 2);
        }

        for (int i = 0; i < cardCount; i++) {
            int temp = pairIndices[i];
            // j is drawn from 0..3, so each swap partner lies among the first four slots.
            int j = rand.nextInt(4);
            pairIndices[i] = pairIndices[j];
            pairIndices[j] = temp;
        }
    }

    /**
     * Taps while locked, on a matched card, or on the card already open do nothing. A first tap
     * opens a card; a second compares front drawables, and a match adds 50 while a miss shows both
     * cards for 500 ms and spends one miss.
     */
    @Override
    public void onClick(View view) {
        if (locked) return;

        // Every listener registration in onCreate is on a MemoryCard, so the view is cast
        // directly.
        MemoryCard card = (MemoryCard) view;

        if (card.matched) {
            // this card can not be clicked.
            return;
        }

        if (firstCard == null) {
            firstCard = card;
            firstCard.flip();
        } else {
            // Ids come from View.generateViewId in onCreate, so equal ids mean the same card was
            // tapped again; it stays open as firstCard.
            if (firstCard.getId() == card.getId()) {
                // user clicks on the same card twice.
                return;
            }
            // Cards pair when they were dealt the same drawable, since shuffleCards places each
            // picture index in two slots.
            if (firstCard.getFrontDrawableId() == card.getFrontDrawableId()) {

                // matched
                card.flip();
                matchedPairs++;


                score = score + 50;
                scoreView.setText(score + "");
                // Matched cards are caught by the card.matched check above and are also disabled,
                // so they no longer respond to clicks.
                card.setMatched(true);
                firstCard.setMatched(true);
                firstCard.setEnabled(false);
                card.setEnabled(false);

                firstCard = null;

                // Only pairs before the last get the match sound; the final pair plays the win
                // sound instead.
                if (matchedPairs < 2) {
                    matchPlayer = MediaPlayer.create(this, R.raw.eslesti);
                    matchPlayer.start();
                    matchPlayer.setOnCompletionListener(MediaPlayer::release);
                }

                // The bonus is 50 per miss left (1 → 50, 2 → 100, up to 5 → 250). Example:
                // entering with 0 and missing nothing gives 50 + 50 + 100 = 200 for Sporcu_2, and
                // finish() removes this round from the back stack.
                if (matchedPairs == 2) {
                    if (mistakesLeft == 5) {
                        score = score + 250;
                    }
                    if (mistakesLeft == 4) {
                        score = score + 200;
                    }
                    if (mistakesLeft == 3) {
                        score = score + 150;
                    }
                    if (mistakesLeft == 2) {
                        score = score + 100;
                    }
                    if (mistakesLeft == 1) {
                        score = score + 50;
                    }

                    winPlayer = MediaPlayer.create(this, R.raw.hit);
                    winPlayer.start();
                    winPlayer.setOnCompletionListener(MediaPlayer::release);

                    Intent intent = new Intent(getApplicationContext(), Sporcu_2.class);
                    intent.putExtra("SCORESPORCU", score);
                    startActivity(intent);
                    finish();
                }
            } else {
                // not matched
                secondCard = card;
                secondCard.flip();
                // Without the lock, a third tap during the delay could overwrite firstCard or
                // secondCard before they are turned back.
                locked = true;

                // The Handler is created on the click's thread, so after 500 ms the runnable flips
                // both cards down, clears the turn and unlocks there.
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

                // On the final miss the game-over sound plays instead of this one.
                if (mistakesLeft > 1) {
                    wrongPlayer = MediaPlayer.create(this, R.raw.hatases);
                    wrongPlayer.start();
                    wrongPlayer.setOnCompletionListener(MediaPlayer::release);
                }
                mistakesLeft--;
                TextView mistakes = findViewById(R.id.texthataB);
                mistakes.setText(mistakesLeft + "");


                // At zero misses the score goes to SporcuHata with no finish bonus.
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
     * The deck size is columns × rows of grid_layout_B; for example, 2 × 2 gives four cards and
     * two pictures. The two frontImages assignments need cardCount / 2 to be at least 2.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                , WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_sporcu_1);
        scoreView = findViewById(R.id.scoreLabel);

        final Intent in5 = getIntent();
        // Falls back to 0 when no score extra was sent.
        score = in5.getIntExtra("SCORESPORCU", 0);
        scoreView.setText(score + "");

        GridLayout gridLayout = findViewById(R.id.grid_layout_B);
        int cols = gridLayout.getColumnCount();
        int rows = gridLayout.getRowCount();

        cardCount = cols * rows;

        cards = new MemoryCard[cardCount];


        frontImages = new int[cardCount / 2];

        frontImages[0] = R.drawable.sporcular1;
        frontImages[1] = R.drawable.sporcular2;

        pairIndices = new int[cardCount];

        // Must follow the pairIndices allocation, because shuffleCards writes into that array.
        shuffleCards();

        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                // Slot cols * i + j is row-major; with 2 columns, row 1 column 0 is slot 2 and
                // shows frontImages[pairIndices[2]].
                MemoryCard card = new MemoryCard(this, i, j, frontImages[pairIndices[cols * i + j]]);
                // Unique ids let onClick tell a repeat tap on one card from a tap on its twin.
                card.setId(View.generateViewId());
                card.setOnClickListener(this);

                cards[i * cols + j] = card;
                gridLayout.addView(card);
            }
        }
    }
    /**
     * The back key finishes the round, and because the switch neither breaks nor returns, the
     * event still reaches the superclass.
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
     * After the superclass writes its own state, the contents of saved, cast to Bundle, are merged
     * into the outgoing bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle out, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(out, outPersistentState);
        out.putAll((Bundle) saved);
    }


}
