package com.melsano.haccp.ui.activities;

import android.support.v7.widget.RecyclerView;

/**
 * Forwards only onChanged. The item-range callbacks keep the empty defaults of
 * AdapterDataObserver, so only a full data-set change triggers headersDecoration.a().
 */
final class ChangeObserver extends RecyclerView.AdapterDataObserver {
    final com.b.a.c_2 headersDecoration;

    ChangeObserver(com.b.a.c_2 headersDecoration) {
        super();
        this.headersDecoration = headersDecoration;
    }

    @Override public void onChanged() {
        headersDecoration.a();
    }
}
