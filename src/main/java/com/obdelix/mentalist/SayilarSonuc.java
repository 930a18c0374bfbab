/*
 * Shows the numbers game's final score after a completed game, read from the "SCORESAYI" extra,
 * next to the best score saved in the private preferences file "HIGH_SCORESAYI". When the new
 * score is strictly higher, it is saved and shown as the best; otherwise the stored best is shown.
 * An interstitial ad is requested at start-up and shown the moment it loads, and closing it
 * requests another, so ads keep cycling while the screen is open. tryAgain goes back to SeviyeMenu
 * with the score and closes this screen.
 */
package com.obdelix.mentalist;

import android.app.Activity;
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

public class SayilarSonuc extends AppCompatActivity {

    /**
     * The score from the intent, kept in a field so tryAgain can pass it on.
     */
    public int score;
    public int highScore;

    InterstitialAd interstitialAd;

    /**
     * Requests a new interstitial. It runs at start-up and again from the listener's onAdClosed() callback.
     */
    private void loadAd(){
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();

        interstitialAd.loadAd(adRequest);

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A Back key-down is swallowed here, so Back never leaves this screen.
        if (event.getAction() == KeyEvent.ACTION_DOWN){
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                {
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            finish();

        }
        return super.onKeyDown(keyCode,event);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_sayilar_sonuc);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");

        // onAdLoaded shows each ad right away, and onAdClosed starts the next request, so one ad
        // follows another.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                loadAd();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                interstitialAd.show();
            }
        });

        // Called only after the listener is attached, so the first load's callbacks are handled.
        loadAd();

        //show the score
        TextView scoreLabel=findViewById(R.id.scoreLabel);
        TextView highScoreLabel=findViewById(R.id.highScoreLabel);

        //get the score from intent

        Intent previousintent = getIntent();
        score = previousintent.getIntExtra("SCORESAYI",0);


        scoreLabel.setText(score + "");

        //get the high score from phone memory

        SharedPreferences hs= getSharedPreferences("HIGH_SCORESAYI", Activity.MODE_PRIVATE);
        // Reads 0 when no best score has been stored yet.
        highScore = hs.getInt("HIGH_SCORESAYI",0);

        // Only a strictly higher score replaces the best. A score of 1500 against a stored 1500,
        // for example, leaves the saved value as it is.
        if(score>highScore){
            highScoreLabel.setText(score + "");

            //save the score

            SharedPreferences.Editor editor = hs.edit();
            editor.putInt("HIGH_SCORESAYI", score);
            // commit saves the new best synchronously before any further code runs.
            editor.commit();
        }else
        {
            highScoreLabel.setText(highScore + "");
        }
    }
    public void tryAgain(View view)
    {

        // Returns to the level menu with the score under the same extra key and finishes this
        // screen.
        Intent intent = new Intent(getApplicationContext(),SeviyeMenu.class);
        intent.putExtra("SCORESAYI", score);
        startActivity(intent);
        finish();
    }
}
