/*
 * Runs a memory-game level with ten image pairs dealt face down onto a layout grid that is
 * expected to hold twenty cells, and ten lives. onCreate loads the incoming score, builds a
 * shuffled deck and adds a MemoryCard per cell, each routing its taps to onClick. onClick keeps
 * the half-turned pair in firstCard and secondCard, and uses locked plus a Handler task to show a
 * miss for 500 ms before hiding it. Matches earn 50 points and misses cost a life. Clearing all
 * ten pairs adds a lives bonus and opens Logo_6, while losing the last life opens LogoHata, each
 * with the score.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridLayout;
import android.widget.TextView;

import java.util.Random;

public class Logo_5 extends AppCompatActivity implements View.OnClickListener
{
	MediaPlayer levelSound;
	MediaPlayer wrongSound;
	MediaPlayer matchSound;
	MediaPlayer gameOverSound;

	TextView scoreView;
	Object      savedState;

	private int cardCount;
	private int[] imageIds;
	private MemoryCard[] cards;
	private int[] shuffledIndex;
	private MemoryCard firstCard;
	private MemoryCard secondCard;
	/**
	 * Raised during a miss so that no card can be tapped until the flip-back task lowers it.
	 */
	private boolean locked = false;
	/**
	 * Ten lives at the start of this level; each wrong pair costs one.
	 */
	int lives = 10;
	int pairsMatched = 0;
	public int score = 0;

	/**
	 * Seeds the 20 slots with i % 10, so each of the ten images is dealt twice, then swaps every
	 * slot with a random one.
	 */
	private void shuffleCards()
    {
		Random random = new Random();
		for (int i = 0; i < cardCount; i++)
		{
            shuffledIndex[i] = i % (cardCount / 2);
        }
		for (int i = 0; i < cardCount; i++)
        {
            int temp = shuffledIndex[i];
            // Random partners range over 0 to 19 only, so the shuffle depends on a 20-cell grid.
            int randomIndex = random.nextInt(20);
            shuffledIndex[i] = shuffledIndex[randomIndex];
            shuffledIndex[randomIndex] = temp;
        }
	}

	@Override
	public void onClick(View v)
    {
		// Drops taps while a wrong pair is still face up.
		if (locked) return;

		MemoryCard card = (MemoryCard) v;
		// Matched cards do not react to taps.
		if (card.matched)
		{
			return;
		}

		if (firstCard == null)
		{
			firstCard = card;
			firstCard.flip();
		} else
		{
			// A second tap on the first card is ignored, detected by its unique generated view id.
			if (firstCard.getId() == card.getId())
				return;

			// Cards pair up when they carry the same drawable from imageIds.
			if (firstCard.getFrontDrawableId() == card.getFrontDrawableId()) {
				card.flip();
				pairsMatched++;
				score = score + 50;
				scoreView.setText(score + "");

				// Bonus is paid for 1 to 10 lives left. Example: 7 lives adds 550, so 10 pairs at
				// 50 each plus 550 gives 1050.
				if (pairsMatched == 10){

					// bonus for the lives left
					if (lives == 10){ score = score + 700;}
					// Each life fewer lowers the bonus by 50, from 700 at 10 lives to 250 at 1,
					// which is 50 per life plus 200.
					if (lives == 9){ score = score + 650;}
					if (lives == 8){ score = score + 600;}
					if (lives == 7){ score = score + 550;}
					if (lives == 6){ score = score + 500;}
					if (lives == 5){ score = score + 450;}
					if (lives == 4){ score = score + 400;}
					if (lives == 3){ score = score + 350;}
					if (lives == 2){ score = score + 300;}
					if (lives == 1){ score = score + 250;}

					levelSound = MediaPlayer.create(this, R.raw.hit);
					levelSound.start();
					levelSound.setOnCompletionListener(MediaPlayer::release);

					// The total including the bonus goes to Logo_6 under the shared score key.
					Intent myIntent = new Intent(getApplicationContext(), Logo_6.class);
					myIntent.putExtra("SCORELOGO", score);
					startActivity(myIntent);
					finish();
				}

				// This still runs after finish() on the final pair, because finish does not exit
				// onClick.
				card.setMatched(true);
				firstCard.setMatched(true);
				firstCard.setEnabled(false);
				card.setEnabled(false);

				// Lets the next tap start a new pair.
				firstCard = null;

				// The final pair plays the level sound rather than the match sound.
				if (pairsMatched < 10){

					matchSound = MediaPlayer.create(this, R.raw.eslesti);
					matchSound.start();
					matchSound.setOnCompletionListener(MediaPlayer::release);

				}

			} else
			{
				// Kept so the delayed task can turn this card back.
				secondCard = card;
				secondCard.flip();

				locked = true;

				// Half a second later both cards are hidden, the pair slots are reset and taps are
				// allowed again.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					public void run() {

						secondCard.flip();
						firstCard.flip();

						firstCard = null;
						secondCard = null;

						locked = false;
					}
				}, 500);
				// No wrong-pair sound on the last life, so the game-over sound is heard alone.
				if (lives > 1){

					wrongSound = MediaPlayer.create(this, R.raw.hatases);
					wrongSound.start();
					wrongSound.setOnCompletionListener(MediaPlayer::release);

				}

				// Taken immediately, so the lives label changes before the cards turn back.
				lives--;

				TextView livesView  = findViewById(R.id.texthataB);
				livesView.setText(lives + "");

				// At zero lives, the score so far, with no bonus, is passed to LogoHata.
				if (lives == 0){

					gameOverSound = MediaPlayer.create(this, R.raw.over);
					gameOverSound.start();
					gameOverSound.setOnCompletionListener(MediaPlayer::release);

					Intent myIntent = new Intent(getApplicationContext(), LogoHata.class);
					myIntent.putExtra("SCORELOGO", score);
					startActivity(myIntent);
					finish();

				}

			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_logo_5);
		scoreView = findViewById(R.id.scoreLabel);
		Intent intent = getIntent();
		// The score from Logo_4, or 0 if the extra is missing.
		score = intent.getIntExtra("SCORELOGO", 0);
		scoreView.setText(score + "");

		GridLayout gridLayout = findViewById(R.id.grid_layout_B);
		int cols = gridLayout.getColumnCount();
		int rows = gridLayout.getRowCount();
		// The size comes from the grid's column and row counts in the layout.
		cardCount = cols * rows;

		cards = new MemoryCard[cardCount];

		// Ten image ids are set, one per pair, which fits a 20-cell grid.
		imageIds = new int[cardCount / 2];
		imageIds[0] = R.drawable.logolar1;
		imageIds[1] = R.drawable.logolar2;
		imageIds[2] = R.drawable.logolar3;
		imageIds[3] = R.drawable.logolar4;
		imageIds[4] = R.drawable.logolar5;
		imageIds[5] = R.drawable.logolar6;
		imageIds[6] = R.drawable.logolar7;
		imageIds[7] = R.drawable.logolar8;
		imageIds[8] = R.drawable.logolar9;
		imageIds[9] = R.drawable.logolar10;

		shuffledIndex = new int[cardCount];
		shuffleCards();

		for (int row = 0; row < rows; row++) {
			for (int col = 0; col < cols; col++) {
				// Slot row*cols+col chooses the image; for example, with 4 columns, row 4 col 3
				// reads slot 19, the last.
				MemoryCard card = new MemoryCard(this, row, col, imageIds[shuffledIndex[row * cols + col]]);

				int cardId = View.generateViewId();
				card.setId(cardId);
				card.setOnClickListener(this);
				cards[row * cols + col] = card;
				gridLayout.addView(card);
			}
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch(keyCode) {
			// Back ends this level without opening another screen or passing the score on.
			case KeyEvent.KEYCODE_BACK:
				finish();
				break;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState, PersistableBundle outPersistentState)
	{
		super.onSaveInstanceState(savedInstanceState, outPersistentState);
		savedInstanceState.putAll((Bundle)savedState);

	}

}
