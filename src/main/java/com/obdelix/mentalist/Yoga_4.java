/*
 * Runs the fourth level of the card-matching game with eight pictures, each placed twice, and
 * eight allowed mistakes. onCreate starts from the score in the "SCOREYOGA" extra, shuffles
 * picture indexes into cardOrder and places one MemoryCard per grid cell, with the activity
 * listening to every card. onClick opens a turn with firstCard, then either scores a matching pair
 * and disables both cards, or shows a wrong pair for 500 ms under the lock before hiding it and
 * counting a mistake. Completing all pairs adds a bonus and opens Yoga_5. Exhausting mistakes
 * opens YogaHata, and both carry the score along.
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

public class Yoga_4 extends AppCompatActivity implements View.OnClickListener {

    /**
     * Clicks are refused while this is true, i.e. while a wrong pair waits to be hidden.
     */
    private boolean locked = false;
    private MemoryCard[] cards;

    /**
     * Holds the drawable id for each of the eight distinct pictures.
     */
    private int[] cardImages;
    /**
     * Maps each grid position to a cardImages index; shuffleCards fills it and onCreate reads it.
     */
    private int[] cardOrder;
    private int cardCount;

    /**
     * firstCard is the open turn's face-up card; secondCard is the mismatched card waiting to be
     * turned back.
     */
    private MemoryCard firstCard;
    private MemoryCard secondCard;
    /**
     * Also the highest bonus tier: a flawless run ends with 8 still left.
     */
    int mistakesLeft = 8;
    int matchedPairs = 0;
    public int score = 0;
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
            // With sixteen cards, cardCount / 2 is 8, so indexes 0 to 7 each appear twice.
            cardOrder[i] = i % (cardCount / 2);
        }
        for (int i = 0; i < cardCount; i++) {
            int temp = cardOrder[i];
            // Each slot is swapped with one of slots 0 to 15; values only move, so each picture
            // keeps exactly two cards.
            int swapIndex = random.nextInt(16);
            cardOrder[i] = cardOrder[swapIndex];
            cardOrder[swapIndex] = temp;
        }
    }


    @Override
    public void onClick(View v) {
        if (locked) return;
        MemoryCard card = (MemoryCard)v;
        // An already visible card cannot be chosen.
        if (card.flipped) return;

        if (firstCard == null) {
            firstCard = card;
            firstCard.flip();
            return;
        }

        // Repeating the first card's click is not treated as a pair; ids come from generateViewId.
        if (firstCard.getId() == card.getId()) return;
        // Equal drawable ids make a pair; only the second card needs turning since the first is
        // already up.
        if (firstCard.getFrontDrawableId() == card.getFrontDrawableId()) {
            card.flip();
            matchedPairs++;
            score += 50;


            scoreView.setText(score + "");
            // Eight pairs complete the level. Each of 8 down to 1 remaining earns a
            // bonus. Ending with 5 left adds 8 x 50 + 400 = 800. The label shows the
            // score before the bonus.
            if (matchedPairs == 8){
                // bonus depends on the mistakes left
                if(mistakesLeft ==8){
                    score = score+550;
                }
                if(mistakesLeft ==7){
                    score = score+500;
                }
                if(mistakesLeft ==6){
                    score = score+450;
                }
                if(mistakesLeft ==5){
                    score = score+400;
                }
                if(mistakesLeft ==4){
                    score = score+350;
                }
                if(mistakesLeft ==3){
                    score = score+300;
                }
                if(mistakesLeft ==2){
                    score = score+250;
                }
                if(mistakesLeft ==1){
                    score = score+200;
                }
                levelSound = MediaPlayer.create(this,R.raw.hit);
                levelSound.start();
                levelSound.setOnCompletionListener(MediaPlayer::release);
                // The bonus-inclusive total moves on to the next level under the same extra key.
                Intent myIntent = new Intent(getApplicationContext(), Yoga_5.class);
                myIntent.putExtra("SCOREYOGA", score);
                startActivity(myIntent);
                // finish does not stop this method, so the cards below are still marked matched
                // and disabled.
                finish();
            }
            card.setMatched(true);
            firstCard.setMatched(true);

            firstCard.setEnabled(false);
            card.setEnabled(false);

            firstCard = null;

            // Earlier pairs play the match sound; the final pair has already played the level
            // sound.
            if (matchedPairs < 8) {
                matchSound = MediaPlayer.create(this,R.raw.eslesti);
                matchSound.start();
                matchSound.setOnCompletionListener(MediaPlayer::release);
            }
        }
        else {
            // Kept in a field so that the delayed runnable can turn it back.
            secondCard = card;
            secondCard.flip();


            locked = true;
            Handler handler = new Handler();
            // After 500 ms, hides both cards, clears the turn and unlocks clicks; the lock keeps
            // the two fields stable until then.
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
            // Read before the decrement, so the miss that empties the counter plays only the
            // game-over sound.
            if(mistakesLeft >1)
            {
                mistakeSound = MediaPlayer.create(this,R.raw.hatases);
                mistakeSound.start();
                mistakeSound.setOnCompletionListener(MediaPlayer::release);
            }

            mistakesLeft--;
            // Shows the mistakes still allowed, e.g. 7 after the first miss.
            TextView um = findViewById(R.id.texthataB);
            um.setText(mistakesLeft + "");
            // Ends the run with the pair points earned so far and no bonus.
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
        setContentView(R.layout.activity_yoga_4);


        scoreView = findViewById(R.id.scoreLabel);
        Intent i = getIntent();
        // Without the extra, the level starts from 0.
        score = i.getIntExtra("SCOREYOGA", 0);
        scoreView.setText(score + "");



        GridLayout gridLayout = findViewById(R.id.grid_layout_B);
        // Grid dimensions come from the layout and set the card count.
        int columns = gridLayout.getColumnCount();
        int rows = gridLayout.getRowCount();

        cardCount = columns * rows;
        cards = new MemoryCard[cardCount];
        cardImages = new int[cardCount / 2];

        // Eight pictures fill indexes 0 to 7, so the grid must have at least sixteen cells.
        cardImages[0] = R.drawable.yoga6;
        cardImages[1] = R.drawable.yoga5;
        cardImages[2] = R.drawable.yoga4;
        cardImages[3] = R.drawable.yoga14;
        cardImages[4] = R.drawable.yoga7;
        cardImages[5] = R.drawable.yoga3;
        cardImages[6] = R.drawable.yoga9;
        cardImages[7] = R.drawable.yoga16;

        cardOrder = new int[cardCount];
        // Runs once cardCount and cardOrder are set, since it fills the array in place.
        shuffleCards();


        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < columns; col++) {
                // The row-major index links each cell to its shuffled picture.
                MemoryCard card = new MemoryCard(this, row, col, cardImages[cardOrder[row * columns + col]]);

                // The generated id is what onClick compares when a card is clicked twice.
                card.setId(View.generateViewId());
                card.setOnClickListener(this);

                cards[row * columns + col] = card;
                gridLayout.addView(card);
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Closes the level on back, after which the default key handling still runs.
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
