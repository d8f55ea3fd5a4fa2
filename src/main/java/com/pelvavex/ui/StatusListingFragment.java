/*
 * Lists the statuses from both status folders in a two-column staggered grid, lets the user narrow
 * them to images or videos, and passes item actions to the host activity. Android calls
 * onCreateView, then onActivityCreated, then onResume, and each step relies on the one before.
 * onCreateView makes the lists and finds the views, onActivityCreated builds the adapter, and
 * onResume calls loadStatuses. Once read-storage permission is granted, loadStatuses fills
 * allItems, and filterByType rebuilds visibleItems in place. visibleItems is the same list object
 * the adapter draws from. The ad view is resumed, paused and destroyed along with the fragment.
 */
package com.pelvavex.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.appmaster.statussaver.R;
import com.google.android.gms.ads.AdView;
import com.pelvavex.Utils.AppConstants;
import com.pelvavex.adapter.StatusListAdapter;
import com.pelvavex.model.StatusItem;

import java.util.ArrayList;

public class StatusListingFragment extends BaseStatusFragment {
    private static final String TAG = StatusListingFragment.class.getName();
    private StaggeredGridLayoutManager layoutManager;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private AdView adView;
    private StatusListAdapter adapter;
    /**
     * allItems holds every loaded status. visibleItems holds the subset the current filter keeps,
     * and it is only cleared and refilled, never replaced, because the adapter keeps a reference
     * to this exact list.
     */
    private ArrayList<StatusItem> allItems, visibleItems;
    private LinearLayout emptyView;
    private View rootView;
    /**
     * Kept across reloads so that loadStatuses can apply the last chosen filter again;
     * pull-to-refresh resets it to all.
     */
    private int filterId = R.id.action_all;
    /**
     * Set when the permission request fails, and read by onResume to decide whether to load.
     */
    private boolean permissionDenied;

    @Override
    public void reload() {

    }

    private void updateEmptyState() {
        if (visibleItems.size() > 0) {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.status_listing_fragment, container, false);
        allItems = new ArrayList<>();
        visibleItems = new ArrayList<>();
        emptyView =(LinearLayout) rootView.findViewById(R.id.llEmpty);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rcvStatus);
        swipeRefresh = ((SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout));
        adView = ((AdView) rootView.findViewById(R.id.adView));
        // The host activity loads the ad into this view; onResume, onPause and onDestroy then
        // drive the view's own lifecycle.
        mainActivity.showAd(adView);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefresh.setRefreshing(false);
                // A refresh drops any active filter, so the full list comes back.
                filterId = R.id.action_all;
                loadStatuses();
            }
        });
        return rootView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Code 1 matches the request made in loadStatuses. An empty grantResults, as from an
            // interrupted request, counts as a denial.
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    loadStatuses();
                } else {
                    permissionDenied = true;
                }
                break;
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * If permission is missing, this only asks for it, and onRequestPermissionsResult calls back
     * here once it is granted. Otherwise the load runs synchronously on the calling thread, so the
     * refresh spinner is set and cleared around it.
     */
    public void loadStatuses() {
        int permissionCheck1 = ContextCompat.checkSelfPermission(mainActivity, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (permissionCheck1 == PackageManager.PERMISSION_DENIED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);

        } else {
            swipeRefresh.setRefreshing(true);
            visibleItems.clear();
            allItems.clear();
            allItems.addAll(getStatusFiles());
            visibleItems.addAll(allItems);
            updateEmptyState();
            adapter.notifyDataSetChanged();
            // Applies the saved filter after the full list has been shown. For example, with
            // images chosen, a reload ends with only the type-1 items visible.
            filterByType(filterId);

            swipeRefresh.setRefreshing(false);

        }
    }

    /** The statuses this tab lists: those of both status folders. */
    protected ArrayList<StatusItem> getStatusFiles() {
        return mainActivity.loadStatuses(AppConstants.whatsAppStatusFolder, AppConstants.whatsAppBusinessStatusFolder, false);
    }

    /**
     * Before onCreateView the lists are null, so the call does nothing; afterwards it also needs
     * the adapter from onActivityCreated. With allItems of types [1, 3, 1], action_images keeps
     * two items and action_videos keeps one. An id that matches no case still becomes filterId but
     * leaves the list empty.
     */
    public void filterByType(int type) {
        if (visibleItems != null) {
            filterId = type;
            visibleItems.clear();
            switch (type) {
                case R.id.action_all:
                    visibleItems.addAll(allItems);
                    break;
                case R.id.action_images:
                    for (int i = 0; i < allItems.size(); i++) {
                        if (allItems.get(i).getType() == 1) {
                            visibleItems.add(allItems.get(i));
                        }
                    }
                    break;
                case R.id.action_videos:
                    for (int i = 0; i < allItems.size(); i++) {
                        if (allItems.get(i).getType() == 3) {
                            visibleItems.add(allItems.get(i));
                        }
                    }
                    break;
            }
            adapter.notifyDataSetChanged();
            updateEmptyState();


        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts each activity creation with empty lists; loadStatuses fills them on resume.
        allItems.clear();
        visibleItems.clear();
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        // The adapter gets visibleItems itself, so each position in these callbacks indexes the
        // filtered list, not allItems.
        adapter = new StatusListAdapter(mainActivity, visibleItems) {
            @Override
            public void onItemClick(int position) {
                try {
                    // Passes the filtered list with the position, so the detail view works against
                    // what the grid shows.
                    mainActivity.openDetail(position, visibleItems);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onSaveClick(int position) {
                try {
                    mainActivity.downloadStatus(visibleItems.get(position));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onShareClick(int position) {
                try {
                    mainActivity.shareStatus(visibleItems.get(position));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDeleteClick(int position) {
                try {

                    // The list changes only if the activity reports success. The removed item is
                    // taken out of allItems by identity, since StatusItem does not override
                    // equals.
                    if (mainActivity.deleteStatus(visibleItems.get(position))) {
                        // The item leaves allItems too, so a filter change does not bring it back.
                        allItems.remove(visibleItems.remove(position));
                        notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        // Statuses are reloaded every time this runs, not only once after creation. After a denial
        // they are not, while the permission stays denied, so the request doesn't come back at once;
        // a pull-to-refresh asks again.
        if (!permissionDenied || ContextCompat.checkSelfPermission(mainActivity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            loadStatuses();
        }


    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();

    }

    @Override
    public void onDestroy() {
        // Releases the ad before the fragment itself is destroyed.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();

    }

}
