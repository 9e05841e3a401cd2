/*
 * Draws an A-Z index strip over an AZRecyclerView and, while a letter is active, a dimmed overlay
 * with that letter large in the centre. Positions, sizes, the section list and the active section
 * are read from the parent's fields on every draw. Drawing in onDrawOver puts all of this above
 * the list items.
 */
package com.jalnenor.identificationapp.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;

import com.jalnenor.identificationapp.R;

public class AZRecyclerViewItemDecoration extends RecyclerView.ItemDecoration{

    private Context context;

    public AZRecyclerViewItemDecoration(Context context){
        this.context = context;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        // The parent is cast on each read, so this decoration works only when attached to an
        // AZRecyclerView.
        final float scaledWidth = ((AZRecyclerView)parent).scaledWidth;
        final float sx = ((AZRecyclerView)parent).sx;
        final float scaledHeight = ((AZRecyclerView)parent).scaledHeight;
        final float sy = ((AZRecyclerView)parent).sy;
        final String[] sections = ((AZRecyclerView)parent).sections;
        final String section = ((AZRecyclerView)parent).section;
        final boolean showLetter = ((AZRecyclerView)parent).showLetter;

        // The overlay needs an active section that is non-null and non-empty while showLetter is
        // set.
        if(section!=null && showLetter &&!section.equals("")) {
            Paint rectPaint = new Paint();
            rectPaint.setColor(Color.BLACK);
            rectPaint.setAlpha(100);

            // Black at alpha 100 of 255 dims the whole list behind the letter.
            c.drawRect(0, 0, parent.getWidth(), parent.getHeight(), rectPaint);
            float textSize = context.getResources().getDimension(R.dimen.fast_scroll_overlay_text_size);
            Paint textPaint = new Paint();
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(textSize);
            textPaint.setAntiAlias(true);
            textPaint.setFakeBoldText(true);
            textPaint.setStyle(Paint.Style.FILL);

            // x centres a box textSize wide; y adds back half the ascent-plus-descent sum, so with
            // ascent -40 and descent 10 the baseline sits at height/2 + 15 and the glyphs are
            // vertically centred.
            int x = (c.getWidth() - (int) textSize) / 2;
            int y = (int) ((c.getHeight() / 2) - ((textPaint.descent() + textPaint.ascent()) / 2));

            c.drawText(section.toUpperCase(), x, y, textPaint);
        }

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        // Each label's baseline is paddingTop + sy + (i + 1) * scaledHeight, so with sy 5,
        // scaledHeight 20 and no padding the first sits at 25 and the second at 45.
        for (int i = 0; i < sections.length; i++) {
            // The active letter matches case-insensitively and is drawn white and bold, plus a
            // bullet to its left a third of a slot lower.
            if(section!=null && showLetter && !section.equals("") && sections[i].toUpperCase().equals(section.toUpperCase())) {
                paint.setColor(Color.WHITE);
                paint.setAlpha(255);
                paint.setFakeBoldText(true);
                paint.setTextSize(scaledWidth / 2);
                c.drawText(sections[i].toUpperCase(), sx + (paint.getTextSize() / 2), parent.getPaddingTop() + sy + (i + 1) * scaledHeight, paint);

                paint.setTextSize(scaledWidth);
                c.drawText("\u2022", sx - (paint.getTextSize() / 3), parent.getPaddingTop() + sy + ((i + 1) * scaledHeight) + (scaledHeight / 3), paint);
            }else{
                // Alpha and bold are reset explicitly because one Paint is reused across the loop
                // and may carry the active letter's settings.
                paint.setColor(Color.LTGRAY);
                paint.setAlpha(200);
                paint.setFakeBoldText(false);
                paint.setTextSize(scaledWidth / 2);
                c.drawText(sections[i].toUpperCase(), sx + (paint.getTextSize() / 2), parent.getPaddingTop() + sy + (i + 1) * scaledHeight, paint);
            }
        }

    }

}
