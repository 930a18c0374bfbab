/*
 * Runs one round of a card-matching game on a grid whose size comes from the layout. onCreate
 * reads the carried-in score, builds a shuffled deck of face pairs and adds one MemoryCard per
 * grid cell, with this activity as the click listener for every card. Clicks drive a two-card
 * state held in firstCard, secondCard and locked. A match adds 50 points, and a miss costs one of
 * two lives and flips both cards back after half a second. Clearing both pairs adds a life bonus
 * and opens Saglik_2, while losing the last life opens SaglikHata; both paths pass the score in
 * the SCORESAGLIK extra and finish this screen.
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

public class Saglik_1 extends AppCompatActivity implements View.OnClickListener{
    private MemoryCard firstCard;
    private MemoryCard secondCard;

    /**
     * Mistakes still allowed in this round. Each mismatch lowers it, 0 ends the round, and its
     * value at the win sets the bonus.
     */
    int lives=2;
    MediaPlayer wrongSound;
    MediaPlayer matchSound;
    MediaPlayer winSound;
    MediaPlayer gameOverSound;
    private int cardCount;

    private int[]cardIndices;
    private MemoryCard[]cards;
    private int[]cardImages;



    /**
     * True while a mismatched pair is face up waiting to flip back; onClick ignores every tap in
     * that window.
     */
    private boolean locked=false;

    /**
     * The round is won when this reaches 2.
     */
    int matchedPairs=0;
    TextView scoreView;
    int score=0;


    Object savedState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title request has to come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_saglik_1);
        scoreView=findViewById(R.id.scoreLabel);
        // Defaults to 0 when the extra is absent.
        score=getIntent().getIntExtra("SCORESAGLIK",0);

        scoreView.setText(score+"");

        GridLayout gridLayout=findViewById(R.id.grid_layout_B);
        int columCount=gridLayout.getColumnCount();
        int rowCount=gridLayout.getRowCount();
        // The number of grid cells decides the deck size, and cardImages holds half that, one face
        // per pair.
        cardCount=columCount*rowCount;

        cards=new MemoryCard[cardCount];
        cardImages=new int[cardCount/2];
        cardImages[0]=R.drawable.saglik1;
        cardImages[1]=R.drawable.saglik2;

        cardIndices=new int[cardCount];
        shuffleCards();

        for (int i=0;i<rowCount;i++){
            for(int j=0;j<columCount;j++){
                // Cells are filled row by row, so slot i*columCount+j holds row i, column j; with
                // 2 columns, row 1 column 0 is slot 2.
                MemoryCard card=new MemoryCard(this,i,j,cardImages[cardIndices[i*columCount+j]]);

                // onClick compares these generated ids to reject a second tap on the same card.
                card.setId(View.generateViewId());
                card.setOnClickListener(this);

                cards[i*columCount+j]=card;

                gridLayout.addView(card);
            }
        }


    }

    /**
     * Builds a deck holding each face index twice, then swaps every position with a random
     * partner.
     */
    private void shuffleCards(){
        Random random=new Random();
        for (int i=0;i<cardCount;i++){
            // With four cards, i modulo 2 lays out 0,1,0,1.
            cardIndices[i]=i%(cardCount/2);
        }
        for(int i=0;i<cardCount;i++){
            int temp=cardIndices[i];

            // Partners are drawn from positions 0 to 3.
            int swapIndex=random.nextInt(4);
            cardIndices[i]=cardIndices[swapIndex];

            cardIndices[swapIndex]=temp;
        }
    }

    @Override
    public void onClick(View v) {
        if (locked) return;

        MemoryCard temp=(MemoryCard)v;

        // Cards in a found pair stay face up and ignore taps.
        if(temp.matched)return;

        if(firstCard==null){
            firstCard=temp;
            firstCard.flip();
        }
        else {
            // Tapping the pending card again counts as neither a match nor a miss.
            if(firstCard.getId()==temp.getId())
                return;
            // Two cards match when their front drawables are the same.
            if(firstCard.getFrontDrawableId()==temp.getFrontDrawableId()){
                temp.flip();
                matchedPairs++;
                score+=50;
                scoreView.setText(score+"");
                temp.setMatched(true);
                firstCard.setMatched(true);

                firstCard.setEnabled(false);
                temp.setEnabled(false);

                // Clearing firstCard lets the next tap start a fresh attempt.
                firstCard=null;

                if(matchedPairs<2){
                    matchSound = MediaPlayer.create(this, R.raw.eslesti);
                    matchSound.start();
                    // A new player is created for every sound, so each one is released once its
                    // playback completes.
                    matchSound.setOnCompletionListener(MediaPlayer::release);
                }


                if(matchedPairs==2){

                    // The bonus works out to 50 points per remaining life: a round with no miss
                    // adds 100, and a round with one miss adds 50.
                    if(lives==5){score=score+250;}
                    if(lives==4){score=score+200;}
                    if(lives==3){score=score+150;}
                    if(lives==2){score=score+100;}
                    if(lives==1){score=score+50;}
                    winSound = MediaPlayer.create(this, R.raw.hit);
                    winSound.start();
                    winSound.setOnCompletionListener(MediaPlayer::release);



                        Intent intent = new Intent(getApplicationContext(), Saglik_2.class);
                        intent.putExtra("SCORESAGLIK",score);
                        startActivity(intent);
                        // Finishing removes the completed board from the back stack.
                        finish();


                }

            }
            else {
                secondCard=temp;
                secondCard.flip();
                locked=true;
                // After 500 ms both cards turn face down and the attempt resets. Because locked
                // blocks taps meanwhile, the fields still hold the same two cards when this runs.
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
                // On the last life the miss sound is skipped, so only the game-over sound plays.
                if(lives>1) {
                    wrongSound = MediaPlayer.create(this, R.raw.hatases);
                    wrongSound.start();
                    wrongSound.setOnCompletionListener(MediaPlayer::release);
                }

                lives--;
                ((TextView)findViewById(R.id.texthataB)).setText(lives+"");


                if (lives==0)
                {
                    gameOverSound = MediaPlayer.create(this, R.raw.over);
                    gameOverSound.start();
                    gameOverSound.setOnCompletionListener(MediaPlayer::release);


                    // The failure screen receives the score earned so far, with no life bonus.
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
        // Back closes this level, and the event still reaches the superclass afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            this.finish();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Merges the entries of savedState into the outgoing state after the superclass has
        // written its own.
        outState.putAll((Bundle) savedState);
    }
}
