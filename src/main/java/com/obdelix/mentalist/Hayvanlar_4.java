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
 * Level of the animal memory game with eight kinds. The score from "SCOREHAYVAN" goes on to
 * Hayvanlar_5 after the last pair, or to HayvanlarHata at zero lives.
 */
public class Hayvanlar_4 extends AppCompatActivity implements View.OnClickListener {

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

    /* Kalan can değişkeni - Başlangıç değeri 8 bizde */
    int lives = 8;

    /* Tutturulan çift sayısını tutan değişken */
    int matchedPairs = 0;

    /* Skor sayısını tutan ve ekrana basılan değişkenler */
    TextView scoreView;
    /**
     * Taken from the previous level and passed on, not reset, when this level ends.
     */
    public int score = 0;

    Object savedState;

    MediaPlayer wrongSound, matchSound, completeSound, gameOverSound;

    /* Kartların karışık yerleşeceği metot */
    private void shuffleCards() {

        Random r = new Random();

        /* Önce tüm kartlar sırayla hafızada oluşturulur */
        for (int i = 0; i < cardCount; i++) {
            // Each kind index appears exactly twice. With 16 cards the order is 0 to 7 twice over.
            // cardCount must be even.
            cardOrder[i] = i % (cardCount / 2);
        }

        /* Daha sonra rastgele olarak yer değiştirilir */
        for (int i = 0; i < cardCount; i++) {
            int temp = cardOrder[i];
            // Swap targets come from positions 0 to 15, so cardCount must be at least 16. A swap
            // keeps each kind's count, so pairs stay whole.
            int randomIndex1 = r.nextInt(16);
            cardOrder[i] = cardOrder[randomIndex1];
            cardOrder[randomIndex1] = temp;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /* Başlık çubuğunu gizlemek için kullanıyoruz */
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        // FEATURE_NO_TITLE is requested before setContentView, since window features cannot be
        // requested after content is set.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_hayvanlar_4);

        /* Skor değişkenine intent ile atama işlemini burada yapıyoruz */
        scoreView = findViewById(R.id.scoreLabel);
        Intent gelenPlkt = getIntent();
        // 0 when the extra is absent.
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
        cardImages[4] = R.drawable.hayvan5;
        cardImages[5] = R.drawable.hayvan6;
        cardImages[6] = R.drawable.hayvan7;
        cardImages[7] = R.drawable.hayvan8;

        // Eight kinds are filled in, so the grid must have exactly 16 cells. Fewer overruns
        // cardImages, and more leaves kinds without a drawable.
        cardOrder = new int[cardCount];

        /* Kartları karıştır metodunu çağırıyoruz */
        shuffleCards();

        /* Gerekli değişkenler oluşturuluyor */
        int imageIndex;
        MemoryCard card;

        /* Satır ve sütün tanımlamaları yapılıyor */
        for (int i = 0; i < rowCount; i++) {
            // Cards are held row by row at i * colCount + j. Row 3, column 3 of a 4-column grid is
            // index 15.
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
     * The first tap opens a card. The second tap either keeps a matching pair or closes both after
     * a delay and costs a life.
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

            // firstCard is null only when no unmatched card awaits a partner.
            if(firstCard == null)
            {
                firstCard = selected;
                firstCard.flip();
            }
            else
            {
                // Repeated taps on the open card are ignored, so a card never pairs with itself.
                // generateViewId gives each card its own id.
                if(firstCard.getId() == selected.getId())
                    return;

                // Cards of one pair were built from the same cardImages entry, so equal front
                // drawables mean a match.
                if(firstCard.getFrontDrawableId() == selected.getFrontDrawableId())
                {
                    /* Bulmaca çözüldü. Seçilen kartları yukarı çıkar ve eşleşmiş olarak işaretle */
                    selected.flip();
                    matchedPairs ++; /* Eşleşen çift sayısını arttır */
                    score+=50;
                    scoreView.setText(score + "");
                    // 8 is the number of kinds, so this is the last pair.
                    if(matchedPairs == 8) {
                        // The bonus is 150 + 50 per life left: 550 at eight, 400 at
                        // five, 200 at one. With 3 lives a
                        // run from 0 ends at 8 * 50 + 300 = 700.
                        if(lives == 8)
                        {
                            score+=550;
                        }
                        if(lives == 7)
                        {
                            score+=500;
                        }
                        if(lives == 6)
                        {
                            score+=450;
                        }
                        if(lives == 5)
                        {
                            score+=400;
                        }
                        if(lives == 4)
                        {
                            score+=350;
                        }
                        if(lives == 3)
                        {
                            score+=300;
                        }
                        if(lives == 2)
                        {
                            score+=250;
                        }
                        if(lives == 1)
                        {
                            score+=200;
                        }

                        completeSound = MediaPlayer.create(Hayvanlar_4.this, R.raw.hit);
                        completeSound.start();
                        completeSound.setOnCompletionListener(MediaPlayer::release);

                        Intent sonrakiB = new Intent(getApplicationContext(),Hayvanlar_5.class);
                        sonrakiB.putExtra("SCOREHAYVAN",score);
                        startActivity(sonrakiB);

                        // finish() does not stop this method, so the marking below still runs.
                        this.finish();
                    }

                    // Marking and disabling keeps both cards out of later tries.
                    selected.setMatched(true);
                    firstCard.setMatched(true);

                    firstCard.setEnabled(false);
                    selected.setEnabled(false);
                    firstCard = null;

                    // On the final pair the completion sound replaces this one.
                    if(matchedPairs < 8) {
                            matchSound = MediaPlayer.create(Hayvanlar_4.this, R.raw.eslesti);
                            matchSound.start();
                            matchSound.setOnCompletionListener(MediaPlayer::release);
                        }
                }
                else
                {
                    // Kept in a field because the delayed task closes it.
                    secondCard = selected;
                    secondCard.flip();

                    // Rejects taps until both cards are turned back, so no third card opens.
                    inputLocked = true;

                    Handler handler = new Handler();
                    final Runnable r = new Runnable() {
                        public void run() {

                            secondCard.flip();
                            firstCard.flip();

                            // Reset only after the flip back, since the task reads both fields.
                            firstCard = null;
                            secondCard = null;

                            inputLocked = false;
                        }
                    };

                    // The player sees both cards for 500 ms.
                    handler.postDelayed(r, 500);

                    /* Bulmaca çözülemedi. Canı bir azalt. */
                    if(lives > 1)
                        {
                            // Not played on the last life, where the game-over sound plays
                            // instead.
                            wrongSound = MediaPlayer.create(Hayvanlar_4.this, R.raw.hatases);
                            wrongSound.start();
                            wrongSound.setOnCompletionListener(MediaPlayer::release);

                        }

                    // One life per mismatch, and texthataB shows what is left.
                    lives --;
                    final TextView txtHataB = findViewById(R.id.texthataB);
                    txtHataB.setText(lives + "");

                    if(lives == 0) {

                        gameOverSound = MediaPlayer.create(Hayvanlar_4.this, R.raw.over);
                        gameOverSound.start();
                        gameOverSound.setOnCompletionListener(MediaPlayer::release);

                        Intent kaybettin = new Intent(getApplicationContext(),HayvanlarHata.class);
                        kaybettin.putExtra("SCOREHAYVAN",score);
                        startActivity(kaybettin);

                        this.finish();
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
