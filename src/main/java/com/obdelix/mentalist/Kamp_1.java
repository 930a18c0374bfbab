/*
 * Runs the first and smallest level: a grid of four cards with two images, each image appearing
 * twice. onCreate reads the carried score, fills cardIndices with a shuffled layout, and adds one
 * MemoryCard per grid cell, with this activity as the click handler. onClick keeps the open card
 * in firstCard and compares the next one by front drawable. A match marks both cards and adds
 * points, and the second pair moves on to Kamp_2. A miss locks input, flips both cards back after
 * 500 ms and costs a life, and losing both lives opens KampHata.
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
 * One memory-match level. Cards lie face down in the grid and the player turns up two at a time,
 * looking for equal fronts. Two pairs end the level and two misses end the game. The score
 * passes between levels in the "SCOREKAMP" extra.
 */
public class Kamp_1 extends AppCompatActivity implements View.OnClickListener {

    //an array to hold out drawing ids
    private int[] cardImages;

    //an array to hold our memory cards
    private MemoryCard[] cards;

    //two cards we clicked
    private MemoryCard firstCard, secondCard;

    //total number of cards filled
    private int cardCount;

    /**
     * True only while a mismatched pair is face up. Every tap is dropped until the delayed
     * flip-back clears it about 500 ms later.
     */
    private boolean locked = false;

    /**
     * Holds one image index per grid slot in row-major order. Each value is an index into
     * cardImages.
     */
    private int[] cardIndices;

    /**
     * Two lives mean two misses end the level. Two matched pairs clear all four cards.
     */
    int lives = 2, matchedPairs = 0; //hata 2 çift kart eşleşme 0

    TextView scoreView;
    public int score = 0;

    Object savedState;


    /**
     * A player is created at each event and released by its own completion listener. The fields
     * hold only the latest instance.
     */
    MediaPlayer wrongSound;
    MediaPlayer matchSound;
    MediaPlayer levelCompleteSound;
    MediaPlayer gameOverSound;


    /**
     * Fills cardIndices with two copies of each image index, then swaps them around. For 4 cells
     * the start is 0,1,0,1. A swap only moves values, so each index still appears exactly
     * twice and every card keeps one partner.
     */
    private void shuffleCards() { //arka yuz kartlardan cardCount/2 adet olduğu zaman sıralı gelir, cardCount kadar kart var, yarısı kendi içinde sıralı işlemleri yapcak
        //shuffle method
        Random random = new Random(); //sıralama yapcak

        // Example with cardCount 4: i % 2 gives 0,1,0,1.
        for(int i=0; i< cardCount; ++i){
            cardIndices[i] = i % (cardCount/2); //sıralı yarısı kadar kart olucak
        }

        //once sıralı kartları oluşturduk sonra random olarak shufflecard dedik, bu sayede eşlerine denk gelebilecek
        for(int i=0; i<cardCount; ++i){
            // The value at i is kept so it can be written to temp2 after cardIndices[i] is
            // overwritten.
            int temp = cardIndices[i]; //sıralı yerleştirdiğimiz bastaki kartları aldık
            // The partner slot is drawn from 0..3, so cardIndices needs at least 4 entries.
            int temp2 = random.nextInt(4); //0 ile 4 arasından rastgele bir kart cekildi, onu da sıralı yarısı kadar olan kartlara eşitledik, rastgele gelirlerse eşleşen kart denk gelebilir
            // Example: for i 3 and temp2 0 on 0,1,0,1, slot 3 takes 0 and slot 0 takes 1, giving
            // 1,1,0,0.
            cardIndices[i] = cardIndices[temp2];
            cardIndices[temp2] = temp; //rastgele aldıklarımızı sıralı eşitledikten sonra temp olarak gelen aldıklarımızı da temp2'ye eşitledik, bu sayede sıralı eşitlediklerimizde shuffle yapılmış oldu
        }
    }

