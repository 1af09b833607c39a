/*
 * Makes a LinearLayoutManager that shrinks each child by the distance of its center from the
 * center of the list, redone after every scroll along the manager's orientation. Scale falls
 * linearly from 1 at the center to 0.85 at 90% of the half-width (or half-height), and stays there
 * further out. A scroll request on the cross axis returns 0, so nothing moves.
 */
package com.syvavex.sameer.stllr;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

class CenterZoomLayoutManager extends LinearLayoutManager {

    /**
     * Largest shrink, reached at the distance limit: 1 - 0.15 gives a scale of 0.85.
     */
    private final float mShrinkAmount = 0.15f;
    /**
     * Fraction of half the list's size at which the shrink stops growing.
     */
    private final float mShrinkDistance = 0.9f;


    public CenterZoomLayoutManager(Context context) {
        super(context);
    }


    public CenterZoomLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }


    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getOrientation() == VERTICAL) {
            int scrolled = super.scrollVerticallyBy(dy, recycler, state);

            float midpoint = getHeight() / 2.f;
            float d0 = 0.f;
            float d1 = mShrinkDistance * midpoint;
            float s0 = 1.f;
            float s1 = 1.f - mShrinkAmount;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                float childMidpoint =
                        (getDecoratedBottom(child) + getDecoratedTop(child)) / 2.f;
                float d = Math.min(d1, Math.abs(midpoint - childMidpoint));
                // Linear interpolation between s0 and s1: with height 1000, midpoint is 500 and d1
                // 450, so a child 275 px off center gets 1 - 0.15 * 275 / 450 ≈ 0.908.
                float scale = s0 + (s1 - s0) * (d - d0) / (d1 - d0);
                child.setScaleX(scale);
                child.setScaleY(scale);
            }
            return scrolled;
        } else {
            return 0;
        }
    }


    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getOrientation() == HORIZONTAL) {
            int scrolled = super.scrollHorizontallyBy(dx, recycler, state);

            float midpoint = getWidth() / 2.f;
            float d0 = 0.f;
            float d1 = mShrinkDistance * midpoint;
            float s0 = 1.f;
            float s1 = 1.f - mShrinkAmount;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                float childMidpoint =
                        (getDecoratedRight(child) + getDecoratedLeft(child)) / 2.f;
                float d = Math.min(d1, Math.abs(midpoint - childMidpoint));
                // Same interpolation across the width; any child more than d1 from the center is
                // clamped to 0.85.
                float scale = s0 + (s1 - s0) * (d - d0) / (d1 - d0);
                child.setScaleX(scale);
                child.setScaleY(scale);
            }
            return scrolled;
        } else {
            return 0;
        }
    }

}
