/*
 * Implements one level of a pair-matching game whose grid size comes from the layout. onCreate
 * lays out cards carrying shuffled pair indices, and onClick runs each turn using firstCard,
 * secondCard and the locked flag it shares with a delayed Runnable. A match turns and keeps two
 * equal images face up for 50 points; a mismatch shows both for 500 ms, turns them back and costs
 * one of ten lives. The score arrives and departs in the SCOREDINAZOR extra, leading to Dinazor_6
 * with a bonus after ten pairs, or to DinazorHata when lives reach zero.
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

/**
 * All cards report their clicks to this activity, so play is handled entirely in onClick.
 */
public class Dinazor_5 extends AppCompatActivity implements View.OnClickListener {
    MediaPlayer wrongSound;
    MediaPlayer matchSound;
    MediaPlayer winSound;
    MediaPlayer loseSound;
    TextView scoreLabel;
    public int score = 0;
    /**
     * Ten lives leave room for nine mismatches; the tenth drops lives to zero and ends the level.
     */
    int lives = 10;
    Object savedState;
    /**
     * Counts pairs found so far; ten of them finish the level.
     */
    int matchedPairs = 0;
    private int[] imageIds;
    private int[] cardOrder;
    private MemoryCard[] cards;
    /**
     * Card opened by the first tap of a turn; null while waiting for a first tap.
     */
    private MemoryCard firstCard;
    private int cardCount;
    /**
     * Only non-null during the flip-back delay, so the posted Runnable can reach the second card.
     */
    private MemoryCard secondCard;
    /**
     * Guards the 500 ms while a wrong pair is showing; any tap in that time is ignored.
     */
    private boolean locked = false;

    @Override
    public void onClick(View view) {
        if (locked) {
            return;
        }

        MemoryCard card = (MemoryCard) view;
        // Already matched, don't re-match
        if (card.matched) {
            return;
        }

        if (firstCard == null) {
            firstCard = card;
            firstCard.flip();
        } else {
            // A second tap on the open card has an identical generated id and returns early, so a
            // card cannot be its own pair.
            if (firstCard.getId() == card.getId()) {
                return;
            }

            // A match is two cards with the same front drawable; the shuffle leaves exactly two
            // cards per drawable.
            if (firstCard.getFrontDrawableId() == card.getFrontDrawableId()) {
                card.flip();

                matchedPairs++;
                // Eğer doğru cevap verilmişse ----//
                score = score + 50;
                scoreLabel.setText(score+"");
                // Ten pairs clear the level. The bonus runs from 700 for 10 lives left down by 50
                // per life to 250 for 1. For example, arriving with 1800, ten matches add 500 and
                // 6 lives add 500, so 2800 is passed on.
                if (matchedPairs == 10) {
                    if(lives == 10){
                        score = score + 700;
                    }
                    if(lives == 9){
                        score = score + 650;
                    }
                    if(lives == 8){
                        score = score + 600;
                    }
                    if(lives == 7){
                        score = score + 550;
                    }
                    if(lives == 6){
                        score = score + 500;
                    }
                    if(lives == 5){
                        score = score + 450;
                    }
                    if(lives == 4){
                        score = score + 400;
                    }
                    if(lives == 3){
                        score = score + 350;
                    }
                    if(lives == 2){
                        score = score + 300;
                    }
                    if(lives == 1){
                        score = score + 250;
                    }

                    winSound = MediaPlayer.create(this, R.raw.hit);
                    winSound.start();
                    winSound.setOnCompletionListener(MediaPlayer::release);
                    Intent i1 = new Intent(getApplicationContext(), Dinazor_6.class);
                    i1.putExtra("SCOREDINAZOR",score);

                    startActivity(i1);
                    // finish returns normally, so the matched and disabled state below is still
                    // applied.
                    finish();
                }
                // Both cards now fail the matched check on later taps and are disabled as views.
                card.setMatched(true);
                firstCard.setMatched(true);

                firstCard.setEnabled(false);
                card.setEnabled(false);

                // Clearing firstCard lets the next tap begin a new turn; a match never sets
                // secondCard.
                firstCard = null;

                // Only pairs before the tenth play the match sound; the tenth plays the win sound
                // instead.
                if (matchedPairs < 10) {
                    matchSound = MediaPlayer.create(this, R.raw.eslesti);
                    matchSound.start();
                    matchSound.setOnCompletionListener(MediaPlayer::release);

                }

            } else {
                // No match, show both, but wait before flipping
                secondCard = card;
                secondCard.flip();
                // The lock stops taps from turning up a third card while this pair is showing.
                locked = true;

                // Running on the main looper, this fires about 500 ms later on the UI thread. It
                // turns back whatever firstCard and secondCard hold then, clears both and unlocks.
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
                // The error sound plays only when a life will remain; the fatal mistake plays the
                // game-over sound.
                if (lives > 1) {
                    wrongSound = MediaPlayer.create(this, R.raw.hatases);
                    wrongSound.start();
                    wrongSound.setOnCompletionListener(MediaPlayer::release);
                }

                //------HATA YAPTIĞIMIZDA CAN AZALTMA----//
                lives--;
                TextView canA = findViewById(R.id.texthataB);
                canA.setText(lives+"");

                // With no lives left, the score earned so far goes to DinazorHata, and no bonus is
                // applied.
                if(lives == 0){

                    loseSound = MediaPlayer.create(this, R.raw.over);
                    loseSound.start();
                    loseSound.setOnCompletionListener(MediaPlayer::release);
                    Intent i = new Intent(getApplicationContext(),DinazorHata.class);
                    i.putExtra("SCOREDINAZOR",score);

                    startActivity(i);
                    finish();

                }

            }
        }
    }

