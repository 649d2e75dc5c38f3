package app.gallery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import com.gardatix.birthdaycakephotoframes.R;
import com.gardatix.birthdaycakephotoframes.FullImageViewLandscape;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of the saved landscape images.
 */
public class LandscapeImageGridFragment extends Fragment {
    /**
     * Replaced by each new adapter, so it holds the latest scan; static, so every instance of this
     * fragment shares it.
     */
    public static ArrayList imagePaths;
    TextView emptyView;
    LandscapeImageAdapter adapter;
    GridView gridView;

    /**
     * Builds a fresh adapter so the folder is scanned again and files saved since the last scan
     * appear.
     */
    @Override
    public void onResume() {
        super.onResume();
        adapter = new LandscapeImageAdapter();
        adapter.notifyDataSetChanged();
        gridView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * sets layout and initializes fragment.
     *
     * @param inflater           to inflate.
     * @param container          to contain.
     * @param savedInstanceState saved state, may be null.
     * @return View.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // emptyView must be assigned before the adapter is built, because the adapter constructor
        // writes to it.
        View rootView = inflater.inflate(R.layout.fragment_landscape_gallery, container, false);
        gridView = rootView.findViewById(R.id.image_grid);
        emptyView = rootView.findViewById(R.id.empty_text);
        adapter = new LandscapeImageAdapter();
        adapter.notifyDataSetChanged();
        gridView.setAdapter(adapter);
        // Repeats the visibility choice the adapter constructor already made from the same list.
        if (imagePaths.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        return rootView;
    }


    /**
     * represents a landscape image adapter.
     */
    class LandscapeImageAdapter extends BaseAdapter {

        /**
         * inflater for the grid items.
         */
        private final LayoutInflater inflater;

        /**
         * collects the file paths of the landscape images folder.
         */
        LandscapeImageAdapter() {
            // layout inflater for the grid items
            inflater = (LayoutInflater) getActivity().
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Starts empty on each scan, so a missing folder or failed listing leaves the grid
            // empty rather than stale.
            imagePaths = new ArrayList();
            File folder = new File(Environment.getExternalStorageDirectory() +
                    File.separator + Environment.DIRECTORY_PICTURES + File.separator + getString(R.string.folder_name));
            if (folder.isDirectory()) {
                // listFiles returns null on an I/O error and gives no guaranteed order; every
                // entry is added without filtering.
                File[] files = folder.listFiles();
                if (files != null) {
                    for (File imageFile : files) {
                        imagePaths.add(imageFile.getAbsolutePath());
                    }
                }
            }
            int size = imagePaths.size();
            if (size == 0) {
                // Only this branch sets the empty-state text.
                emptyView.setText(getResources().getString(R.string.no_images));
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }

        /**
         * gets length of imagePaths.
         *
         * @return length of arraylist.
         */
        @Override
        public int getCount() {
            return imagePaths.size();
        }

        /**
         * gets item.
         *
         * @param position of item in grid.
         * @return item.
         */
        public Object getItem(int position) {
            // Returns the position itself, not the path.
            return position;
        }

        /**
         * gets position of item.
         *
         * @param position of item in grid.
         * @return position of item in grid.
         */
        public long getItemId(int position) {
            return position;
        }

        /**
         * loads the image at the position into a grid item and opens it on click.
         *
         * @param position    of item.
         * @param convertView to convert it.
         * @param parent      of ViewGroup.
         * @return convertView.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled view already carries its holder in its tag, so this new one is dropped on
            // that path.
            LandscapeViewHolder holder = new LandscapeViewHolder();
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.grid_item, parent, false);
                holder.imageView = convertView.findViewById(R.id.grid_image);
                convertView.setTag(holder);
            } else {
                holder = (LandscapeViewHolder) convertView.getTag();
            }
            Glide.with(getActivity()).load(new File((String) imagePaths.get(position))).into(holder.imageView);
            // Set on every bind because a recycled view may now show a different position.
            convertView.setOnClickListener(v -> openImage(position, v));
            return convertView;
        }

        /**
         * opens full image on clicking image.
         *
         * @param position of item.
         * @param v        being clicked.
         */
        private void openImage(int position, View v) {
            Intent intent = new Intent(getActivity(), FullImageViewLandscape.class);
            // Only the position is passed; the paths stay in the static imagePaths.
            intent.putExtra("pos", position);
            startActivity(intent);
        }

        /**
         * Holds the Landscape Images.
         */
        class LandscapeViewHolder {
            ImageView imageView;
        }
    }
}
