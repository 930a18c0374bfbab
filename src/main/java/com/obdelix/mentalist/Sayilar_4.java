/*
 * Runs the fourth level of the card-matching game on the same model as the earlier levels, with
 * eight images, eight lives and a sixteen-slot shuffle. onCreate deals the shuffled pairs into the
 * grid and restores the incoming score. onClick reveals picks and scores 50 per matched pair. On a
 * mismatch it costs a life and flips both cards back after 500 ms with input locked. Eight matches
 * add the life bonus and send the score on to Sayilar_5; losing every life sends it to
 * SayilarHata.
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

public class Sayilar_4 extends AppCompatActivity implements View.OnClickListener {


    MediaPlayer wrongSound;
    MediaPlayer matchSound;
    MediaPlayer winSound;
    MediaPlayer loseSound;
    TextView scoreLabel;


    private MemoryCard cards[];

    private int shuffledIndices[];

    private int cardCount;

    private int pictureIds[];


    private boolean inputLocked = false;

    private MemoryCard firstCard;
    private MemoryCard secondCard;

    Object savedState;
    /**
     * Each mismatch takes one life. The bonus ladder below has steps for 8 down to 1
     * remaining.
     */
    int remainingLives = 8;
    /**
     * A value of 8 here triggers the win in onClick.
     */
    int matchedPairs = 0;
    public int score = 0;


    private void shuffleCards() {
        Random rnd = new Random();

        for (int i = 0; i < cardCount; ++i) {
            // For cardCount 16 this is indices 0..7 twice, so each image is dealt to two cards.
            shuffledIndices[i] = i % (cardCount / 2);
        }

        for (int i = 0; i < cardCount; ++i) {
            int temp = shuffledIndices[i];
            // Partner slots come from 0..15, keeping every swap within the first sixteen
            // positions.
            int index = rnd.nextInt(16);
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

            // Ignores a repeat tap on the face-up first card, which is identified by its generated
            // view id.
            return;
        }

        if(firstCard.getFrontDrawableId() == selectedCard.getFrontDrawableId()) {
            //matched
            selectedCard.flip(); //matched
            // Counted before the win test, so the eighth pair reads 8 here and the bonus runs
            // immediately.
            matchedPairs++;
            score = score + 50;
            scoreLabel.setText(""+score);

            // Bonus for the remaining lives
            if(matchedPairs == 8)
            { if(remainingLives==8)
                score = score + 550;
                if(remainingLives==7)
                    score = score + 500;
                if(remainingLives==6)
                    score = score + 450;
                if(remainingLives==5)
                score = score + 400;
                if(remainingLives==4)
                    score = score + 350;
                if(remainingLives==3)
                    score = score + 300;
                if(remainingLives==2)
                    score = score + 250;
                if(remainingLives==1)
                    score = score + 200;
                winSound=MediaPlayer.create(this,R.raw.hit);
                winSound.start();
                winSound.setOnCompletionListener(MediaPlayer::release);
                // Example: from 1300 points, eight pairs add 400 and a win with 5 lives left adds
                // 400, so Sayilar_5 receives 2100. Steps are 50 per life plus 150.
                Intent intent = new Intent(getApplicationContext(),Sayilar_5.class);
                intent.putExtra("SCORESAYI",score);
                startActivity(intent);
                finish();
            }


            // Runs after the win branch too, since finish() does not end onClick; both cards are
            // marked and disabled so they are never picked again.
            selectedCard.setMatched(true); //matched
            firstCard.setMatched(true);
            firstCard.setEnabled(false);
            selectedCard.setEnabled(false);
            firstCard = null;

            // Matches before the eighth play the pair sound.
            if(matchedPairs<8) {
                //Match sound
                matchSound=MediaPlayer.create(this,R.raw.eslesti);
                matchSound.start();}
                matchSound.setOnCompletionListener(MediaPlayer::release);

        } else {
              secondCard = selectedCard;
            secondCard.flip();
            inputLocked = true;
            //delay
            Handler handler = new Handler();
            // Runs on the main thread after 500 ms, turning both cards back, clearing the picks
            // and unlocking input.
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





            // The mismatch that uses up the last life skips this sound and plays the lose sound.
            if(remainingLives>1) {
                wrongSound = MediaPlayer.create(this, R.raw.hatases);
                wrongSound.start();
                wrongSound.setOnCompletionListener(MediaPlayer::release);
            }
              remainingLives--;
            TextView r_life = findViewById(R.id.texthataB);
            r_life.setText("" + remainingLives);

            // A loss forwards the score without any bonus.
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
        setContentView(R.layout.activity_sayilar_4);



        scoreLabel=findViewById(R.id.scoreLabel);


        Intent intent = getIntent();
        score = intent.getIntExtra("SCORESAYI",0);
        scoreLabel.setText(""+score);

        GridLayout grid = findViewById(R.id.grid_layout_B);

        int col = grid.getColumnCount();
        int row = grid.getRowCount();

        // Grid columns times rows fix the card count, so the layout decides how many cards are
        // dealt.
        this.cardCount = col * row;
        cards = new MemoryCard[cardCount];
        // Eight images are set, so the grid needs at least sixteen cells or an assignment goes out
        // of bounds.
        this.pictureIds = new int[cardCount/2];
        this.pictureIds[0] = R.drawable.sayi1;
        this.pictureIds[1] = R.drawable.sayi2;
        this.pictureIds[2] = R.drawable.sayi3;
        this.pictureIds[3] = R.drawable.sayi4;
        this.pictureIds[4] = R.drawable.sayi5;
        this.pictureIds[5] = R.drawable.sayi6;
        this.pictureIds[6] = R.drawable.sayi7;
        this.pictureIds[7] = R.drawable.sayi8;

        this.shuffledIndices = new int[cardCount];

        shuffleCards();


        for(int i = 0; i < row; i++) {
            for(int j = 0; j < col; j++) {
                // Cards are created row by row; slot i*col+j selects the pair index and so the
                // image.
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
        // Back finishes the level with no score sent on, and the key still reaches super.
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