    //------KARTLARIN SIRALAMALARINI KARIŞTIRMA---//
    private void shuffleCards() {
        Random rand = new Random();

        for (int i = 0; i < cardCount; i++) {

            // For 20 cards this writes 0..9 twice, so each of the ten pair indices appears at
            // exactly two positions.
            cardOrder[i] = i % (cardCount / 2);
        }

        // Each slot swaps with a randomly chosen slot, which reorders the indices but keeps both
        // copies of each.
        for (int i = 0; i < cardCount; i++) {
            int temp = cardOrder[i];
            // Targets are drawn from 0 to 19, so cardOrder must hold at least twenty entries.
            int swapIndex = rand.nextInt(20);
            cardOrder[i] = cardOrder[swapIndex];
            cardOrder[swapIndex] = temp;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or the platform raises an
        // exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_dinazor_5);
        scoreLabel = findViewById(R.id.scoreLabel);
        // The total carried from the previous level, defaulting to 0 if the extra is missing.
        score = getIntent().getIntExtra("SCOREDINAZOR", 0);
        scoreLabel.setText(score+"");
        GridLayout grid_layout = findViewById(R.id.grid_layout_B);
        int cols = grid_layout.getColumnCount();
        int rows = grid_layout.getRowCount();
        // The deck size is whatever row and column count the layout's GridLayout declares.
        cardCount = cols * rows;
        cards = new MemoryCard[cardCount];
        // One image per pair; ten are assigned below, one for each of the ten pairs.
        imageIds = new int[cardCount / 2];

        imageIds[0] = R.drawable.dinazor1;
        imageIds[1] = R.drawable.dinazor2;
        imageIds[2] = R.drawable.dinazor3;
        imageIds[3] = R.drawable.dinazor4;
        imageIds[4] = R.drawable.dinazor5;
        imageIds[5] = R.drawable.dinazor6;
        imageIds[6] = R.drawable.dinazor7;
        imageIds[7] = R.drawable.dinazor8;
        imageIds[8] = R.drawable.dinazor9;
        imageIds[9] = R.drawable.dinazor10;

        cardOrder = new int[cardCount];
        shuffleCards();

        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                // The card at row i, column j uses the pair index at i*cols+j and shows that
                // pair's drawable.
                MemoryCard card = new MemoryCard(this, i, j,
                        imageIds[cardOrder[i * cols + j]]);
                // onClick compares these generated ids to reject a repeat tap on the same card.
                card.setId(View.generateViewId());
                card.setOnClickListener(this);
                cards[i * cols + j] = card;
                grid_layout.addView(card);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState, PersistableBundle outPersistentState) {

        super.onSaveInstanceState(savedInstanceState, outPersistentState);

        savedInstanceState.putAll((Bundle) savedState);

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes this level at once, and the key event then continues to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();

        }
        return super.onKeyDown(keyCode, event);
    }
}
