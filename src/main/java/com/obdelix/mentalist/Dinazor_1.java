/*
 * Deals a shuffled two-pair board on a grid sized by the layout, then plays it through onClick.
 * onCreate reads the incoming score, fills imageIds, allocates cardOrder, calls shuffleCards and
 * adds a MemoryCard per cell, with this activity as the listener. After that, every change happens
 * inside onClick and the delayed flip-back it posts. These share firstCard, secondCard and locked,
 * while matchedPairs and lives decide when the level ends.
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

/**
 * One level of the pairs game with two pairs and two lives. Clearing it opens Dinazor_2 and
 * running out of lives opens DinazorHata; both get the running score under "SCOREDINAZOR".
 */
public class Dinazor_1 extends AppCompatActivity implements View.OnClickListener  {
    /**
     * These players are created per event and released by their completion listeners, so each
     * field only refers to the latest player.
     */
    MediaPlayer wrongSound;
    MediaPlayer matchSound;
    MediaPlayer winSound;
    MediaPlayer loseSound;
    TextView scoreLabel;
    public int score = 0;
    /**
     * With two lives, the second miss ends the level.
     */
    int lives = 2;
    Object savedState;
    /**
     * Counts completed pairs; reaching 2 clears the level.
     */
    int matchedPairs = 0;
    /**
     * One front drawable per pair, cardCount / 2 entries; the values in cardOrder index into this
     * array.
     */
    private int[] imageIds;
    /**
     * For each cell, the imageIds index it shows. It is sized in onCreate and filled by
     * shuffleCards.
     */
    private int[] cardOrder;
    /**
     * Holds each card at slot row * cols + column, in the order the cards are added to the grid.
     */
    private MemoryCard[] cards;
    /**
     * The open pick; null means the next tap starts a new pair.
     */
    private MemoryCard firstCard;
    private int cardCount;
    /**
     * Set only on a miss, so the delayed task knows which second card to turn back.
     */
    private MemoryCard secondCard;
    /**
     * Set while a mismatched pair is face up, so no tap can replace firstCard or secondCard before
     * the delayed flip-back reads them.
     */
    private boolean locked = false;

    /**
     * Handles every card tap. The first pick stays face up in firstCard, and the second pick
     * decides between a match and a miss.
     */
    @Override
    public void onClick(View view) {
        if (locked) {
            return;
        }

        // The cast holds because onCreate attaches this listener only to MemoryCard views.
        MemoryCard card = (MemoryCard) view;
        // Already matched, don't re-match
        if (card.matched) {
            return;
        }

        // With no open pick, this card becomes the first pick and stays face up.
        if (firstCard == null) {
            firstCard = card;
            firstCard.flip();
        } else {
            // Tapping the face-up first card again is ignored. Ids come from View.generateViewId,
            // so equal ids mean the same view.
            if (firstCard.getId() == card.getId()) {
                return;
            }

            // Two cards pair up when they show the same front drawable, which happens only for the
            // two slots built from one imageIds entry.
            if (firstCard.getFrontDrawableId() == card.getFrontDrawableId()) {
                card.flip();

                matchedPairs++;
                // Eğer doğru cevap verilmişse ----//
                score = score + 50;
                // The label is updated before any level bonus is added, so the bonus first shows
                // on the next screen.
                scoreLabel.setText(score+"");
                // Two pairs clear the level. The bonus depends on lives left: 5 gives 250, 4
                // gives 200, 3 gives 150, 2 gives 100 and 1 gives 50. For example, arriving with
                // 0, two matches add 100 and 1 life adds 50, so 150 is passed on.
                if (matchedPairs == 2) {
                    if(lives == 5){
                        score = score + 250;
                    }
                    if(lives == 4){
                        score = score + 200;
                    }
                    if(lives == 3){
                        score = score + 150;
                    }
                    if(lives == 2){
                        score = score + 100;
                    }
                    if(lives == 1){
                        score = score + 50;
                    }
                    winSound = MediaPlayer.create(this, R.raw.hit);
                    winSound.start();
                    winSound.setOnCompletionListener(MediaPlayer::release);
                    Intent i1 = new Intent(getApplicationContext(), Dinazor_2.class);
                    i1.putExtra("SCOREDINAZOR",score);
                    startActivity(i1);
                    finish();
                }
                // Marking and disabling both cards keeps them out of play. Clearing firstCard lets
                // the next tap open a new pick.
                card.setMatched(true);
                firstCard.setMatched(true);

                firstCard.setEnabled(false);
                card.setEnabled(false);

                firstCard = null;

                // The match sound is skipped on the last pair so it does not overlap the win
                // sound.
                if (matchedPairs < 2) {
                    matchSound = MediaPlayer.create(this, R.raw.eslesti);
                    matchSound.start();
                    matchSound.setOnCompletionListener(MediaPlayer::release);

                }

            } else {
                // No match, show both, but wait before flipping
                secondCard = card;
                // Both picks stay visible until the delayed task turns them back 500 ms later.
                secondCard.flip();
                locked = true;

                // Handler() posts to the thread running onClick, so the flip-back and unlock run
                // on the UI thread 500 ms later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        secondCard.flip();
                        firstCard.flip();
                        firstCard = null;
                        secondCard = null;
                        locked = false;
                    }
                }, 500);
                // On the miss that costs the last life, only the lose sound plays.
                if (lives > 1) {
                    wrongSound = MediaPlayer.create(this, R.raw.hatases);
                    wrongSound.start();
                    wrongSound.setOnCompletionListener(MediaPlayer::release);
                }

