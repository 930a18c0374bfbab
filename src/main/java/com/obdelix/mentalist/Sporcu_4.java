/*
 * Fourth round of the matching game, with eight picture pairs on a MemoryCard grid and eight
 * misses allowed. The score comes in through "SCORESPORCU", onCreate sizes and deals the deck
 * through shuffleCards, and onClick settles each two-tap turn using the shared firstCard,
 * secondCard and locked fields. Clearing the board adds the largest finish bonus so far and passes
 * the score to Sporcu_5; using up every miss passes it to SporcuHata. Each sound plays on its own
 * MediaPlayer, which is released on completion.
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

public class Sporcu_4 extends AppCompatActivity implements View.OnClickListener {
    /**
     * Players are made per sound and freed by their completion listeners, so each field points
     * only at the latest.
     */
    MediaPlayer wrongPlayer, matchPlayer, winPlayer, gameOverPlayer;

    /**
     * Row-major store of the dealt cards.
     */
    private MemoryCard[] cards;

    /**
     * The card opened first this turn, or null before a turn starts.
     */
    private MemoryCard firstCard;
    /**
     * Held only through a miss, so the runnable can turn it back.
     */
    private MemoryCard secondCard;

    /**
     * Eight misses are allowed; each miss removes one, and 0 ends the round.
     */
    int mistakesLeft = 8; // HATA HAKKI
    /**
     * Eight pairs win the round.
     */
    int matchedPairs = 0; // DOĞRU CEVAP TUTUCU
    /**
     * Carried in from the previous round and raised by 50 per pair plus the finish bonus.
     */
    public int score = 0;

    TextView scoreView;

    private int cardCount;
    /**
     * Filled with eight drawables; the length is cardCount / 2.
     */
    private int[] frontImages;
    /**
     * Per slot, which frontImages entry the slot shows.
     */
    private int[] pairIndices;



    /**
     * Set while a missed pair is on display; onClick ignores taps until the runnable clears it.
     */
    private boolean locked = false;

    Object saved;

    /**
     * Sixteen cards begin as 0..7 and then 0..7 again, so every index is written twice. Because
     * swaps only reorder values, an even-sized deck keeps exactly two copies of each picture.
     */
    private void shuffleCards() {
        Random rand = new Random();

        for (int i = 0; i < cardCount; i++) {
            pairIndices[i] = i % (cardCount / 2);
        }

        for (int i = 0; i < cardCount; i++) {
            int temp = pairIndices[i];
            // j ranges over 0..15, so swaps draw partners from the first sixteen slots.
            int j = rand.nextInt(16);
            pairIndices[i] = pairIndices[j];
            pairIndices[j] = temp;
        }
    }

    /**
     * One turn is two taps on different unmatched cards while the board is unlocked. If the fronts
     * match, both stay up and the score gains 50. Otherwise both show for 500 ms, then flip down,
     * and one miss is spent.
     */
    @Override
    public void onClick(View view) {
        if (locked) return;

        MemoryCard card = (MemoryCard) view;

        if (card.matched) {
            // this card can not be clicked.
            return;
        }

        if (firstCard == null) {
            firstCard = card;
            firstCard.flip();
        } else {
            // Ids are unique from View.generateViewId, so this catches a second tap on the
            // already-open card.
            if (firstCard.getId() == card.getId()) {
                // user clicks on the same card twice.
                return;
            }
            // A pair is two slots dealt the same picture index, so their drawables are equal.
            if (firstCard.getFrontDrawableId() == card.getFrontDrawableId()) {

                // matched
                card.flip();
                matchedPairs++;
                // The score label changes before the bonus is added, so any finish bonus appears
                // only in the value sent to Sporcu_5.
                score = score + 50;
                scoreView.setText(score + "");
                // End bonus applies with 1 to 8 mistakes left, from 200 up to 550. For
                // example, three misses leave 5, giving incoming + 8 × 50 + 400 = incoming + 800.
                if (matchedPairs == 8) {
                    if (mistakesLeft == 8) {
                        score = score + 550;
                    }
                    if (mistakesLeft == 7) {
                        score = score + 500;
                    }
                    if (mistakesLeft == 6) {
                        score = score + 450;
                    }
                    if (mistakesLeft == 5) {
                        score = score + 400;
                    }
                    if (mistakesLeft == 4) {
                        score = score + 350;
                    }
                    if (mistakesLeft == 3) {
                        score = score + 300;
                    }
                    if (mistakesLeft == 2) {
                        score = score + 250;
                    }
                    if (mistakesLeft == 1) {
                        score = score + 200;
                    }
                    winPlayer = MediaPlayer.create(this, R.raw.hit);
                    winPlayer.start();
                    winPlayer.setOnCompletionListener(MediaPlayer::release);

                    // The next round picks this value up from the same "SCORESPORCU" key.
                    Intent intent = new Intent(getApplicationContext(),Sporcu_5.class);
                    intent.putExtra("SCORESPORCU",score);
                    startActivity(intent);
                    finish();
                }

                // This part still runs after the final pair's finish(), since finish() does not
                // return from onClick.
                card.setMatched(true);
                firstCard.setMatched(true);
                firstCard.setEnabled(false);
                card.setEnabled(false);

                // Clearing firstCard lets the next tap start a fresh turn.
                firstCard = null;

                // Only pairs before the eighth get this sound; the last one played the win sound.
                if (matchedPairs < 8) {
                    matchPlayer = MediaPlayer.create(this, R.raw.eslesti);
                    matchPlayer.start();
                    matchPlayer.setOnCompletionListener(MediaPlayer::release);
                }

            } else {
                // not matched
                secondCard = card;
                secondCard.flip();
                // The lock keeps a third tap from overwriting the turn's cards during the 500 ms
                // delay.
                locked = true;

                // Posted to the click thread's Handler: after 500 ms both cards flip down, the
                // turn resets and the lock lifts.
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

                // The last miss plays the game-over sound instead of this one.
                if (mistakesLeft > 1) {
                    wrongPlayer = MediaPlayer.create(this, R.raw.hatases);
                    wrongPlayer.start();
                    wrongPlayer.setOnCompletionListener(MediaPlayer::release);
                }
                // Example: a board cleared after three misses leaves 5 here, which picks the 400
                // bonus.
                mistakesLeft--;
                TextView mistakes = findViewById(R.id.texthataB);
                mistakes.setText(mistakesLeft + "");

                // Reaching zero sends the score, without a finish bonus, to SporcuHata.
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
     * Sixteen cards need a grid such as 4 × 4; the eight frontImages writes require cardCount / 2
     * to be at least 8.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features have to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                , WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_sporcu_4);
        scoreView = findViewById(R.id.scoreLabel);

        final Intent in5 = getIntent();
        // No extra yields a starting score of 0.
        score = in5.getIntExtra("SCORESPORCU", 0);
        scoreView.setText(score + "");
        GridLayout gridLayout = findViewById(R.id.grid_layout_B);


        int cols = gridLayout.getColumnCount();
        int rows = gridLayout.getRowCount();

        // The card count is taken from the layout's column and row counts.
        cardCount = cols * rows;

        cards = new MemoryCard[cardCount];


        // One slot per pair.
        frontImages = new int[cardCount / 2];

        frontImages[0] = R.drawable.sporcular1;
        frontImages[1] = R.drawable.sporcular2;
        frontImages[2] = R.drawable.sporcular3;
        frontImages[3] = R.drawable.sporcular4;
        frontImages[4] = R.drawable.sporcular5;
        frontImages[5] = R.drawable.sporcular6;
        frontImages[6] = R.drawable.sporcular7;
        frontImages[7] = R.drawable.sporcular8;




        pairIndices = new int[cardCount];

        // pairIndices has to exist before this call, since shuffleCards fills it.
        shuffleCards();

        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                // With 4 columns, row 3 column 1 is slot 13, which shows
                // frontImages[pairIndices[13]].
                MemoryCard card = new MemoryCard(this, i, j, frontImages[pairIndices[cols * i + j]]);
                // Distinct ids let onClick distinguish the open card from its twin.
                card.setId(View.generateViewId());
                card.setOnClickListener(this);

                cards[i * cols + j] = card;
                gridLayout.addView(card);
            }
        }
    }

    /**
     * Back finishes the round; since the switch has no break or return, the superclass still
     * receives the key.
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
     * Adds the entries of saved, cast to Bundle, after the superclass has written its own state.
     */
    @Override
    public void onSaveInstanceState(Bundle out, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(out, outPersistentState);
        out.putAll((Bundle) saved);
    }



}
