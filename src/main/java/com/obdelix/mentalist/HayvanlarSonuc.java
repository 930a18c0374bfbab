/*
 * Shows the end-of-game score carried in the "SCOREHAYVAN" extra and the best score, keeping a new
 * best under "HIGH_SCOREHAYVAN" in private preferences. onCreate starts an ad cycle in which
 * loadAd requests an interstitial, onAdLoaded shows it at once, and onAdClosed requests the next.
 * dispatchKeyEvent swallows Back, so the player leaves through tryAgain, which hands the score to
 * SeviyeMenu.
 */
package com.obdelix.mentalist;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Result screen. It shows the received score and keeps the best score in preferences.
 */
public class HayvanlarSonuc extends AppCompatActivity {
    public int score;
    public int highScore;
    /**
     * Built once in onCreate and used for every request in the load-show-reload loop.
     */
    InterstitialAd interstitialAd;

    /**
     * Called once from onCreate and again from the listener's onAdClosed() callback.
     */
    private void loadAd() {
        // A new request is built for every load; only the interstitial object is kept.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();

        interstitialAd.loadAd(adRequest);
    }

    /**
     * Back is consumed on key-down, so it never reaches default handling. Other keys and actions
     * pass through.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        switch (event.getAction()) {

            case KeyEvent.ACTION_DOWN:
                switch (event.getKeyCode()) {

                    case KeyEvent.KEYCODE_BACK:

                        // Back key is ignored on this screen

                        return true;

                }

        }

        return super.dispatchKeyEvent(event);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//will hide the title
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN); //enable full screen
        setContentView(R.layout.activity_hayvanlar_sonuc);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");

        // Set before the first load, so the first ad that arrives is shown by onAdLoaded.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();

                // Asking for a new ad on close means each later ad is shown as soon as it loads.
                loadAd();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                interstitialAd.show();
            }
        });

        loadAd();

        TextView scoreLabel = findViewById(R.id.scoreLabel);
        TextView highScoreLabel = findViewById(R.id.highScoreLabel);

        // Receive the score
        Intent intent = getIntent();
        // The score is read from the "SCOREHAYVAN" extra, or 0 when it is absent.
        score = intent.getIntExtra("SCOREHAYVAN", 0);
        scoreLabel.setText(score + "");

        // Setup high score
        SharedPreferences settings = getSharedPreferences("HIGH_SCOREHAYVAN", Context.MODE_PRIVATE);
        // The preferences file and the key share one name. A missing value reads as 0, so a first
        // positive score is saved.
        highScore = settings.getInt("HIGH_SCOREHAYVAN", 0);

        // Only a strictly higher score overwrites the stored best, so a tie leaves it. commit()
        // writes synchronously.
        if (score > highScore) {
            // The label and the stored best are updated together.
            highScoreLabel.setText(score + "");

            // save high score
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("HIGH_SCOREHAYVAN", score);
            editor.commit();

        } else {
            highScoreLabel.setText(highScore + "");
        }



    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Goes to SeviyeMenu and finishes, so this screen does not remain on the back stack.
     */
    public void tryAgain(View view) {
        Intent mentalist_secim = new Intent(getApplicationContext(), SeviyeMenu.class);
        // SeviyeMenu receives the score under the key it came in with.
        mentalist_secim.putExtra("SCOREHAYVAN", score);
        startActivity(mentalist_secim);
        finish();

    }
}
