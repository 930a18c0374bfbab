package com.obdelix.mentalist;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridLayout;
import android.widget.TextView;

import java.util.Random;

/**
 * One level of the animal memory game. Cards are laid out in grid_layout_B and turned two per try,
 * and the running score goes on to the next level in the "SCOREHAYVAN" extra.
 */
public class Hayvanlar_2 extends AppCompatActivity implements View.OnClickListener {

    /* İlk seçilen kart */
    private MemoryCard firstCard;

    /* İkinci seçilen kart */
    private MemoryCard secondCard;

    /* Oyun sırasında kullanılacak kartların nesnelerinin tutulacağı dizi */
    private MemoryCard[] cards;

    /* Kartların sıralı ve karışık olarak tutulacağı dizi */
    private int[] cardOrder;

    /* Oyunda kullanılacak toplam kartların sayısını tutacak değişken */
    private int cardCount;

    /* Yanlış eşleşmede kartlar kapanana kadar tıklamaları engelleyen değişken */
    private boolean inputLocked = false;

    /* Kartların çeşitlerini ve birer adet olarak tutulacağı dizi */
    private int[] cardImages;

    MediaPlayer wrongSound, matchSound, completeSound, gameOverSound;

    Object savedState;

    /* Kalan can değişkeni - Başlangıç değeri 4 bizde */
    int lives = 4;

    /* Tutturulan çift sayısını tutan değişken */
    int matchedPairs = 0;

    /* Skor sayısını tutan ve ekrana basılan değişkenler */
    TextView scoreView;
    /**
     * Starts from the score carried in by the previous level and is handed on, not reset, when
     * this level ends.
     */
    public int score = 0;

