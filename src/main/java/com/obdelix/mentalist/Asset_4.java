/*
 * Runs the sixteen-card level of the pairs-matching game with eight lives, carrying the score
 * forward from earlier levels. onCreate reads the incoming score, lays out eight image pairs in
 * shuffled order and adds a MemoryCard to each grid cell. onClick handles one two-card attempt at
 * a time through the shared fields firstFlipped, secondFlipped and inputLocked, counting pairs,
 * points and lives. Eight pairs earn a lives bonus and start Asset_5; losing every life starts
 * AssetHata; the score goes to either one in "SCOREASSET".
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

public class Asset_4 extends AppCompatActivity implements View.OnClickListener {

    private int cardCount;
    /**
     * Per row-major grid slot, the index into cardImages that card shows.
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
     * Card turned first in this attempt; null until a card is tapped.
     */
    private MemoryCard firstFlipped;
    private MemoryCard secondFlipped;
    /**
     * Holds input off while a mismatched pair is shown, until the delayed Runnable resets it.
     */
    private boolean inputLocked = false;
    TextView scoreView;
    /**
     * Eight lives for this level; every mismatch costs one.
     */
    int livesLeft=8;
    int matchedPairs = 0;
    public int score=0;

    // Korta svindlet
    private void shuffleCards()
    {
        Random random = new Random();
        // i % 8 across sixteen slots writes 0 to 7 twice, so each image forms one pair.
        for (int i = 0; i < cardCount; i++)
            cardOrder[i] = i % (cardCount/2);

        for (int i = 0; i < cardCount; i++)
        {
            int tmp = cardOrder[i];
            // Swap partners come from 0 to 15, matching the sixteen slots of a sixteen-card grid.
            int index = random.nextInt(16);
            cardOrder[i] = cardOrder[index];
            cardOrder[index] = tmp;
        }
    }

    @Override
    public void onClick(View view) {
        // Taps during the 500 ms flip-back delay are dropped.
        if(inputLocked)
            return;

        // Only MemoryCards are given this listener, so the cast holds.
        MemoryCard card = (MemoryCard) view;
        if(card.matched)
            return;
        // The first tap of an attempt only turns the card.
        if (firstFlipped == null)
        {
            firstFlipped = card;
            firstFlipped.flip();
            return;
        }
        // Tapping the already-turned card again does nothing.
        if (firstFlipped.getId() == card.getId()){
            return;
        }
        // A match means both cards carry the same front drawable resource.
        if(firstFlipped.getFrontDrawableId() == card.getFrontDrawableId()){
            card.flip();

            matchedPairs++;
            // Each pair adds 50 points.
            score=score+50;
            scoreView.setText(score +"");

            // The bonus is 50 per life left plus 150: eight lives give 550, one life gives 200, so
            // a flawless level adds 8 × 50 + 550 = 950. It comes after the label update, so only
            // the score sent on shows it.
            if (matchedPairs == 8){
                if(livesLeft==8){
                    score=score + 550;
                }
                if(livesLeft==7){
                    score=score + 500;
                }
                if(livesLeft==6){
                    score=score + 450;
                }
                if(livesLeft==5){
                    score=score + 400;
                }
                if(livesLeft==4){
                    score=score + 350;
                }
                if(livesLeft==3){
                    score=score + 300;
                }
                if(livesLeft==2){
                    score=score + 250;
                }
                if(livesLeft==1){
                    score=score + 200;
                }
                levelCompleteSound = MediaPlayer.create(Asset_4.this, R.raw.hit);
                levelCompleteSound.start();
                // Each player releases itself at the end of its sound.
                levelCompleteSound.setOnCompletionListener(MediaPlayer::release);

                // Asset_5 picks up this "SCOREASSET" value as its starting score.
                Intent nextLevel = new Intent(getApplicationContext(), Asset_5.class);
                nextLevel.putExtra("SCOREASSET",score);
                startActivity(nextLevel);
                finish();

            }

            // Still runs on the last pair, as finish() doesn't return from this method.
            card.setMatched(true);
            firstFlipped.setMatched(true);

            firstFlipped.setEnabled(false);
            card.setEnabled(false);
            // Resetting firstFlipped readies the next attempt.
            firstFlipped = null;
            // The last pair uses the level-complete sound instead of this one.
            if (matchedPairs < 8) {
                matchSound = MediaPlayer.create(Asset_4.this, R.raw.eslesti);
                matchSound.start();
                matchSound.setOnCompletionListener(MediaPlayer::release);
            }
        }else{
            secondFlipped = card;
            secondFlipped.flip();
            // The lock keeps both flipped-card fields unchanged until the Runnable turns them face
            // down and clears them.
            inputLocked = true;
            // A Handler built on the UI thread posts the flip-back to that thread after 500 ms.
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

            // A miss that leaves zero lives plays the game-over sound rather than this one.
            if(livesLeft > 1){
                mistakeSound = MediaPlayer.create(Asset_4.this, R.raw.hatases);
                mistakeSound.start();
                mistakeSound.setOnCompletionListener(MediaPlayer::release);
            }

            livesLeft--;
            TextView hata = findViewById(R.id.texthataB);
            // Updates the lives label after the decrement.
            hata.setText(livesLeft + "");
            if(livesLeft == 0){
                gameOverSound = MediaPlayer.create(Asset_4.this, R.raw.over);
                gameOverSound.start();
                gameOverSound.setOnCompletionListener(MediaPlayer::release);
                // On game over the score reached so far goes to AssetHata with no bonus.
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
        // Window features must be requested before setContentView.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_asset_4);

        scoreView = findViewById(R.id.scoreLabel);

        // The score defaults to 0 if the extra is missing.
        score = getIntent().getIntExtra("SCOREASSET",0);
        scoreView.setText(score+"");

        GridLayout gridLayout = findViewById(R.id.grid_layout_B);
        int colCount = gridLayout.getColumnCount();
        int rowCount = gridLayout.getRowCount();
        // The card count is the layout grid's rows times columns; eight images and swap indexes
        // below sixteen expect sixteen cells.
        cardCount = colCount * rowCount;
        cards = new MemoryCard[cardCount];
        cardImages = new int[cardCount/2]; //2 kort samma
        cardImages[0] = R.drawable.asset1;
        cardImages[1] = R.drawable.asset2;
        cardImages[2] = R.drawable.asset3;
        cardImages[3] = R.drawable.asset4;
        cardImages[4] = R.drawable.asset5;
        cardImages[5] = R.drawable.asset6;
        cardImages[6] = R.drawable.asset7;
        cardImages[7] = R.drawable.asset8;
        cardOrder = new int[cardCount];

        shuffleCards();

        for (int y = 0; y < rowCount; y++) {
            for (int x = 0; x < colCount; x++) {

                // Row-major index y * colCount + x links each grid cell to its shuffled image.
                MemoryCard card = new MemoryCard(this,y,x, cardImages[cardOrder[y * colCount + x]]);
                // onClick compares these unique ids to detect a repeat tap on one card.
                card.setId(View.generateViewId());
                card.setOnClickListener(this);
                cards[y * colCount + x] = card;
                gridLayout.addView(card);
            }
        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes this level directly, then the event still goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            finish();
        }

        return super.onKeyDown(keyCode, event);
    }




    @Override
    public void onSaveInstanceState(Bundle outstate, PersistableBundle outpersistable) {

        // The superclass state is saved first, then savedState's entries are merged in.
        super.onSaveInstanceState(outstate, outpersistable);
        outstate.putAll((Bundle) savedState);
    }


}
