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
 * The memory-match level with ten pairs. Matches add 50 each, a bonus rewards lives left at the
 * end, and the score moves on to Kamp_6 or to KampHata in the "SCOREKAMP" extra.
 */
public class Kamp_5 extends AppCompatActivity implements View.OnClickListener {

    //an array to hold out drawing ids
    private int[] cardImages;

    //an array to hold our memory cards
    private MemoryCard[] cards;

    //two cards we clicked
    private MemoryCard firstCard, secondCard;

    //total number of cards filled
    private int cardCount;

    /**
     * Holds off every tap while a wrong pair is face up, until the delayed flip-back runs.
     */
    private boolean locked = false;

    /**
     * Grid cell to image index, row-major, with each index present exactly twice.
     */
    private int[] cardIndices;

    /**
     * lives drops once per mismatch, and matchedPairs reaching 10 ends the level.
     */
    int lives = 10, matchedPairs = 0; //hata 10 çift kart eşleşme 0.

    TextView scoreView;
    public int score = 0;

    Object savedState;


    MediaPlayer wrongSound;
    MediaPlayer matchSound;
    MediaPlayer levelCompleteSound;
    MediaPlayer gameOverSound;


    /**
     * Builds two copies of each image index, 0..9,0..9 for 20 cells, then swaps every slot with a
     * random one. Swapping only moves values, so each image still sits on exactly two cards.
     */
    private void shuffleCards() { //arka yuz kartlardan cardCount/2 adet olduğu zaman sıralı gelir, cardCount kadar kart var, yarısı kendi içinde sıralı işlemleri yapcak
        //shuffle method
        Random random = new Random(); //sıralama yapcak

        for(int i=0; i< cardCount; ++i){
            cardIndices[i] = i % (cardCount/2); //sıralı yarısı kadar kart olucak
        }

        //once sıralı kartları oluşturduk sonra random olarak shufflecard dedik, bu sayede eşlerine denk gelebilecek
        for(int i=0; i<cardCount; ++i){
            int temp = cardIndices[i]; //sıralı yerleştirdiğimiz bastaki kartları aldık
            // The partner slot is drawn from 0..19, so cardIndices needs at least 20 entries.
            int temp2 = random.nextInt(20); //0 ile 20 arasından rastgele bir kart cekildi, onu da sıralı yarısı kadar olan kartlara eşitledik, rastgele gelirlerse eşleşen kart denk gelebilir
            cardIndices[i] = cardIndices[temp2];
            cardIndices[temp2] = temp; //rastgele aldıklarımızı sıralı eşitledikten sonra temp olarak gelen aldıklarımızı da temp2'ye eşitledik, bu sayede sıralı eşitlediklerimizde shuffle yapılmış oldu
        }
    }

