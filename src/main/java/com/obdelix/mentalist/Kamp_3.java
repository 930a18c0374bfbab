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
 * One memory-match level with six pairs. The score arrives in the "SCOREKAMP" extra and leaves in
 * the same extra, either to Kamp_4 on success or to KampHata when lives run out.
 */
public class Kamp_3 extends AppCompatActivity implements View.OnClickListener {

    //an array to hold out drawing ids
    private int[] cardImages;

    //an array to hold our memory cards
    private MemoryCard[] cards;

    //two cards we clicked
    private MemoryCard firstCard, secondCard;

    //total number of cards filled
    private int cardCount;

    private boolean locked = false;

    /**
     * One entry per grid cell in row-major order, each an index into cardImages that appears
     * exactly twice.
     */
    private int[] cardIndices;

    /**
     * lives drops once per mismatch. matchedPairs rises once per match, and reaching 6 ends the
     * level.
     */
    int lives = 5, matchedPairs = 0; //hata 5 çift kart eşleşme 0

    TextView scoreView;
    public int score = 0;

    Object savedState;


    MediaPlayer wrongSound;
    MediaPlayer matchSound;
    MediaPlayer levelCompleteSound;
    MediaPlayer gameOverSound;


    /**
     * Lays out two copies of each image index, 0..5,0..5 for 12 cells, and then swaps slots at
     * random. Swapping keeps each index present exactly twice, so pairs stay intact.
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
            // The partner slot is drawn from 0..11, so cardIndices needs at least 12 entries.
            int temp2 = random.nextInt(12); //0 ile 12 arasından rastgele bir kart cekildi, onu da sıralı yarısı kadar olan kartlara eşitledik, rastgele gelirlerse eşleşen kart denk gelebilir
            cardIndices[i] = cardIndices[temp2];
            cardIndices[temp2] = temp; //rastgele aldıklarımızı sıralı eşitledikten sonra temp olarak gelen aldıklarımızı da temp2'ye eşitledik, bu sayede sıralı eşitlediklerimizde shuffle yapılmış oldu
        }
    }

    /**
     * The first tap of a turn turns a card up. The second either keeps both cards up as a match,
     * or costs a life and turns both back after a delay.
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


                    // Example: finishing with 4 lives adds 6 × 50 = 300 for the pairs plus a 300
                    // bonus.
                    if (matchedPairs == 6) {
                        if(lives == 5){score += 350;}
                        if(lives == 4){score += 300;}
                        if(lives == 3){score += 250;}
                        if(lives == 2){score += 200;}
                        if(lives == 1){score += 150;}


                        levelCompleteSound = MediaPlayer.create(Kamp_3.this, R.raw.hit);
                        levelCompleteSound.start();
                        levelCompleteSound.setOnCompletionListener(MediaPlayer::release);


                        // The total, bonus included, is handed to the next level, which reads it
                        // back in its own onCreate.
                        Intent i = new Intent(getApplicationContext(), Kamp_4.class); //sonraki seviye sayfasına gidecek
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


                    // The match sound plays only before the last pair, because the level-complete
                    // sound plays on that one.
                    if (matchedPairs < 6) { //bütün kartlar bitmedi ise eşleşti sesi dinlenir.
                        matchSound = MediaPlayer.create(Kamp_3.this, R.raw.eslesti);
                        matchSound.start();
                        matchSound.setOnCompletionListener(MediaPlayer::release);
                    }


                } else {
                    //yani ikisinin arka yüzleri farklı
                    //wrong
                    secondCard = clicked;
                    secondCard.flip();

                    locked = true;

                    // firstCard and secondCard stay set until this runs 500 ms later, which keeps
                    // the wrong pair visible and lets the runnable turn both back.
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
                        wrongSound = MediaPlayer.create(Kamp_3.this, R.raw.hatases);
                        wrongSound.start();
                        wrongSound.setOnCompletionListener(MediaPlayer::release);
                        //eğer kalan cann 0 değilse tekrar çalınsın
                    }


                    lives--;
                    TextView kalancan = findViewById(R.id.texthataB);
                    kalancan.setText(""+lives);


                    // Zero lives ends the level, and only the score so far goes to KampHata.
                    if(lives == 0){
                        gameOverSound = MediaPlayer.create(Kamp_3.this, R.raw.over);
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

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        setContentView(R.layout.activity_kamp_3);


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
        cardImages = new int[cardCount/2]; //6

        //setting our card images to our array
        cardImages[0] = R.drawable.kamp1;
        cardImages[1] = R.drawable.kamp2;
        cardImages[2] = R.drawable.kamp3;
        // Six images fill cardIndices' range of 0..5, so the grid is expected to have 12 cells.
        cardImages[3] = R.drawable.kamp4;
        cardImages[4] = R.drawable.kamp5;
        cardImages[5] = R.drawable.kamp6;


        //initializing our card indices
        cardIndices = new int[cardCount]; //12

        //shuffling the cards in indices
        shuffleCards();


        for(int row=0; row< rows; ++row){
            for(int col=0; col<columns; ++col){

                MemoryCard card = new MemoryCard(this, row, col, cardImages[cardIndices[row * columns+col]]);

                // Each card gets a unique id, and that id is what the same-card check in onClick
                // compares.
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
