package com.ixretro.localphoto;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.velnonix.app.BaseFragment;
import com.velnonix.shuo.R;
import com.velnonix.util.ImageLoader;
import com.velnonix.util.ToastUtil;
import com.ixretro.localphoto.bean.PhotoInfo;
import com.ixretro.localphoto.bean.PhotoSerializable;
import com.ixretro.localphoto.imageaware.ImageViewAware;

import java.util.ArrayList;
import java.util.List;

/**
 * The photo grid of one album. A tap ticks or unticks a picture and reports it to the listener,
 * which keeps the picker's selection. Ticking stops at the most pictures the asking screen takes:
 * the "count" argument when set, else three for a comment, four for a shared journal and nine
 * otherwise, counted over the whole selection.
 */
public class PhotoFragment extends BaseFragment {

    /**
     * Told of every tick and untick; the picture's isChoose() holds the new state.
     */
    public interface OnPhotoSelectClickListener {
        void onPhotoSelectClickListener(PhotoInfo info);
    }

    private OnPhotoSelectClickListener photoSelectClickListener;
    private GridView gvPhoto;
    private final List<PhotoInfo> photos = new ArrayList<PhotoInfo>();
    private PhotoAdapter adapter;
    /** 0: any screen, 1: a comment, 2: a shared journal. */
    private int from = 0;
    private int count;

    public void setPhotoSelectClickListener(OnPhotoSelectClickListener listener) {
        this.photoSelectClickListener = listener;
    }

    /**
     * Sets the screen the picker was opened from: 1 for a comment, 2 for a shared journal.
     */
    public void setFrom(int from) {
        this.from = from;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_photo_grid;
    }

    @Override
    protected void initView() {
        count = getArguments().getInt("count", 0);
        PhotoSerializable ps = (PhotoSerializable) getArguments().getSerializable("list");
        photos.clear();
        photos.addAll(ps.getList());
        gvPhoto = (GridView) mContentView.findViewById(R.id.gv_photo);
        adapter = new PhotoAdapter();
        gvPhoto.setAdapter(adapter);
        gvPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PhotoInfo info = photos.get(position);
                if (!info.isChoose() && SelectPhotoActivity.hasList.size() >= maxCount()) {
                    ToastUtil.showToast(getActivity(), "最多选择" + maxCount() + "张图片");
                    return;
                }
                info.setChoose(!info.isChoose());
                adapter.notifyDataSetChanged();
                if (photoSelectClickListener != null) {
                    photoSelectClickListener.onPhotoSelectClickListener(info);
                }
            }
        });
    }

    private int maxCount() {
        if (count > 0) {
            return count;
        }
        if (from == 1) {
            return 3;
        } else if (from == 2) {
            return 4;
        }
        return 9;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onClickView(View v, int vId) {
    }

    @Override
    protected void doAfterReConnectNewWork() {
    }

    private class PhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Object getItem(int position) {
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PhotoHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_photo_grid, null);
                holder = new PhotoHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.iv_photo);
                holder.check = (ImageView) convertView.findViewById(R.id.iv_photo_check);
                convertView.setTag(holder);
            } else {
                holder = (PhotoHolder) convertView.getTag();
            }
            PhotoInfo info = photos.get(position);
            ImageLoader.displayImageAware(info.getPath_file(),
                    new ImageViewAware(holder.image, info.getPath_absolute()), R.color.default_pic);
            holder.check.setVisibility(info.isChoose() ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }

    private static class PhotoHolder {
        ImageView image;
        ImageView check;
    }
}
