/*
 * Plays the fourth matching level: eight pairs and eight lives on the layout's grid, starting from
 * the score carried in from Saglik_3. One click handler runs the whole game through firstCard,
 * secondCard and locked. A matching second card scores 50 and locks the pair face up, while a
 * mismatch costs a life and is flipped back after 500 ms with input blocked. Finishing every pair
 * adds a bonus that grows with remaining lives and opens Saglik_5; using up all lives opens
 * SaglikHata. Both paths pass the score in the SCORESAGLIK extra.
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

public class Saglik_4 extends AppCompatActivity implements View.OnClickListener{
    private MemoryCard firstCard;
    private MemoryCard secondCard;
    MediaPlayer wrongSound;
    MediaPlayer matchSound;
    MediaPlayer winSound;
    MediaPlayer gameOverSound;
    /**
     * Allowed misses; each mismatch removes one and 0 fails the level.
     */
    int lives=8;
    private int cardCount;

    private int[]cardIndices;
    private MemoryCard[]cards;
    private int[]cardImages;



    /**
     * Holds off all taps while a wrong pair is still showing.
     */
    private boolean locked=false;

    /**
     * Reaching 8 completes the level.
     */
    int matchedPairs=0;
    TextView scoreView;

    public int score=0;

    Object savedState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Called after the title feature is dropped and before the content view is set, as the
        // window API requires.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_saglik_4);
        scoreView=findViewById(R.id.scoreLabel);
        // Carries the total from earlier levels, or 0 when not supplied.
        score=getIntent().getIntExtra("SCORESAGLIK",0);

        scoreView.setText(score+"");

        GridLayout gridLayout=findViewById(R.id.grid_layout_B);
        int columCount=gridLayout.getColumnCount();
        int rowCount=gridLayout.getRowCount();
        cardCount=columCount*rowCount;

        cards=new MemoryCard[cardCount];
        // One drawable per pair; a sixteen-cell grid uses all eight faces below.
        cardImages=new int[cardCount/2];
        cardImages[0]=R.drawable.saglik1;
        cardImages[1]=R.drawable.saglik2;
        cardImages[2]=R.drawable.saglik3;
        cardImages[3]=R.drawable.saglik4;
        cardImages[4]=R.drawable.saglik5;
        cardImages[5]=R.drawable.saglik6;
        cardImages[6]=R.drawable.saglik7;
        cardImages[7]=R.drawable.saglik8;


        cardIndices=new int[cardCount];
        shuffleCards();

        for (int i=0;i<rowCount;i++){
            for(int j=0;j<columCount;j++){
                // Row-major placement: with 4 columns, row 2 column 3 lands in slot 11.
                MemoryCard card=new MemoryCard(this,i,j,cardImages[cardIndices[i*columCount+j]]);

                // The unique id lets onClick reject a repeated tap on the pending card.
                card.setId(View.generateViewId());
                card.setOnClickListener(this);

                cards[i*columCount+j]=card;

                gridLayout.addView(card);
            }
        }


    }

    private void shuffleCards(){
        Random random=new Random();
        for (int i=0;i<cardCount;i++){
            // Sixteen cards produce 0..7 followed by 0..7, two of each face.
            cardIndices[i]=i%(cardCount/2);
        }
        for(int i=0;i<cardCount;i++){
            int temp=cardIndices[i];

            // Random partner index from 0 to 15 for each position.
            int swapIndex=random.nextInt(16);
            cardIndices[i]=cardIndices[swapIndex];

            cardIndices[swapIndex]=temp;
        }
    }

    @Override
    public void onClick(View v) {
        if (locked) return;

        MemoryCard temp=(MemoryCard)v;

        // Paired cards stay open and are not clickable.
        if(temp.matched)return;

        if(firstCard==null){
            firstCard=temp;
            firstCard.flip();
        }
        else {
            // A second tap on the same card does nothing.
            if (firstCard.getId()==temp.getId())
                return;
            // Same front drawable on both cards counts as a match.
            if(firstCard.getFrontDrawableId()==temp.getFrontDrawableId()){
                temp.flip();
                matchedPairs++;
                score+=50;
                scoreView.setText(score+"");
                // All pairs found. finish() does not end onClick, so the pair is still marked and
                // disabled below.
                if(matchedPairs==8){
                    // Bonus is 50 per life plus 150: eight lives left adds 550, one life left adds
                    // 200.
                    if(lives==8){score=score+550;}
                    if(lives==7){score=score+500;}
                    if(lives==6){score=score+450;}
                    if(lives==5){score=score+400;}
                    if(lives==4){score=score+350;}
                    if(lives==3){score=score+300;}
                    if(lives==2){score=score+250;}
                    if(lives==1){score=score+200;}
                    winSound = MediaPlayer.create(this, R.raw.hit);
                    winSound.start();
                    winSound.setOnCompletionListener(MediaPlayer::release);

                        Intent intent = new Intent(getApplicationContext(), Saglik_5.class);
                        intent.putExtra("SCORESAGLIK",score);
                        startActivity(intent);
                        finish();


                }
                temp.setMatched(true);
                firstCard.setMatched(true);

                firstCard.setEnabled(false);
                temp.setEnabled(false);

                // Frees the pending slot for the next attempt.
                firstCard=null;

                // The match sound is skipped on the final pair, where the win sound plays.
                if(matchedPairs<8){
                    matchSound = MediaPlayer.create(this, R.raw.eslesti);
                    matchSound.start();
                    matchSound.setOnCompletionListener(MediaPlayer::release);

                }


            }
            else {
                secondCard=temp;
                secondCard.flip();
                locked=true;
                // After 500 ms both cards turn back and the lock lifts. No tap can replace
                // firstCard or secondCard before then.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        secondCard.flip();
                        firstCard.flip();

                        firstCard=null;
                        secondCard=null;

                        locked=false;
                    }
                },500);
                // When this miss costs the last life, only the game-over sound plays.
                if(lives>1) {
                    wrongSound = MediaPlayer.create(this, R.raw.hatases);
                    wrongSound.start();
                    wrongSound.setOnCompletionListener(MediaPlayer::release);
                }

                // Example: from 8 lives, the eighth miss reaches 0 and ends the level.
                lives--;
                ((TextView)findViewById(R.id.texthataB)).setText(lives+"");


                if (lives==0)
                {
                    gameOverSound = MediaPlayer.create(this, R.raw.over);
                    gameOverSound.start();
                    gameOverSound.setOnCompletionListener(MediaPlayer::release);

                    // Sends the current score, without a bonus, to the failure screen.
                    Intent intent = new Intent(getApplicationContext(), SaglikHata.class);
                    intent.putExtra("SCORESAGLIK",score);
                    startActivity(intent);

                    finish();

                }

            }

        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes this level, and the key still goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            this.finish();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Merges the contents of savedState into the saved instance state.
        outState.putAll((Bundle) savedState);

    }
}
