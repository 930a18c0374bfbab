/*
 * Runs a four-card memory game. onCreate reads the carried score, sizes the arrays from the
 * GridLayout, assigns two images, shuffles cardOrder and adds a MemoryCard per cell with this
 * activity listening for clicks. onClick holds the first pick in firstCard and either scores a
 * matching second pick or, on a mismatch, locks input, posts a delayed flip-back and takes a life.
 * The delayed runnable shares firstCard, secondCard and inputLocked with onClick, and both run on
 * the main thread. Finding both pairs moves on to Yuzler_2, and losing every life moves to
 * YuzlerHata.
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
 * One memory-game level: a grid of face-down cards holding two image pairs. The score arrives in
 * the "SCORESURAT" extra and is passed on under the same key.
 */
public class Yuzler_1 extends AppCompatActivity implements View.OnClickListener {

    /**
     * This is the number of mistakes allowed. Each mismatch costs one, and reaching 0 ends the
     * level.
     */
    int lives = 2;
    /**
     * Matched pairs so far, set to 0 by the constructor. Reaching 2 ends the level.
     */
    int pairsFound;
    TextView scoreText;
    /**
     * Starts from the carried score, then gains 50 per pair and the end bonus on a win.
     */
    public int score = 0;

    /**
     * Each player is created when its sound is needed and releases itself on completion, so a
     * field may refer to a released player.
     */
    MediaPlayer mistakeSound, matchSound, winSound, gameOverSound;

    /**
     * For each cell, an index into cardImages produced by shuffleCards.
     */
    private int cardOrder[];
    /**
     * Two drawable ids, one per pair, sized cardCount / 2 in onCreate.
     */
    private int cardImages[];
    /**
     * Cards in row-major order at index i * x + j.
     */
    private MemoryCard cards[];
    /**
     * firstCard waits for a partner and is null between pairs. secondCard is set only on a
     * mismatch, so the runnable can turn it back.
     */
    private MemoryCard firstCard, secondCard;
    /**
     * Grid columns times rows. Every array size and the pair count rest on it.
     */
    private int cardCount;
    /**
     * True while a mismatched pair is face up. Taps are ignored until the delayed flip-back clears
     * it.
     */
    private boolean inputLocked = false;

    Object savedState;

    /**
     * The constructor only zeroes pairsFound. Views and arrays wait for onCreate.
     */
    public Yuzler_1() {
        pairsFound = 0;
    }

    /* Her resim iki kez yerlestirilir, sonra karistirilir */
    private void shuffleCards() {
        // A new Random is made per shuffle, so each onCreate lays the cards out afresh.
        Random rand = new Random();
        // Each image index is placed twice; with 4 cards this gives 0..1 followed by 0..1.
        for(int i = 0; i < cardCount; i++) cardOrder[i] = i % (cardCount / 2);
        for(int i = 0; i < cardCount; i++) {
            int temp = cardOrder[i];
            // Swap partners come from 0..3, so cardOrder must hold at least 4 entries.
            int swapIndex = rand.nextInt(4);
            cardOrder[i] = cardOrder[swapIndex];
            cardOrder[swapIndex] = temp;
        }
    }

