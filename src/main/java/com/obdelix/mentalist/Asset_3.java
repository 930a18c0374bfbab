/*
 * Plays the twelve-card level of the pairs-matching game, continuing the score passed in from the
 * previous level. onCreate takes the incoming score, shuffles six images into pairs and puts a
 * MemoryCard in every grid cell. Each tap goes through onClick, which uses the shared fields
 * firstFlipped, secondFlipped and inputLocked to handle one two-card attempt at a time. Six pairs
 * add a bonus for the five lives and open Asset_4; running out of lives opens AssetHata, and both
 * receive the score in "SCOREASSET".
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

public class Asset_3 extends AppCompatActivity implements View.OnClickListener {

    private int cardCount;
    /**
     * Holds, for each row-major grid slot, the cardImages index shown on that card.
     */
    private int[] cardOrder;
    private int[] cardImages;

    MediaPlayer gameOverSound;
    MediaPlayer mistakeSound;
    MediaPlayer matchSound;
    MediaPlayer levelCompleteSound;

    Object savedState;
    private MemoryCard[] cards;

    /**
     * First card of the attempt in progress, or null when no card is turned yet.
     */
    private MemoryCard firstFlipped;
    private MemoryCard secondFlipped;
    /**
     * True during the half-second a mismatched pair stays visible; taps are ignored while it is
     * set.
     */
    private boolean inputLocked = false;
    TextView scoreView;
    /**
     * Five mistakes end this level; each mismatch takes one life.
     */
    int livesLeft=5;
    int matchedPairs = 0;
    public int score=0;

    // Korta svindlet
    private void shuffleCards()
    {
        Random random = new Random();
        // Fills slots with i % 6, giving 0 to 5 twice across twelve slots, so each image appears
        // on exactly two cards.
        for (int i = 0; i < cardCount; i++)
            cardOrder[i] = i % (cardCount/2);

        for (int i = 0; i < cardCount; i++)
        {
            int tmp = cardOrder[i];
            // The swap partner is drawn from 0 to 11, so all twelve slots of a twelve-card grid
            // can be exchanged.
            int index = random.nextInt(12);
            cardOrder[i] = cardOrder[index];
            cardOrder[index] = tmp;
        }
    }

    @Override
    public void onClick(View view) {
        if(inputLocked)
            return;

        MemoryCard card = (MemoryCard) view;
        if(card.matched)
            return;
        // A first tap just turns the card and waits for the second one.
        if (firstFlipped == null)
        {
            firstFlipped = card;
            firstFlipped.flip();
            return;
        }
        // A second tap on the same card is ignored by comparing view ids.
        if (firstFlipped.getId() == card.getId()){
            return;
        }
        // Two cards match when they show the same front drawable.
        if(firstFlipped.getFrontDrawableId() == card.getFrontDrawableId()){
            card.flip();

            matchedPairs++;
            // A found pair is worth 50 points.
            score=score+50;
            scoreView.setText(score +"");
            // The bonus is 50 per life left plus 100, so five lives give 350 and a perfect level
            // totals 6 × 50 + 350 = 650 added to the incoming score. The label above was set
            // before the bonus, so only the score sent to Asset_4 holds it.
            if (matchedPairs == 6){
                if(livesLeft==5){
                    score=score +350;
                }
                if(livesLeft==4){
                    score=score+300;
                }
                if(livesLeft==3){
                    score=score+250;
                }
                if(livesLeft==2){
                    score=score+200;
                }
                if(livesLeft==1){
                    score=score+150;
                }
                levelCompleteSound = MediaPlayer.create(Asset_3.this, R.raw.hit);
                levelCompleteSound.start();
                // The player releases itself once the sound finishes.
                levelCompleteSound.setOnCompletionListener(MediaPlayer::release);


                Intent nextLevel = new Intent(getApplicationContext(), Asset_4.class);
                nextLevel.putExtra("SCOREASSET",score);
                startActivity(nextLevel);
                finish();


            }

            // This also runs on the last pair, since finish() doesn't end the method.
            card.setMatched(true);
            firstFlipped.setMatched(true);

            firstFlipped.setEnabled(false);
            card.setEnabled(false);
            firstFlipped = null;
            // The final pair plays the level-complete sound rather than this one.
            if (matchedPairs < 6) {
                matchSound = MediaPlayer.create(Asset_3.this, R.raw.eslesti);
                matchSound.start();
                matchSound.setOnCompletionListener(MediaPlayer::release);


            }
        }else{
            secondFlipped = card;
            secondFlipped.flip();
            // Locking first keeps firstFlipped and secondFlipped fixed until the delayed Runnable
            // turns both cards back and unlocks.
            inputLocked = true;
            // Created on the UI thread, this Handler runs the flip-back on that thread after 500
            // ms.
            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    secondFlipped.flip();
                    firstFlipped.flip();
                    firstFlipped = null;
                    secondFlipped = null;
                    inputLocked = false;
                }
            }, 500);

            // When this miss takes the last life, only the game-over sound plays.
            if(livesLeft > 1){
                mistakeSound = MediaPlayer.create(Asset_3.this, R.raw.hatases);
                mistakeSound.start();
                mistakeSound.setOnCompletionListener(MediaPlayer::release);
            }

            livesLeft--;
            TextView hata = findViewById(R.id.texthataB);
            // Shows the lives left after this miss.
            hata.setText(livesLeft + "");
            if(livesLeft == 0){
                gameOverSound = MediaPlayer.create(Asset_3.this, R.raw.over);
                gameOverSound.start();
                gameOverSound.setOnCompletionListener(MediaPlayer::release);
                // The score sent to AssetHata carries no lives bonus.
                Intent newPage = new Intent(getApplicationContext(), AssetHata.class);
                newPage.putExtra("SCOREASSET", score);
                startActivity(newPage);
                finish();
            };
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, where the window's features become fixed.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_asset_3);

        scoreView = findViewById(R.id.scoreLabel);

        // Without the extra the score starts at 0.
        score = getIntent().getIntExtra("SCOREASSET",0);
        scoreView.setText(score+"");

        GridLayout gridLayout = findViewById(R.id.grid_layout_B);
        int colCount = gridLayout.getColumnCount();
        int rowCount = gridLayout.getRowCount();
        // The grid's size sets the card count; six images and swap indexes below twelve mean the
        // layout is expected to hold twelve cells.
        cardCount = colCount * rowCount;
        cards = new MemoryCard[cardCount];
        cardImages = new int[cardCount/2]; //2 kort samma
        cardImages[0] = R.drawable.asset1;
        cardImages[1] = R.drawable.asset2;
        cardImages[2] = R.drawable.asset3;
        cardImages[3] = R.drawable.asset4;
        cardImages[4] = R.drawable.asset5;
        cardImages[5] = R.drawable.asset6;
        cardOrder = new int[cardCount];

        shuffleCards();

        for (int y = 0; y < rowCount; y++) {
            for (int x = 0; x < colCount; x++) {

                // Cells are filled row by row, and index y * colCount + x selects the shuffled
                // image for each.
                MemoryCard card = new MemoryCard(this,y,x, cardImages[cardOrder[y * colCount + x]]);
                // A generated id per card lets onClick tell two taps on the same card apart from
                // taps on two cards.
                card.setId(View.generateViewId());
                card.setOnClickListener(this);
                cards[y * colCount + x] = card;
                gridLayout.addView(card);
            }
        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back ends the level with no score passed on; the superclass still handles the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            finish();
        }

        return super.onKeyDown(keyCode, event);
    }




    @Override
    public void onSaveInstanceState(Bundle outstate, PersistableBundle outpersistable) {

        // Lets the superclass store its state, then adds the entries held in savedState.
        super.onSaveInstanceState(outstate, outpersistable);
        outstate.putAll((Bundle) savedState);
    }


}
