/*
 * Runs one level of a memory game in which cards are turned over in pairs on a grid sized by the
 * layout. onCreate fills cardOrder with pair indices, shuffles them and creates one card per cell
 * wired to onClick. In onClick the first tap turns up a card and the second either matches it,
 * scoring 50 and leaving both face up, or mismatches, costing a life and turning both back after
 * 500 ms. Eight lives are available, and the score travels in the SCOREDINAZOR extra to Dinazor_5
 * after eight pairs, or to DinazorHata when lives run out.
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
 * Every card's click listener is this activity, so all turns are handled in onClick.
 */
public class Dinazor_4 extends AppCompatActivity implements View.OnClickListener {
    MediaPlayer wrongSound;
    MediaPlayer matchSound;
    MediaPlayer winSound;
    MediaPlayer loseSound;
    TextView scoreLabel;
    public int score = 0;
    /**
     * With eight lives, seven mismatches can be survived; the eighth ends the level.
     */
    int lives = 8;
    Object savedState;
    /**
     * Incremented once per found pair; eight ends the level with a win.
     */
    int matchedPairs = 0;
    private int[] imageIds;
    private int[] cardOrder;
    private MemoryCard[] cards;
    /**
     * Card revealed by the opening tap of a turn, or null when no turn is in progress.
     */
    private MemoryCard firstCard;
    private int cardCount;
    /**
     * Kept only across the mismatch delay, so the posted Runnable can flip this card back.
     */
    private MemoryCard secondCard;
    /**
     * While true, onClick returns at once; it covers the 500 ms a mismatched pair is shown.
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
            // Tapping the already revealed card gives the same generated id, and the tap is
            // dropped so it cannot pair with itself.
            if (firstCard.getId() == card.getId()) {
                return;
            }

            // Equal front drawables mean a pair, and shuffleCards leaves exactly two cards per
            // drawable.
            if (firstCard.getFrontDrawableId() == card.getFrontDrawableId()) {
                card.flip();

                matchedPairs++;
                // Eğer doğru cevap verilmişse ----//
                score = score + 50;
                scoreLabel.setText(score+"");
                // Eight pairs clear the level. The bonus table is 8 lives left for 550, down by 50
                // per life to 200 for 1. For example, arriving with 1000, eight
                // matches add 400 and 5 lives add 400, so 1800 is passed on.
                if (matchedPairs == 8) {
                    if(lives == 8){
                        score = score + 550;
                    }
                    if(lives == 7){
                        score = score + 500;
                    }
                    if(lives == 6){
                        score = score + 450;
                    }
                    if(lives == 5){
                        score = score + 400;
                    }
                    if(lives == 4){
                        score = score + 350;
                    }
                    if(lives == 3){
                        score = score + 300;
                    }
                    if(lives == 2){
                        score = score + 250;
                    }
                    if(lives == 1){
                        score = score + 200;
                    }
                    winSound = MediaPlayer.create(this, R.raw.hit);
                    winSound.start();
                    winSound.setOnCompletionListener(MediaPlayer::release);
                    Intent i1 = new Intent(getApplicationContext(), Dinazor_5.class);
                    i1.putExtra("SCOREDINAZOR",score);
                    startActivity(i1);
                    // finish schedules the activity's end but returns here, so the cards below are
                    // still marked matched.
                    finish();
                }
                // After this, taps on either card stop at the matched check, and disabling them
                // blocks clicks too.
                card.setMatched(true);
                firstCard.setMatched(true);

                firstCard.setEnabled(false);
                card.setEnabled(false);

                // firstCard goes back to null so the next tap starts a new turn.
                firstCard = null;

                // The eighth pair relies on the win sound alone; pairs one to seven play the match
                // sound.
                if (matchedPairs < 8) {
                    matchSound = MediaPlayer.create(this, R.raw.eslesti);
                    matchSound.start();
                    matchSound.setOnCompletionListener(MediaPlayer::release);

                }

            } else {
                // No match, show both, but wait before flipping
                secondCard = card;
                secondCard.flip();
                // Locking here stops a third card from turning over while the mismatched two are
                // showing.
                locked = true;

                // The Handler is tied to the main looper, so about 500 ms later the UI thread
                // turns both cards face down and clears the turn state. It uses the field values
                // at that moment, which the lock keeps unchanged.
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
                // The error sound is reserved for mistakes that leave a life; the final one is
                // covered by the game-over sound.
                if (lives > 1) {
                    wrongSound = MediaPlayer.create(this, R.raw.hatases);
                    wrongSound.start();
                    wrongSound.setOnCompletionListener(MediaPlayer::release);
                }

                //------HATA YAPTIĞIMIZDA CAN AZALTMA----//
                lives--;
                TextView canA = findViewById(R.id.texthataB);
                canA.setText(lives+"");

                // Out of lives: the score earned so far goes to DinazorHata without any bonus.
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

            // For 16 cards this writes 0..7 and then 0..7 again, so each of the eight pair indices
            // appears exactly twice.
            cardOrder[i] = i % (cardCount / 2);
        }

        // Random swaps only move values around, so each index keeps its two copies.
        for (int i = 0; i < cardCount; i++) {
            int temp = cardOrder[i];
            // The swap index ranges over 0 to 15, so cardOrder must be at least sixteen long.
            int swapIndex = rand.nextInt(16);
            cardOrder[i] = cardOrder[swapIndex];
            cardOrder[swapIndex] = temp;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, or the platform
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_dinazor_4);
        scoreLabel = findViewById(R.id.scoreLabel);
        // The score from the previous level; 0 if the activity is started without the extra.
        score = getIntent().getIntExtra("SCOREDINAZOR", 0);
        scoreLabel.setText(score+"");
        GridLayout grid_layout = findViewById(R.id.grid_layout_B);
        int cols = grid_layout.getColumnCount();
        int rows = grid_layout.getRowCount();
        // The grid's declared columns and rows decide how many cards this level deals.
        cardCount = cols * rows;
        cards = new MemoryCard[cardCount];
        // Eight image slots, one per pair, matching the eight pairs needed to clear the level.
        imageIds = new int[cardCount / 2];

        imageIds[0] = R.drawable.dinazor1;
        imageIds[1] = R.drawable.dinazor2;
        imageIds[2] = R.drawable.dinazor3;
        imageIds[3] = R.drawable.dinazor4;
        imageIds[4] = R.drawable.dinazor5;
        imageIds[5] = R.drawable.dinazor6;
        imageIds[6] = R.drawable.dinazor7;
        imageIds[7] = R.drawable.dinazor8;

        cardOrder = new int[cardCount];
        shuffleCards();

        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                // Each cell takes the pair index stored at row-major position i*cols+j and the
                // image for that pair.
                MemoryCard card = new MemoryCard(this, i, j,
                        imageIds[cardOrder[i * cols + j]]);
                // A unique generated id lets onClick tell this card apart from every other card.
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
        // The back key closes this level directly; the event is still handed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();

        }
        return super.onKeyDown(keyCode, event);
    }
}
