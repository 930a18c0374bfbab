/*
 * Runs a face-pairing round on a 24-cell grid, picking up the score carried in the "SCORESURAT"
 * extra. onCreate fills twelve face images, has shuffleCards lay each on two cells and creates one
 * MemoryCard per cell with this activity handling clicks. Every tap goes through onClick, which
 * uses firstCard, inputLocked, lives and pairsFound to open cards, judge pairs and time the
 * flip-back after a miss. Twelve pairs move the score plus a lives bonus on to Yuzler_7, and using
 * up all twelve lives moves the score as it stands to YuzlerHata.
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

public class Yuzler_6 extends AppCompatActivity implements View.OnClickListener {

    /**
     * Starts at 12; each mismatch costs one, and the count left at the final match sets the bonus.
     */
    int lives = 12;
    /**
     * Reaches 12 when every one of the 24 cards is matched.
     */
    int pairsFound;
    TextView scoreText;
    /**
     * Incoming score plus 50 for each pair, then the end bonus.
     */
    public int score = 0;

    MediaPlayer mistakeSound, matchSound, winSound, gameOverSound;

    /**
     * Row-major list of image indices, one per cell, filled by shuffleCards.
     */
    private int cardOrder[];
    private int cardImages[];
    private MemoryCard cards[];
    /**
     * firstCard marks the open card awaiting a partner; secondCard is kept only until the delayed
     * flip-back runs.
     */
    private MemoryCard firstCard, secondCard;
    private int cardCount;
    /**
     * Guards the 500 ms in which a wrong pair is still visible.
     */
    private boolean inputLocked = false;

    Object savedState;

    public Yuzler_6() {
        pairsFound = 0;
    }

    /* Her resim iki kez yerlestirilir, sonra karistirilir */
    private void shuffleCards() {
        Random rand = new Random();
        // Builds pairs by wrapping indices: with 24 cells, positions 0-11 and 12-23 both hold
        // 0..11.
        for(int i = 0; i < cardCount; i++) cardOrder[i] = i % (cardCount / 2);
        for(int i = 0; i < cardCount; i++) {
            int temp = cardOrder[i];
            // Swap targets are drawn from 0..23, so cardOrder must have at least 24 slots.
            int swapIndex = rand.nextInt(24);
            cardOrder[i] = cardOrder[swapIndex];
            cardOrder[swapIndex] = temp;
        }
    }

    @Override
    public void onClick(View v) {
        // Ignore all taps while a mismatched pair waits to be hidden.
        if(inputLocked) return;

        MemoryCard card = (MemoryCard) v;
        // A matched card cannot be reopened.
        if (card.matched) return;

        // The first tap of a pair opens that card and stores it.
        if(firstCard == null) {
            firstCard = card;
            firstCard.flip();
        }
        else {
            // A repeated tap on the open card is ignored; ids are generated per card in onCreate.
            if(firstCard.getId() == card.getId()) return;
            // Cards form a pair when they share a drawable, and each drawable sits on exactly two
            // cells.
            if(firstCard.getFrontDrawableId() == card.getFrontDrawableId()) {
                card.flip();
                pairsFound++;
                score += 50;

                scoreText.setText(score + "");

                if(pairsFound == 12) {

                    // The end bonus depends on lives left: 12 gives 850, and each life fewer gives
                    // 50 less, down to 300 at 1. Example: entering
                    // with 1700, twelve pairs add 600 and 5 lives add 500, so 2800 is passed on.
                    if(lives == 12) {
                        score += 850;
                    }
                    if(lives == 11) {
                        score += 800;
                    }
                    if(lives == 10) {
                        score += 750;
                    }
                    if(lives == 9) {
                        score += 700;
                    }
                    if(lives == 8) {
                        score += 650;
                    }
                    if(lives == 7) {
                        score += 600;
                    }
                    if(lives == 6) {
                        score += 550;
                    }
                    if(lives == 5) {
                        score += 500;
                    }
                    if(lives == 4) {
                        score += 450;
                    }
                    if(lives == 3) {
                        score += 400;
                    }
                    if(lives == 2) {
                        score += 350;
                    }
                    if(lives == 1) {
                        score += 300;
                    }
                    /* Puan Hesaplama */

                    winSound = MediaPlayer.create(this, R.raw.hit); //Sonuc
                    winSound.start(); //Sonuc
                    winSound.setOnCompletionListener(MediaPlayer::release);
                    // finish only marks this screen to close; the lines below still run and start
                    // Yuzler_7 with the score.
                    finish();
                    Intent intentYuz2 = new Intent(getApplicationContext(), Yuzler_7.class);
                    // Passes the bonus-inclusive score under the same key this screen read.
                    intentYuz2.putExtra("SCORESURAT", score);
                    startActivity(intentYuz2);
                }

                // These lines still run after the winning pair, since the win branch does not
                // return.
                card.setMatched(true);
                firstCard.setMatched(true);
                firstCard.setEnabled(false);
                card.setEnabled(false);
                // Reset so the next tap opens a new pair.
                firstCard = null;

                // No match sound on the last pair, where the win sound already plays.
                if(pairsFound < 12) {
                    matchSound = MediaPlayer.create(this, R.raw.eslesti); //Match sesi
                    matchSound.start(); //Match sesi
                    matchSound.setOnCompletionListener(MediaPlayer::release);
                }
            }
            else {
                secondCard = card;
                secondCard.flip();
                // Locks input before scheduling the flip-back, so only this pair is on show.
                inputLocked = true;
                // After 500 ms the Runnable hides both cards, clears the pair fields and unlocks
                // input on the UI thread.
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
                    // Only for misses that leave at least one life; the final miss plays the
                    // game-over sound instead.
                    mistakeSound = MediaPlayer.create(this, R.raw.hatases); //Hata sesi dosya
                    mistakeSound.start(); //Hata sesi
                    mistakeSound.setOnCompletionListener(MediaPlayer::release);
                }
                /* Yanlış cevap sesi */
                lives--; //Hata sayisini azalt
                // The lives label is fetched fresh on every miss.
                TextView texthataB = findViewById(R.id.texthataB);
                texthataB.setText(lives + "");
                // Example: the twelfth miss takes lives from 12 to 0 and sends the score, without
                // any bonus, to YuzlerHata.
                if (lives == 0) { //Oyun Biti
                    gameOverSound = MediaPlayer.create(this, R.raw.over); //Sonuc
                    gameOverSound.start(); //Sonuc
                    gameOverSound.setOnCompletionListener(MediaPlayer::release);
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
        // Has to precede setContentView, or the feature request is rejected.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window w = getWindow();
        w.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_yuzler_6);

        /* Başlangıç skoru al */
        scoreText = findViewById(R.id.scoreLabel);

        Intent intent = getIntent();
        // Without the extra the round starts at 0.
        int scoreValue = intent.getIntExtra("SCORESURAT",0);
        score = scoreValue;
        scoreText.setText(score + "");
        /* Başlangıç skoru al */

        int i, j;
        GridLayout grid = findViewById(R.id.grid_layout_B);
        int x = grid.getColumnCount();
        int y = grid.getRowCount();
        // Columns times rows from the layout; the twelve images below call for 24 cells.
        cardCount = x * y;

        cards = new MemoryCard[cardCount];
        // One entry per pair; writing indices 0..11 requires cardCount of at least 24.
        cardImages = new int[cardCount / 2];

        cardImages[0] = R.drawable.surat1;
        cardImages[1] = R.drawable.surat5;
        cardImages[2] = R.drawable.surat8;
        cardImages[3] = R.drawable.surat14;
        cardImages[4] = R.drawable.surat12;
        cardImages[5] = R.drawable.surat13;
        cardImages[6] = R.drawable.surat7;
        cardImages[7] = R.drawable.surat10;
        cardImages[8] = R.drawable.surat9;
        cardImages[9] = R.drawable.surat4;
        cardImages[10] = R.drawable.surat2;
        cardImages[11] = R.drawable.surat6;

        cardOrder = new int[cardCount];
        // Requires cardOrder allocated and cardCount set, then fills cardOrder in place.
        shuffleCards();

        for(i = 0; i < y; i++)
            for(j = 0; j < x; j++) {
                // Index i * x + j walks the grid row by row; with 4 columns, row 5 column 3 is
                // cell 23.
                MemoryCard card = new MemoryCard(this, i, j, cardImages[cardOrder[(i * x) + j]]);
                // A unique id per card lets onClick tell a re-tap on the same card from a
                // different card.
                card.setId(View.generateViewId());
                card.setOnClickListener(this);
                cards[(i * x) + j] = card;
                grid.addView(card);
            }
    }

    /* Geri tusuna basinca aktiviteyi kapat */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the round, drops its score, and still hands the key to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstance , PersistableBundle outState) {
        super.onSaveInstanceState(savedInstance , outState);

        savedInstance.putAll((Bundle) savedState);
    }
}
