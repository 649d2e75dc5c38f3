/*
 * Shows a single-column scrolling list of 40 landscape frame thumbnails and opens the landscape
 * editor for the one tapped. onCreate prepares a progress dialog that can't be cancelled.
 * onCreateView inflates the layout, attaches a FrameAdapter to the RecyclerView and fills
 * selectedFrameIds. The adapter takes its item count from frameImageIds but loads each thumbnail
 * from a numbered asset file, not from those drawables. A tap stores the zero-based position in
 * the static FramesTypeList.selectedFrame and then starts LandScapeEdit, so the choice travels
 * through that shared field rather than through the Intent.
 */
package evvenia;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.gardatix.birthdaycakephotoframes.frames.FramesTypeList;
import com.gardatix.birthdaycakephotoframes.frames.landscape.LandScapeEdit;

import java.util.ArrayList;

import com.gardatix.birthdaycakephotoframes.R;

public class FramesFragment extends Fragment {

    RecyclerView recyclerView;
    FrameAdapter adapter;
    /**
     * Raw list of drawable ids, filled in onCreateView with the same ids, in the same order, as
     * frameImageIds.
     */
    ArrayList selectedFrameIds = new ArrayList();
    ProgressDialog progressDialog;
    /**
     * Forty landscape frame drawables whose length alone sets the adapter's item count, so each
     * entry needs a matching numbered thumbnail asset.
     */
    Integer[] frameImageIds = {R.drawable.l_1, R.drawable.l_2, R.drawable.l_3, R.drawable.l_4, R.drawable.l_5,
            R.drawable.l_6, R.drawable.l_7, R.drawable.l_8, R.drawable.l_9, R.drawable.l_10, R.drawable.l_11,
            R.drawable.l_12, R.drawable.l_13, R.drawable.l_14, R.drawable.l_15, R.drawable.l_16, R.drawable.l_17,
            R.drawable.l_18, R.drawable.l_19, R.drawable.l_20, R.drawable.l_21, R.drawable.l_22, R.drawable.l_23,
            R.drawable.l_24, R.drawable.l_25, R.drawable.l_26, R.drawable.l_27, R.drawable.l_28, R.drawable.l_29,
            R.drawable.l_30, R.drawable.l_31, R.drawable.l_32, R.drawable.l_33, R.drawable.l_34, R.drawable.l_35,
            R.drawable.l_36, R.drawable.l_37, R.drawable.l_38, R.drawable.l_39, R.drawable.l_40};

    /**
     * Inner, non-static class so it can reach the fragment's activity and frameImageIds; it binds
     * one row per array entry.
     */
    public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameViewHolder> {

        DisplayMetrics metrics = new DisplayMetrics();
        int screenHeight;
        int screenWidth;

        SharedPreferences prefs;

        /**
         * Caches the views of one frame_item row, looked up once when the row is inflated so that
         * binding doesn't repeat findViewById.
         */
        public class FrameViewHolder extends RecyclerView.ViewHolder {

            RoundedImageView thumbnail;
            private RelativeLayout container;
            private ImageView iconFirst;
            private ImageView iconSecond;

            public FrameViewHolder(View itemView) {
                super(itemView);
                this.thumbnail = itemView.findViewById(R.id.frameThumbnail);
                this.container = itemView.findViewById(R.id.frameContainer);
                this.iconFirst = itemView.findViewById(R.id.firstIcon);
                this.iconSecond = itemView.findViewById(R.id.secondIcon);
            }
        }

        /**
         * Reads the screen size and opens the private FramePrefs store through the host activity,
         * so it must run only while the fragment is attached; onCreateView meets that.
         */
        public FrameAdapter() {
            // getMetrics fills the metrics object in place, with sizes in pixels.
            FramesFragment.this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(this.metrics);
            screenHeight = metrics.heightPixels;
            screenWidth = metrics.widthPixels;
            prefs = FramesFragment.this.getActivity().getSharedPreferences("FramePrefs", Context.MODE_PRIVATE);
        }

        @Override
        public void onBindViewHolder(FrameViewHolder holder, int position) {
            bindItem(holder, position);
        }

        @Override
        public int getItemCount() {
            return FramesFragment.this.frameImageIds.length;
        }

        @Override
        public FrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView adds the row to itself.
            View v = LayoutInflater.from(FramesFragment.this.getActivity()).inflate(R.layout.frame_item, parent, false);
            return new FrameViewHolder(v);
        }

