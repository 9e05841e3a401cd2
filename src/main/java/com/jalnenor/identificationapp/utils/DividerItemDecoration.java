/*
 * Draws a divider drawable between the items of a RecyclerView laid out by a LinearLayoutManager.
 * getItemOffsets reserves a gap before every item except adapter position 0, sized by the
 * drawable's intrinsic height in vertical lists or intrinsic width in horizontal ones. onDrawOver
 * paints the divider into that gap, above or to the left of each visible child after the first
 * visible one. A null divider turns both steps off.
 */
package com.jalnenor.identificationapp.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;

    public DividerItemDecoration(Context context, AttributeSet attrs) {
        // Takes the theme's listDivider drawable, which is null if the theme defines none, and
        // that disables the decoration.
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{ android.R.attr.listDivider });
        divider = typedArray.getDrawable(0);
        // The TypedArray goes back to the system pool, so it must not be read after this call.
        typedArray.recycle();
    }

    public DividerItemDecoration(Drawable divider) {
        this.divider = divider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        if (divider == null)
            return;

        // getChildPosition gives the adapter position, so only position 0, or a view with no
        // position (-1), gets no leading gap.
        if (parent.getChildPosition(view) < 1)
            return;

        if (getListOrientation(parent) == LinearLayoutManager.VERTICAL) {
            outRect.top = divider.getIntrinsicHeight();
        } else {
            outRect.left = divider.getIntrinsicWidth();
        }
    }

    /**
     * Paints after the children have been drawn, so the divider lands on top of them in the gap.
     */
    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent) {
        if (divider == null) {
            super.onDrawOver(canvas, parent);
            return;
        }

        // Initialisation needed to avoid compiler warning
        int left = 0, right = 0, top = 0, bottom = 0, size;
        int orientation = getListOrientation(parent);

        if (orientation == LinearLayoutManager.VERTICAL) {
            // In a vertical list the divider spans the padded width, and each child supplies the
            // top and bottom.
            size = divider.getIntrinsicHeight();
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
        } else { //horizontal
            size = divider.getIntrinsicWidth();
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
        }

        // Starting at index 1 draws nothing above the first visible child.
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            if (orientation == LinearLayoutManager.VERTICAL) {
                // The divider ends at the child's top minus its margin; for example a top of 200,
                // a margin of 8 and a size of 2 give bounds from 190 to 192.
                bottom = child.getTop() - params.topMargin;
                top = bottom - size;
            } else { //horizontal
                right = child.getLeft() - params.leftMargin;
                left = right - size;
            }
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }

    /**
     * Any other layout manager, including null, throws; GridLayoutManager extends
     * LinearLayoutManager, so it is accepted.
     */
    private int getListOrientation(RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            return layoutManager.getOrientation();
        } else {
            throw new IllegalStateException("DividerItemDecoration can only be used with a LinearLayoutManager.");
        }
    }
}
