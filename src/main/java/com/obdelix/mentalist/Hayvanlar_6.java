/*
 * Runs one level of a card-matching game on a grid of 24 cells. onCreate reads the incoming score
 * and puts two copies of each of twelve kind indices in cardOrder. It shuffles them and places one
 * MemoryCard per cell, with this activity as the click listener. onClick then runs the game: it
 * keeps the first open card in firstCard and compares the second one by front drawable. It then
 * either marks the pair as matched or takes a life and flips both back after a delay. onClick and
 * the delayed flip-back task share firstCard, secondCard, inputLocked, lives, matchedPairs and
 * score, and both run on the main thread.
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
import android.view.WindowManager;
import android.widget.GridLayout;
import android.widget.TextView;

import java.util.Random;

/**
 * Level of the animal memory game with twelve kinds. The score from "SCOREHAYVAN" goes on to
 * HayvanlarSonuc after the last pair, or to HayvanlarHata at zero lives.
 */
public class Hayvanlar_6 extends AppCompatActivity implements View.OnClickListener {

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

    /**
     * Each player is created at the moment its event happens and releases itself when playback
     * completes. A field holds only the most recently created player of its kind.
     */
    MediaPlayer wrongSound, matchSound, completeSound, gameOverSound;

    /* Kalan can değişkeni - Başlangıç değeri 12 bizde */
    int lives = 12;

    /* Tutturulan çift sayısını tutan değişken */
    int matchedPairs = 0;

    /* Skor sayısını tutan ve ekrana basılan değişkenler */
    TextView scoreView;
    /**
     * Arrives from the previous level and is passed on, not reset, when this level ends.
     */
    public int score = 0;

    /* Kartların karışık yerleşeceği metot */
    private void shuffleCards() {

        // A new unseeded Random is made for each shuffle, so the layout differs from launch to
        // launch.
        Random r = new Random();

        /* Önce tüm kartlar sırayla hafızada oluşturulur */
        for (int i = 0; i < cardCount; i++) {
            // Each kind index appears exactly twice. With 24 cards the order is 0 to 11 followed
            // by 0 to 11. cardCount must be even.
            cardOrder[i] = i % (cardCount / 2);
        }

        /* Daha sonra rastgele olarak yer değiştirilir */
        for (int i = 0; i < cardCount; i++) {
            // The value at i is saved before it is overwritten, so the swap loses nothing.
            int temp = cardOrder[i];
            // Swap targets come from positions 0 to 23, so cardCount must be at least 24. Swapping
            // keeps each kind's count, so pairs stay whole.
            int randomIndex1 = r.nextInt(24);
            // Example: if i is 0 and randomIndex1 is 5, cardOrder[0] takes the old value at 5, and
            // position 5 then receives the saved temp.
            cardOrder[i] = cardOrder[randomIndex1];
            cardOrder[randomIndex1] = temp;
        }
    }

    Object savedState;

    /**
     * The steps must run in this order: the score label, then grid size, image table, shuffle, and
     * finally the cards that read cardOrder and cardImages.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /* Başlık çubuğunu gizlemek için kullanıyoruz */
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        // The no-title feature is requested before setContentView, since window features cannot be
        // requested after content is added.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_hayvanlar_6);

        /* Skor değişkenine intent ile atama işlemini burada yapıyoruz */
        scoreView = findViewById(R.id.scoreLabel);
        // The intent that started this level carries the running score from the earlier level.
        Intent gelenPlkt = getIntent();
        // Defaults to 0 when the extra is missing.
        score = gelenPlkt.getIntExtra("SCOREHAYVAN",0);
        // Appending an empty string turns the int into text for the label.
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
        // A value k in cardOrder selects cardImages[k], so the two cards whose slots hold 1 both
        // show hayvan2.
        cardImages[1] = R.drawable.hayvan2;
        cardImages[2] = R.drawable.hayvan3;
        cardImages[3] = R.drawable.hayvan4;
        cardImages[4] = R.drawable.hayvan5;
        cardImages[5] = R.drawable.hayvan6;
        cardImages[6] = R.drawable.hayvan7;
        cardImages[7] = R.drawable.hayvan8;
        cardImages[8] = R.drawable.hayvan9;
        cardImages[9] = R.drawable.hayvan10;
        cardImages[10] = R.drawable.hayvan11;
        cardImages[11] = R.drawable.hayvan12;