    /**
     * The first tap turns a card up. The second tap either locks in a match for 50 points, or
     * costs a life and turns both cards back after 500 ms.
     */
    @Override
    public void onClick(View view) {

        if(locked) return;

        MemoryCard clicked = (MemoryCard) view; //clickedi MemoryCard türünden yarattık

        if(!clicked.matched) {

            if (firstCard == null) { //eğerki ilk tıklandıysa
                firstCard = clicked;  //ilk tıklanan clicked
                firstCard.flip(); //kartı cevir ve ilk kart olucak
            } else {
                //eğerki ikinci kartı döndürmeye(2 kartı eşitlemeye) çalışıyorsa
                //ama ikinci kartın bir önceki kart ile eşleşmesi imposibble önce
                if (firstCard.getId() == clicked.getId()) {
                    // A repeat tap on the card that is already up is ignored, and view ids are
                    // unique per card.
                    return;
                }

                //ve ikinci kartı çevirmeye çalışıyorsa

                if (firstCard.getFrontDrawableId() == clicked.getFrontDrawableId()) {
                    //yani iki kart aynıysa arası firstCard ile clickeda eşit değil ama ikisinde kartıyıda göstermiş olmalı

                    clicked.flip();


                    //bunlar match olunca işleme dahil olcak
                    matchedPairs++;
                    score += 50;
                    scoreView.setText("" + score);


                    // The bonus runs from 250 at 1 life to 700 at 10. Example: finishing with 6
                    // lives adds 10 × 50 = 500 for the pairs plus a 500 bonus.
                    if (matchedPairs == 10) {
                        if(lives == 10){score += 700;}
                        if(lives == 9){score += 650;}
                        if(lives == 8){score += 600;}
                        if(lives == 7){score += 550;}
                        if(lives == 6){score += 500;}
                        if(lives == 5){score += 450;}
                        if(lives == 4){score += 400;}
                        if(lives == 3){score += 350;}
                        if(lives == 2){score += 300;}
                        if(lives == 1){score += 250;}


                        levelCompleteSound = MediaPlayer.create(Kamp_5.this, R.raw.hit);
                        levelCompleteSound.start();
                        levelCompleteSound.setOnCompletionListener(MediaPlayer::release);


                        Intent i = new Intent(getApplicationContext(), Kamp_6.class); //sonraki seviye sayfasına gidecek
                        i.putExtra("SCOREKAMP", score);
                        startActivity(i);
                        finish();
                    }

                    //setting cards as matched
                    clicked.setMatched(true);
                    firstCard.setMatched(true);

                    //setting cards as disabled so they can't be clicked
                    firstCard.setEnabled(false);
                    clicked.setEnabled(false);


                    //finish this combination
                    firstCard = null;


                    // The match sound is for every pair but the last, which gets the
                    // level-complete sound.
                    if (matchedPairs < 10) { //bütün kartlar bitmedi ise eşleşti sesi dinlenir.
                        matchSound = MediaPlayer.create(Kamp_5.this, R.raw.eslesti);
                        matchSound.start();
                        matchSound.setOnCompletionListener(MediaPlayer::release);
                    }


                } else {
                    //yani ikisinin arka yüzleri farklı
                    //wrong
                    secondCard = clicked;
                    secondCard.flip();

                    // Locking before the delay keeps a third tap from being compared with
                    // firstCard while both wrong cards are showing.
                    locked = true;

                    // Both card fields stay set until this runs, so the runnable can turn each one
                    // back face down.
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


                    if(lives > 1){
                        wrongSound = MediaPlayer.create(Kamp_5.this, R.raw.hatases);
                        wrongSound.start();
                        wrongSound.setOnCompletionListener(MediaPlayer::release);
                        //eğer kalan cann 0 değilse tekrar çalınsın
                    }


                    lives--;
                    TextView kalancan = findViewById(R.id.texthataB);
                    kalancan.setText(""+lives);


                    // Zero lives sends the score so far, with no bonus, to KampHata.
                    if(lives == 0){
                        gameOverSound = MediaPlayer.create(Kamp_5.this, R.raw.over);
                        gameOverSound.start();
                        gameOverSound.setOnCompletionListener(MediaPlayer::release);

                        Intent i = new Intent(getApplicationContext(), KampHata.class); //wrong activity sayfasına gidecek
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

        // Window features have to be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        setContentView(R.layout.activity_kamp_5);


        scoreView = findViewById(R.id.scoreLabel);
        score = getIntent().getIntExtra("SCOREKAMP", 0);

        scoreView.setText("" + score);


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
        cardImages = new int[cardCount/2]; //10

        //setting our card images to our array
        cardImages[0] = R.drawable.kamp1;
        cardImages[1] = R.drawable.kamp2;
        cardImages[2] = R.drawable.kamp3;
        cardImages[3] = R.drawable.kamp4;
        cardImages[4] = R.drawable.kamp5;
        cardImages[5] = R.drawable.kamp6;
        cardImages[6] = R.drawable.kamp7;
        cardImages[7] = R.drawable.kamp8;
        cardImages[8] = R.drawable.kamp9;
        // Ten images fill cardImages, which holds cardCount/2 entries, so the grid is expected to
        // have 20 cells.
        cardImages[9] = R.drawable.kamp10;


        //initializing our card indices
        cardIndices = new int[cardCount]; //20

        //shuffling the cards in indices
        shuffleCards();


        for(int row=0; row< rows; ++row){
            for(int col=0; col<columns; ++col){

                // Row-major slot: with 4 columns, row 3 col 1 reads cardIndices[13], and that
                // value picks the card's image.
                MemoryCard card = new MemoryCard(this, row, col, cardImages[cardIndices[row * columns+col]]);

                card.setId(View.generateViewId());

                card.setOnClickListener(this); //tıklandığı zaman ne olacak

                //adding the card to our cards array
                cards[(row * columns) + col] = card;

                gridLayout.addView(card); //grid layout oluşturmuş oldu
            }
        }

    }




    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        if( keyCode ==KeyEvent.KEYCODE_BACK){
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        //Save variable for the certain job
        outState.putAll((Bundle)savedState);
    }

}
