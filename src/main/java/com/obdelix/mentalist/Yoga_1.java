/*
 * Runs one level of a card-matching game. onCreate reads the incoming score and fills a GridLayout
 * with MemoryCard views that show two pictures, each placed twice in shuffled order, and makes the
 * activity the click listener of every card. onClick keeps the first face-up card in firstCard. A
 * matching second card scores 50 and disables both cards, while a mismatch shows both for half a
 * second under the locked flag and spends one of two allowed mistakes. The score travels in the
 * "SCOREYOGA" extra: matching both pairs adds a bonus and opens Yoga_2, and running out of
 * mistakes opens YogaHata, each then finishing this activity.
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

public class Yoga_1 extends AppCompatActivity implements View.OnClickListener {

    /**
     * True while a mismatched pair is on screen; onClick ignores every click until the delayed
     * runnable clears it.
     */
    private boolean locked = false;
    /**
     * Each card is stored at index row * columns + col, the same index used into cardOrder.
     */
    private MemoryCard[] cards;

    private int[] cardImages;
    /**
     * For each grid position, the index into cardImages of the picture it shows; shuffleCards
     * fills it.
     */
    private int[] cardOrder;
    /**
     * Rows times columns of the grid; it must be even so that every picture gets a partner.
     */
    private int cardCount;

    /**
     * The card turned up by the first click of a turn, or null when no turn is open.
     */
    private MemoryCard firstCard;
    private MemoryCard secondCard;
    /**
     * Mismatches still allowed; reaching zero ends the level, and the value left when the pairs
     * are done picks the bonus.
     */
    int mistakesLeft = 2;
    int matchedPairs = 0;
    int score = 0;
    Object savedState;
    MediaPlayer mistakeSound;
    MediaPlayer matchSound;
    MediaPlayer levelSound;
    MediaPlayer gameOverSound;
    TextView scoreView;
    private void shuffleCards() {
        Random random = new Random();
        // every image index appears twice
        for (int i = 0; i < cardCount; i++) {
            // With four cards, cardCount / 2 is 2 and the sequence is 0, 1, 0, 1; a grid with
            // fewer than two cells would divide by zero here.
            cardOrder[i] = i % (cardCount / 2);
        }

        for (int i = 0; i < cardCount; i++) {
            int temp = cardOrder[i];
            // Swapping only rearranges values, so each picture still appears exactly twice; the
            // partner slot is drawn from positions 0 to 3.
            int swapIndex = random.nextInt(4);
            cardOrder[i] = cardOrder[swapIndex];
            cardOrder[swapIndex] = temp;
        }
    }


    @Override
    public void onClick(View v) {
        if (locked) return;
        MemoryCard card = (MemoryCard)v;
        // A click on a face-up card never starts or completes a turn.
        if (card.flipped) return;

        if (firstCard == null) {
            firstCard = card;
            firstCard.flip();
            return;
        }

        // A second click on the card already held as firstCard is ignored; generateViewId gives
        // each card its own id.
        if (firstCard.getId() == card.getId()) return;
        // Two cards match when they carry the same drawable id; firstCard is already face up, so
        // only the new card is flipped.
        if (firstCard.getFrontDrawableId() == card.getFrontDrawableId()) {
            card.flip();
            matchedPairs++;
            score += 50;


            scoreView.setText(score + "");

            card.setMatched(true);
            firstCard.setMatched(true);

            firstCard.setEnabled(false);
            card.setEnabled(false);

            firstCard = null;

            // Only a match that does not finish the level plays this sound; the final pair plays
            // the level sound instead.
            if (matchedPairs < 2) {
                matchSound = MediaPlayer.create(this,R.raw.eslesti);
                matchSound.start();
                matchSound.setOnCompletionListener(MediaPlayer::release);
            }
            // Example: entering with 100 and matching both pairs with 2 mistakes left gives 100 +
            // 2 x 50 + 100 = 300 sent on, while the label still shows 200 because it was set
            // before the bonus.
            if (matchedPairs == 2) {
                // bonus depends on the mistakes left
                if(mistakesLeft ==5){
                    score = score+250;
                }
                if(mistakesLeft ==4){
                    score = score+200;
                }
                if(mistakesLeft ==3){
                    score = score+150;
                }
                if(mistakesLeft ==2){
                    score = score+100;
                }
                if(mistakesLeft ==1){
                    score = score+50;
                }
                levelSound = MediaPlayer.create(this,R.raw.hit);
                levelSound.start();
                levelSound.setOnCompletionListener(MediaPlayer::release);
                Intent myIntent = new Intent(getApplicationContext(), Yoga_2.class);
                myIntent.putExtra("SCOREYOGA", score);
                // finish removes this level, so pressing back from the next screen does not return
                // to it.
                startActivity(myIntent);
                finish();
            }
        }
        else {
            // Kept in a field because the delayed runnable turns it back over later.
            secondCard = card;
            secondCard.flip();


            locked = true;
            Handler handler = new Handler();
            // Runs 500 ms later on the main thread and turns both cards face down. It reads
            // firstCard and secondCard only at that moment, and the lock keeps them from changing
            // in the meantime.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    secondCard .flip();
                    firstCard.flip();
                    firstCard = null;
                    secondCard = null;

                    locked = false;
                }
            };
            handler.postDelayed(runnable, 500);
            // Checked before the decrement, so the miss that uses the last chance plays only the
            // game-over sound: with 2 left the first miss sounds and the second does not.
            if(mistakesLeft >1)
            {
                mistakeSound = MediaPlayer.create(this,R.raw.hatases);
                mistakeSound.start();
                mistakeSound.setOnCompletionListener(MediaPlayer::release);
            }

            mistakesLeft--;
            TextView um = findViewById(R.id.texthataB);
            um.setText(mistakesLeft + "");
            // Game over passes on the score earned so far, with no bonus.
            if(mistakesLeft ==0){
                gameOverSound = MediaPlayer.create(this,R.raw.over);
                gameOverSound.start();
                gameOverSound.setOnCompletionListener(MediaPlayer::release);
                Intent myIntent = new Intent(getApplicationContext(), YogaHata.class);
                myIntent.putExtra("SCOREYOGA", score);
                startActivity(myIntent);
                finish();
            }

        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_yoga_1);

        scoreView = findViewById(R.id.scoreLabel);
        Intent i = getIntent();
        // Defaults to 0 when no score is passed in.
        score = i.getIntExtra("SCOREYOGA", 0);
        scoreView.setText(score + "");



        GridLayout gridLayout = findViewById(R.id.grid_layout_B);
        // The grid size comes from the layout, so cardCount and both arrays follow its column and
        // row counts.
        int columns = gridLayout.getColumnCount();
        int rows = gridLayout.getRowCount();

        cardCount = columns * rows;
        cards = new MemoryCard[cardCount];
        cardImages = new int[cardCount / 2];

        // Only two pictures are set here, so the layout must give at least four cells or this
        // indexing throws.
        cardImages[0] = R.drawable.yoga3;
        cardImages[1] = R.drawable.yoga5;



        cardOrder = new int[cardCount];
        // Must run after cardCount is set and cardOrder is allocated, because it fills cardOrder
        // by index.
        shuffleCards();


        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < columns; col++) {
                MemoryCard card = new MemoryCard(this, row, col, cardImages[cardOrder[row * columns + col]]);

                // onClick compares these ids to tell two cards apart.
                card.setId(View.generateViewId());
                card.setOnClickListener(this);

                cards[row * columns + col] = card;
                gridLayout.addView(card);
            }
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes on back, then still hands the key to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        outState.putAll((Bundle) savedState);
    }


}
