/*
 * Runs the fourth level of the memory game with eight image pairs and eight lives. onCreate loads
 * the running score from the SCORESPOR extra, lays out a shuffled grid of MemoryCard views holding
 * two copies of each drawable, and handles every card's clicks itself. onClick pairs taps into
 * turns using firstCard, mismatchedCard and inputLocked. A match adds 50 and disables both cards.
 * A mismatch takes a life and turns the cards back after 500 ms. All eight pairs add a lives-based
 * bonus and open Spor_5; zero lives open SporHata. Either path passes the score as SCORESPOR and
 * finishes.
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

public class Spor_4 extends AppCompatActivity implements View.OnClickListener {

    /**
     * One player per sound event, each released by its own completion listener; the fields only
     * keep the most recent ones.
     */
    MediaPlayer mismatchSound,matchSound,levelClearSound,gameOverSound;

    /**
     * True only between a mismatch and its delayed flip-back; onClick ignores taps meanwhile.
     */
    private boolean inputLocked = false;
    /**
     * Eight lives to start with. matchedPairs reaching 8 clears the level.
     */
    int livesLeft = 8,matchedPairs=0;
    TextView scoreView;
    public int score=0;

    private int cardCount;
    /**
     * The card from the first tap of the turn; null means the next tap begins a turn.
     */
    private MemoryCard firstCard;
    /**
     * Holds the wrong second card for the delayed task.
     */
    private MemoryCard mismatchedCard;
    private MemoryCard[] cards;
    private int[] cardImages;
    /**
     * Shuffled per-cell indexes into cardImages.
     */
    private int[] cardOrder;
    Object savedState;

    /**
     * The first loop writes i%8 for 16 cells, so each index 0 to 7 appears twice. The second loop
     * swaps each position with a random partner, which only reorders the values, so every image
     * still occupies two cells.
     */
    private void shuffleCards() {
        Random rng = new Random();
        for (int i=0; i<cardCount; i++)
            cardOrder[i] = i%(cardCount/2);

        for (int first = 0; first<cardCount; first++) {
            int temp = cardOrder[first];
            // Partners are drawn from 0 to 15, so the grid must provide at least sixteen cells.
            int second = rng.nextInt(16);
            cardOrder[first] = cardOrder[second];
            cardOrder[second] = temp;
        }
    }

    @Override
    public void onClick(View v) {
        // While a wrong pair is showing, every tap is dropped.
        if (inputLocked)
            return;

        MemoryCard secondCard = (MemoryCard)v;
        // Retired cards cannot start or finish a turn.
        if (secondCard.matched)
            return;

        // The opening tap of a turn flips the card and stores it as firstCard.
        if (firstCard == null) {
            firstCard = secondCard;
            firstCard.flip();
        } else {
            // Generated IDs differ per card, so tapping the open card a second time is ignored.
            if (firstCard.getId() != secondCard.getId()) {
                // Cards match when their front drawables are the same resource.
                if (firstCard.getFrontDrawableId() == secondCard.getFrontDrawableId()) {
                    secondCard.flip();

                    // Counting comes before the clear check so that the eighth pair triggers it.
                    matchedPairs++;
                    score+=50;
                    scoreView.setText(score+"");

                    // The bonus covers 8 down to 1 lives left. Ending with 3 lives adds 8*50+300 =
                    // 700.
                    if (matchedPairs == 8){
                        // Exactly one branch applies. Each kept life adds 50 on top of 150, so 8
                        // lives give 550 and 1 life gives 200.
                        if(livesLeft==8)
                        {
                            score+=550;
                        }
                        if(livesLeft==7)
                        {
                            score+=500;
                        }
                        if(livesLeft==6)
                        {
                            score+=450;
                        }
                        if(livesLeft==5)
                        {
                            score+=400;
                        }
                        if(livesLeft==4)
                        {
                            score+=350;
                        }
                        if(livesLeft==3)
                        {
                            score+=300;
                        }
                        if(livesLeft==2)
                        {
                            score+=250;
                        }
                        if(livesLeft==1)
                        {
                            score+=200;
                        }

                        levelClearSound=MediaPlayer.create(this,R.raw.hit);
                        levelClearSound.start();
                        levelClearSound.setOnCompletionListener(MediaPlayer::release);
                        // The bonus-inclusive total goes on to Spor_5. finish() does not return
                        // from onClick, so the marking below still runs for this last pair.
                        Intent z=new Intent(getApplicationContext(),Spor_5.class);
                        z.putExtra("SCORESPOR",score);
                        startActivity(z);
                        finish();
                    }

                    // Disabling both cards as well as marking them keeps them out of later turns.
                    secondCard.setMatched(true);
                    firstCard.setMatched(true);
                    firstCard.setEnabled(false);
                    secondCard.setEnabled(false);
                    firstCard = null;

                    // The regular match sound is skipped on the eighth pair, where the level-clear
                    // sound plays.
                    if(matchedPairs< 8)
                    {
                        matchSound=MediaPlayer.create(this,R.raw.eslesti);
                        matchSound.start();
                        matchSound.setOnCompletionListener(MediaPlayer::release);
                    }

                } else {

                    // A wrong pair: flip the second card face up and lock input before scheduling
                    // the reset.
                    mismatchedCard = secondCard;
                    mismatchedCard.flip();
                    inputLocked = true;

                    // flip both cards back after a short delay
                    new Handler().postDelayed(new Runnable() {
                        // Fires 500 ms later, turns both cards face down, clears the turn and
                        // unlocks input. The life is charged at once below, not here.
                        public void run() {
                            mismatchedCard.flip();
                            firstCard.flip();
                            firstCard = null;
                            mismatchedCard = null;
                            inputLocked = false;
                        }
                    }, 500);
                    // Compared before the decrement, so the mistake that ends the game plays only
                    // the game-over sound.
                    if(livesLeft > 1)
                    {
                        mismatchSound=MediaPlayer.create(this,R.raw.hatases);
                        mismatchSound.start();
                        mismatchSound.setOnCompletionListener(MediaPlayer::release);
                    }

                    livesLeft--;
                    // Updates the on-screen lives count after each loss.
                    final TextView texthataB=findViewById(R.id.texthataB);
                    texthataB.setText(livesLeft+"");


                    // With no lives left, the score so far goes to SporHata without a bonus and
                    // this level finishes.
                    if(livesLeft == 0){
                        gameOverSound=MediaPlayer.create(this,R.raw.over);
                        gameOverSound.start();
                        gameOverSound.setOnCompletionListener(MediaPlayer::release);
                        Intent x =new Intent(getApplicationContext(),SporHata.class);
                        x.putExtra("SCORESPOR",score);
                        startActivity(x);
                        finish();}
                }
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Title and fullscreen are requested before setContentView, which requestWindowFeature
        // needs.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_spor_4);

        scoreView = this.findViewById(R.id.scoreLabel);
        // The carried score from the previous level, or 0 without the extra.
        score=getIntent().getIntExtra("SCORESPOR",0);
        scoreView.setText(""+score);

        GridLayout grid = findViewById(R.id.grid_layout_B);

        int columns = grid.getColumnCount();
        int rows = grid.getRowCount();
        // The layout decides rows and columns. cardImages gets cardCount/2 slots, so the grid
        // needs at least 16 cells for the eight assignments.
        cardCount = rows*columns;

        cards = new MemoryCard[cardCount];

        cardImages = new int[cardCount/2];
        cardImages[0] = R.drawable.spor1;
        cardImages[1] = R.drawable.spor2;
        cardImages[2] = R.drawable.spor3;
        cardImages[3] = R.drawable.spor4;
        cardImages[4] = R.drawable.spor5;
        cardImages[5] = R.drawable.spor6;
        cardImages[6] = R.drawable.spor7;
        cardImages[7] = R.drawable.spor8;

        cardOrder = new int[cardCount];
        shuffleCards();

        for (int row=0; row<rows; row++) {
            for (int col=0; col<columns; col++) {
                // Row-major position row*columns+col selects the shuffled image and the slot in
                // cards; row 2, col 1 in a four-column grid is index 9.
                MemoryCard card = new MemoryCard(this, row, col, cardImages[cardOrder[row*columns + col]]);
                // onClick relies on these distinct IDs to reject a tap on the already open card.
                card.setId(View.generateViewId());
                card.setOnClickListener(this);
                cards[row*columns + col] = card;
                grid.addView(card);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes this level, then the event is still passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Copies the entries of savedState, cast to Bundle, into outState after the framework's
        // own save.
        outState.putAll((Bundle) savedState);
    }
}
