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
 * Level of the animal memory game with six kinds. It takes the score from "SCOREHAYVAN" and passes
 * it on to Hayvanlar_4 on a win, or to HayvanlarHata when lives run out.
 */
public class Hayvanlar_3 extends AppCompatActivity implements View.OnClickListener {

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

    Object savedState;

    MediaPlayer wrongSound, matchSound, completeSound, gameOverSound;

    /* Kalan can değişkeni - Başlangıç değeri 5 bizde */
    int lives = 5;

    /* Tutturulan çift sayısını tutan değişken */
    int matchedPairs = 0;

    /* Skor sayısını tutan ve ekrana basılan değişkenler */
    TextView scoreView;
    /**
     * Carried in from the previous level and handed on, not reset, when this level ends.
     */
    public int score = 0;

    /* Kartların karışık yerleşeceği metot */
    private void shuffleCards() {

        Random r = new Random();

        /* Önce tüm kartlar sırayla hafızada oluşturulur */
        for (int i = 0; i < cardCount; i++) {
            // Each kind index appears exactly twice. With 12 cards the order is 0 to 5, then 0 to
            // 5 again. cardCount must be even.
            cardOrder[i] = i % (cardCount / 2);
        }

        /* Daha sonra rastgele olarak yer değiştirilir */
        for (int i = 0; i < cardCount; i++) {
            int temp = cardOrder[i];
            // Swap targets come only from positions 0 to 11, so cardCount must be at least 12.
            // Swapping keeps the count of each kind, so pairs stay whole.
            int randomIndex1 = r.nextInt(12);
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
        setContentView(R.layout.activity_hayvanlar_3);

        /* Skor değişkenine intent ile atama işlemini burada yapıyoruz */
        scoreView = findViewById(R.id.scoreLabel);
        Intent gelenPlkt = getIntent();
        // Defaults to 0 when the extra is absent.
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
        cardImages[4] = R.drawable.hayvan6;
        cardImages[5] = R.drawable.hayvan7;

        // Six kinds are filled in, so the grid must have exactly 12 cells. Fewer overruns
        // cardImages, and more leaves kinds with no drawable.
        cardOrder = new int[cardCount];

        /* Kartları karıştır metodunu çağırıyoruz */
        shuffleCards();

        /* Gerekli değişkenler oluşturuluyor */
        int imageIndex;
        MemoryCard card;

        /* Satır ve sütün tanımlamaları yapılıyor */
        for (int i = 0; i < rowCount; i++) {
            // Cards are kept row by row at i * colCount + j. Row 2, column 1 of a 4-column grid is
            // index 9.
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
     * and turns both back after a delay.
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
                // A second tap on the same card is ignored, so no card pairs with itself. Ids come
                // from generateViewId, one per card.
                if(firstCard.getId() == selected.getId())
                    return;

                // Both cards of a pair share one cardImages entry, so equal front drawables mean a
                // match.
                if(firstCard.getFrontDrawableId() == selected.getFrontDrawableId())
                {
                    /* Bulmaca çözüldü. Seçilen kartları yukarı çıkar ve eşleşmiş olarak işaretle */
                    selected.flip();
                    matchedPairs ++; /* Eşleşen çift sayısını arttır */
                    score+=50;
                    scoreView.setText(score + "");
                    // 6 equals the number of kinds in cardImages, so this is the final pair.
                    if(matchedPairs == 6) {
                        // The bonus is 100 + 50 per life left: 350 with all five lives, 150 with
                        // one. Lives is at least 1 here, so one branch applies. A clean run from 0
                        // ends at 6 * 50 + 350 = 650.
                        if(lives == 5)
                        {
                            score+=350;
                        }
                        if(lives == 4)
                        {
                            score+=300;
                        }
                        if(lives == 3)
                        {
                            score+=250;
                        }
                        if(lives == 2)
                        {
                            score+=200;
                        }
                        if(lives == 1)
                        {
                            score+=150;
                        }

                        completeSound = MediaPlayer.create(Hayvanlar_3.this, R.raw.hit);
                        completeSound.start();
                        completeSound.setOnCompletionListener(MediaPlayer::release);

                        Intent sonrakiB = new Intent(getApplicationContext(),Hayvanlar_4.class);
                        sonrakiB.putExtra("SCOREHAYVAN",score);
                        startActivity(sonrakiB);

                        // finish() returns normally, so the lines below still mark both cards.
                        this.finish();
                    }

                    // Marked and disabled cards cannot be chosen again.
                    selected.setMatched(true);
                    firstCard.setMatched(true);

                    firstCard.setEnabled(false);
                    selected.setEnabled(false);
                    firstCard = null;

                    // The last pair plays the completion sound instead of this one.
                    if(matchedPairs < 6) {
                            matchSound = MediaPlayer.create(Hayvanlar_3.this, R.raw.eslesti);
                            matchSound.start();
                            matchSound.setOnCompletionListener(MediaPlayer::release);
                        }
                }
                else
                {
                    // Stored in a field so the delayed task can turn it back.
                    secondCard = selected;
                    secondCard.flip();

                    // Holds off taps until both cards close, so no third card opens in the
                    // meantime.
                    inputLocked = true;

                    Handler handler = new Handler();
                    final Runnable r = new Runnable() {
                        public void run() {

                            secondCard.flip();
                            firstCard.flip();

                            // Cleared only after both flips, since the task reads these fields.
                            firstCard = null;
                            secondCard = null;

                            inputLocked = false;
                        }
                    };

                    // Both cards stay visible for 500 ms before closing.
                    handler.postDelayed(r, 500);

                    /* Bulmaca çözülemedi. Canı bir azalt. */
                    if(lives > 1)
                        {
                            // Skipped on the last life, where the game-over sound plays instead.
                            wrongSound = MediaPlayer.create(Hayvanlar_3.this, R.raw.hatases);
                            wrongSound.start();
                            wrongSound.setOnCompletionListener(MediaPlayer::release);

                        }

                    // Each mismatch costs a life, and texthataB shows the remainder.
                    lives --;
                    final TextView txtHataB = findViewById(R.id.texthataB);
                    txtHataB.setText(lives + "");

                    if(lives == 0) {


                        gameOverSound = MediaPlayer.create(Hayvanlar_3.this, R.raw.over);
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
        // Back ends the level, and super still handles the key afterward.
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
