/*
 * Binds statuses to grid cells and sends every tap in a cell to one of four abstract handlers that
 * a concrete subclass must provide. Binding resets the cell's progress bar and video mark, then
 * passes the file path, bar and image view to the activity's loadThumbnail. Each ViewHolder is the
 * single click listener for its cell root and three buttons. Its onClick resolves the holder's
 * current adapter position and dispatches on the clicked view's id, so handlers always receive an
 * index into the list passed to the constructor.
 */
package com.pelvavex.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.appmaster.statussaver.R;
import com.pelvavex.StatusListActivity;
import com.pelvavex.model.StatusItem;

import java.util.List;

/** Grid cells of statuses; the taps report the cell's position in the list it was given. */
public abstract class StatusListAdapter extends RecyclerView.Adapter<StatusListAdapter.ViewHolder> {
    private final StatusListActivity mainActivity;
    private final List<StatusItem> items;

    public StatusListAdapter(StatusListActivity mainActivity, List<StatusItem> items) {
        this.mainActivity = mainActivity;
        this.items = items;
    }

    public abstract void onItemClick(int position);

    public abstract void onSaveClick(int position);

    public abstract void onShareClick(int position);

    public abstract void onDeleteClick(int position);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.status_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        StatusItem item = items.get(position);
        // The bar is made visible on every bind because a recycled holder still carries the view
        // state left by the item it showed before.
        holder.progressBar.setVisibility(View.VISIBLE);
        // Type 3 marks a video. Only that type shows the mark, and every other type hides it with
        // GONE so it takes no space.
        holder.videoMark.setVisibility(item.getType() == 3 ? View.VISIBLE : View.GONE);
        mainActivity.loadThumbnail(item.getFile().getPath(), holder.progressBar, holder.thumbnail);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView thumbnail;
        final ProgressBar progressBar;
        final View videoMark;

        ViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.ivThumbnail);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            videoMark = view.findViewById(R.id.tvVideo);
            // One listener serves the cell and its buttons, and onClick tells them apart by view
            // id.
            view.setOnClickListener(this);
            view.findViewById(R.id.btnSave).setOnClickListener(this);
            view.findViewById(R.id.btnShare).setOnClickListener(this);
            view.findViewById(R.id.btnDelete).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // NO_POSITION occurs when the holder's item was removed or the data changed before the
            // next layout. Such a tap is dropped so that no handler receives -1.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            if (v.getId() == R.id.btnSave) {
                onSaveClick(position);
            } else if (v.getId() == R.id.btnShare) {
                onShareClick(position);
            } else if (v.getId() == R.id.btnDelete) {
                onDeleteClick(position);
            } else {
                // Any id other than the three buttons, in practice the cell root, opens the item.
                onItemClick(position);
            }
        }
    }
}
