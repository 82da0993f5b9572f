/*
 * LoadAlbumsTask queries the media store on a background thread and groups the rows into Album
 * objects by folder name. onPostExecute then swaps them into the albums list that FolderAdapter
 * draws. The query is sorted by modification time, and a LinkedHashMap keeps first-insertion
 * order, so folders come out ordered by their newest picture and each album's first photo is its
 * newest. The adapter uses that first photo as the cover. A tap passes the album's own photo list
 * to the hosting activity, which must implement OnPageLodingClickListener.
 */
package com.ixretro.localphoto;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velnonix.app.BaseFragment;
import com.velnonix.shuo.R;
import com.velnonix.util.ImageLoader;
import com.ixretro.localphoto.bean.PhotoInfo;
import com.ixretro.localphoto.imageaware.ImageViewAware;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The album list of the photo picker: the device's pictures read from the media store, grouped by
 * folder (newest first), each row with its newest picture, its name and its count. A tap hands
 * the folder's pictures to the hosting activity.
 */
public class PhotoFolderFragment extends BaseFragment {

    /**
     * Implemented by the hosting activity, which opens the grid of the tapped album.
     */
    public interface OnPageLodingClickListener {
        /**
         * Receives the tapped album's photo list itself, not a copy.
         */
        void onPageLodingClickListener(List<PhotoInfo> list);
    }

    /**
     * Set from the hosting context in onAttach.
     */
    private OnPageLodingClickListener onPageLodingClickListener;
    private ListView lvFolder;
    private TextView tvEmpty;
    /**
     * Shared by the adapter and the load task, and changed only in onPostExecute on the main
     * thread.
     */
    private final List<Album> albums = new ArrayList<Album>();
    private FolderAdapter adapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the hosting activity does not implement the
        // interface.
        onPageLodingClickListener = (OnPageLodingClickListener) context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_photo_folder;
    }

    @Override
    protected void initView() {
        lvFolder = (ListView) mContentView.findViewById(R.id.lv_photo_folder);
        tvEmpty = (TextView) mContentView.findViewById(R.id.tv_photo_folder_empty);
        adapter = new FolderAdapter();
        lvFolder.setAdapter(adapter);
        lvFolder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onPageLodingClickListener.onPageLodingClickListener(albums.get(position).photos);
            }
        });
    }

    @Override
    protected void initData() {
        // The task needs only a ContentResolver, so it is given the application context rather
        // than the activity.
        new LoadAlbumsTask(getActivity().getApplicationContext()).execute();
    }

    @Override
    protected void onClickView(View v, int vId) {
    }

    @Override
    protected void doAfterReConnectNewWork() {
    }

    /**
     * Reads every picture of the external media store off the main thread and groups them by
     * folder. Rows whose file is gone are left out.
     */
    private class LoadAlbumsTask extends AsyncTask<Void, Void, List<Album>> {
        private final Context context;

        LoadAlbumsTask(Context context) {
            this.context = context;
        }

        @Override
        protected List<Album> doInBackground(Void... params) {
            // Keyed by folder display name, so two directories with the same name end up in one
            // album.
            Map<String, Album> byFolder = new LinkedHashMap<String, Album>();
            String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
            Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            if (cursor != null) {
                try {
                    int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    int bucketColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                    while (cursor.moveToNext()) {
                        String path = cursor.getString(dataColumn);
                        // Rows whose file was removed are skipped, so no album lists a missing
                        // picture.
                        if (path == null || !new File(path).exists()) {
                            continue;
                        }
                        // getColumnIndex gives -1 for a missing column. In that case, or when the
                        // name is null, the parent directory's name is used.
                        String folder = bucketColumn >= 0 ? cursor.getString(bucketColumn) : null;
                        if (folder == null) {
                            folder = new File(path).getParentFile().getName();
                        }
                        Album album = byFolder.get(folder);
                        // An album is created only just before its first photo is added, so every
                        // album holds at least one photo.
                        if (album == null) {
                            album = new Album(folder);
                            byFolder.put(folder, album);
                        }
                        PhotoInfo info = new PhotoInfo();
                        info.setPath_absolute(path);
                        info.setPath_file("file://" + path);
                        album.photos.add(info);
                    }
                } finally {
                    cursor.close();
                }
            }
            // Copying the map's values keeps first-seen order; with no pictures the result is an
            // empty list.
            return new ArrayList<Album>(byFolder.values());
        }

        @Override
        protected void onPostExecute(List<Album> result) {
            // The fragment may have been removed while the query ran; its views are not touched
            // then.
            if (!isAdded()) {
                return;
            }
            albums.clear();
            albums.addAll(result);
            adapter.notifyDataSetChanged();
            // The empty text shows only when no picture was found.
            tvEmpty.setVisibility(albums.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /** One folder of pictures, newest first. */
    private static class Album {
        final String name;
        final List<PhotoInfo> photos = new ArrayList<PhotoInfo>();

        Album(String name) {
            this.name = name;
        }
    }

    private class FolderAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return albums.size();
        }

        @Override
        public Object getItem(int position) {
            return albums.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FolderHolder holder;
            if (convertView == null) {
                // Inflated without a parent. Rows are reused through the holder kept in the view's
                // tag.
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_photo_folder, null);
                holder = new FolderHolder();
                holder.cover = (ImageView) convertView.findViewById(R.id.iv_folder_cover);
                holder.name = (TextView) convertView.findViewById(R.id.tv_folder_name);
                holder.count = (TextView) convertView.findViewById(R.id.tv_folder_count);
                convertView.setTag(holder);
            } else {
                holder = (FolderHolder) convertView.getTag();
            }
            Album album = albums.get(position);
            // Index 0 always exists, because an album gets its first photo when it is created;
            // that photo is the newest picture.
            PhotoInfo cover = album.photos.get(0);
            ImageLoader.displayImageAware(cover.getPath_file(),
                    new ImageViewAware(holder.cover, cover.getPath_absolute()), R.color.default_pic);
            holder.name.setText(album.name);
            // The count is the album's number of pictures followed by the counting word.
            holder.count.setText(album.photos.size() + "张");
            return convertView;
        }
    }

    private static class FolderHolder {
        ImageView cover;
        TextView name;
        TextView count;
    }
}
