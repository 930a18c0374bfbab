/*
 * Runs one level of a health-themed memory game on a 20-cell grid, where the player turns over two
 * cards at a time to find matching pairs. onCreate reads the running score from the "SCORESAGLIK"
 * extra, builds a shuffled deck in which each of ten images appears twice, and adds one MemoryCard
 * per cell. onClick then handles each turn: a match adds 50 points and locks both cards, and a
 * miss costs a life and turns both cards back after 500 ms. Finding all ten pairs adds a bonus
 * based on the lives left and opens Saglik_6, while losing the last life opens SaglikHata; both
 * carry the score forward.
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

public class Saglik_5 extends AppCompatActivity implements View.OnClickListener {

    /**
     * Misses the player has left. Each mismatch takes one away, zero ends the level, and the count
     * left after the final pair sets the bonus.
     */
    int lives = 10;
    /**
     * Pairs found so far. At 10 every pair in the 20-cell grid has been found and the level is
     * won.
     */
    int matchCount = 0;
    /**
     * Starts from the incoming extra, grows by 50 for each pair and by the closing bonus, and is
     * passed to the next screen.
     */
    public int score = 0;
    TextView scoreLabel;

    /**
     * Exclusive upper bound for the shuffle's swap index. The deck must have at least this many
     * entries, so the grid needs at least 20 cells.
     */
    private static final int MAX_COUNT_CARDS = 20;

    /**
     * The face-up card waiting for its partner. When it is null, the next click starts a new
     * attempt.
     */
    private MemoryCard firstCard;
    /**
     * Keeps the mismatched second card so the delayed task can turn it back over.
     */
    private MemoryCard secondCard;

    /**
     * True during the 500 ms a mismatched pair stays visible, so no third card can be opened.
     */
    private boolean inputLocked = false;

    /**
     * One drawable per pair. Ten entries are filled below, which matches only a grid of exactly 20
     * cells.
     */
    private int[] cardImages;
    private MemoryCard[] cards;
    /**
     * Holds the cardImages index for each grid cell, in row-major order.
     */
    private int[] deck;
    private int cardCount;

    Object savedState;
    MediaPlayer wrongSound, matchSound, winSound, gameOverSound;

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(savedInstanceState, outPersistentState);
        savedInstanceState.putAll((Bundle) savedState);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            finish();

        }
        return super.onKeyDown(keyCode,event);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to run before setContentView, or Android rejects the request
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_saglik_5);

        scoreLabel=findViewById(R.id.scoreLabel);

        // get the score to show

        Intent previousintent2 = getIntent();
        // A start without the extra begins at 0.
        score = previousintent2.getIntExtra("SCORESAGLIK",0);
        scoreLabel.setText(score + "");


        GridLayout gridLayout = findViewById(R.id.grid_layout_B);

        // The layout's column and row counts alone decide how many cards and pairs there are.
        int numColumns = gridLayout.getColumnCount();
        int numRows = gridLayout.getRowCount();

        //Arrays

        cardCount = numColumns * numRows;
        cards = new MemoryCard[cardCount];
        // Half as many images as cells, because each image is used on two cards.
        cardImages = new int[cardCount / 2];


        cardImages[0] = R.drawable.saglik1;
        cardImages[1] = R.drawable.saglik2;
        cardImages[2] = R.drawable.saglik3;
        cardImages[3] = R.drawable.saglik4;
        cardImages[4] = R.drawable.saglik5;
        cardImages[5] = R.drawable.saglik6;
        cardImages[6] = R.drawable.saglik7;
        cardImages[7] = R.drawable.saglik8;
        cardImages[8] = R.drawable.saglik9;
        cardImages[9] = R.drawable.saglik10;


        // The array must exist before shuffleDeck, which writes into it.
        deck = new int[cardCount];
        shuffleDeck();

        //Create and add cards to the grid layout

        for (int row = 0; row < numRows; row++) {
            for (int column = 0; column < numColumns; column++) {
                // The cell index is row * numColumns + column. For example, with 4 columns, row 2
                // and column 1 give index 9, which chooses the image through deck[9].
                MemoryCard card = new MemoryCard(this, row, column, cardImages[deck[row * numColumns + column]]);

                // A fresh unique id lets onClick tell a second tap on the same card apart from a
                // tap on its twin.
                card.setId(View.generateViewId());
                card.setOnClickListener(this);
                cards[row * numColumns + column] = card;
                gridLayout.addView(card);

            }
        }
    }

    private void shuffleDeck() {
        Random random = new Random();
        for(int i=0; i < cardCount; i++){
            // Writes each image index twice. With 20 cells, i = 0..9 gives 0..9 and i = 10..19
            // gives 0..9 again.
            deck[i] = i % (cardCount / 2);
        }
        for (int i=0; i < cardCount; i++) {
            int temp = deck[i];
            // Every swap exchanges two existing entries, so each image still appears exactly
            // twice. The target can be any of 0..19, including i itself.
            int swapIndex = random.nextInt(MAX_COUNT_CARDS);
            deck[i] = deck[swapIndex];
            deck[swapIndex] = temp;
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored while a mismatched pair is still showing.
        if(inputLocked) {
            return;
        }

        MemoryCard card = (MemoryCard) view;
        // Cards that are already paired stay face up and do nothing.
        if (card.matched) {
            return;
        }

        if(firstCard == null) {
            firstCard = card;
            firstCard.flip();
        } else {
            //second click
            if(firstCard.getId() == card.getId()) {
                // same card tiklama
                return;
            }
            // The two cards match when they show the same front drawable, because the two cards of
            // a pair share one image.
            if(firstCard.getFrontDrawableId() == card.getFrontDrawableId()) {
                //match
                card.flip();
                matchCount++;
                score = score + 50 ;
                scoreLabel.setText(score + "");

                // The tenth pair clears the board. The bonus is 200 plus 50 per remaining life,
                // checked one value at a time.
                if(matchCount == 10) {

                    // A bonus applies for 1 to 10 lives left, and 0 lives adds
                    // nothing. For example, 7 lives gives the last +50 plus 550.
                    if(lives==10){
                        score = score + 700 ;
                    }
                    if(lives==9){
                        score = score + 650 ;
                    }
                    if(lives==8){
                        score = score + 600 ;
                    }
                    if(lives==7){
                        score = score + 550 ;
                    }
                    if(lives==6){
                        score = score + 500 ;
                    }
                    if(lives==5){
                        score = score + 450 ;
                    }
                    if(lives==4){
                        score = score + 400 ;
                    }
                    if(lives==3){
                        score = score + 350 ;
                    }
                    if(lives==2){
                        score = score + 300 ;
                    }
                    if(lives==1){
                        score = score + 250 ;
                    }
                    winSound = MediaPlayer.create(this, R.raw.hit);
                    winSound.start();
                    winSound.setOnCompletionListener(MediaPlayer::release);

                    // Passes the total with the bonus to the next level and closes this one.
                    Intent intent = new Intent(getApplicationContext(), Saglik_6.class);
                    intent.putExtra("SCORESAGLIK",score );
                    startActivity(intent);
                    finish();


                }
                // These steps still run after finish(), so both cards are marked and disabled
                // against any further click.
                card.setMatched(true);
                firstCard.setMatched(true);

                //disable
                firstCard.setEnabled(false);
                card.setEnabled(false);

                // Clears the first card so the next click starts a new attempt.
                firstCard = null;

                //sound
                if(matchCount < 10) {
                    // Left out on the final pair, since the win sound plays there instead.
                    matchSound = MediaPlayer.create(this, R.raw.eslesti);
                    matchSound.start();
                    matchSound.setOnCompletionListener(MediaPlayer::release);
                }

            } else {
                //not match
                secondCard = card;
                // The second card is shown face up before the lock, so the player sees both
                // images.
                secondCard.flip();

                inputLocked = true;

                // After 500 ms, both cards turn back face down, both slots are cleared and input
                // is unlocked.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        secondCard.flip();
                        firstCard.flip();

                        firstCard = null;
                        secondCard = null;

                        inputLocked = false;
                    }
                }, 500);
                //sound
                if(lives>1){
                    // Plays only when this miss leaves at least one life, because the last miss
                    // plays the game-over sound instead.
                    wrongSound = MediaPlayer.create(this, R.raw.hatases);
                    wrongSound.start();
                    wrongSound.setOnCompletionListener(MediaPlayer::release);
                }

                // Decremented after the sound check, so lives == 1 here means this miss ends the
                // game.
                lives--;

                //Change the text in the text view
                TextView textView = findViewById(R.id.texthataB);
                textView.setText("" +lives);
                // No lives left means the level is lost and no bonus is added.
                if(lives == 0){

                    gameOverSound = MediaPlayer.create(this, R.raw.over);
                    gameOverSound.start();
                    gameOverSound.setOnCompletionListener(MediaPlayer::release);



                    // Sends the score reached so far to the failure screen under the same extra
                    // key.
                    Intent intent = new Intent(getApplicationContext(), SaglikHata.class);
                    intent.putExtra("SCORESAGLIK",score );
                    startActivity(intent);
                    finish();
                }
            }
        }
    }
}
