/*
 * Common base for fragments that need the app's repositories. onCreateView injects them through
 * the app component, then inflates the layout id that each subclass supplies, rejecting 0.
 * FragmentInjector fills the four public manager fields, and each getter throws while its field is
 * null, so the managers are usable only after onCreateView. It also caches views looked up by id
 * and empties the cache when the view is destroyed.
 */
package com.melsano.haccp.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import kotlin.jvm.internal.Intrinsics;

import com.melsano.haccp.App;
import com.melsano.haccp.repository.ContourRepository;
import com.melsano.haccp.repository.DatabaseManager;
import com.melsano.haccp.repository.StatisticSender;
import com.melsano.haccp.repository.SyncManager;

import java.util.HashMap;

public abstract class BaseFragment extends Fragment {

    public ContourRepository dataManager;
    public SyncManager messageManager;
    public DatabaseManager databaseManager;
    public StatisticSender sendDataManager;
    private HashMap viewCache;

    public final ContourRepository getDataManager() {
        ContourRepository manager = this.dataManager;
        if (manager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dataManager");
        }

        return manager;
    }

    public final DatabaseManager getDatabaseManager() {
        DatabaseManager manager = this.databaseManager;
        if (manager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("databaseManager");
        }

        return manager;
    }

    public final StatisticSender getSendDataManager() {
        StatisticSender manager = this.sendDataManager;
        if (manager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sendDataManager");
        }

        return manager;
    }

    public final SyncManager getMessageManager() {
        SyncManager manager = this.messageManager;
        if (manager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("messageManager");
        }

        return manager;
    }

    protected abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Injection comes first so that subclass code in onViewCreated finds the managers set.
        App.getComponent().injectUiHelper(this);
        // A subclass whose layout id is still 0 fails here instead of inflating nothing.
        if (getLayoutId() == 0) {
            throw new IllegalStateException("Layout can't be 0");
        } else {
            if (inflater == null) {
                Intrinsics.throwNpe();
            }
            // attachToRoot is false because the fragment manager adds the returned view to
            // container itself.
            return inflater.inflate(getLayoutId(), container, false);
        }
    }

    public final void showToast(String message) {
        Intrinsics.checkParameterIsNotNull(message, "message");
        Toast.makeText(this.getContext(), (CharSequence) message, Toast.LENGTH_SHORT).show();
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    // Looks up a view of the fragment's root by id and remembers it.
    public View getCachedView(int id) {
        // Keys are boxed int ids. A failed findViewById stores null, and since get then returns
        // null, the lookup is retried on the next call.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View rootView = this.getView();
            if (rootView == null) {
                view = null;
            } else {
                view = rootView.findViewById(id);
                this.viewCache.put(id, view);
            }
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached views belong to the destroyed layout, so they are dropped before a new view
        // can be created.
        this.clearViewCache();
    }
}
