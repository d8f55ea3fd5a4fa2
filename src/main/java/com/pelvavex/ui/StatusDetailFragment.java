/*
 * Builds one detail page from the StatusItem and position stored in its arguments. A type 3 item
 * gets a VideoView, and any other type gets its image loaded through the activity's loadThumbnail
 * with the page's progress bar. A video starts on its own only when three conditions hold: the
 * page's position equals the activity's start position, the start item's type is 3, and the shared
 * videoAutoPlayed flag is still false. Any later build of a video page waits for a tap.
 */
package com.pelvavex.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.appmaster.statussaver.R;
import com.pelvavex.StatusDetailActivity;
import com.pelvavex.Utils.AppConstants;
import com.pelvavex.model.StatusItem;

/** One page of the detail screen: a picture or GIF shown, or a video that plays. */
public class StatusDetailFragment extends Fragment {

    public static StatusDetailFragment newInstance(StatusItem item, int position) {
        Bundle args = new Bundle();
        // The item goes into the arguments as a Serializable. The arguments bundle is what the
        // system hands back when it rebuilds this fragment, so StatusItem must stay Serializable.
        args.putSerializable("item", item);
        args.putInt("position", position);
        StatusDetailFragment fragment = new StatusDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.status_detail_page, container, false);
        StatusItem item = (StatusItem) getArguments().getSerializable("item");
        ImageView imageView = (ImageView) rootView.findViewById(R.id.ivStatus);
        ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        final VideoView videoView = (VideoView) rootView.findViewById(R.id.videoView);
        StatusDetailActivity activity = (StatusDetailActivity) getActivity();
        if (item.getType() == 3) {
            imageView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
            videoView.setVideoPath(item.getFile().getPath());
            // Only the start item's video plays by itself, and only once.
            if (getArguments().getInt("position") == activity.position && AppConstants.startItemType == 3 && !AppConstants.videoAutoPlayed) {
                // The flag is set before start so that every later build of any page sees it as
                // already used.
                AppConstants.videoAutoPlayed = true;
                videoView.start();
            }
            // A tap starts the video whether or not it played by itself.
            videoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    videoView.start();
                }
            });
        } else {
            // The loading bar stays visible here and is handed to loadThumbnail together with the
            // image view.
            activity.loadThumbnail(item.getFile().getPath(), progressBar, imageView);
        }
        return rootView;
    }
}
