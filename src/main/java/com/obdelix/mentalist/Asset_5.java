/*
 * Plays the twenty-card level of the pairs-matching game with ten lives, adding to the score
 * brought from the level before. onCreate reads the incoming score, shuffles ten image pairs and
 * places a MemoryCard in each grid cell. onClick runs each two-card attempt through the shared
 * fields firstFlipped, secondFlipped and inputLocked and keeps count of pairs, points and lives.
 * Completing all ten pairs adds a lives bonus and opens Asset_6, while losing the last life opens
 * AssetHata; the score travels in "SCOREASSET" either way.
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

public class Asset_5 extends AppCompatActivity implements View.OnClickListener {

    private int cardCount;
    /**
     * Row-major grid slot to cardImages index, set by shuffleCards before the cards exist.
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
     * First card of the open attempt, or null between attempts.
     */
    private MemoryCard firstFlipped;
    private MemoryCard secondFlipped;
    /**
     * Blocks taps while a wrong pair is on show, until the flip-back Runnable clears it.
     */
    private boolean inputLocked = false;
    TextView scoreView;
    /**
     * Ten lives; each wrong pair removes one, and zero sends the player to AssetHata.
     */
    int livesLeft=10;
    /**
     * Pairs found so far; ten finish the level.
     */
    int matchedPairs = 0;
    public int score=0;

    // Korta svindlet
    private void shuffleCards()
    {
        Random random = new Random();
        // i % 10 over twenty slots writes 0 to 9 twice, giving each image exactly two cards.
        for (int i = 0; i < cardCount; i++)
            cardOrder[i] = i % (cardCount/2);

        for (int i = 0; i < cardCount; i++)
        {
            int tmp = cardOrder[i];
            // Each swap partner is drawn from 0 to 19, so every slot of a twenty-card grid can
            // move.
            int index = random.nextInt(20);
            cardOrder[i] = cardOrder[index];
            cardOrder[index] = tmp;
        }
    }

    @Override
    public void onClick(View view) {
        // Ignores taps during the 500 ms a mismatched pair stays face up.
        if(inputLocked)
            return;

        // onCreate gives this listener only to MemoryCards, so the cast is sound.
        MemoryCard card = (MemoryCard) view;
        if(card.matched)
            return;
        // On the first tap the card is turned and kept as firstFlipped.
        if (firstFlipped == null)
        {
            firstFlipped = card;
            firstFlipped.flip();
            return;
        }
        // A repeat tap on the same card, found by view id, is ignored.
        if (firstFlipped.getId() == card.getId()){
            return;
        }
        // Cards pair up when their front drawable ids are equal.
        if(firstFlipped.getFrontDrawableId() == card.getFrontDrawableId()){
            card.flip();

            matchedPairs++;
            // Every pair is worth 50 points.
            score=score+50;
            scoreView.setText(score +"");
            // The bonus is 50 per life left plus 200, from 700 at ten lives down to 250 at one, so
            // a flawless level adds 10 × 50 + 700 = 1200. The label was updated before this, so
            // only the score handed to Asset_6 includes the bonus.
            if (matchedPairs == 10){

                if(livesLeft==10){
                    score=score +700;
                }
                if(livesLeft==9){
                    score=score +650;
                }
                if(livesLeft==8){
                    score=score +600;
                }
                if(livesLeft==7){
                    score=score +550;
                }
                if(livesLeft==6){
                    score=score+500;
                }
                if(livesLeft==5){
                    score=score+450;
                }
                if(livesLeft==4){
                    score=score+400;
                }
                if(livesLeft==3){
                    score=score+350;
                }
                if(livesLeft==2){
                    score=score+300;
                }
                if(livesLeft==1){
                    score=score+250;
                }

                levelCompleteSound = MediaPlayer.create(Asset_5.this, R.raw.hit);
                levelCompleteSound.start();
                // The player frees itself once the sound completes.
                levelCompleteSound.setOnCompletionListener(MediaPlayer::release);

                // The next level receives the total through the "SCOREASSET" extra.
                Intent nextLevel = new Intent(getApplicationContext(), Asset_6.class);
                nextLevel.putExtra("SCOREASSET",score);
                startActivity(nextLevel);
                finish();

            }

            // Runs even on the final pair, because finish() doesn't leave this method.
            card.setMatched(true);
            firstFlipped.setMatched(true);

            firstFlipped.setEnabled(false);
            card.setEnabled(false);
            // Clearing firstFlipped lets the next tap start a fresh attempt.
            firstFlipped = null;
            // The final pair plays the level-complete sound instead.
            if (matchedPairs < 10) {
                matchSound = MediaPlayer.create(Asset_5.this, R.raw.eslesti);
                matchSound.start();
                matchSound.setOnCompletionListener(MediaPlayer::release);
            }
        }else{
            secondFlipped = card;
            secondFlipped.flip();
            // Locking before the post keeps both card fields fixed until the Runnable flips them
            // back.
            inputLocked = true;
            // This Handler, made on the UI thread, runs the Runnable there 500 ms later.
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

            // The miss that takes the last life plays only the game-over sound.
            if(livesLeft > 1){
                mistakeSound = MediaPlayer.create(Asset_5.this, R.raw.hatases);
                mistakeSound.start();
                mistakeSound.setOnCompletionListener(MediaPlayer::release);
            }

            livesLeft--;
            TextView hata = findViewById(R.id.texthataB);
            // Shows the lives remaining after this miss.
            hata.setText(livesLeft + "");
            if(livesLeft == 0){
                gameOverSound = MediaPlayer.create(Asset_5.this, R.raw.over);
                gameOverSound.start();
                gameOverSound.setOnCompletionListener(MediaPlayer::release);
                // AssetHata gets the score as it stands, with no lives bonus.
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
        // The no-title request is only accepted before setContentView.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_asset_5);

        scoreView = findViewById(R.id.scoreLabel);

        // A missing extra starts the level at a score of 0.
        score = getIntent().getIntExtra("SCOREASSET",0);
        scoreView.setText(score+"");

        GridLayout gridLayout = findViewById(R.id.grid_layout_B);
        int colCount = gridLayout.getColumnCount();
        int rowCount = gridLayout.getRowCount();
        // Rows times columns of the layout grid give the card count; ten images and swap indexes
        // below twenty expect twenty cells.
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
        cardImages[8] = R.drawable.asset9;
        cardImages[9] = R.drawable.asset10;
        cardOrder = new int[cardCount];

        shuffleCards();

        for (int y = 0; y < rowCount; y++) {
            for (int x = 0; x < colCount; x++) {

                // The cell at row y, column x reads slot y * colCount + x; for example, row 2,
                // column 1 of a four-column grid reads slot 9.
                MemoryCard card = new MemoryCard(this,y,x, cardImages[cardOrder[y * colCount + x]]);
                // Unique ids let onClick tell a repeat tap from a tap on a second card.
                card.setId(View.generateViewId());
                card.setOnClickListener(this);
                cards[y * colCount + x] = card;
                gridLayout.addView(card);
            }
        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back ends the level without starting a new screen; the superclass still sees the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            finish();
        }

        return super.onKeyDown(keyCode, event);
    }




    @Override
    public void onSaveInstanceState(Bundle outstate, PersistableBundle outpersistable) {

        // Saves the superclass state, then copies savedState's entries into the outgoing bundle.
        super.onSaveInstanceState(outstate, outpersistable);
        outstate.putAll((Bundle) savedState);
    }


}