    @Override
    public void onClick(View view) {

        // Taps during the flip-back delay are ignored entirely.
        if(locked) return;

        MemoryCard clicked = (MemoryCard) view; //clickedi MemoryCard türünden yarattık

        // Matched cards are skipped, so a finished pair cannot start a new comparison.
        if(!clicked.matched) {

            // A null firstCard means no card is waiting for a partner.
            if (firstCard == null) { //eğerki ilk tıklandıysa
                firstCard = clicked;  //ilk tıklanan clicked
                firstCard.flip(); //kartı cevir ve ilk kart olucak
            } else {
                //eğerki ikinci kartı döndürmeye(2 kartı eşitlemeye) çalışıyorsa
                //ama ikinci kartın bir önceki kart ile eşleşmesi imposibble önce
                if (firstCard.getId() == clicked.getId()) {
                    // A second tap on the card that is already up is ignored. The ids differ
                    // because onCreate gives each card a generated view id.
                    return;
                }

                //ve ikinci kartı çevirmeye çalışıyorsa

                if (firstCard.getFrontDrawableId() == clicked.getFrontDrawableId()) {
                    //yani iki kart aynıysa arası firstCard ile clickeda eşit değil ama ikisinde kartıyıda göstermiş olmalı

                    clicked.flip();


                    //bunlar match olunca işleme dahil olcak
                    matchedPairs++;
                    // Each pair is worth 50 points, and the label updates right away.
                    score += 50;
                    scoreView.setText("" + score);


                    // The level bonus grows with lives left, from 50 to 250. Example: finishing
                    // with 1 life adds 2 × 50 = 100 for the pairs plus a 50 bonus to the score
                    // brought in.
                    if (matchedPairs == 2) {
                        // Lives start at 2, so in practice only the 2-life and 1-life cases add
                        // anything. A clean run from 0 ends at 2 × 50 + 100 = 200.
                        if(lives == 5){score += 250;}
                        if(lives == 4){score += 200;}
                        if(lives == 3){score += 150;}
                        if(lives == 2){score += 100;}
                        if(lives == 1){score += 50;}


                        // The level-complete sound plays on the final pair instead of the match
                        // sound.
                        levelCompleteSound = MediaPlayer.create(Kamp_1.this, R.raw.hit);
                        levelCompleteSound.start();
                        levelCompleteSound.setOnCompletionListener(MediaPlayer::release);


                        // The next level gets the total with the bonus included.
                        Intent i = new Intent(getApplicationContext(), Kamp_2.class); //sonraki seviye sayfasına gidecek
                        i.putExtra("SCOREKAMP", score);
                        startActivity(i);
                        // finish returns normally, so the matched flags and disabled state below
                        // are still applied.
                        finish();
                    }

                    //setting cards as matched
                    clicked.setMatched(true);
                    firstCard.setMatched(true);

                    //setting cards as disabled so they can't be clicked
                    firstCard.setEnabled(false);
                    // Disabling the cards stops further click events on them, in addition to the
                    // matched check.
                    clicked.setEnabled(false);


                    //finish this combination
                    firstCard = null;


                    // After the final pair, matchedPairs is 2, so the match sound is skipped.
                    if (matchedPairs < 2) { //bütün kartlar bitmedi ise eşleşti sesi dinlenir.
                        matchSound = MediaPlayer.create(Kamp_1.this, R.raw.eslesti);
                        matchSound.start();
                        matchSound.setOnCompletionListener(MediaPlayer::release);
                    }


                } else {
                    //yani ikisinin arka yüzleri farklı
                    //wrong
                    secondCard = clicked;
                    // The card is kept in a field because the delayed task must flip it back.
                    secondCard.flip();

                    // Set before the delayed flip so that a third tap can't be compared with
                    // firstCard while both wrong cards are still showing.
                    locked = true;

                    // The Handler is created on the main thread, so the task runs there and can
                    // touch the views and shared fields.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Both cards are turned face down again, and the fields are cleared
                            // only after that, because the flips need them.
                            secondCard.flip();
                            firstCard.flip();
                            firstCard = null;
                            secondCard = null;
                            // Input is accepted again once both cards are closed.
                            locked = false;
                        }
                    }, 500);


                    // The miss sound is skipped on the miss that uses the last life, because the
                    // game-over sound plays then.
                    if(lives > 1){
                        wrongSound = MediaPlayer.create(Kamp_1.this, R.raw.hatases);
                        wrongSound.start();
                        wrongSound.setOnCompletionListener(MediaPlayer::release);
                        //eğer kalan cann 0 değilse tekrar çalınsın
                    }


                    // Example: the first miss takes lives from 2 to 1 and plays the miss sound.
                    // The second miss takes them to 0 and goes to game over.
                    lives--;
                    TextView kalancan = findViewById(R.id.texthataB);
                    // texthataB shows the lives left after the decrement.
                    kalancan.setText(""+lives);


                    // The flip-back task is already posted, so it still runs after finish.
                    if(lives == 0){
                        gameOverSound = MediaPlayer.create(Kamp_1.this, R.raw.over);
                        gameOverSound.start();
                        gameOverSound.setOnCompletionListener(MediaPlayer::release);

                        Intent i = new Intent(getApplicationContext(), KampHata.class); //wrong activity sayfasına gidecek
                        // Only the points earned so far are passed on, with no level bonus.
                        i.putExtra("SCOREKAMP", score);
                        startActivity(i);
                        finish();
                    }
                }


            }

        }

    }





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features have to be requested before setContentView adds content, so these calls
        // stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        // The layout must be set before findViewById can find the score label and the grid.
        setContentView(R.layout.activity_kamp_1);



        scoreView = findViewById(R.id.scoreLabel);
        // Score carried in from the previous level, or 0 when the extra is absent.
        score = getIntent().getIntExtra("SCOREKAMP", 0);

        scoreView.setText("" + score);


        // The grid's row and column counts set the number of cards, so the layout decides the card
        // count.
        GridLayout gridLayout = findViewById(R.id.grid_layout_B);
        //getting column count from grid
        int columns = gridLayout.getColumnCount();
        //getting row count from grid
        int rows = gridLayout.getRowCount();

        //calculating the total numbers of cards
        cardCount = columns * rows;

        //initializing card array with total numbers of cards
        cards = new MemoryCard[cardCount];


        //initializing our cardimages;
        cardImages = new int[cardCount/2]; //2

        // Two images fill cardImages, which holds cardCount/2 entries, so the grid is expected to
        // have 4 cells.
        cardImages[0] = R.drawable.kamp1;
        // Index 1 of cardIndices maps to kamp2. Index 0 maps to kamp1.
        cardImages[1] = R.drawable.kamp2;



        //initializing our card indices
        cardIndices = new int[cardCount]; //4

        //shuffling the cards in indices
        shuffleCards();


        // Row-major traversal matches the cards[] indexing, so cards[r*columns+c] is the card in
        // that cell.
        for(int row=0; row< rows; ++row){
            for(int col=0; col<columns; ++col){

                // Slots are row-major. With 2 columns, row 1 col 0 reads cardIndices[2], and that
                // value picks the card's image.
                MemoryCard card = new MemoryCard(this, row, col, cardImages[cardIndices[row * columns+col]]);

                // Distinct generated ids are what onClick compares to spot a repeated tap on the
                // same card.
                card.setId(View.generateViewId());

                // Every card reports to this activity's onClick, which holds all game state.
                card.setOnClickListener(this); //tıklandığı zaman ne olacak

                //adding the card to our cards array
                cards[(row * columns) + col] = card;

                // Adding the views in this order fills the GridLayout cells row by row.
                gridLayout.addView(card); //grid layout oluşturmuş oldu
            }
        }

    }




    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // Back finishes the level, and the key still goes on to super.
        if( keyCode ==KeyEvent.KEYCODE_BACK){
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // The superclass state is written first, and then the entries of savedState are merged
        // into outState.
        super.onSaveInstanceState(outState, outPersistentState);
        //Save variable for the certain job
        outState.putAll((Bundle)savedState);
    }

}
