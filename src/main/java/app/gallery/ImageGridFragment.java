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
import com.gardatix.birthdaycakephotoframes.FullImageView;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of the saved images.
 */
public class ImageGridFragment extends Fragment {
    /**
     * Reassigned by every ImageAdapter construction; static, so all instances share the latest
     * scan.
     */
    public static ArrayList imagePaths;
    GridView gridView;
    ImageAdapter adapter;
    TextView emptyView;

    /**
     * Recreating the adapter rescans the folder, picking up images saved since the view was
     * created.
     */
    @Override
    public void onResume() {
        super.onResume();
        adapter = new ImageAdapter();
        adapter.notifyDataSetChanged();
        gridView.setAdapter(adapter);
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
        View rootView = inflater.inflate(R.layout.fragment_gallery, container, false);
        gridView = rootView.findViewById(R.id.image_grid);
        // Must be set before the adapter is built; the adapter constructor changes its visibility.
        emptyView = rootView.findViewById(R.id.empty_text);
        adapter = new ImageAdapter();
        adapter.notifyDataSetChanged();
        gridView.setAdapter(adapter);
        // Unlike the adapter constructor, this branch also sets the empty-state text.
        if (imagePaths.size() == 0) {
            emptyView.setText(getResources().getString(R.string.no_images));
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    class ImageAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        ImageAdapter() {
            // layout inflater for the grid items
            inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new list per scan, so an absent folder or a null listing shows as empty.
            imagePaths = new ArrayList();
            File folder = new File(Environment.getExternalStorageDirectory() +
                    File.separator + Environment.DIRECTORY_PICTURES + File.separator + getString(R.string.app_folder_name));
            if (folder.isDirectory()) {
                // listFiles returns null on an I/O error; its order is unspecified and entries are
                // not filtered.
                File[] files = folder.listFiles();
                if (files != null) {
                    for (File imageFile : files) {
                        imagePaths.add(imageFile.getAbsolutePath());
                    }
                }
            }
            int size = imagePaths.size();
            if (size == 0) {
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
            // Dropped when convertView is recycled; the tag holds the holder built at inflation.
            ImageViewHolder holder = new ImageViewHolder();
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.grid_item, null);
                holder.imageView = convertView.findViewById(R.id.grid_image);
                convertView.setTag(holder);
            } else {
                holder = (ImageViewHolder) convertView.getTag();
            }
            Glide.with(getActivity()).load(new File((String) imagePaths.get(position))).into(holder.imageView);

            // Rebound on each call since a recycled view may now belong to another position.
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
            Intent intent = new Intent(getActivity(), FullImageView.class);
            // The full view receives only the index into imagePaths.
            intent.putExtra("pos", position);
            startActivity(intent);
        }

        /**
         * Holds the  Images.
         */
        class ImageViewHolder {
            ImageView imageView;
        }
    }
}