                //------HATA YAPTIĞIMIZDA CAN AZALTMA----//
                lives--;
                // texthataB is the lives label and is refreshed after every miss.
                TextView canA = findViewById(R.id.texthataB);
                canA.setText(lives+"");

                // A loss passes the score without any life bonus, because the bonus is added only
                // on a win.
                if(lives == 0){

                    loseSound = MediaPlayer.create(this, R.raw.over);
                    loseSound.start();
                    loseSound.setOnCompletionListener(MediaPlayer::release);
                    Intent i = new Intent(getApplicationContext(),DinazorHata.class);
                    i.putExtra("SCOREDINAZOR",score);
                    startActivity(i);
                    finish();
                }

            }
        }
    }

    //------KARTLARIN SIRALAMALARINI KARIŞTIRMA---//
    private void shuffleCards() {
        // Fills cardOrder with each image index twice, then swaps every slot with a random one.
        // With 4 cards the fill is 0,1,0,1.
        Random rand = new Random();

        for (int i = 0; i < cardCount; i++) {

            cardOrder[i] = i % (cardCount / 2);
        }

        for (int i = 0; i < cardCount; i++) {
            // Swapping only moves values, so each image index still appears exactly twice after
            // every step.
            int temp = cardOrder[i];
            // The swap target is drawn from 0..3, so cardOrder must hold at least four entries.
            int swapIndex = rand.nextInt(4);
            cardOrder[i] = cardOrder[swapIndex];
            cardOrder[swapIndex] = temp;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, because Android rejects feature
        // requests once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_dinazor_1);
        scoreLabel = findViewById(R.id.scoreLabel);
        // Without the extra the score starts at 0.
        score = getIntent().getIntExtra("SCOREDINAZOR", 0);
        scoreLabel.setText(score + "");
        GridLayout grid_layout = findViewById(R.id.grid_layout_B);
        int cols = grid_layout.getColumnCount();
        int rows = grid_layout.getRowCount();
        // The grid size comes from the layout. It must give four cells, which means two image
        // slots for the two drawables below and the two-pair win check.
        cardCount = cols * rows;
        cards = new MemoryCard[cardCount];
        // Half as many image slots as cells; a 2x2 grid gives the two slots filled below.
        imageIds = new int[cardCount / 2];

        imageIds[0] = R.drawable.dinazor1;
        imageIds[1] = R.drawable.dinazor2;

        // cardOrder must be allocated before shuffleCards writes into it.
        cardOrder = new int[cardCount];
        shuffleCards();

        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                // Slots are laid out row by row at i * cols + j. For example, row 1, column 1 of a
                // 2-column grid is slot 3.
                MemoryCard card = new MemoryCard(this, i, j,
                        imageIds[cardOrder[i * cols + j]]);
                // Unique ids let the same-card check in onClick tell a repeat tap from a tap on
                // the partner card.
                card.setId(View.generateViewId());
                card.setOnClickListener(this);
                cards[i * cols + j] = card;
                grid_layout.addView(card);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState, PersistableBundle outPersistentState) {

        super.onSaveInstanceState(savedInstanceState, outPersistentState);

        savedInstanceState.putAll((Bundle) savedState);

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the level without opening another screen, so the score so far is not passed
        // on.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();

        }
        return super.onKeyDown(keyCode, event);
    }
}
