/*
 * A Button that stands for one card: it keeps its front drawable, switches its background between
 * that image and the shared back on flip, and carries a matched flag that levels set once its pair
 * is found.
 */
package com.obdelix.mentalist;

import android.content.Context;
import android.widget.Button;
import android.widget.GridLayout;

/**
 * One card of a level's grid. It takes its cell (row, col) of the level's GridLayout, with an equal
 * share of the grid's width and height, so the whole grid fits the screen. It shows its back until
 * flipped.
 */
public class MemoryCard extends Button {
    /**
     * Tracks which face the background shows; only flip changes it.
     */
    public boolean flipped = false;
    public boolean matched = false;

    private final int frontDrawableId;

    public MemoryCard(Context context, int row, int col, int frontDrawableId) {
        super(context);
        this.frontDrawableId = frontDrawableId;
        GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(row, 1f), GridLayout.spec(col, 1f));
        // Zero size and zero minimums leave the weight alone to decide size, because a Button's
        // default minimums would otherwise stop cards from shrinking.
        params.width = 0;
        params.height = 0;
        params.setMargins(4, 4, 4, 4);
        setLayoutParams(params);
        setMinimumWidth(0);
        setMinimumHeight(0);
        setMinWidth(0);
        setMinHeight(0);
        setBackgroundResource(R.drawable.kart_arka);
    }

    /**
     * Turns the card between its back and its front.
     */
    public void flip() {
        flipped = !flipped;
        setBackgroundResource(flipped ? frontDrawableId : R.drawable.kart_arka);
    }

    public int getFrontDrawableId() {
        return frontDrawableId;
    }

    public void setMatched(boolean matched) {
        this.matched = matched;
    }
}
