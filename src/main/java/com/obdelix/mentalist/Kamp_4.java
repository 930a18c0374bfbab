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
 * A memory-match level with eight pairs. Every match adds 50, a completion bonus depends on the
 * lives left, and the score is passed on in the "SCOREKAMP" extra.
 */
public class Kamp_4 extends AppCompatActivity implements View.OnClickListener {

    //an array to hold out drawing ids
    private int[] cardImages;

    //an array to hold our memory cards
    private MemoryCard[] cards;

    //two cards we clicked
    private MemoryCard firstCard, secondCard;

    //total number of cards filled
    private int cardCount;

    /**
     * Blocks all taps while a wrong pair is showing. Only the delayed runnable in onClick clears
     * it.
     */
    private boolean locked = false;

    private int[] cardIndices;

    /**
     * lives falls by one per mismatch. matchedPairs reaching 8 means all 16 cards are matched.
     */
    int lives = 8, matchedPairs = 0; //hata 8 çift kart eşleşme 0

    TextView scoreView;
    public int score = 0;

    Object savedState;


    MediaPlayer wrongSound;
    MediaPlayer matchSound;
    MediaPlayer levelCompleteSound;
    MediaPlayer gameOverSound;


    /**
     * Starts from two copies of each image index, 0..7,0..7, and swaps each slot with a random
     * one. A swap never changes how many times an index appears, so each front still has exactly
     * one partner.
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
            // The partner slot is drawn from 0..15, so cardIndices needs at least 16 entries.
            int temp2 = random.nextInt(16); //0 ile 16 arasından rastgele bir kart cekildi, onu da sıralı yarısı kadar olan kartlara eşitledik, rastgele gelirlerse eşleşen kart denk gelebilir
            cardIndices[i] = cardIndices[temp2];
            cardIndices[temp2] = temp; //rastgele aldıklarımızı sıralı eşitledikten sonra temp olarak gelen aldıklarımızı da temp2'ye eşitledik, bu sayede sıralı eşitlediklerimizde shuffle yapılmış oldu
        }
    }

    @Override
    public void onClick(View view) {

        if(locked) return;

        MemoryCard clicked = (MemoryCard) view; //clickedi MemoryCard türünden yarattık

        // Matched cards are left alone, so they can neither start nor finish a turn.
        if(!clicked.matched) {

            if (firstCard == null) { //eğerki ilk tıklandıysa
                firstCard = clicked;  //ilk tıklanan clicked
                firstCard.flip(); //kartı cevir ve ilk kart olucak
            } else {
                //eğerki ikinci kartı döndürmeye(2 kartı eşitlemeye) çalışıyorsa
                //ama ikinci kartın bir önceki kart ile eşleşmesi imposibble önce
                if (firstCard.getId() == clicked.getId()) {
                    // Tapping the face-up card again does not count as a second pick and costs no
                    // life.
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


                    // Example: finishing with 2 lives adds 8 × 50 = 400 for the pairs plus a 250
                    // bonus.
                    if (matchedPairs == 8) {
                        if(lives == 8){score += 550;}
                        if(lives == 7){score += 500;}
                        if(lives == 6){score += 450;}
                        if(lives == 5){score += 400;}
                        if(lives == 4){score += 350;}
                        if(lives == 3){score += 300;}
                        if(lives == 2){score += 250;}
                        if(lives == 1){score += 200;}


                        levelCompleteSound = MediaPlayer.create(Kamp_4.this, R.raw.hit);
                        levelCompleteSound.start();
                        levelCompleteSound.setOnCompletionListener(MediaPlayer::release);


                        Intent i = new Intent(getApplicationContext(), Kamp_5.class); //sonraki seviye sayfasına gidecek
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


                    if (matchedPairs < 8) { //bütün kartlar bitmedi ise eşleşti sesi dinlenir.
                        matchSound = MediaPlayer.create(Kamp_4.this, R.raw.eslesti);
                        matchSound.start();
                        matchSound.setOnCompletionListener(MediaPlayer::release);
                    }


                } else {
                    //yani ikisinin arka yüzleri farklı
                    //wrong
                    secondCard = clicked;
                    secondCard.flip();

                    // Set before posting the flip-back, so a tap during the 500 ms can't pair a
                    // third card with firstCard.
                    locked = true;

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


                    // The miss sound plays only while a life remains after this miss. On the last
                    // one the game-over sound plays instead.
                    if(lives > 1){
                        wrongSound = MediaPlayer.create(Kamp_4.this, R.raw.hatases);
                        wrongSound.start();
                        wrongSound.setOnCompletionListener(MediaPlayer::release);
                        //eğer kalan cann 0 değilse tekrar çalınsın
                    }


                    lives--;
                    TextView kalancan = findViewById(R.id.texthataB);
                    // Shows the lives left after this miss, for example 7 after the first miss
                    // from 8.
                    kalancan.setText(""+lives);


                    if(lives == 0){
                        gameOverSound = MediaPlayer.create(Kamp_4.this, R.raw.over);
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


        setContentView(R.layout.activity_kamp_4);


        scoreView = findViewById(R.id.scoreLabel);
        // Score from the previous level, or 0 when the extra is absent.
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
        cardImages = new int[cardCount/2]; //8

        //setting our card images to our array
        cardImages[0] = R.drawable.kamp1;
        cardImages[1] = R.drawable.kamp2;
        cardImages[2] = R.drawable.kamp3;
        cardImages[3] = R.drawable.kamp4;
        cardImages[4] = R.drawable.kamp5;
        cardImages[5] = R.drawable.kamp6;
        cardImages[6] = R.drawable.kamp7;
        // Eight images fill cardImages, which holds cardCount/2 entries, so the grid is expected
        // to have 16 cells.
        cardImages[7] = R.drawable.kamp8;


        //initializing our card indices
        cardIndices = new int[cardCount]; //16

        //shuffling the cards in indices
        shuffleCards();


        for(int row=0; row< rows; ++row){
            for(int col=0; col<columns; ++col){

                // Row-major slot: with 4 columns, row 2 col 3 reads cardIndices[11].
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
