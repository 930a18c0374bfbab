/*
 * Plays the second level of the matching game: four pairs on the layout's grid with four lives,
 * starting from the score passed in by the previous level. Taps move through the same
 * pending-card, match and mismatch states, sharing firstCard, secondCard and locked. A delayed
 * task turns a missed pair back down and releases the lock. Finding all four pairs adds a life
 * bonus and opens Saglik_3, and running out of lives opens SaglikHata; both carry the score in the
 * SCORESAGLIK extra.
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

public class Saglik_2 extends AppCompatActivity implements View.OnClickListener{
    private MemoryCard firstCard;
    private MemoryCard secondCard;
    MediaPlayer wrongSound;
    MediaPlayer matchSound;
    MediaPlayer winSound;
    MediaPlayer gameOverSound;
    /**
     * Allowed misses for this level; 0 ends the round.
     */
    int lives=4;
    private int cardCount;

    private int[]cardIndices;
    private MemoryCard[]cards;
    private int[]cardImages;



    /**
     * Set during the half-second a missed pair stays visible, so no third card can be turned.
     */
    private boolean locked=false;

    int matchedPairs=0;
    TextView scoreView;
    public int score=0;


    Object savedState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_saglik_2);
        scoreView=findViewById(R.id.scoreLabel);
        // The score accumulated by earlier levels, or 0 if none was sent.
        score=getIntent().getIntExtra("SCORESAGLIK",0);

        scoreView.setText(score+"");

        GridLayout gridLayout=findViewById(R.id.grid_layout_B);
        int columCount=gridLayout.getColumnCount();
        int rowCount=gridLayout.getRowCount();
        cardCount=columCount*rowCount;

        cards=new MemoryCard[cardCount];
        // One face per pair, so the grid is expected to hold eight cells to match the four faces
        // listed.
        cardImages=new int[cardCount/2];
        cardImages[0]=R.drawable.saglik1;
        cardImages[1]=R.drawable.saglik2;
        cardImages[2]=R.drawable.saglik3;
        cardImages[3]=R.drawable.saglik4;


        cardIndices=new int[cardCount];
        shuffleCards();

        for (int i=0;i<rowCount;i++){
            for(int j=0;j<columCount;j++){
                // Row-major slot: with 4 columns, row 1 column 2 is slot 6.
                MemoryCard card=new MemoryCard(this,i,j,cardImages[cardIndices[i*columCount+j]]);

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
            // Eight cards give the sequence 0,1,2,3,0,1,2,3, so every face appears twice.
            cardIndices[i]=i%(cardCount/2);
        }
        for(int i=0;i<cardCount;i++){
            int temp=cardIndices[i];

            // Swap partners come from positions 0 to 7.
            int swapIndex=random.nextInt(8);
            cardIndices[i]=cardIndices[swapIndex];

            cardIndices[swapIndex]=temp;
        }
    }

    @Override
    public void onClick(View v) {
        if (locked) return;

        MemoryCard temp=(MemoryCard)v;

        // Already-paired cards no longer react.
        if(temp.matched)return;

        if(firstCard==null){
            firstCard=temp;
            firstCard.flip();
        }
        else {
            // The same card tapped twice is ignored rather than treated as a pair.
            if (firstCard.getId()==temp.getId())
                return;
            if(firstCard.getFrontDrawableId()==temp.getFrontDrawableId()){
                temp.flip();
                matchedPairs++;
                score+=50;
                scoreView.setText(score+"");
                // The win check runs before the pair is marked. finish() does not leave onClick,
                // so the marking below still runs for the final pair.
                if(matchedPairs==4){
                    // Bonus is 50 per life plus 50: four lives left adds 250, one life left adds
                    // 100.
                    if(lives==4){score=score+250;}
                    if(lives==3){score=score+200;}
                    if(lives==2){score=score+150;}
                    if(lives==1){score=score+100;}
                    winSound = MediaPlayer.create(this, R.raw.hit);
                    winSound.start();
                    winSound.setOnCompletionListener(MediaPlayer::release);

                        Intent intent = new Intent(getApplicationContext(), Saglik_3.class);
                        intent.putExtra("SCORESAGLIK",score);
                        startActivity(intent);
                        finish();


                }
                temp.setMatched(true);
                firstCard.setMatched(true);

                firstCard.setEnabled(false);
                temp.setEnabled(false);

                firstCard=null;

                // The pair sound is left out on the final pair so it does not overlap the win
                // sound.
                if(matchedPairs<4){
                    matchSound = MediaPlayer.create(this, R.raw.eslesti);
                    matchSound.start();
                    matchSound.setOnCompletionListener(MediaPlayer::release);

                }


            }
            else {
                secondCard=temp;
                secondCard.flip();
                locked=true;
                // Turns both cards down after 500 ms and clears the attempt. The lock keeps both
                // fields unchanged until then.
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
                // The miss sound plays only while lives remain after this miss; the final miss
                // gets the game-over sound instead.
                if(lives>1) {
                    wrongSound = MediaPlayer.create(this, R.raw.hatases);
                    wrongSound.start();
                    wrongSound.setOnCompletionListener(MediaPlayer::release);
                }

                // Example: from 4 lives, the fourth miss brings this to 0 and triggers the failure
                // screen.
                lives--;
                ((TextView)findViewById(R.id.texthataB)).setText(lives+"");

                if (lives==0) {
                    gameOverSound = MediaPlayer.create(this, R.raw.over);
                    gameOverSound.start();
                    gameOverSound.setOnCompletionListener(MediaPlayer::release);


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
        // The Back key finishes this activity before the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            this.finish();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Copies the savedState entries into the bundle being saved.
        outState.putAll((Bundle) savedState);
    }
}