        /**
         * Positions are zero-based while thumbnail files start at one: position 0 loads
         * l_thumbs/1.jpg and position 39 loads l_thumbs/40.jpg.
         */
        public void bindItem(FrameViewHolder holder, final int position) {

            // Glide loads in the background, tied to the activity's lifecycle, and a new load into
            // a recycled holder's view replaces any earlier request on it.
            Glide
                    .with(FramesFragment.this.getActivity())
                    .load("file:///android_asset/l_thumbs/" + (position+1) + ".jpg")
                    .into(holder.thumbnail);

            // A new listener is set on every bind, so a recycled row always reports the position
            // it was last bound to; position is final so the anonymous class can capture it.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The Intent below carries no extras, so this static field is the only link to
                    // the editor; tapping the third row stores 2.
                    FramesTypeList.selectedFrame = position;
                    startActivity(new Intent(getActivity(), LandScapeEdit.class));
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstances) {
        super.onCreate(savedInstances);
        // Built in onCreate, where the activity is already available, with cancelable set to false
        // so the back key won't dismiss it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getResources().getString(R.string.progress_message));
        progressDialog.setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstances) {
        View view = inflater.inflate(R.layout.frames_fragment, container, false);
        recyclerView = view.findViewById(R.id.framesRecycler);
        // A span count of 1 in vertical orientation gives a one-column list.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        ((GridLayoutManager) layoutManager).setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter reads only frameImageIds, so setting it before selectedFrameIds is filled
        // changes nothing it shows.
        adapter = new FrameAdapter();
        recyclerView.setAdapter(adapter);
        // Adds l_1 through l_40 in order, matching frameImageIds index for index.
        selectedFrameIds.add(R.drawable.l_1);
        selectedFrameIds.add(R.drawable.l_2);
        selectedFrameIds.add(R.drawable.l_3);
        selectedFrameIds.add(R.drawable.l_4);
        selectedFrameIds.add(R.drawable.l_5);
        selectedFrameIds.add(R.drawable.l_6);
        selectedFrameIds.add(R.drawable.l_7);
        selectedFrameIds.add(R.drawable.l_8);
        selectedFrameIds.add(R.drawable.l_9);
        selectedFrameIds.add(R.drawable.l_10);
        selectedFrameIds.add(R.drawable.l_11);
        selectedFrameIds.add(R.drawable.l_12);
        selectedFrameIds.add(R.drawable.l_13);
        selectedFrameIds.add(R.drawable.l_14);
        selectedFrameIds.add(R.drawable.l_15);
        selectedFrameIds.add(R.drawable.l_16);
        selectedFrameIds.add(R.drawable.l_17);
        selectedFrameIds.add(R.drawable.l_18);
        selectedFrameIds.add(R.drawable.l_19);
        selectedFrameIds.add(R.drawable.l_20);
        selectedFrameIds.add(R.drawable.l_21);
        selectedFrameIds.add(R.drawable.l_22);
        selectedFrameIds.add(R.drawable.l_23);
        selectedFrameIds.add(R.drawable.l_24);
        selectedFrameIds.add(R.drawable.l_25);
        selectedFrameIds.add(R.drawable.l_26);
        selectedFrameIds.add(R.drawable.l_27);
        selectedFrameIds.add(R.drawable.l_28);
        selectedFrameIds.add(R.drawable.l_29);
        selectedFrameIds.add(R.drawable.l_30);
        selectedFrameIds.add(R.drawable.l_31);
        selectedFrameIds.add(R.drawable.l_32);
        selectedFrameIds.add(R.drawable.l_33);
        selectedFrameIds.add(R.drawable.l_34);
        selectedFrameIds.add(R.drawable.l_35);
        selectedFrameIds.add(R.drawable.l_36);
        selectedFrameIds.add(R.drawable.l_37);
        selectedFrameIds.add(R.drawable.l_38);
        selectedFrameIds.add(R.drawable.l_39);
        selectedFrameIds.add(R.drawable.l_40);
        return view;
    }

}
