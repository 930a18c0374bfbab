/*
 * Runs the second level of the card-matching game with the same turn logic as the first. onCreate
 * deals shuffled MemoryCard pairs into the grid and seeds the score from the SCORESAYI extra.
 * onClick tracks the two face-up cards, scoring 50 per pair and taking a life per mismatch, with
 * four lives and four pairs in play. Four matches add a life bonus and send the score to
 * Sayilar_3; running out of lives sends it to SayilarHata.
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

public class Sayilar_2 extends AppCompatActivity implements View.OnClickListener {

    MediaPlayer wrongSound;
    MediaPlayer matchSound;
    MediaPlayer winSound;
    MediaPlayer loseSound;
    TextView scoreLabel;


    private MemoryCard cards[];

    private int shuffledIndices[];

    private int cardCount;

    private int pictureIds[];

    Object savedState;

    private boolean inputLocked = false;
    private MemoryCard firstCard;
    private MemoryCard secondCard;


    /**
     * Four lives: the fourth mismatch brings this to zero and ends the level.
     */
    int remainingLives = 4;
    int matchedPairs = 0;
    public int score =0;



    private void shuffleCards() {
        Random rnd = new Random();
        for (int i = 0; i < cardCount; ++i) {
            // For cardCount 8 this gives [0, 1, 2, 3, 0, 1, 2, 3], two cards per pair index.
            shuffledIndices[i] = i % (cardCount / 2);
        }
        for (int i = 0; i < cardCount; ++i) {
            int temp = shuffledIndices[i];
            // Partner slots are drawn from 0..7, so every swap stays within the first eight
            // positions.
            int index = rnd.nextInt(8);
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
            // A second tap on the face-up first card has the same generated id and is ignored.
            return;
        }
        //Otherwise, check for matched cards.

       if(firstCard.getFrontDrawableId() == selectedCard.getFrontDrawableId()) {

            selectedCard.flip(); //matched
            matchedPairs++;
            score = score + 50;
            scoreLabel.setText(""+score);

            // This win branch runs before the pair is marked; finish() does not leave onClick, so
            // the marking and the sound check below still execute.
            if (matchedPairs == 4) {

                // Bonus for the remaining lives
                if(remainingLives==4)
                    score = score + 250;
                if(remainingLives==3)
                    score = score + 200;
                if(remainingLives==2)
                    score = score + 150;
                if(remainingLives==1)
                    score = score + 100;

                winSound= MediaPlayer.create(this, R.raw.hit);
                winSound.start();
                winSound.setOnCompletionListener(MediaPlayer::release);
                // Example: from 300 points, four pairs add 200 and a win with 3 lives left adds
                // 200, so Sayilar_3 gets 700. Each step is 50 per life plus 50.
                Intent intent = new Intent(getApplicationContext(), Sayilar_3.class);
                intent.putExtra("SCORESAYI",score);
                startActivity(intent);
                finish();
            }
            selectedCard.setMatched(true); //matched
            firstCard.setMatched(true);
            firstCard.setEnabled(false);
            selectedCard.setEnabled(false);
            firstCard = null;


            // Every match but the fourth plays the pair sound.
            if(matchedPairs<4) {
                //Match sound
                matchSound=MediaPlayer.create(this,R.raw.eslesti);
                matchSound.start();}
                matchSound.setOnCompletionListener(MediaPlayer::release);

        } else {
            //NO match



           secondCard = selectedCard;
            secondCard.flip();
            inputLocked = true;
            //delay
            Handler handler = new Handler();
            // 500 ms later, on the main thread that made the Handler, both cards get a second
            // flip() call, the turn resets and taps are accepted again.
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





            // Skipped on the mismatch that costs the last life, which plays the lose sound
            // instead.
            if(remainingLives>1) {
                wrongSound = MediaPlayer.create(this, R.raw.hatases);
                wrongSound.start();
                wrongSound.setOnCompletionListener(MediaPlayer::release);
            }
            remainingLives--;
            TextView r_life = findViewById(R.id.texthataB);
            r_life.setText("" + remainingLives);

            // The score leaves without a bonus; the flip-back runnable is still posted when
            // finish() runs.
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
        setContentView(R.layout.activity_sayilar_2);

        scoreLabel=findViewById(R.id.scoreLabel);


        Intent intent = getIntent();
        score = intent.getIntExtra("SCORESAYI",0);
        scoreLabel.setText(""+score);

        GridLayout grid = findViewById(R.id.grid_layout_B);

        int col = grid.getColumnCount();
        int row = grid.getRowCount();

        this.cardCount = col * row;
        cards = new MemoryCard[cardCount];
        // Four images are set, so the grid needs at least eight cells, or pictureIds[2] or [3] is
        // out of bounds.
        this.pictureIds = new int[cardCount/2];
         this.pictureIds[0] = R.drawable.sayi1;
        this.pictureIds[1] = R.drawable.sayi2;
        this.pictureIds[2] = R.drawable.sayi3;
        this.pictureIds[3] = R.drawable.sayi4;


        this.shuffledIndices = new int[cardCount];

        shuffleCards();



        for(int i = 0; i < row; i++) {
            for(int j = 0; j < col; j++) {
                // Row-major: slot i*col+j picks the card's pair index, which picks its drawable.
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
        // Back leaves the level with no score handed on; super still receives the key.
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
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
