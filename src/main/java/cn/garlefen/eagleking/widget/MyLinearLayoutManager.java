/*
 * A default vertical LinearLayoutManager whose only change is its answer to
 * supportsPredictiveItemAnimations.
 */
package cn.garlefen.eagleking.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A vertical LinearLayoutManager without predictive animations, so a list that changes under a
 * running animation does not lay out stale rows.
 */
public class MyLinearLayoutManager extends LinearLayoutManager {

    public MyLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // RecyclerView then skips the pre-layout pass for animations.
        return false;
    }
}
