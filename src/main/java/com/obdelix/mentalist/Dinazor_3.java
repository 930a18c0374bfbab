/*
 * Plays one level of a pair-matching card game whose deck size comes from the layout's grid.
 * onCreate assigns each cell a shuffled pair index and builds a card for it, and onClick then
 * drives every turn. A turn holds up to two cards in fields: a matching pair stays face up and
 * earns 50, and a non-matching pair is shown for 500 ms, turned back and costs one of five lives.
 * The SCOREDINAZOR extra carries the score in and out, going to Dinazor_4 with a life bonus after
 * six pairs, or to DinazorHata once no lives remain.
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
 * Acts as the shared click listener for all of its cards, so each tap on the grid lands in
 * onClick.
 */
public class Dinazor_3 extends AppCompatActivity implements View.OnClickListener {
    MediaPlayer wrongSound;
    MediaPlayer matchSound;
    MediaPlayer winSound;
    MediaPlayer loseSound;
    TextView scoreLabel;
    public int score = 0;
    /**
     * Five lives means four mismatches can still end in a win, since the fifth brings lives to
     * zero.
     */
    int lives = 5;
    Object savedState;
    /**
     * Six completed pairs clear this level.
     */
    int matchedPairs = 0;
    private int[] imageIds;
    private int[] cardOrder;
    private MemoryCard[] cards;
    /**
     * First face-up card of the current turn; null means the next tap opens a turn.
     */
    private MemoryCard firstCard;
    private int cardCount;
    /**
     * Held only while a mismatch waits to be flipped back, so the delayed Runnable can reach it.
     */
    private MemoryCard secondCard;
    /**
     * Set during the 500 ms mismatch display; every tap in that window is dropped at the top of
     * onClick.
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
            // A repeat tap on the first card has the same generated view id and is ignored, so one
            // card cannot pair with itself.
            if (firstCard.getId() == card.getId()) {
                return;
            }

            // Two cards form a pair when they show the same drawable, and the shuffle guarantees
            // each drawable sits on exactly two cards.
            if (firstCard.getFrontDrawableId() == card.getFrontDrawableId()) {
                card.flip();

                matchedPairs++;
                // Eğer doğru cevap verilmişse ----//
                score = score + 50;
                scoreLabel.setText(score+"");
                // The bonus for clearing is 100 plus 50 per remaining life, from 350 at 5 lives
                // down to 150 at 1. For example, arriving with 400, six matches add 300 and 4
                // lives add 300, so 1000 goes on to Dinazor_4.
                if (matchedPairs == 6) {
                    if(lives == 5){
                        score = score + 350;
                    }
                    if(lives == 4){
                        score = score + 300;
                    }
                    if(lives == 3){
                        score = score + 250;
                    }
                    if(lives == 2){
                        score = score + 200;
                    }
                    if(lives == 1){
                        score = score + 150;
                    }
                    winSound = MediaPlayer.create(this, R.raw.hit);
                    winSound.start();
                    winSound.setOnCompletionListener(MediaPlayer::release);
                    Intent i1 = new Intent(getApplicationContext(), Dinazor_4.class);
                    i1.putExtra("SCOREDINAZOR",score);
                    startActivity(i1);
                    // Execution continues after finish, so the matched flags below are still set
                    // on this level's cards.
                    finish();
                }
                // Flagged cards hit the early return on later taps, and setEnabled(false) stops
                // them being clicked at all.
                card.setMatched(true);
                firstCard.setMatched(true);

                firstCard.setEnabled(false);
                card.setEnabled(false);

                // Clearing firstCard ends the turn; secondCard stays null on a match.
                firstCard = null;

                // On the sixth pair only the win sound plays; earlier pairs play this match sound.
                if (matchedPairs < 6) {
                    matchSound = MediaPlayer.create(this, R.raw.eslesti);
                    matchSound.start();
                    matchSound.setOnCompletionListener(MediaPlayer::release);

                }

            } else {
                // No match, show both, but wait before flipping
                secondCard = card;
                secondCard.flip();
                // Locking blocks further taps so no third card can turn up while the mismatch is
                // visible.
                locked = true;

                // Posted to the main-thread Handler, this runs about 500 ms later on the UI thread
                // and turns back whichever cards the fields hold at that moment, then unlocks.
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
                // Only a mistake that leaves at least one life plays the error sound; the one that
                // ends the game plays the game-over sound.
                if (lives > 1) {
                    wrongSound = MediaPlayer.create(this, R.raw.hatases);
                    wrongSound.start();
                    wrongSound.setOnCompletionListener(MediaPlayer::release);
                }

                //------HATA YAPTIĞIMIZDA CAN AZALTMA----//
                lives--;
                TextView canA = findViewById(R.id.texthataB);
                canA.setText(lives+"");

                // Losing the last life sends the score so far to DinazorHata with no bonus.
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

            // With 12 cards this writes 0..5 twice, so every pair index appears on exactly two
            // positions.
            cardOrder[i] = i % (cardCount / 2);
        }

        // Swapping each slot with a random slot keeps two copies of every index, and only their
        // positions change.
        for (int i = 0; i < cardCount; i++) {
            int temp = cardOrder[i];
            // Swap targets range over 0 to 11, so cardOrder must hold at least twelve entries.
            int swapIndex = rand.nextInt(12);
            cardOrder[i] = cardOrder[swapIndex];
            cardOrder[swapIndex] = temp;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_dinazor_3);
        scoreLabel = findViewById(R.id.scoreLabel);
        // The previous level passes its score here, and the default of 0 covers a launch without
        // the extra.
        score = getIntent().getIntExtra("SCOREDINAZOR", 0);
        scoreLabel.setText(score+"");
        GridLayout grid_layout = findViewById(R.id.grid_layout_B);
        int cols = grid_layout.getColumnCount();
        int rows = grid_layout.getRowCount();
        // Rows times columns from the layout's GridLayout sets the deck size.
        cardCount = cols * rows;
        cards = new MemoryCard[cardCount];
        // One slot per pair; the six filled below cover the six pairs this level needs.
        imageIds = new int[cardCount / 2];

        imageIds[0] = R.drawable.dinazor1;
        imageIds[1] = R.drawable.dinazor2;
        imageIds[2] = R.drawable.dinazor3;
        imageIds[3] = R.drawable.dinazor4;
        imageIds[4] = R.drawable.dinazor5;
        imageIds[5] = R.drawable.dinazor6;

        cardOrder = new int[cardCount];
        shuffleCards();

        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                // Cell (i, j) reads its pair index at row-major position i*cols+j and shows that
                // pair's image.
                MemoryCard card = new MemoryCard(this, i, j,
                        imageIds[cardOrder[i * cols + j]]);
                // The generated id is what onClick compares to reject a second tap on the same
                // card.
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
        // Back ends this level outright, and the event is still passed to the superclass
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();

        }
        return super.onKeyDown(keyCode, event);
    }
}
