package com.pelvavex.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.pelvavex.StatusListActivity;

/** A page of the main screen: its activity's status calls, readiness and a reload. */
public abstract class BaseStatusFragment extends Fragment implements View.OnClickListener {
    protected StatusListActivity mainActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mainActivity = (StatusListActivity) context;
    }

    /** True once the page's view, and so its lists, exist. */
    public boolean isReady() {
        return getView() != null;
    }

    public abstract void reload();
}