    /* Kartların karışık yerleşeceği metot */
    private void shuffleCards() {

        Random r = new Random();

        /* Önce tüm kartlar sırayla hafızada oluşturulur */
        for (int i = 0; i < cardCount; i++) {
            // Each kind index appears exactly twice. With 8 cards the order is 0,1,2,3,0,1,2,3.
            // cardCount must be even or one card has no partner.
            cardOrder[i] = i % (cardCount / 2);
        }

        /* Daha sonra rastgele olarak yer değiştirilir */
        for (int i = 0; i < cardCount; i++) {
            int temp = cardOrder[i];
            // Swap targets come only from positions 0 to 7, so cardCount must be at least 8. A
            // swap never changes how often a kind appears, so every pair stays whole.
            int randomIndex1 = r.nextInt(8);
            cardOrder[i] = cardOrder[randomIndex1];
            cardOrder[randomIndex1] = temp;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /* Başlık çubuğunu gizlemek için kullanıyoruz */
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        // The title feature is requested before setContentView, since window features cannot be
        // requested once content is added.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_hayvanlar_2);

        /* Skor değişkenine intent ile atama işlemini burada yapıyoruz */
        scoreView = findViewById(R.id.scoreLabel);
        Intent gelenPlkt = getIntent();
        // Falls back to 0 when the extra is missing.
        score = gelenPlkt.getIntExtra("SCOREHAYVAN",0);
        scoreView.setText(score+"");

        /* grid_layout_B mevcut olarak kullanılacak tanımlanıyor */
        GridLayout gl = findViewById(R.id.grid_layout_B);

        /* grid_layout_B'deki sütün sayısını tutuyoruz */
        int colCount = gl.getColumnCount();

        /* grid_layout_B'deki satır sayısını tutuyoruz */
        int rowCount = gl.getRowCount();

        /* grid_layout_B'deki satır ve sütün numaralarını çarpıp cardcount'a atıyoruz */
        cardCount = colCount * rowCount;

        /* cards[] dizisine cardCount'u atıyoruz */
        cards = new MemoryCard[cardCount];

        /* Kart çeşidi sayısı toplam kart sayısının yarısı kadardır */
        cardImages = new int[cardCount / 2];

        /* Kartların görsellerini sıralıyoruz */
        cardImages[0] = R.drawable.hayvan1;
        cardImages[1] = R.drawable.hayvan2;
        cardImages[2] = R.drawable.hayvan3;
        cardImages[3] = R.drawable.hayvan4;

        // cardImages holds four kinds, so the grid must have exactly 8 cells. Fewer overruns
        // cardImages, and more leaves kinds with no drawable.
        cardOrder = new int[cardCount];

        /* Kartları karıştır metodunu çağırıyoruz */
        shuffleCards();

        /* Gerekli değişkenler oluşturuluyor */
        int imageIndex;
        MemoryCard card;

        /* Satır ve sütün tanımlamaları yapılıyor */
        for (int i = 0; i < rowCount; i++) {
            // Cards are stored row by row at i * colCount + j. Row 1, column 2 of a 4-column grid
            // lands at 6.
            for (int j = 0; j < colCount; j++) {

                /* Hangi kartın görsel olduğu belirleniyor */
                imageIndex = cardOrder[i * colCount + j];

                /* Kartın görseli ve satır/sütün bilgileri alınıyor */
                card = new MemoryCard(this, i, j, cardImages[imageIndex]);

                /* Kart için id tanımlama işlemi */
                card.setId(View.generateViewId());

                /* Kart için tıklama dinleyicisi atanıyor */
                card.setOnClickListener(this);

                /* Her kart için oluşturduğumuz nesneler cards[] dizisine kaydediliyor */
                cards[i * colCount + j] = card;

                /* Kart grid_layout_B'ye ekleniyor */
                gl.addView(card);
            }
        }
    }

    /**
     * The first tap opens a card. The second tap either keeps a matching pair open or costs a life
     * and closes both cards after a short delay.
     */
    @Override
    public void onClick(View v)
    {
        /* Kartlar kapanırken tıklamalar yok sayılır */
        if(!inputLocked)
        {
            /* Tıklanan kart eşleşmişse hiçbir şey yapma */
            MemoryCard selected = (MemoryCard) v;
            if(selected.matched)
                return;

            // firstCard is null only when no unmatched card is waiting for a partner.
            if(firstCard == null)
            {
                firstCard = selected;
                firstCard.flip();
            }
            else
            {
                // Tapping the open card again is ignored, so a card cannot pair with itself.
                // generateViewId gives every card its own id.
                if(firstCard.getId() == selected.getId())
                    return;

                // Both cards of a pair were built from the same cardImages entry, so equal front
                // drawables mean a match.
                if(firstCard.getFrontDrawableId() == selected.getFrontDrawableId())
                {
                    /* Bulmaca çözüldü. Seçilen kartları yukarı çıkar ve eşleşmiş olarak işaretle */
                    selected.flip();
                    matchedPairs ++; /* Eşleşen çift sayısını arttır */
                    score+=50;
                    scoreView.setText(score + "");
                    // 4 is the number of kinds in cardImages, so this is the last pair.
                    if(matchedPairs == 4) {
                        // The bonus is 100 + 50 per life left: 250 with no mistakes, 100 with one
                        // life left. Lives is at least 1 here, so exactly one branch adds. A clean
                        // run from 0 ends at 4 * 50 + 250 = 450.
                        if(lives == 4)
                        {
                            score+=250;
                        }
                        if(lives == 3)
                        {
                            score+=200;
                        }
                        if(lives == 2)
                        {
                            score+=150;
                        }
                        if(lives == 1)
                        {
                            score+=100;
                        }

                        completeSound = MediaPlayer.create(Hayvanlar_2.this, R.raw.hit);
                        completeSound.start();
                        completeSound.setOnCompletionListener(MediaPlayer::release);

                        Intent sonrakiB = new Intent(getApplicationContext(),Hayvanlar_3.class);
                        sonrakiB.putExtra("SCOREHAYVAN",score);
                        startActivity(sonrakiB);

                        // finish() does not leave this method, so the marking below still runs.
                        this.finish();
                    }

                    // Marking and disabling both cards keeps them out of later tries.
                    selected.setMatched(true);
                    firstCard.setMatched(true);

                    firstCard.setEnabled(false);
                    selected.setEnabled(false);
                    firstCard = null;

                    // On the last pair the completion sound plays instead.
                    if(matchedPairs < 4) {
                            matchSound = MediaPlayer.create(Hayvanlar_2.this, R.raw.eslesti);
                            matchSound.start();
                            matchSound.setOnCompletionListener(MediaPlayer::release);
                        }
                }
                else
                {
                    // Kept in a field because the delayed task needs it to close the card.
                    secondCard = selected;
                    secondCard.flip();

                    // Blocks taps until both cards are turned back, so a third card cannot open
                    // meanwhile.
                    inputLocked = true;

                    Handler handler = new Handler();
                    final Runnable r = new Runnable() {
                        public void run() {

                            secondCard.flip();
                            firstCard.flip();

                            // Cleared only after the flip back, because the task reads both
                            // fields.
                            firstCard = null;
                            secondCard = null;

                            inputLocked = false;
                        }
                    };

                    // A 500 ms pause lets the player see both cards before they close.
                    handler.postDelayed(r, 500);

                    /* Bulmaca çözülemedi. Canı bir azalt. */
                    if(lives > 1)
                        {
                            // On the last life only the game-over sound plays.
                            wrongSound = MediaPlayer.create(Hayvanlar_2.this, R.raw.hatases);
                            wrongSound.start();
                            wrongSound.setOnCompletionListener(MediaPlayer::release);

                        }

                    // Each mismatch costs one life, and texthataB shows what is left.
                    lives --;
                    final TextView txtHataB = findViewById(R.id.texthataB);
                    txtHataB.setText(lives + "");

                    if(lives == 0) {

                        this.finish();
                        Intent kaybettin = new Intent(getApplicationContext(),HayvanlarHata.class);
                        kaybettin.putExtra("SCOREHAYVAN",score);
                        startActivity(kaybettin);

                        gameOverSound = MediaPlayer.create(Hayvanlar_2.this, R.raw.over);
                        gameOverSound.start();
                        gameOverSound.setOnCompletionListener(MediaPlayer::release);
                    }
                }
            }
        }
    }
    /* Fiziksel geri düğmesine basılınca yapılacaklar */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the level, and super still receives the key.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            this.finish();
        }
        return super.onKeyDown(keyCode, event);

    }
    /* Uygulama arkada kalınca yapılacaklar */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(savedInstanceState, outPersistentState);

        savedInstanceState.putAll((Bundle) savedState);
    }
}
