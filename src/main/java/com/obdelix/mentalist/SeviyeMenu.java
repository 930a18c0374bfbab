/*
 * Builds a level menu screen that shows thirteen categories as tiles in a fixed chain, each with a
 * saved best score, a star rating and a score label, plus a total at the top. onCreate binds every
 * view first, then runs one block per category in chain order: animals, food, asset, camp,
 * dinosaur, sportsman, sport, logo, health, numbers, flag, yoga, face. Each block reads this run's
 * score from an intent extra and keeps the higher of it and the value in that category's own
 * SharedPreferences file. That best then picks the star image and decides whether the next tile in
 * the chain gets its image and a click listener. The menu button later sends the sum of all
 * thirteen bests back to Menu, and dispatchKeyEvent swallows back key presses.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class SeviyeMenu extends AppCompatActivity {
    Button menuButton;
    /**
     * Each Image view is a category tile and the matching Star view holds its rating. All of them
     * are bound near the top of onCreate, because a category's block sets the image and listener
     * on the next category's tile, which has not had its own block yet.
     */
    ImageView assetImage, assetStar, campImage, campStar, dinosaurImage, dinosaurStar, sportsmanImage, sportsmanStar, sportImage,
            sportStar, logoImage, logoStar, healthImage, healthStar, numbersImage, numbersStar;
    ImageView animalsImage, animalsStar, foodImage, foodStar, yogaImage, yogaStar, flagImage, flagStar, faceImage, faceStar;
    /**
     * These labels show each category's best score. The flag and face labels are locals in
     * onCreate rather than fields, so nothing outside that method can reach them.
     */
    TextView totalScoreLabel, assetLabel, campLabel, dinosaurLabel, sportsmanLabel, sportLabel, logoLabel, healthLabel, numbersLabel,
            foodLabel, yogaLabel, animalsLabel;

    /**
     * Score fields hold this run's value from the intent. HighScore fields hold the stored best,
     * which a higher score from the intent replaces when it is saved.
     */
    public int assetScore, campScore, dinosaurScore, sportsmanScore, sportScore, logoScore, healthScore, numbersScore;
    /**
     * totalScore first takes the SCORE extra and is overwritten at the end of onCreate by the sum
     * of the high scores. Because a click can only arrive after onCreate returns, the menu button
     * always sends that sum.
     */
    public int animalsScore, foodScore, yogaScore, flagScore, faceScore, totalScore;
    public int assetHighScore, campHighScore, dinosaurHighScore, sportsmanHighScore, sportHighScore, logoHighScore,
            healthHighScore, numbersHighScore;
    public int animalsHighScore, foodHighScore, yogaHighScore, flagHighScore, faceHighScore;

    /**
     * Returns true for the ACTION_DOWN of the back key before the superclass sees it, so that
     * press goes no further through the activity's key handling. The back key's ACTION_UP and
     * every other key fall through to the normal dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Everything happens here, once per creation, with no saved-state handling. Each category
     * block follows the same fixed steps: read the extra, compare it with the stored best, save if
     * higher, set the label, pick a star, unlock the next tile, then hide a small label. The
     * blocks must keep this order because each one sets up the next category's tile.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView adds content. That is why the
        // title removal and the fullscreen flag come before the layout is inflated.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// başlığı kaldırır
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);// ekranı tam yapar

        setContentView(R.layout.activity_seviye_menu);

        assetImage = findViewById(R.id.iVasset);
        assetStar = findViewById(R.id.iVassetY);
        totalScoreLabel = findViewById(R.id.scoreLabel);
        // A missing SCORE extra gives 0. The value only lives until the sum near the end of
        // onCreate replaces it.
        totalScore = getIntent().getIntExtra("SCORE", 0);
        totalScoreLabel = findViewById(R.id.tVtoplamPuan);
        menuButton = findViewById(R.id.btnmenu);
        campImage = findViewById(R.id.iVkamp);
        campStar = findViewById(R.id.iVkampY);
        dinosaurImage = findViewById(R.id.iVdinazor);
        dinosaurStar = findViewById(R.id.iVdinazorY);
        sportsmanImage = findViewById(R.id.iVsporcu);
        sportsmanStar = findViewById(R.id.iVsporcuY);
        sportImage = findViewById(R.id.iVspor);
        sportStar = findViewById(R.id.iVsporY);
        logoImage = findViewById(R.id.iVlogo);
        logoStar = findViewById(R.id.iVlogoY);
        numbersImage = findViewById(R.id.iVsayilar);
        numbersStar = findViewById(R.id.iVsayilarY);
        healthImage = findViewById(R.id.iVsaglik);
        healthStar = findViewById(R.id.iVsaglikY);
        animalsImage = findViewById(R.id.iVhayvan);
        animalsStar = findViewById(R.id.iVhayvanY);
        flagImage = findViewById(R.id.iVbayrak);
        flagStar = findViewById(R.id.iVbayrakY);
        foodImage = findViewById(R.id.iVgida);
        foodStar = findViewById(R.id.iVgidaY);
        yogaImage = findViewById(R.id.iVyoga);
        yogaStar = findViewById(R.id.iVyogaY);
        faceImage = findViewById(R.id.iVsurat);
        faceStar = findViewById(R.id.iVsuratY);

        // The listener reads totalScore when the button is tapped, not when the listener is
        // created, so it passes on the summed total and not the SCORE extra.
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SeviyeMenu.this, Menu.class);
                i.putExtra("SCORE", totalScore);
                startActivity(i);
            }
        });

        // Animals heads the chain, so its tile is the only one made clickable without any score
        // check. Every later tile only gets a listener when the category before it reaches 2000.
        animalsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SeviyeMenu.this, Hayvanlar_1.class);
                startActivity(i);
            }
        });

        animalsLabel = findViewById(R.id.tPhayvanlar);
        animalsStar = findViewById(R.id.iVhayvanY);
        // When the SCOREHAYVAN extra is absent the score is 0, which can never beat a stored best
        // of 0 or more. Opening this screen without extras therefore only shows what is already
        // saved.
        animalsScore = getIntent().getIntExtra("SCOREHAYVAN", 0);
        // Each category keeps its own private preferences file holding a single int.
        SharedPreferences preferencesHayvan = getSharedPreferences("HIGH_SCOREHAYVAN", Context.MODE_PRIVATE);
        // The preferences file and the key inside it share one string. A category's best is found
        // only when both match what was written before, so changing either loses the saved value.
        animalsHighScore = preferencesHayvan.getInt("HIGH_SCOREHAYVAN", 0);// 0 default değer

        // A strictly higher score replaces the best, and an equal one writes nothing. For example,
        // a stored 2400 and an extra of 2600 save 2600, label it 2600 and carry 2600 into the star
        // and unlock checks.
        if (animalsScore > animalsHighScore) {
            animalsLabel.setText("" + animalsScore);
            SharedPreferences.Editor editor = preferencesHayvan.edit();
            editor.putInt("HIGH_SCOREHAYVAN", animalsScore);// değeri kayıt eder
            // commit writes to disk synchronously before onCreate goes on, so the saved best is in
            // place before the next category's block runs.
            editor.commit();
            // The field must hold the new best here, because the star choice, the unlock check and
            // the final total all read the high-score field and not the score from the intent.
            animalsHighScore = animalsScore;
        } else {
            animalsLabel.setText("" + animalsHighScore);
        }
        // Bands are 2000–2999 for one star, 3000–3999 for two and 4000 or more for three. For
        // example, 3500 fails the first test and passes the second, so it gets yildiziki. Below
        // 2000 no image is set, and the star keeps whatever the layout gives it.
        if (animalsHighScore > 1999 && animalsHighScore < 3000) {
            animalsStar.setImageResource(R.drawable.yildizbir);
        } else if (animalsHighScore > 2999 && animalsHighScore < 4000) {
            animalsStar.setImageResource(R.drawable.yildiziki);
        } else if (animalsHighScore > 3999) {
            animalsStar.setImageResource(R.drawable.yildizuc);
        }
        // The food tile gets its image and listener only at 2000 or more. At 1999 it is left as
        // the layout defines it, with no listener from this code.
        if (animalsHighScore > 1999) {
            // sonraki menüyü açar
            foodImage.setImageResource(R.drawable.gida5);
            foodImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(SeviyeMenu.this, Meyveler_1.class);
                    startActivity(i);
                }
            });
        }
        // Any best under 50 hides the label, including the 0 of a category that was never played.
        // The text is still set first, so the hidden label holds the value.
        if (animalsHighScore < 50) {
            animalsLabel.setVisibility(View.INVISIBLE);
        }

        // This block repeats the animals steps with the SCOREGIDA extra and the HIGH_SCOREGIDA
        // file. Each unlock checks only its own category's best. For example, food at 2100 unlocks
        // the asset tile even if animals is still under 2000.
        foodLabel = findViewById(R.id.tPgida);
        foodStar = findViewById(R.id.iVgidaY);
        foodScore = getIntent().getIntExtra("SCOREGIDA", 0);
        SharedPreferences preferencesGida = getSharedPreferences("HIGH_SCOREGIDA", Context.MODE_PRIVATE);
        foodHighScore = preferencesGida.getInt("HIGH_SCOREGIDA", 0);// 0 default değer

        if (foodScore > foodHighScore) {
            foodLabel.setText("" + foodScore);
            SharedPreferences.Editor editor = preferencesGida.edit();
            editor.putInt("HIGH_SCOREGIDA", foodScore);// değeri kayıt eder
            editor.commit();
            foodHighScore = foodScore;
        } else {
            foodLabel.setText("" + foodHighScore);
        }
        if (foodHighScore > 1999 && foodHighScore < 3000) {
            foodStar.setImageResource(R.drawable.yildizbir);
        } else if (foodHighScore > 2999 && foodHighScore < 4000) {
            foodStar.setImageResource(R.drawable.yildiziki);
        } else if (foodHighScore > 3999) {
            foodStar.setImageResource(R.drawable.yildizuc);
        }
        // Unlocks the asset tile, the third in the chain, once food's best is 2000 or more.
        if (foodHighScore > 1999) {
            assetImage.setImageResource(R.drawable.asset1);
            assetImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(SeviyeMenu.this, Asset_1.class);
                    startActivity(i);
                }
            });
        }
        if (foodHighScore < 50) {
            foodLabel.setVisibility(View.INVISIBLE);
        }

        // Unlike some other blocks, this one does not look up the asset star again. It relies on
        // the binding near the top of onCreate.
        assetLabel = findViewById(R.id.tPasset);
        assetScore = getIntent().getIntExtra("SCOREASSET", 0);
        SharedPreferences preferencesAsset = getSharedPreferences("HIGH_SCOREASSET", Context.MODE_PRIVATE);
        assetHighScore = preferencesAsset.getInt("HIGH_SCOREASSET", 0);// 0 default değer

        if (assetScore > assetHighScore) {
            assetLabel.setText("" + assetScore);
            SharedPreferences.Editor editor = preferencesAsset.edit();
            editor.putInt("HIGH_SCOREASSET", assetScore);// değeri kayıt eder
            editor.commit();
            assetHighScore = assetScore;
        } else {
            assetLabel.setText("" + assetHighScore);
        }
        if (assetHighScore > 1999 && assetHighScore < 3000) {
            assetStar.setImageResource(R.drawable.yildizbir);
        } else if (assetHighScore > 2999 && assetHighScore < 4000) {
            assetStar.setImageResource(R.drawable.yildiziki);
        } else if (assetHighScore > 3999) {
            assetStar.setImageResource(R.drawable.yildizuc);
        }
        // An asset best of 2000 or more unlocks the camp tile. For example, 2000 passes, but 1999
        // leaves camp locked while its own score and stars are still shown.
        if (assetHighScore > 1999) {
            campImage.setImageResource(R.drawable.kamp15);
            campImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(SeviyeMenu.this, Kamp_1.class);
                    startActivity(i);
                }
            });
        }
        if (assetHighScore < 50) {
            assetLabel.setVisibility(View.INVISIBLE);
        }

        // Same steps for camp using SCOREKAMP and HIGH_SCOREKAMP. Its best decides whether the
        // dinosaur tile opens.
        campLabel = findViewById(R.id.tPkamp);
        campScore = getIntent().getIntExtra("SCOREKAMP", 0);
        SharedPreferences preferencesKamp = getSharedPreferences("HIGH_SCOREKAMP", Context.MODE_PRIVATE);
        campHighScore = preferencesKamp.getInt("HIGH_SCOREKAMP", 0);// 0 default değer

        if (campScore > campHighScore) {
            campLabel.setText("" + campScore);
            SharedPreferences.Editor editor = preferencesKamp.edit();
            editor.putInt("HIGH_SCOREKAMP", campScore);// değeri kayıt eder
            editor.commit();
            campHighScore = campScore;
        } else {
            campLabel.setText("" + campHighScore);
        }
        if (campHighScore > 1999 && campHighScore < 3000) {
            campStar.setImageResource(R.drawable.yildizbir);
        } else if (campHighScore > 2999 && campHighScore < 4000) {
            campStar.setImageResource(R.drawable.yildiziki);
        } else if (campHighScore > 3999) {
            campStar.setImageResource(R.drawable.yildizuc);
        }
        // Unlocks the dinosaur tile. Together with the camp star, this is the only visible effect
        // of camp's best apart from the label and total.
        if (campHighScore > 1999) {
            dinosaurImage.setImageResource(R.drawable.dinazor1);
            dinosaurImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(SeviyeMenu.this, Dinazor_1.class);
                    startActivity(i);
                }
            });
        }
        if (campHighScore < 50) {
            campLabel.setVisibility(View.INVISIBLE);
        }

        // Same steps for dinosaur using SCOREDINAZOR and HIGH_SCOREDINAZOR. Its best gates the
        // sportsman tile.
        dinosaurLabel = findViewById(R.id.tPdinazor);
        dinosaurScore = getIntent().getIntExtra("SCOREDINAZOR", 0);
        SharedPreferences preferencesDinazor = getSharedPreferences("HIGH_SCOREDINAZOR", Context.MODE_PRIVATE);
        dinosaurHighScore = preferencesDinazor.getInt("HIGH_SCOREDINAZOR", 0);// 0 default değer

        if (dinosaurScore > dinosaurHighScore) {
            dinosaurLabel.setText("" + dinosaurScore);
            SharedPreferences.Editor editor = preferencesDinazor.edit();
            editor.putInt("HIGH_SCOREDINAZOR", dinosaurScore);// değeri kayıt eder
            editor.commit();
            dinosaurHighScore = dinosaurScore;
        } else {
            dinosaurLabel.setText("" + dinosaurHighScore);
        }
        if (dinosaurHighScore > 1999 && dinosaurHighScore < 3000) {
            dinosaurStar.setImageResource(R.drawable.yildizbir);
        } else if (dinosaurHighScore > 2999 && dinosaurHighScore < 4000) {
            dinosaurStar.setImageResource(R.drawable.yildiziki);
        } else if (dinosaurHighScore > 3999) {
            dinosaurStar.setImageResource(R.drawable.yildizuc);
        }
        // Unlocks the sportsman tile once dinosaur's best reaches 2000.
        if (dinosaurHighScore > 1999) {
            sportsmanImage.setImageResource(R.drawable.sporcular1);
            sportsmanImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(SeviyeMenu.this, Sporcu_1.class);
                    startActivity(i);
                }
            });
        }
        if (dinosaurHighScore < 50) {
            dinosaurLabel.setVisibility(View.INVISIBLE);
        }

        // Same steps for sportsman using SCORESPORCU and HIGH_SCORESPORCU. Its best gates the
        // sport tile.
        sportsmanLabel = findViewById(R.id.tPsporcu);
        sportsmanScore = getIntent().getIntExtra("SCORESPORCU", 0);
        SharedPreferences preferencesSporcu = getSharedPreferences("HIGH_SCORESPORCU", Context.MODE_PRIVATE);
        sportsmanHighScore = preferencesSporcu.getInt("HIGH_SCORESPORCU", 0);// 0 default değer

        if (sportsmanScore > sportsmanHighScore) {
            sportsmanLabel.setText("" + sportsmanScore);
            SharedPreferences.Editor editor = preferencesSporcu.edit();
            editor.putInt("HIGH_SCORESPORCU", sportsmanScore);// değeri kayıt eder
            editor.commit();
            sportsmanHighScore = sportsmanScore;
        } else {
            sportsmanLabel.setText("" + sportsmanHighScore);
        }
        if (sportsmanHighScore > 1999 && sportsmanHighScore < 3000) {
            sportsmanStar.setImageResource(R.drawable.yildizbir);
        } else if (sportsmanHighScore > 2999 && sportsmanHighScore < 4000) {
            sportsmanStar.setImageResource(R.drawable.yildiziki);
        } else if (sportsmanHighScore > 3999) {
            sportsmanStar.setImageResource(R.drawable.yildizuc);
        }
        // Unlocks the sport tile once sportsman's best reaches 2000.
        if (sportsmanHighScore > 1999) {
            sportImage.setImageResource(R.drawable.spor4);
            sportImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(SeviyeMenu.this, Spor_1.class);
                    startActivity(i);
                }
            });
        }
        if (sportsmanHighScore < 50) {
            sportsmanLabel.setVisibility(View.INVISIBLE);
        }

        // Same steps for sport using SCORESPOR and HIGH_SCORESPOR. Its best gates the logo tile.
        sportLabel = findViewById(R.id.tPspor);
        sportScore = getIntent().getIntExtra("SCORESPOR", 0);
        SharedPreferences preferencesSpor = getSharedPreferences("HIGH_SCORESPOR", Context.MODE_PRIVATE);
        sportHighScore = preferencesSpor.getInt("HIGH_SCORESPOR", 0);// 0 default değer

        if (sportScore > sportHighScore) {
            sportLabel.setText("" + sportScore);
            SharedPreferences.Editor editor = preferencesSpor.edit();
            editor.putInt("HIGH_SCORESPOR", sportScore);// değeri kayıt eder
            editor.commit();
            sportHighScore = sportScore;
        } else {
            sportLabel.setText("" + sportHighScore);
        }
        if (sportHighScore > 1999 && sportHighScore < 3000) {
            sportStar.setImageResource(R.drawable.yildizbir);
        } else if (sportHighScore > 2999 && sportHighScore < 4000) {
            sportStar.setImageResource(R.drawable.yildiziki);
        } else if (sportHighScore > 3999) {
            sportStar.setImageResource(R.drawable.yildizuc);
        }
        // Unlocks the logo tile once sport's best reaches 2000.
        if (sportHighScore > 1999) {
            logoImage.setImageResource(R.drawable.logolar1);
            logoImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(SeviyeMenu.this, Logo_1.class);
                    startActivity(i);
                }
            });
        }
        if (sportHighScore < 50) {
            sportLabel.setVisibility(View.INVISIBLE);
        }

        // Same steps for logo using SCORELOGO and HIGH_SCORELOGO. Its best gates the health tile.
        logoLabel = findViewById(R.id.tPlogo);
        logoScore = getIntent().getIntExtra("SCORELOGO", 0);
        SharedPreferences preferencesLogo = getSharedPreferences("HIGH_SCORELOGO", Context.MODE_PRIVATE);
        logoHighScore = preferencesLogo.getInt("HIGH_SCORELOGO", 0);// 0 default değer

        if (logoScore > logoHighScore) {
            logoLabel.setText("" + logoScore);
            SharedPreferences.Editor editor = preferencesLogo.edit();
            editor.putInt("HIGH_SCORELOGO", logoScore);// değeri kayıt eder
            editor.commit();
            logoHighScore = logoScore;
        } else {
            logoLabel.setText("" + logoHighScore);
        }
        if (logoHighScore > 1999 && logoHighScore < 3000) {
            logoStar.setImageResource(R.drawable.yildizbir);
        } else if (logoHighScore > 2999 && logoHighScore < 4000) {
            logoStar.setImageResource(R.drawable.yildiziki);
        } else if (logoHighScore > 3999) {
            logoStar.setImageResource(R.drawable.yildizuc);
        }
        // Unlocks the health tile once logo's best reaches 2000.
        if (logoHighScore > 1999) {
            healthImage.setImageResource(R.drawable.saglik1);
            healthImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(SeviyeMenu.this, Saglik_1.class);
                    startActivity(i);
                }
            });
        }
        if (logoHighScore < 50) {
            logoLabel.setVisibility(View.INVISIBLE);
        }

        // Same steps for health using SCORESAGLIK and HIGH_SCORESAGLIK. Its best gates the numbers
        // tile.
        healthLabel = findViewById(R.id.tPsaglik);
        healthScore = getIntent().getIntExtra("SCORESAGLIK", 0);
        SharedPreferences preferencesSaglik = getSharedPreferences("HIGH_SCORESAGLIK", Context.MODE_PRIVATE);
        healthHighScore = preferencesSaglik.getInt("HIGH_SCORESAGLIK", 0);// 0 default değer

        if (healthScore > healthHighScore) {
            healthLabel.setText("" + healthScore);
            SharedPreferences.Editor editor = preferencesSaglik.edit();
            editor.putInt("HIGH_SCORESAGLIK", healthScore);// değeri kayıt eder
            editor.commit();
            healthHighScore = healthScore;
        } else {
            healthLabel.setText("" + healthHighScore);
        }
        if (healthHighScore > 1999 && healthHighScore < 3000) {
            healthStar.setImageResource(R.drawable.yildizbir);
        } else if (healthHighScore > 2999 && healthHighScore < 4000) {
            healthStar.setImageResource(R.drawable.yildiziki);
        } else if (healthHighScore > 3999) {
            healthStar.setImageResource(R.drawable.yildizuc);
        }
        // Unlocks the numbers tile once health's best reaches 2000.
        if (healthHighScore > 1999) {
            numbersImage.setImageResource(R.drawable.sayi4);
            numbersImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(SeviyeMenu.this, Sayilar_1.class);
                    startActivity(i);
                }
            });
        }
        if (healthHighScore < 50) {
            healthLabel.setVisibility(View.INVISIBLE);
        }

        // Same steps for numbers using SCORESAYI and HIGH_SCORESAYI. Its best gates the flag tile.
        numbersLabel = findViewById(R.id.tPsayi);
        numbersScore = getIntent().getIntExtra("SCORESAYI", 0);
        SharedPreferences preferencesSayi = getSharedPreferences("HIGH_SCORESAYI", Context.MODE_PRIVATE);
        numbersHighScore = preferencesSayi.getInt("HIGH_SCORESAYI", 0);// 0 default değer

        if (numbersScore > numbersHighScore) {
            numbersLabel.setText("" + numbersScore);
            SharedPreferences.Editor editor = preferencesSayi.edit();
            editor.putInt("HIGH_SCORESAYI", numbersScore);// değeri kayıt eder
            editor.commit();
            numbersHighScore = numbersScore;
        } else {
            numbersLabel.setText("" + numbersHighScore);
        }
        if (numbersHighScore > 1999 && numbersHighScore < 3000) {
            numbersStar.setImageResource(R.drawable.yildizbir);
        } else if (numbersHighScore > 2999 && numbersHighScore < 4000) {
            numbersStar.setImageResource(R.drawable.yildiziki);
        } else if (numbersHighScore > 3999) {
            numbersStar.setImageResource(R.drawable.yildizuc);
        }
        // Unlocks the flag tile once numbers' best reaches 2000.
        if (numbersHighScore > 1999) {
            flagImage.setImageResource(R.drawable.bayrak1);
            flagImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(SeviyeMenu.this, Bayrak_1.class);
                    startActivity(i);
                }
            });
        }
        if (numbersHighScore < 50) {
            numbersLabel.setVisibility(View.INVISIBLE);
        }

        // The flag label is a local and is used only inside this block. Flag's best, read from
        // SCOREBAYRAK and HIGH_SCOREBAYRAK, gates the yoga tile.
        TextView flagLabel = findViewById(R.id.tPbayrak);
        flagStar = findViewById(R.id.iVbayrakY);
        flagScore = getIntent().getIntExtra("SCOREBAYRAK", 0);
        SharedPreferences preferencesBayrak = getSharedPreferences("HIGH_SCOREBAYRAK", Context.MODE_PRIVATE);
        flagHighScore = preferencesBayrak.getInt("HIGH_SCOREBAYRAK", 0);// 0 default değer

        if (flagScore > flagHighScore) {
            flagLabel.setText("" + flagScore);
            SharedPreferences.Editor editor = preferencesBayrak.edit();
            editor.putInt("HIGH_SCOREBAYRAK", flagScore);// değeri kayıt eder
            editor.commit();
            flagHighScore = flagScore;
        } else {
            flagLabel.setText("" + flagHighScore);
        }
        if (flagHighScore > 1999 && flagHighScore < 3000) {
            flagStar.setImageResource(R.drawable.yildizbir);
        } else if (flagHighScore > 2999 && flagHighScore < 4000) {
            flagStar.setImageResource(R.drawable.yildiziki);
        } else if (flagHighScore > 3999) {
            flagStar.setImageResource(R.drawable.yildizuc);
        }
        // Unlocks the yoga tile once flag's best reaches 2000.
        if (flagHighScore > 1999) {
            yogaImage.setImageResource(R.drawable.yoga11);
            yogaImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(SeviyeMenu.this, Yoga_1.class);
                    startActivity(i);
                }
            });
        }
        if (flagHighScore < 50) {
            flagLabel.setVisibility(View.INVISIBLE);
        }

        // Same steps for yoga using SCOREYOGA and HIGH_SCOREYOGA. Its best gates the face tile,
        // the last one in the chain.
        yogaLabel = findViewById(R.id.tPyoga);
        yogaScore = getIntent().getIntExtra("SCOREYOGA", 0);
        SharedPreferences preferencesYoga = getSharedPreferences("HIGH_SCOREYOGA", Context.MODE_PRIVATE);
        yogaHighScore = preferencesYoga.getInt("HIGH_SCOREYOGA", 0);// 0 default değer

        if (yogaScore > yogaHighScore) {
            yogaLabel.setText("" + yogaScore);
            SharedPreferences.Editor editor = preferencesYoga.edit();
            editor.putInt("HIGH_SCOREYOGA", yogaScore);// değeri kayıt eder
            editor.commit();
            yogaHighScore = yogaScore;
        } else {
            yogaLabel.setText("" + yogaHighScore);
        }
        if (yogaHighScore > 1999 && yogaHighScore < 3000) {
            yogaStar.setImageResource(R.drawable.yildizbir);
        } else if (yogaHighScore > 2999 && yogaHighScore < 4000) {
            yogaStar.setImageResource(R.drawable.yildiziki);
        } else if (yogaHighScore > 3999) {
            yogaStar.setImageResource(R.drawable.yildizuc);
        }
        // Unlocks the face tile once yoga's best reaches 2000.
        if (yogaHighScore > 1999) {
            faceImage.setImageResource(R.drawable.surat1);
            faceImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(SeviyeMenu.this, Yuzler_1.class);
                    startActivity(i);
                }
            });
        }
        if (yogaHighScore < 50) {
            yogaLabel.setVisibility(View.INVISIBLE);
        }

        // Face is the end of the chain, so this block has no unlock step. Its best only sets the
        // face star and label and adds to the total.
        TextView faceLabel = findViewById(R.id.tPsurat);
        faceStar = findViewById(R.id.iVsuratY);
        faceScore = getIntent().getIntExtra("SCORESURAT", 0);
        SharedPreferences preferencesSurat = getSharedPreferences("HIGH_SCORESURAT", Context.MODE_PRIVATE);
        faceHighScore = preferencesSurat.getInt("HIGH_SCORESURAT", 0);// 0 default değer

        if (faceScore > faceHighScore) {
            faceLabel.setText("" + faceScore);
            SharedPreferences.Editor editor = preferencesSurat.edit();
            editor.putInt("HIGH_SCORESURAT", faceScore);// değeri kayıt eder
            editor.commit();
            faceHighScore = faceScore;
        } else {
            faceLabel.setText("" + faceHighScore);
        }
        // Same star bands as the other categories. For example, a face best of 4000 gets yildizuc,
        // while 3999 gets yildiziki.
        if (faceHighScore > 1999 && faceHighScore < 3000) {
            faceStar.setImageResource(R.drawable.yildizbir);
        } else if (faceHighScore > 2999 && faceHighScore < 4000) {
            faceStar.setImageResource(R.drawable.yildiziki);
        } else if (faceHighScore > 3999) {
            faceStar.setImageResource(R.drawable.yildizuc);
        }
        if (faceHighScore < 50) {
            faceLabel.setVisibility(View.INVISIBLE);
        }

        // The total is the sum of the thirteen stored high scores as saved above, not of this run's
        // scores. For example, 2500 in animals and 3100 in food with the rest at 0 gives 5600.
        totalScore = foodHighScore + yogaHighScore + assetHighScore + flagHighScore + animalsHighScore + campHighScore
                + dinosaurHighScore + logoHighScore + numbersHighScore + sportHighScore + sportsmanHighScore + healthHighScore
                + faceHighScore;
        // The label is set from the summed total, not from the SCORE extra read near the top of
        // onCreate.
        totalScoreLabel.setText("" + totalScore);

        // The total label is hidden below 10, for example when every category is still at the
        // default 0. This uses a different cut-off from the 50 used for each category label.
        if (totalScore < 10) {
            totalScoreLabel.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * When a back key event reaches this method, it starts Menu without a SCORE extra and still
     * hands the event to the superclass afterwards.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(SeviyeMenu.this, Menu.class);
            startActivity(intent);
        }
        return super.onKeyDown(keyCode, event);
    }

}
