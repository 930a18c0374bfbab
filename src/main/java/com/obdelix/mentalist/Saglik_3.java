/*
 * Plays the third matching level: six pairs and five lives on the layout's grid, continuing the
 * score passed from Saglik_2. The click handler keeps one pending card in firstCard. A second card
 * either completes a pair, scoring 50 points and disabling both cards, or is a miss that costs a
 * life and is undone by a delayed task while taps are locked. All six pairs found adds a
 * life-based bonus and moves to Saglik_4; zero lives moves to SaglikHata. The running score
 * travels both ways in the SCORESAGLIK extra.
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

public class Saglik_3 extends AppCompatActivity implements View.OnClickListener{
    private MemoryCard firstCard;
    private MemoryCard secondCard;
    MediaPlayer wrongSound;
    MediaPlayer matchSound;
    MediaPlayer winSound;
    MediaPlayer gameOverSound;
    /**
     * Misses this level tolerates before failing.
     */
    int lives=5;
    private int cardCount;

    private int[]cardIndices;
    private MemoryCard[]cards;
    private int[]cardImages;


    /**
     * Blocks input until the delayed flip-back of a missed pair has run.
     */
    private boolean locked=false;

    /**
     * Six found pairs win the level.
     */
    int matchedPairs=0;
    TextView scoreView;

    public int score=0;

    Object savedState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_saglik_3);
        scoreView=findViewById(R.id.scoreLabel);
        // Missing extra yields 0.
        score=getIntent().getIntExtra("SCORESAGLIK",0);

        scoreView.setText(score+"");

        GridLayout gridLayout=findViewById(R.id.grid_layout_B);
        int columCount=gridLayout.getColumnCount();
        int rowCount=gridLayout.getRowCount();
        cardCount=columCount*rowCount;

        cards=new MemoryCard[cardCount];
        // Half the cells, so a twelve-cell grid pairs up with the six faces assigned below.
        cardImages=new int[cardCount/2];
        cardImages[0]=R.drawable.saglik1;
        cardImages[1]=R.drawable.saglik2;
        cardImages[2]=R.drawable.saglik3;
        cardImages[3]=R.drawable.saglik4;
        cardImages[4]=R.drawable.saglik5;
        cardImages[5]=R.drawable.saglik6;

        cardIndices=new int[cardCount];
        shuffleCards();

        for (int i=0;i<rowCount;i++){
            for(int j=0;j<columCount;j++){
                // Each grid cell gets the face chosen for its row-major slot in cardIndices.
                MemoryCard card=new MemoryCard(this,i,j,cardImages[cardIndices[i*columCount+j]]);

                // These ids are compared in onClick to tell two taps on one card from two
                // different cards.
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
            // Twelve cards give 0..5 twice in order before the swaps mix them.
            cardIndices[i]=i%(cardCount/2);
        }
        for(int i=0;i<cardCount;i++){
            int temp=cardIndices[i];

            // Each swap partner is drawn from positions 0 to 11.
            int swapIndex=random.nextInt(12);
            cardIndices[i]=cardIndices[swapIndex];

            cardIndices[swapIndex]=temp;
        }
    }

    @Override
    public void onClick(View v) {
        if (locked) return;

        MemoryCard temp=(MemoryCard)v;

        // A matched card is skipped before any state changes.
        if(temp.matched)return;

        // No pending card, so this tap becomes the first of a new attempt.
        if(firstCard==null){
            firstCard=temp;
            firstCard.flip();
        }
        else {
            if (firstCard.getId()==temp.getId())
                return;
            // Equal front drawables mean the two cards form a pair.
            if(firstCard.getFrontDrawableId()==temp.getFrontDrawableId()){
                temp.flip();
                matchedPairs++;
                score+=50;
                scoreView.setText(score+"");
                // Checked before the pair is marked; the marking lines still execute after
                // finish() because the method keeps running.
                if(matchedPairs==6){
                    // Bonus is 50 per life plus 100: five lives left adds 350, one life left adds
                    // 150.
                    if(lives==5){score=score+350;}
                    if(lives==4){score=score+300;}
                    if(lives==3){score=score+250;}
                    if(lives==2){score=score+200;}
                    if(lives==1){score=score+150;}
                    winSound = MediaPlayer.create(this, R.raw.hit);
                    winSound.start();
                    winSound.setOnCompletionListener(MediaPlayer::release);

                        Intent intent = new Intent(getApplicationContext(), Saglik_4.class);
                        intent.putExtra("SCORESAGLIK",score);
                        startActivity(intent);
                        finish();

                }
                temp.setMatched(true);
                firstCard.setMatched(true);

                firstCard.setEnabled(false);
                temp.setEnabled(false);

                // Resets the attempt so the next tap opens a new pair.
                firstCard=null;

                // Only non-final pairs get the pair sound.
                if(matchedPairs<6){
                    matchSound = MediaPlayer.create(this, R.raw.eslesti);
                    matchSound.start();
                    matchSound.setOnCompletionListener(MediaPlayer::release);
                }

            }
            else {
                secondCard=temp;
                secondCard.flip();
                locked=true;
                // A 500 ms delay keeps the missed pair visible before both turn down. The locked
                // flag guarantees firstCard and secondCard have not changed by then.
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
                // Skips the miss sound when this miss uses up the last life.
                if(lives>1) {
                    wrongSound = MediaPlayer.create(this, R.raw.hatases);
                    wrongSound.start();
                    wrongSound.setOnCompletionListener(MediaPlayer::release);
                }

                lives--;
                ((TextView)findViewById(R.id.texthataB)).setText(lives+"");

                // The failure screen gets the score without any bonus.
                if (lives==0){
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
        // Closes the level on Back, then lets the superclass handle the key as well.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            this.finish();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Adds whatever savedState holds to the outgoing state.
        outState.putAll((Bundle) savedState);
    }
}
