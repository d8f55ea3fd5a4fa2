package com.pelvavex.ui;

import com.pelvavex.Utils.AppConstants;
import com.pelvavex.model.StatusItem;

import java.util.ArrayList;

/** The Download tab: the Status tab's grid over the statuses saved in the save folder. */
public class StatusListFragment extends StatusListingFragment {
    @Override
    public void reload() {
        if (isReady()) {
            loadStatuses();
        }
    }

    @Override
    protected ArrayList<StatusItem> getStatusFiles() {
        return mainActivity.loadStatuses(AppConstants.statusSaveFolder, null, false);
    }
}