    @Override
    public void onClick(View v) {
        // Blocks a third tap while two mismatched cards are still showing.
        if(inputLocked) return;

        // Only MemoryCard views get this listener, so the cast holds.
        MemoryCard card = (MemoryCard) v;
        // Matched cards are also disabled, and this check drops any tap that still reaches them.
        if (card.matched) return;

        if(firstCard == null) {
            firstCard = card;
            firstCard.flip();
        }
        else {
            // Tapping the card that is already face up does not count as a second pick.
            if(firstCard.getId() == card.getId()) return;
            // Equal front drawable ids mean shuffleCards gave both cells the same cardImages
            // index.
            if(firstCard.getFrontDrawableId() == card.getFrontDrawableId()) {
                // On a match the second card stays face up. firstCard is cleared below, so the
                // next tap starts a new pair.
                card.flip();
                pairsFound++;
                // Example: entering with 0, the first match shows 50.
                score += 50;

                scoreText.setText(score + "");


                if(pairsFound == 2) {

                    // The end bonus depends on lives left: 5 gives 250, and each life fewer gives
                    // 50 less, down to 50 at 1. Any other count adds nothing. Example: entering
                    // with 0, two pairs add 100 and 1 life adds 50, so 150 is passed on.
                    if(lives == 5) {
                        score += 250;
                    }
                    if(lives == 4) {
                        score += 200;
                    }
                    if(lives == 3) {
                        score += 150;
                    }
                    if(lives == 2) {
                        score += 100;
                    }
                    if(lives == 1) {
                        score += 50;
                    }
                    /* Puan Hesaplama */

                    winSound = MediaPlayer.create(this, R.raw.hit); //Sonuc
                    winSound.start(); //Sonuc
                    winSound.setOnCompletionListener(MediaPlayer::release);
                    // The score passed on to Yuzler_2 includes the end bonus.
                    Intent intentYuz2 = new Intent(getApplicationContext(), Yuzler_2.class);
                    intentYuz2.putExtra("SCORESURAT", score);
                    startActivity(intentYuz2);
                    // finish() does not leave onClick, so the matching steps below still run.
                    finish();
                }

                card.setMatched(true);
                firstCard.setMatched(true);
                firstCard.setEnabled(false);
                card.setEnabled(false);
                firstCard = null;

                // On the last pair only the win sound plays.
                if(pairsFound < 2) {
                    matchSound = MediaPlayer.create(this, R.raw.eslesti); //Match sesi
                    matchSound.start(); //Match sesi
                    matchSound.setOnCompletionListener(MediaPlayer::release);
                }
            }
            else {
                // Kept in a field because the delayed runnable flips it back later.
                secondCard = card;
                secondCard.flip();
                inputLocked = true;
                // After 500 ms both cards turn back and the picks reset. The lock keeps these
                // fields untouched until then.
                new Handler().postDelayed (new Runnable(){
                    @Override
                    public void run() {
                        secondCard.flip();
                        firstCard.flip();
                        firstCard = null;
                        secondCard = null;
                        inputLocked = false;
                    }},500);
                /* Yanlış cevap sesi */
                if (lives > 1){
                    // This sound is skipped on the final life, so the game-over sound plays alone.
                    mistakeSound = MediaPlayer.create(this, R.raw.hatases); //Hata sesi dosya
                    mistakeSound.start(); //Hata sesi
                    mistakeSound.setOnCompletionListener(MediaPlayer::release);
                }
                /* Yanlış cevap sesi */
                lives--; //Hata sayisini azalt
                // The lives label is looked up again on every miss.
                TextView texthataB = findViewById(R.id.texthataB);
                texthataB.setText(lives + "");
                if (lives == 0) { //Oyun Biti
                    gameOverSound = MediaPlayer.create(this, R.raw.over); //Sonuc
                    gameOverSound.start(); //Sonuc
                    gameOverSound.setOnCompletionListener(MediaPlayer::release);

                    // Losing the last life passes the score to YuzlerHata without any bonus.
                    Intent intentYuzHata = new Intent(getApplicationContext(), YuzlerHata.class); //YuzlerHata
                    intentYuzHata.putExtra("SCORESURAT", score);
                    startActivity(intentYuzHata);
                    finish();
                }
            }
        }
    }

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, otherwise the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window w = getWindow();
        w.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_yuzler_1);

        /* Başlangıç skoru al */
        scoreText = findViewById(R.id.scoreLabel);

        Intent intent = getIntent();
        // The score defaults to 0 when none was passed in.
        int scoreValue = intent.getIntExtra("SCORESURAT",0);
        score = scoreValue;
        // Shows the carried score at once, before any match.
        scoreText.setText(score + "");
        /* Başlangıç skoru al */

        int i, j;
        // Column and row counts come from the GridLayout in activity_yuzler_1.
        GridLayout grid = findViewById(R.id.grid_layout_B);
        int x = grid.getColumnCount();
        int y = grid.getRowCount();
        // This must come to 4 here, because two images fill cardImages and a win needs two
        // pairs.
        cardCount = x * y;

        cards = new MemoryCard[cardCount];
        // With 4 cells this gives 2 slots, exactly the two images set below.
        cardImages = new int[cardCount / 2];

        cardImages[0] = R.drawable.surat1;
        cardImages[1] = R.drawable.surat5;

        // Allocated before shuffleCards, which writes every slot.
        cardOrder = new int[cardCount];
        shuffleCards();

        for(i = 0; i < y; i++)
            for(j = 0; j < x; j++) {
                // Cells are filled row by row at index (i*x)+j. For example, row 1, column 0 in a
                // 2-column grid is index 2.
                MemoryCard card = new MemoryCard(this, i, j, cardImages[cardOrder[(i * x) + j]]);
                // A distinct id per card lets onClick tell apart two cards with the same image.
                card.setId(View.generateViewId());
                // Every card's taps are handled by this activity's onClick.
                card.setOnClickListener(this);
                cards[(i * x) + j] = card;
                grid.addView(card);
            }
    }

    /* Geri tusuna basinca aktiviteyi kapat */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Closes the level on Back; super then handles the key as well.
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Android calls this overload only when the activity uses a persistable mode.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstance , PersistableBundle outState) {
        super.onSaveInstanceState(savedInstance , outState);

        savedInstance.putAll((Bundle) savedState);
    }
}
