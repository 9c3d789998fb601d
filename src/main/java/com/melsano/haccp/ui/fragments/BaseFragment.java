package com.melsano.haccp.ui.fragments;

import android.os.Bundle;
import android.support.v4.a.i;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import b.c.b.d_2;

import com.melsano.haccp.App;
import com.melsano.haccp.repository.ContourRepository;
import com.melsano.haccp.repository.DatabaseManager;
import com.melsano.haccp.repository.StatisticSender;
import com.melsano.haccp.repository.SyncManager;

import java.util.HashMap;

public abstract class BaseFragment extends i {

    public ContourRepository dataManager;
    public SyncManager messageManager;
    public DatabaseManager databaseManager;
    public StatisticSender sendDataManager;
    private HashMap viewCache;

    public final ContourRepository getDataManager() {
        ContourRepository manager = this.dataManager;
        if (manager == null) {
            d_2.b("dataManager");
        }

        return manager;
    }

    public final DatabaseManager getDatabaseManager() {
        DatabaseManager manager = this.databaseManager;
        if (manager == null) {
            d_2.b("databaseManager");
        }

        return manager;
    }

    public final StatisticSender getSendDataManager() {
        StatisticSender manager = this.sendDataManager;
        if (manager == null) {
            d_2.b("sendDataManager");
        }

        return manager;
    }

    public final SyncManager getMessageManager() {
        SyncManager manager = this.messageManager;
        if (manager == null) {
            d_2.b("messageManager");
        }

        return manager;
    }

    protected abstract int getLayoutId();

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        App.getAppComponent().inject(this);
        if (getLayoutId() == 0) {
            throw new IllegalStateException("Layout can't be 0");
        } else {
            if (inflater == null) {
                d_2.a();
            }
            return inflater.inflate(getLayoutId(), container, false);
        }
    }

    public final void showToast(String message) {
        d_2.b(message, "message");
        Toast.makeText(this.m(), (CharSequence) message, 0).show();
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    // Looks up a view of the fragment's root by id and remembers it.
    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View rootView = this.u();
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
    public void g() {
        super.g();
        this.clearViewCache();
    }
}
