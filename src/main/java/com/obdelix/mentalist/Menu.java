/*
 * Shows a score read from the launching intent, and its button handler opens the level menu.
 */
package com.obdelix.mentalist;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * Start screen. It shows the total of the best scores that SeviyeMenu sends in "SCORE" and opens
 * SeviyeMenu.
 */
public class Menu extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_menu);

        TextView scoreLabel = findViewById(R.id.scoreLabel);
        // Shows 0 when the activity is started without the SCORE extra.
        scoreLabel.setText(getIntent().getIntExtra("SCORE", 0) + "");
    }

    /**
     * Takes a View to fit the click-handler signature, and it leaves Menu on the back stack,
     * unlike the result screens' tryAgain.
     */
    public void play(View view) {
        startActivity(new Intent(getApplicationContext(), SeviyeMenu.class));
    }
}
