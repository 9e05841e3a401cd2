package com.jalnenor.identificationapp.components;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.jalnenor.identificationapp.adapters.AZRecyclerViewInterface;
import com.jalnenor.identificationapp.utils.Conversion;

import java.util.HashMap;

/**
 * RecyclerView with an A-Z index strip along its right edge, drawn by
 * AZRecyclerViewItemDecoration. The letters are the keys of the adapter's getMapIndex(); touching
 * or dragging on the strip shows that letter and scrolls to its first row.
 */
public class AZRecyclerView extends RecyclerView {
    public String[] sections = new String[0];
    public String section;
    public boolean showLetter = false;
    /**
     * Width of the strip and height of one letter row, in pixels.
     */
    public float scaledWidth;
    public float scaledHeight;
    /**
     * Left edge of the strip and top of its first row (below the top padding), in pixels.
     */
    public float sx;
    public float sy;

    private boolean indexing = false;

    public AZRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaledWidth = Conversion.dpToPixel(24, context);
    }

    /**
     * Takes the letters from the adapter and centres the strip vertically; runs after every
     * layout, so a changed adapter index shows after notifyDataSetChanged.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        HashMap<String, Integer> mapIndex = getAdapter() instanceof AZRecyclerViewInterface
                ? ((AZRecyclerViewInterface) getAdapter()).getMapIndex() : null;
        sections = mapIndex == null ? new String[0] : mapIndex.keySet().toArray(new String[0]);

        float available = getHeight() - getPaddingTop() - getPaddingBottom();
        scaledHeight = sections.length == 0 ? scaledWidth : Math.min(scaledWidth, available / (sections.length + 1));
        sx = getWidth() - getPaddingRight() - scaledWidth;
        sy = (available - sections.length * scaledHeight) / 2;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            indexing = sections.length > 0 && event.getX() >= sx;
        }
        if (!indexing) {
            return super.dispatchTouchEvent(event);
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int i = (int) ((event.getY() - getPaddingTop() - sy) / scaledHeight);
                i = Math.max(0, Math.min(sections.length - 1, i));
                if (!sections[i].equals(section) || !showLetter) {
                    section = sections[i];
                    showLetter = true;
                    Integer position = ((AZRecyclerViewInterface) getAdapter()).getMapIndex().get(section);
                    ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, 0);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                showLetter = false;
                indexing = false;
                invalidate();
                break;
        }
        return true;
    }
}
