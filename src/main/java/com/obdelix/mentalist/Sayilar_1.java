/*
 * Runs the first level of a card-matching game. onCreate reads the score carried in the SCORESAYI
 * extra, creates one MemoryCard per GridLayout cell with images chosen through shuffleCards, and
 * makes this activity every card's click listener. onClick then plays turns using the shared
 * firstCard, secondCard and inputLocked fields. It adds 50 points per matched pair and takes one
 * life per mismatch. Finding two pairs adds a bonus for the lives left and passes the score to
 * Sayilar_2, while losing the last life passes it to SayilarHata; both paths finish this activity.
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

public class Sayilar_1 extends AppCompatActivity implements View.OnClickListener {


    MediaPlayer wrongSound;
    MediaPlayer matchSound;
    MediaPlayer winSound;
    MediaPlayer loseSound;
    TextView scoreLabel;

    Object savedState;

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


    /**
     * Two lives here, so the second mismatch ends the level; at a win the count left picks the
     * bonus.
     */
    int remainingLives = 2;
    int matchedPairs = 0;
    /**
     * Starts from the SCORESAYI extra, gains 50 per pair plus the life bonus, and leaves in the
     * same extra.
     */
    public int score = 0;


    /**
     * Shuffles the cards.
     */
    private void shuffleCards() {
        Random rnd = new Random();
        // Give each pair index to two cards
        for (int i = 0; i < cardCount; ++i) {
            // For cardCount 4 this gives [0, 1, 0, 1], so each pair index sits on exactly two
            // cards; an odd count such as 5 would put index 0 on three cards.
            shuffledIndices[i] = i % (cardCount / 2);
        }
        for (int i = 0; i < cardCount; ++i) {
            int temp = shuffledIndices[i];
            // The partner slot is drawn from 0..3, so each position is swapped once, in order,
            // with one of the first four slots.
            int index = rnd.nextInt(4);
            shuffledIndices[i] = shuffledIndices[index];
            shuffledIndices[index] = temp;
        }
    }

    /**
     * The callback method invoked when a card is clicked.
     *
     * @param v MemoryCard view
     */
    @Override
    public void onClick(View v) {
        if (inputLocked) return;

        MemoryCard selectedCard = (MemoryCard) v;
        if (selectedCard.matched) return;


        //If this is the first flipped card then assign it as firstCard.
        if (firstCard == null) {
            firstCard = selectedCard;
            firstCard.flip();
            return;
        }
        //if this is the second card and the same card then ignore it
        else if (firstCard.getId() == selectedCard.getId()) {
            // Ids come from View.generateViewId in onCreate and differ per card, so equal ids mean
            // the same card was tapped again; the tap is ignored and the card stays up.
            return;
        }

        //Otherwise, check for matched cards.

        if (firstCard.getFrontDrawableId() == selectedCard.getFrontDrawableId()) {
            //matched
            selectedCard.flip();
            // Cards match when their drawable resource ids are equal, which holds for the two
            // cards dealt the same pair index; this count then feeds the win check below.
            matchedPairs++;
            score = score + 50;
            scoreLabel.setText("" + score);
            selectedCard.setMatched(true);
            firstCard.setMatched(true);
            firstCard.setEnabled(false);
            selectedCard.setEnabled(false);
            firstCard = null;

            // The pair sound plays for every match but the winning one, which plays the win sound
            // instead.
            if (matchedPairs < 2) {
                //Match sound
                matchSound = MediaPlayer.create(this, R.raw.eslesti);
                matchSound.start();
                matchSound.setOnCompletionListener(MediaPlayer::release);
            }


            // Example: arriving with 100 points, two matches bring 200, and winning with 2 lives
            // left adds 100, so Sayilar_2 receives 300. Each bonus step is 50 points per remaining
            // life.
            if (matchedPairs == 2) {
                // Bonus for the remaining lives
                if (remainingLives == 4)
                    score = score + 200;
                if (remainingLives == 3)
                    score = score + 150;
                if (remainingLives == 2)
                    score = score + 100;
                if (remainingLives == 1)
                    score = score + 50;

                //finish if all are opened
                winSound = MediaPlayer.create(this, R.raw.hit);
                winSound.start();
                winSound.setOnCompletionListener(MediaPlayer::release);
                Intent intent = new Intent(getApplicationContext(), Sayilar_2.class);
                intent.putExtra("SCORESAYI", score);
                startActivity(intent);
                // A finished activity leaves the back stack, so Back in the next level does not
                // return here.
                finish();
            }

        } else {
            //NO match
            //hata yapıldığında eksi degistir
            if (remainingLives > 1) {
                // Plays only while more than one life remains before the decrement, so the
                // mismatch that ends the level plays the lose sound alone.
                wrongSound = MediaPlayer.create(this, R.raw.hatases);
                wrongSound.start();
                wrongSound.setOnCompletionListener(MediaPlayer::release);
            }
            remainingLives = remainingLives - 1;

            TextView r_life = findViewById(R.id.texthataB);
            r_life.setText("" + remainingLives);

            secondCard = selectedCard;
            secondCard.flip();
            inputLocked = true;
            //delay
            Handler handler = new Handler();
            // The Handler is made on the main thread, so this runs there 600 ms later: both cards
            // get a second flip() call, the turn is cleared and input reopens.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    secondCard.flip();
                    firstCard.flip();
                    firstCard = null;
                    secondCard = null;
                    inputLocked = false;
                }
            }, 600);

            // Losing sends the score with no life bonus; the runnable posted above is still
            // pending when finish() is called.
            if (remainingLives == 0) {
                loseSound = MediaPlayer.create(this, R.raw.over);
                loseSound.start();
                loseSound.setOnCompletionListener(MediaPlayer::release);
                Intent intent = new Intent(getApplicationContext(), SayilarHata.class);
                intent.putExtra("SCORESAYI", score);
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
        setContentView(R.layout.activity_sayilar_1);


        scoreLabel = findViewById(R.id.scoreLabel);

        Intent intent = getIntent();
        score = intent.getIntExtra("SCORESAYI", 0);
        scoreLabel.setText("" + score);

        GridLayout grid = findViewById(R.id.grid_layout_B);

        int col = grid.getColumnCount();
        int row = grid.getRowCount();

        this.cardCount = col * row;
        cards = new MemoryCard[cardCount];
        // Two images are assigned, so the grid needs at least four cells; with fewer, pictureIds
        // has under two slots and the second assignment throws ArrayIndexOutOfBoundsException.
        this.pictureIds = new int[cardCount / 2];
        this.pictureIds[0] = R.drawable.sayi1;
        this.pictureIds[1] = R.drawable.sayi2;

        this.shuffledIndices = new int[cardCount];
        shuffleCards();

        for (int i = 0; i < row; i++) {
            for (int j = 0; j < col; j++) {
                // Cells are filled row by row into slot i*col+j; e.g. in a 2-column grid, row 1
                // column 0 is slot 2, whose shuffled pair index selects the picture.
                MemoryCard card = new MemoryCard(this, i, j, pictureIds[shuffledIndices[(i * col) + j]]);
                card.setId(View.generateViewId());

                card.setOnClickListener(this);
                cards[(i * col) + j] = card;

                grid.addView(card);
            }
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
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
