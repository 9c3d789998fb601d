package com.melsano.haccp.ui.activities;

import android.support.v7.widget.RecyclerView;

/**
 * Forwards only onChanged. The item-range callbacks keep the empty defaults of
 * AdapterDataObserver, so only a full data-set change triggers headersDecoration.invalidateHeaders().
 */
final class ChangeObserver extends RecyclerView.AdapterDataObserver {
    final com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration headersDecoration;

    ChangeObserver(com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration headersDecoration) {
        super();
        this.headersDecoration = headersDecoration;
    }

    @Override public void onChanged() {
        headersDecoration.invalidateHeaders();
    }
}