        // Twelve kinds are filled in, so the grid must have exactly 24 cells. Fewer overruns
        // cardImages, and more leaves kinds with no drawable.
        cardOrder = new int[cardCount];

        /* Kartları karıştır metodunu çağırıyoruz */
        shuffleCards();

        /* Gerekli değişkenler oluşturuluyor */
        int imageIndex;
        // A single variable is reused for every cell, because each card is stored in cards and
        // added to the grid before the next one is built.
        MemoryCard card;

        /* Satır ve sütün tanımlamaları yapılıyor */
        for (int i = 0; i < rowCount; i++) {
            // Cards are kept row by row at i * colCount + j. Row 5, column 3 of a 4-column grid is
            // index 23.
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
     * The first tap opens a card. The second tap either keeps a matching pair or costs a life and
     * closes both after a delay.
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

            // firstCard is null only when no unmatched card waits for a partner.
            if(firstCard == null)
            {
                // The tapped card becomes the one waiting for a partner and is turned face up.
                firstCard = selected;
                firstCard.flip();
            }
            else
            {
                // Tapping the open card again does nothing, so a card cannot pair with itself.
                // generateViewId gives each card a distinct id.
                if(firstCard.getId() == selected.getId())
                    return;

                // Both cards of a pair share one cardImages entry, so equal front drawables mean a
                // match.
                if(firstCard.getFrontDrawableId() == selected.getFrontDrawableId())
                {
                    /* Bulmaca çözüldü. Seçilen kartları yukarı çıkar ve eşleşmiş olarak işaretle */
                    selected.flip();
                    // matchedPairs only grows, and reaching 12 ends the level.
                    matchedPairs ++; /* Eşleşen çift sayısını arttır */
                    // Every pair adds 50 points.
                    score+=50;
                    // The label is refreshed before any bonus is added, so the bonus is never
                    // shown on this screen.
                    scoreView.setText(score + "");
                    // 12 is the number of kinds, so this is the final pair.
                    if(matchedPairs == 12) {
                        // The bonus is 250 + 50 per life left: 850 at twelve, 600 at
                        // seven, 300 at one. With 4
                        // lives a run from 0 ends at 12 * 50 + 450 = 1050.
                        if(lives == 12)
                        {
                            // Lives start at 12, so this case is reached only when the level is
                            // finished without a single miss.
                            score+=850;
                        }
                        if(lives == 11)
                        {
                            score+=800;
                        }
                        if(lives == 10)
                        {
                            score+=750;
                        }
                        if(lives == 9)
                        {
                            score+=700;
                        }
                        if(lives == 8)
                        {
                            score+=650;
                        }
                        if(lives == 7)
                        {
                            score+=600;
                        }
                        if(lives == 6)
                        {
                            score+=550;
                        }
                        if(lives == 5)
                        {
                            score+=500;
                        }
                        if(lives == 4)
                        {
                            score+=450;
                        }
                        if(lives == 3)
                        {
                            score+=400;
                        }
                        if(lives == 2)
                        {
                            score+=350;
                        }
                        if(lives == 1)
                        {
                            score+=300;
                        }
                        // The player is started here and releases itself on completion, even
                        // though the activity finishes right after.
                        completeSound = MediaPlayer.create(Hayvanlar_6.this, R.raw.hit);
                        completeSound.start();
                        completeSound.setOnCompletionListener(MediaPlayer::release);

                        // The result screen receives the total, bonus included, under the same
                        // "SCOREHAYVAN" key.
                        Intent sonrakiB = new Intent(getApplicationContext(),HayvanlarSonuc.class);
                        sonrakiB.putExtra("SCOREHAYVAN",score);
                        startActivity(sonrakiB);

                        // finish() returns normally, so the cards below are still marked.
                        this.finish();
                    }

                    // Marked and disabled cards cannot be picked again.
                    selected.setMatched(true);
                    // Both cards are flagged, so the matched check at the top of onClick rejects
                    // later taps on either of them.
                    firstCard.setMatched(true);

                    firstCard.setEnabled(false);
                    selected.setEnabled(false);
                    // Clearing firstCard lets the next tap start a new pair. secondCard is not
                    // used on the match path.
                    firstCard = null;

                    // The final pair plays the completion sound instead.
                    if(matchedPairs < 12) {
                            // This runs for pairs 1 to 11 only, because matchedPairs is already 12
                            // on the final pair.
                            matchSound = MediaPlayer.create(Hayvanlar_6.this, R.raw.eslesti);
                            matchSound.start();
                            matchSound.setOnCompletionListener(MediaPlayer::release);
                        }
                }
                else
                {
                    // Held in a field because the delayed task turns it back.
                    secondCard = selected;
                    // The second card stays face up until the delayed task flips it back.
                    secondCard.flip();

                    // Blocks taps until both cards are closed, so no third card opens meanwhile.
                    inputLocked = true;

                    // The Handler is made on the main thread here, so the task later runs on the
                    // same thread as onClick and touches the views directly.
                    Handler handler = new Handler();
                    final Runnable r = new Runnable() {
                        public void run() {

                            // Flipping both cards again turns them face down.
                            secondCard.flip();
                            firstCard.flip();

                            // Cleared only after the flips, because the task uses both fields.
                            firstCard = null;
                            secondCard = null;

                            // Taps are accepted again only after the two cards are closed and the
                            // fields are cleared.
                            inputLocked = false;
                        }
                    };

                    // Both cards stay face up for 500 ms.
                    handler.postDelayed(r, 500);

                    /* Bulmaca çözülemedi. Canı bir azalt. */
                    if(lives > 1)
                        {
                            // Skipped on the last life, where the game-over sound plays instead.
                            wrongSound = MediaPlayer.create(Hayvanlar_6.this, R.raw.hatases);
                            // The check runs before lives is decremented, so with 1 life left this
                            // sound is skipped and only the game-over sound plays.
                            wrongSound.start();
                            wrongSound.setOnCompletionListener(MediaPlayer::release);

                        }

                    // One life per mismatch, and texthataB shows the rest.
                    lives --;
                    // The view is looked up on every mismatch instead of being kept in a field.
                    final TextView txtHataB = findViewById(R.id.texthataB);
                    txtHataB.setText(lives + "");

                    // No lives left ends the level with the score earned so far.
                    if(lives == 0) {

                        // Example: with lives at 1, a miss brings them to 0, so this branch runs
                        // right after the decrement.
                        gameOverSound = MediaPlayer.create(Hayvanlar_6.this, R.raw.over);
                        gameOverSound.start();
                        gameOverSound.setOnCompletionListener(MediaPlayer::release);

                        // Only the score earned so far is passed on, with no bonus.
                        Intent kaybettin = new Intent(getApplicationContext(),HayvanlarHata.class);
                        kaybettin.putExtra("SCOREHAYVAN",score);
                        startActivity(kaybettin);

                        // The flip-back task was posted before this point, so it still runs after
                        // finish is called.
                        this.finish();
                    }
                }
            }
        }
    }
    /* Fiziksel geri düğmesine basılınca yapılacaklar */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back ends the level, and super still gets the key.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // The activity finishes, and the key is still passed on to super after that.
            this.finish();
        }
        return super.onKeyDown(keyCode, event);

    }
    /* Uygulama arkada kalınca yapılacaklar */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState, PersistableBundle outPersistentState) {
        // The superclass saves its state first, and savedState is merged in afterwards.
        super.onSaveInstanceState(savedInstanceState, outPersistentState);

        savedInstanceState.putAll((Bundle) savedState);
    }
}
