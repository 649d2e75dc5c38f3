package evvenia;

import android.app.ProgressDialog;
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

import imageloading.ImageLoader;

import com.makeramen.roundedimageview.RoundedImageView;
import com.gardatix.birthdaycakephotoframes.frames.FramesTypeList;
import com.gardatix.birthdaycakephotoframes.frames.landscape.LandScapeEdit;

import java.util.ArrayList;

import res.ViewIds;
import res.Layouts;
import res.Strings;
import res.Drawables;

/**
 * Grid of frame thumbnails; tapping one records its position and opens the landscape editor.
 */
public class FramesFragment extends Fragment {

    RecyclerView recyclerView;
    FrameAdapter adapter;
    ArrayList selectedFrameIds = new ArrayList();
    ProgressDialog progressDialog;
    /**
     * Forty drawable ids; their count sets how many thumbnails the grid shows.
     */
    Integer[] frameImageIds = {Drawables.frame1, Drawables.frame2, Drawables.frame3, Drawables.frame4, Drawables.frame5,
            Drawables.frame6, Drawables.frame7, Drawables.frame8, Drawables.frame9, Drawables.frame10, Drawables.frame11,
            Drawables.frame12, Drawables.frame13, Drawables.frame14, Drawables.frame15, Drawables.frame16, Drawables.frame17,
            Drawables.frame18, Drawables.frame19, Drawables.frame20, Drawables.frame21, Drawables.frame22, Drawables.frame23,
            Drawables.frame24, Drawables.frame25, Drawables.frame26, Drawables.frame27, Drawables.frame28, Drawables.frame29,
            Drawables.frame30, Drawables.frame31, Drawables.frame32, Drawables.frame33, Drawables.frame34, Drawables.frame35,
            Drawables.frame36, Drawables.frame37, Drawables.frame38, Drawables.frame39, Drawables.frame40};

    /**
     * Adapter that reads screen size and preferences once, when it is constructed.
     */
    public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameViewHolder> {

        DisplayMetrics metrics = new DisplayMetrics();
        int screenHeight;
        int screenWidth;

        SharedPreferences prefs;

        public class FrameViewHolder extends RecyclerView.ViewHolder {

            RoundedImageView thumbnail;
            private RelativeLayout container;
            private ImageView iconFirst;
            private ImageView iconSecond;

            public FrameViewHolder(View itemView) {
                super(itemView);
                this.thumbnail = (RoundedImageView) itemView.findViewById(ViewIds.frameThumbnail);
                this.container = (RelativeLayout) itemView.findViewById(ViewIds.frameContainer);
                this.iconFirst = (ImageView) itemView.findViewById(ViewIds.firstIcon);
                this.iconSecond = (ImageView) itemView.findViewById(ViewIds.secondIcon);
            }
        }

        /**
         * Needs the host activity, so construct it only while the fragment is attached.
         */
        public FrameAdapter() {
            FramesFragment.this.o().getWindowManager().getDefaultDisplay().getMetrics(this.metrics);
            DisplayMetrics displayMetrics = metrics;
            screenHeight = displayMetrics.heightPixels;
            screenWidth = displayMetrics.widthPixels;
            // Mode 0 opens the preferences file privately.
            prefs = FramesFragment.this.o().getSharedPreferences("FramePrefs", 0);
        }

        @Override
        public void onBindViewHolder(FrameViewHolder frameVr, int i) {
            bindItem(frameVr, i);
        }

        /**
         * Item count follows frameImageIds, not the asset folder, so the array length must match
         * the number of thumbnail files.
         */
        @Override
        public int getItemCount() {
            return FramesFragment.this.frameImageIds.length;
        }

        @Override
        public FrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(FramesFragment.this.o()).inflate(Layouts.frameItem, parent, false);
            return new FrameViewHolder(v);
        }

        /**
         * Thumbnails come from numbered assets that start at 1, so position 0 loads l_thumbs/1.jpg
         * and position 39 loads l_thumbs/40.jpg.
         */
        public void bindItem(FrameViewHolder holder, final int position) {

            // Half the screen width less 25 px, for example (1080 - 25) / 2 = 527.
            int itemSize = (screenWidth - 25) / 2;
            ImageLoader
                    .with(FramesFragment.this.o())
                    .load("file:///android_asset/l_thumbs/" + (position+1) + ".jpg")
                    .into(holder.thumbnail);

            // The listener captures the position passed in, so a rebind must install a new
            // listener to pick up the new position.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The selection is handed to the editor through a static field, which must be
                    // set before the activity starts.
                    FramesTypeList.selectedFrame = position;
                    startActivity(new Intent(o(), LandScapeEdit.class));
                }
            });
        }
    }

    @Override
    public void k0(Bundle savedInstances) {
        super.k0(savedInstances);
        progressDialog = new ProgressDialog(o());
        progressDialog.setMessage(I().getString(Strings.progressMessage));
        progressDialog.setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstances) {
        View view = (View) inflater.inflate(Layouts.framesFragment, container, false);
        recyclerView = view.findViewById(ViewIds.framesRecycler);
        // A span count of 1 lays the items out in a single column.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(o(), 1);
        ((GridLayoutManager) layoutManager).s2(1);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FrameAdapter();
        recyclerView.setAdapter(adapter);
        // Each call to onCreateView appends these forty ids again to the same list.
        selectedFrameIds.add(Drawables.frame1);
        selectedFrameIds.add(Drawables.frame2);
        selectedFrameIds.add(Drawables.frame3);
        selectedFrameIds.add(Drawables.frame4);
        selectedFrameIds.add(Drawables.frame5);
        selectedFrameIds.add(Drawables.frame6);
        selectedFrameIds.add(Drawables.frame7);
        selectedFrameIds.add(Drawables.frame8);
        selectedFrameIds.add(Drawables.frame9);
        selectedFrameIds.add(Drawables.frame10);
        selectedFrameIds.add(Drawables.frame11);
        selectedFrameIds.add(Drawables.frame12);
        selectedFrameIds.add(Drawables.frame13);
        selectedFrameIds.add(Drawables.frame14);
        selectedFrameIds.add(Drawables.frame15);
        selectedFrameIds.add(Drawables.frame16);
        selectedFrameIds.add(Drawables.frame17);
        selectedFrameIds.add(Drawables.frame18);
        selectedFrameIds.add(Drawables.frame19);
        selectedFrameIds.add(Drawables.frame20);
        selectedFrameIds.add(Drawables.frame21);
        selectedFrameIds.add(Drawables.frame22);
        selectedFrameIds.add(Drawables.frame23);
        selectedFrameIds.add(Drawables.frame24);
        selectedFrameIds.add(Drawables.frame25);
        selectedFrameIds.add(Drawables.frame26);
        selectedFrameIds.add(Drawables.frame27);
        selectedFrameIds.add(Drawables.frame28);
        selectedFrameIds.add(Drawables.frame29);
        selectedFrameIds.add(Drawables.frame30);
        selectedFrameIds.add(Drawables.frame31);
        selectedFrameIds.add(Drawables.frame32);
        selectedFrameIds.add(Drawables.frame33);
        selectedFrameIds.add(Drawables.frame34);
        selectedFrameIds.add(Drawables.frame35);
        selectedFrameIds.add(Drawables.frame36);
        selectedFrameIds.add(Drawables.frame37);
        selectedFrameIds.add(Drawables.frame38);
        selectedFrameIds.add(Drawables.frame39);
        selectedFrameIds.add(Drawables.frame40);
        return view;
    }

}
