/*
 * Runs the third level of the card-matching game. onCreate seeds the score from the SCORESAYI
 * extra and deals MemoryCard pairs from six images into the grid. onClick compares each second
 * pick with the remembered first by drawable id. A match earns 50 points and locks both cards; a
 * mismatch costs one of five lives and flips both back after a pause, with input locked meanwhile.
 * Six matches add a life bonus and forward the score to Sayilar_4, and losing every life forwards
 * it to SayilarHata.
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

public class Sayilar_3 extends AppCompatActivity implements View.OnClickListener {

    MediaPlayer wrongSound;
    MediaPlayer matchSound;
    MediaPlayer winSound;
    MediaPlayer loseSound;
    TextView scoreLabel;


    /**
     * The card array to hold the cards.
     */
    private MemoryCard cards[];

    /**
     * This array is used to shuffle the cards.
     */
    private int shuffledIndices[];

    /**
     * The total number of cards.
     */
    private int cardCount;

    /**
     * The resource IDs for card image.
     */
    private int pictureIds[];


    /**
     * True when the user is not allowed to select cards
     */
    private boolean inputLocked = false;

    /**
     * The two flipped (selected) cards by the user.
     */
    private MemoryCard firstCard;
    private MemoryCard secondCard;


    Object savedState;
    /**
     * Five lives; reaching zero ends the level, and the count left at a win selects the bonus.
     */
    int remainingLives = 5;
    int matchedPairs = 0;
    public int score = 0;




    private void shuffleCards() {
        Random rnd = new Random();
        for (int i = 0; i < cardCount; ++i) {
            // For cardCount 12 this is 0..5 twice over, so each image lands on two cards.
            shuffledIndices[i] = i % (cardCount / 2);
        }
        for (int i = 0; i < cardCount; ++i) {
            int temp = shuffledIndices[i];
            // Partner slots come from 0..11, so each swap stays inside the first twelve positions.
            int index = rnd.nextInt(12);
            shuffledIndices[i] = shuffledIndices[index];
            shuffledIndices[index] = temp;
        }
    }



    @Override
    public void onClick(View v) {
        if(inputLocked) return;

        MemoryCard selectedCard = (MemoryCard) v;
        if(selectedCard.matched) return;


        if(firstCard == null) {
            firstCard = selectedCard;
            firstCard.flip();
            return;
        }
        else if(firstCard.getId() == selectedCard.getId()) {
            // Same generated id means the first card was tapped again; the tap changes nothing.
            return;
        }
        //Otherwise, check for matched cards.

        if(firstCard.getFrontDrawableId() == selectedCard.getFrontDrawableId()) {
            //matched
            selectedCard.flip(); //matched
            // matchedPairs is bumped before the win test, so the sixth match reads 6 and takes the
            // win branch at once.
            matchedPairs++;
            score = score + 50;
            scoreLabel.setText(""+score);

            // Bonus for the remaining lives
            if(matchedPairs == 6)
            {if(remainingLives==5)
                score = score + 350;
                if(remainingLives==4)
                    score = score + 300;
                if(remainingLives==3)
                    score = score + 250;
                if(remainingLives==2)
                    score = score + 200;
                if(remainingLives==1)
                    score = score + 150;

                winSound=MediaPlayer.create(this,R.raw.hit);
                winSound.start();
                winSound.setOnCompletionListener(MediaPlayer::release);
                // Example: from 700 points, six pairs add 300 and a win with 4 lives left adds
                // 300, so Sayilar_4 receives 1300. Steps are 50 per life plus 100.
                Intent intent = new Intent(getApplicationContext(),Sayilar_4.class);
                intent.putExtra("SCORESAYI",score);
                startActivity(intent);
                finish();
            }


            // These still run after a win because finish() does not return from onClick; they keep
            // both cards from being chosen again.
            selectedCard.setMatched(true); //matched
            firstCard.setMatched(true);

            firstCard.setEnabled(false);
            selectedCard.setEnabled(false);
            firstCard = null;

            // The sixth match plays the win sound in place of this one.
            if(matchedPairs<6) {
                //Match sound
                matchSound=MediaPlayer.create(this,R.raw.eslesti);
                matchSound.start();
                matchSound.setOnCompletionListener(MediaPlayer::release);
            }

        } else {
              secondCard = selectedCard;
            secondCard.flip();
            inputLocked = true;
            //delay
            Handler handler = new Handler();
            // Posted on the main thread's Handler: after 500 ms both cards are flipped again, the
            // picks are cleared and input unlocks.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    secondCard.flip();
                    firstCard.flip();
                    firstCard = null;
                    secondCard = null;
                    inputLocked = false;
                }
            },500);





            // Played only when the mismatch leaves at least one life.
            if(remainingLives>1) {
                wrongSound = MediaPlayer.create(this, R.raw.hatases);
                wrongSound.start();
                wrongSound.setOnCompletionListener(MediaPlayer::release);
            }
            remainingLives--;
            TextView r_life = findViewById(R.id.texthataB);
            r_life.setText("" + remainingLives);

            // No bonus on a loss; the score goes to SayilarHata as it stands.
            if (remainingLives == 0) {
                loseSound = MediaPlayer.create(this, R.raw.over);
                loseSound.start();
                loseSound.setOnCompletionListener(MediaPlayer::release);
                Intent intent = new Intent(getApplicationContext(),SayilarHata.class);
                intent.putExtra("SCORESAYI",score);
                startActivity(intent);
                finish();
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_sayilar_3);

        scoreLabel=findViewById(R.id.scoreLabel);


        Intent intent = getIntent();
        score = intent.getIntExtra("SCORESAYI",0);
        scoreLabel.setText(""+score);

        GridLayout grid = findViewById(R.id.grid_layout_B);

        int col = grid.getColumnCount();
        int row = grid.getRowCount();

        this.cardCount = col * row;
        cards = new MemoryCard[cardCount];
        // Six images are set, so the grid must have at least twelve cells for pictureIds to hold
        // them.
        this.pictureIds = new int[cardCount/2];
        this.pictureIds[0] = R.drawable.sayi1;
        this.pictureIds[1] = R.drawable.sayi2;
        this.pictureIds[2] = R.drawable.sayi3;
        this.pictureIds[3] = R.drawable.sayi4;
        this.pictureIds[4] = R.drawable.sayi5;
        this.pictureIds[5] = R.drawable.sayi6;

        this.shuffledIndices = new int[cardCount];

        shuffleCards();


        for(int i = 0; i < row; i++) {
            for(int j = 0; j < col; j++) {
                // Slot i*col+j walks the grid row by row; its shuffled pair index chooses the
                // drawable.
                MemoryCard card = new MemoryCard(this, i, j, pictureIds[shuffledIndices[(i*col)+j]]);
                card.setId(View.generateViewId());
                card.setOnClickListener(this);
                cards[(i*col)+j] = card;
                grid.addView(card);
            }
        }

    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the level without forwarding the score, then hands the key to super.
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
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
