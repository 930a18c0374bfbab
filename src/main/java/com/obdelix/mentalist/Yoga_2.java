/*
 * Runs the second level of the card-matching game with four pictures, each placed twice, and four
 * allowed mistakes. onCreate takes the score passed in under "SCOREYOGA", shuffles the picture
 * indexes and builds one MemoryCard per grid cell, with this activity handling every click.
 * onClick pairs the first face-up card with the next one: a match adds 50 and disables both, while
 * a mismatch locks input, flips both back after 500 ms and spends a mistake. Four matches add a
 * bonus and open Yoga_3. Losing the last mistake opens YogaHata, and both hand on the score.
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

public class Yoga_2 extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set while a wrong pair waits to be turned back; clicks are dropped while it is true.
     */
    private boolean locked = false;
    private MemoryCard[] cards;

    private int[] cardImages;
    private int[] cardOrder;
    private int cardCount;

    /**
     * Holds the face-up card of an open turn; null means the next click starts a new turn.
     */
    private MemoryCard firstCard;
    private MemoryCard secondCard;
    /**
     * Four wrong pairs end the level; whatever remains at the fourth match selects the bonus.
     */
    int mistakesLeft = 4;
    int matchedPairs = 0;
    /**
     * Seeded from the intent in onCreate, then raised by 50 for each pair and by the level-end
     * bonus.
     */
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
            // With eight cards, cardCount / 2 is 4, giving 0, 1, 2, 3, 0, 1, 2, 3 before the
            // shuffle.
            cardOrder[i] = i % (cardCount / 2);
        }
        for (int i = 0; i < cardCount; i++) {
            int temp = cardOrder[i];
            // Each slot trades places with one of slots 0 to 7; trades never change which values
            // are present, so the pairs survive.
            int swapIndex = random.nextInt(8);
            cardOrder[i] = cardOrder[swapIndex];
            cardOrder[swapIndex] = temp;
        }
    }


    @Override
    public void onClick(View v) {
        if (locked) return;
        MemoryCard card = (MemoryCard)v;
        // Face-up cards cannot be picked again.
        if (card.flipped) return;

        if (firstCard == null) {
            firstCard = card;
            firstCard.flip();
            return;
        }

        // Protects against pairing a card with itself, since ids come from generateViewId.
        if (firstCard.getId() == card.getId()) return;
        // Equal drawable ids mean a match; only the newly clicked card still needs flipping.
        if (firstCard.getFrontDrawableId() == card.getFrontDrawableId()) {
            card.flip();
            matchedPairs++;
            score += 50;


            scoreView.setText(score + "");
            // Example: entering with 200 and completing the fourth pair with 3 mistakes left gives
            // 200 + 4 x 50 + 200 = 600, although the label set just above shows 400.
            if (matchedPairs == 4){
                // bonus depends on the mistakes left
                if(mistakesLeft ==4){
                    score = score+250;
                }
                if(mistakesLeft ==3){
                    score = score+200;
                }
                if(mistakesLeft ==2){
                    score = score+150;
                }
                if(mistakesLeft ==1){
                    score = score+100;
                }
                levelSound = MediaPlayer.create(this,R.raw.hit);
                levelSound.start();
                levelSound.setOnCompletionListener(MediaPlayer::release);
                Intent myIntent = new Intent(getApplicationContext(), Yoga_3.class);
                myIntent.putExtra("SCOREYOGA", score);
                startActivity(myIntent);
                // finish does not return, so the matched and disabled updates below still run for
                // the last pair.
                finish();
            }
            card.setMatched(true);
            firstCard.setMatched(true);

            firstCard.setEnabled(false);
            card.setEnabled(false);

            firstCard = null;

            // The ordinary match sound is skipped on the last pair, which already played the level
            // sound.
            if (matchedPairs < 4) {
                matchSound = MediaPlayer.create(this,R.raw.eslesti);
                matchSound.start();
                matchSound.setOnCompletionListener(MediaPlayer::release);
            }
        }
        else {
            // Stored for the delayed runnable, which must turn this card back over.
            secondCard = card;
            secondCard.flip();


            locked = true;
            Handler handler = new Handler();
            // Fires after half a second, hides both cards, clears the turn and unlocks clicks; the
            // lock keeps the fields it reads unchanged until then.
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
            // Tested before the decrement, so the miss that empties the counter plays only the
            // game-over sound.
            if(mistakesLeft >1)
            {
                mistakeSound = MediaPlayer.create(this,R.raw.hatases);
                mistakeSound.start();
                mistakeSound.setOnCompletionListener(MediaPlayer::release);
            }

            mistakesLeft--;
            TextView um = findViewById(R.id.texthataB);
            um.setText(mistakesLeft + "");
            // Reaching zero ends the run with the score as it stands, without a bonus.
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
        setContentView(R.layout.activity_yoga_2);


        scoreView = findViewById(R.id.scoreLabel);
        Intent i = getIntent();
        // A missing extra gives 0.
        score = i.getIntExtra("SCOREYOGA", 0);
        scoreView.setText(score + "");



        GridLayout gridLayout = findViewById(R.id.grid_layout_B);
        // Columns and rows are read from the layout and decide how many cards are built.
        int columns = gridLayout.getColumnCount();
        int rows = gridLayout.getRowCount();

        cardCount = columns * rows;
        cards = new MemoryCard[cardCount];
        cardImages = new int[cardCount / 2];

        // Four pictures fill indexes 0 to 3, so the grid must hold at least eight cells.
        cardImages[0] = R.drawable.yoga1;
        cardImages[1] = R.drawable.yoga2;
        cardImages[2] = R.drawable.yoga3;
        cardImages[3] = R.drawable.yoga4;

        cardOrder = new int[cardCount];
        // Needs cardCount and the allocated cardOrder from the lines above.
        shuffleCards();


        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < columns; col++) {
                // Row-major indexing ties each cell to its shuffled picture.
                MemoryCard card = new MemoryCard(this, row, col, cardImages[cardOrder[row * columns + col]]);

                // The generated id is what onClick uses to detect a repeat click on the same card.
                card.setId(View.generateViewId());
                card.setOnClickListener(this);

                cards[row * columns + col] = card;
                gridLayout.addView(card);
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the level and is then passed on to the default handler as well.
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
