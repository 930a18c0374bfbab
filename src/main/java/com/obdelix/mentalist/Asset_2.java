/*
 * Runs one level of a pairs-matching card game sized for eight cards, then passes the running
 * score to the next screen. onCreate reads the incoming score, fills cardOrder through
 * shuffleCards and builds one MemoryCard per grid cell. onClick then drives play through the
 * shared fields firstFlipped, secondFlipped, inputLocked, matchedPairs, livesLeft and score. Four
 * matched pairs add a lives bonus and start Asset_3, while losing the fourth life starts
 * AssetHata; both get the score in the "SCOREASSET" extra.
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

public class Asset_2 extends AppCompatActivity implements View.OnClickListener {
    MediaPlayer gameOverSound;
    MediaPlayer mistakeSound;
    MediaPlayer matchSound;
    MediaPlayer levelCompleteSound;
    private int cardCount;
    /**
     * Maps each grid slot, in row-major order, to an index into cardImages; shuffleCards fills it
     * before any card is built.
     */
    private int[] cardOrder;
    private int[] cardImages;

    Object savedState;
    private MemoryCard[] cards;

    /**
     * Card turned first in the current attempt; null means the next tap starts a new attempt.
     */
    private MemoryCard firstFlipped;
    private MemoryCard secondFlipped;
    /**
     * Set while a mismatched pair is face up, so taps are ignored until the delayed flip-back
     * clears it.
     */
    private boolean inputLocked = false;
    TextView scoreView;
    /**
     * Mistakes remaining; each mismatch takes one, and reaching zero ends the level at AssetHata.
     */
    int livesLeft=4;
    int matchedPairs = 0;
    public int score=0;

    // Korta svindlet
    private void shuffleCards()
    {
        Random random = new Random();
        // Writes each image index twice: with eight cards, i % 4 gives 0,1,2,3,0,1,2,3, so every
        // image forms exactly one pair.
        for (int i = 0; i < cardCount; i++)
            cardOrder[i] = i % (cardCount/2);

        for (int i = 0; i < cardCount; i++)
        {
            int tmp = cardOrder[i];
            // Swaps slot i with a slot drawn from 0 to 7, so only the first eight slots are swap
            // targets; for an eight-card grid that is every slot.
            int index = random.nextInt(8);
            cardOrder[i] = cardOrder[index];
            cardOrder[index] = tmp;
        }
    }

    @Override
    public void onClick(View view) {
        if(inputLocked)  //tryck inaktiv om locked
            return;

        // Only MemoryCard views get this listener in onCreate, so the cast holds.
        MemoryCard card = (MemoryCard) view;
        if(card.matched)  //tryck inaktiv om card är matched.
            return;
        // First card of an attempt: show it and wait for a second tap.
        if (firstFlipped == null)
        {
            firstFlipped = card;
            firstFlipped.flip();
            return;
        }
        if (firstFlipped.getId() == card.getId()){  //tryck inaktiv om samma card.
            return;
        }

        // vi tar reda på om kortparet är samma
        if(firstFlipped.getFrontDrawableId() == card.getFrontDrawableId()){
            // Cards match by front drawable resource, so any two cards showing the same image pair
            // up, wherever they sit.
            card.flip(); //om samma

            matchedPairs++;  // ökar antalet par
            // Each pair adds 50 to the running score.
            score=score+50;
            scoreView.setText(score +"");

            // The bonus is 50 per remaining life plus 50, so with all four lives left it adds 250
            // and a perfect level earns 4 × 50 + 250 = 450 on top of the incoming score. It is
            // added after scoreView was updated, so only the score handed on includes it.
            if (matchedPairs == 4){
                if(livesLeft==4){
                    score=score +250;
                }
                if(livesLeft==3){ // Om du klarat ditt spel med tre extra liv!
                    score=score+200;
                }
                if(livesLeft==2){   // Om du klarat ditt spel med två extra liv!
                    score=score+150;
                }
                if(livesLeft==1){  // Om du klarat ditt spel med ett extra sista liv!
                    score=score+100;
                }
                levelCompleteSound = MediaPlayer.create(Asset_2.this, R.raw.hit);
                levelCompleteSound.start();
                // Each sound gets its own player, which frees itself when playback ends.
                levelCompleteSound.setOnCompletionListener(MediaPlayer::release);

                // Asset_3 reads this "SCOREASSET" extra in its onCreate to continue the score.
                Intent nextLevel = new Intent(getApplicationContext(), Asset_3.class);
                nextLevel.putExtra("SCOREASSET",score);
                startActivity(nextLevel);   // starta nästa nivå
                finish();  // avsluta denna euactivity

            }

            // sätt kort matched och stäng av sitta klick ifall det mäts
            card.setMatched(true);
            // These steps also run on the final pair, because finish() does not stop the rest of
            // this method.
            firstFlipped.setMatched(true);

            firstFlipped.setEnabled(false);
            card.setEnabled(false);
            // Clearing firstFlipped lets the next tap start a new attempt; secondFlipped is not
            // used on a match.
            firstFlipped = null;

            // The last pair skips this sound, since the level-complete sound plays instead.
            if (matchedPairs < 4) {
                matchSound = MediaPlayer.create(Asset_2.this, R.raw.eslesti);
                matchSound.start();
                matchSound.setOnCompletionListener(MediaPlayer::release);
            }
        }else{
            //vicar inte samma
            secondFlipped = card;
            secondFlipped.flip();
            // Input is locked before the flip-back is scheduled, so no tap can change firstFlipped
            // or secondFlipped while the Runnable waits.
            inputLocked = true;
            // A Handler made on the UI thread runs the Runnable on that same thread 500 ms later.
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

            // The mistake sound plays only when this miss leaves at least one life; the miss that
            // uses the last life plays the game-over sound instead.
            if(livesLeft > 1){
                mistakeSound = MediaPlayer.create(Asset_2.this, R.raw.hatases);
                mistakeSound.start();
                mistakeSound.setOnCompletionListener(MediaPlayer::release);
            }

            livesLeft--; // gå ner ett liv
            // visa liv
            TextView hata = findViewById(R.id.texthataB);
            hata.setText(livesLeft + "");

            if(livesLeft == 0){  // om inga liv finns kvar då starta nästa aktivitet och döda denna
                gameOverSound = MediaPlayer.create(Asset_2.this, R.raw.over);
                gameOverSound.start();
                gameOverSound.setOnCompletionListener(MediaPlayer::release);
                // AssetHata gets the score reached so far, with no lives bonus on this path.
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
        // The title-bar request has to come before setContentView, which would otherwise reject
        // it.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_asset_2);

        scoreView = findViewById(R.id.scoreLabel);  //sätt score view vyn aka text label

        // A missing extra starts the score at 0.
        score = getIntent().getIntExtra("SCOREASSET",0);
        scoreView.setText(score+"");

        GridLayout gridLayout = findViewById(R.id.grid_layout_B);
        int colCount = gridLayout.getColumnCount();
        int rowCount = gridLayout.getRowCount();
        // The card count comes from the layout's grid; cardImages fills four slots and the shuffle
        // draws swap indexes below eight, so the grid is expected to hold eight cells.
        cardCount = colCount * rowCount;
        cards = new MemoryCard[cardCount];
        cardImages = new int[cardCount/2]; //2 kort samma
        cardImages[0] = R.drawable.asset1;
        cardImages[1] = R.drawable.asset2;
        cardImages[2] = R.drawable.asset3;
        cardImages[3] = R.drawable.asset4;
        cardOrder = new int[cardCount];

        shuffleCards();

        for (int y = 0; y < rowCount; y++) {
            for (int x = 0; x < colCount; x++) {
                // Slot y * colCount + x picks this cell's shuffled image; for example, row 1,
                // column 2 of a four-column grid reads slot 6.
                MemoryCard card = new MemoryCard(this,y,x, cardImages[cardOrder[y * colCount + x]]);
                // The unique view id is what onClick compares to ignore a second tap on the same
                // card.
                card.setId(View.generateViewId());
                card.setOnClickListener(this);
                cards[y * colCount + x] = card;
                gridLayout.addView(card);
            }
        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes this level without opening another screen, and the event still reaches the
        // superclass afterward.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            finish();
        }

        return super.onKeyDown(keyCode, event);
    }




    @Override
    public void onSaveInstanceState(Bundle outstate, PersistableBundle outpersistable) {
        // The superclass saves its state first; then the entries of savedState are merged into the
        // outgoing bundle.
        super.onSaveInstanceState(outstate, outpersistable);
        outstate.putAll((Bundle) savedState);
    }


}
