package com.hhhapp.photochoice;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.fenrator.hhh.h5new.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择：网格列出相册图片（MediaStore），可多选，可拍照；结果用 getSelectedPhotos 取出。
 */
public class BGAPhotoPickerActivity extends AppCompatActivity {
    private static final String EXTRA_CAMERA_FILE_DIR = "EXTRA_CAMERA_FILE_DIR";
    private static final String EXTRA_SELECTED_PHOTOS = "EXTRA_SELECTED_PHOTOS";
    private static final String EXTRA_MAX_CHOOSE_COUNT = "EXTRA_MAX_CHOOSE_COUNT";
    private static final String EXTRA_PAUSE_ON_SCROLL = "EXTRA_PAUSE_ON_SCROLL";
    private static final String EXTRA_TITLE_COLOR = "EXTRA_TITLE_COLOR";
    private static final String STATE_CAMERA_FILE_PATH = "STATE_CAMERA_FILE_PATH";
    private static final int REQUEST_CODE_TAKE_PHOTO = 1;
    private static final int COLUMNS = 4;

    /** 有拍照目录时才有拍照格（第一格） */
    private BGAPhotoHelper mPhotoHelper;
    /** 重建前保存的拍照文件路径 */
    private String mCameraFilePath;
    private int mMaxChooseCount;
    private ArrayList<String> mSelectedPhotos;
    private final List<String> mPhotos = new ArrayList<>();
    private PhotoAdapter mAdapter;
    private TextView mSubmit;
    private TextView mEmpty;

    public static class IntentBuilder {
        private final Intent mIntent;

        public IntentBuilder(Context context) {
            mIntent = new Intent(context, BGAPhotoPickerActivity.class);
        }

        /** 拍照存放目录；为 null 时不显示拍照 */
        public IntentBuilder cameraFileDir(File cameraFileDir) {
            mIntent.putExtra(EXTRA_CAMERA_FILE_DIR, cameraFileDir);
            return this;
        }

        /** 最多可选张数 */
        public IntentBuilder maxChooseCount(int maxChooseCount) {
            mIntent.putExtra(EXTRA_MAX_CHOOSE_COUNT, maxChooseCount);
            return this;
        }

        /** 已选中的图片路径 */
        public IntentBuilder selectedPhotos(ArrayList<String> selectedPhotos) {
            mIntent.putStringArrayListExtra(EXTRA_SELECTED_PHOTOS, selectedPhotos);
            return this;
        }

        /** 滑动时暂停加载图片 */
        public IntentBuilder pauseOnScroll(boolean pauseOnScroll) {
            mIntent.putExtra(EXTRA_PAUSE_ON_SCROLL, pauseOnScroll);
            return this;
        }

        /** 标题栏颜色 */
        public IntentBuilder mTitleColor(int color) {
            mIntent.putExtra(EXTRA_TITLE_COLOR, color);
            return this;
        }

        public Intent build() {
            return mIntent;
        }
    }

    /**
     * 选择结果（图片绝对路径）；没有时为空列表
     */
    public static ArrayList<String> getSelectedPhotos(Intent intent) {
        ArrayList<String> photos = intent == null ? null : intent.getStringArrayListExtra(EXTRA_SELECTED_PHOTOS);
        return photos != null ? photos : new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photochoice_picker);
        Intent intent = getIntent();
        File cameraDir = (File) intent.getSerializableExtra(EXTRA_CAMERA_FILE_DIR);
        if (cameraDir != null) {
            mPhotoHelper = new BGAPhotoHelper(cameraDir);
        }
        mMaxChooseCount = Math.max(1, intent.getIntExtra(EXTRA_MAX_CHOOSE_COUNT, 1));
        ArrayList<String> selected = intent.getStringArrayListExtra(EXTRA_SELECTED_PHOTOS);
        mSelectedPhotos = selected != null ? new ArrayList<>(selected) : new ArrayList<>();
        while (mSelectedPhotos.size() > mMaxChooseCount) {
            mSelectedPhotos.remove(mSelectedPhotos.size() - 1);
        }
        if (savedInstanceState != null) {
            ArrayList<String> saved = savedInstanceState.getStringArrayList(EXTRA_SELECTED_PHOTOS);
            if (saved != null) {
                mSelectedPhotos = saved;
            }
            mCameraFilePath = savedInstanceState.getString(STATE_CAMERA_FILE_PATH);
        }

        int titleColor = intent.getIntExtra(EXTRA_TITLE_COLOR, 0);
        if (titleColor != 0) {
            findViewById(R.id.photochoice_titlebar).setBackgroundColor(titleColor);
        }
        findViewById(R.id.photochoice_back).setOnClickListener(v -> finish());
        mSubmit = findViewById(R.id.photochoice_submit);
        mSubmit.setOnClickListener(v -> returnSelectedPhotos());
        mEmpty = findViewById(R.id.photochoice_empty);

        GridView grid = findViewById(R.id.photochoice_grid);
        grid.setNumColumns(COLUMNS);
        mAdapter = new PhotoAdapter();
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener((parent, view, position, id) -> onItemClick(position));
        if (intent.getBooleanExtra(EXTRA_PAUSE_ON_SCROLL, false)) {
            grid.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (scrollState == SCROLL_STATE_IDLE) {
                        Glide.with(BGAPhotoPickerActivity.this).resumeRequests();
                    } else {
                        Glide.with(BGAPhotoPickerActivity.this).pauseRequests();
                    }
                }

                @Override
                public void onScroll(AbsListView view, int first, int visible, int total) {
                }
            });
        }
        updateSubmit();
        loadPhotos();
    }

    /**
     * 后台查询相册图片（新的在前）
     */
    private void loadPhotos() {
        new Thread(() -> {
            List<String> photos = new ArrayList<>();
            String[] projection = {MediaStore.Images.Media.DATA};
            try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, MediaStore.Images.Media.SIZE + ">0", null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC")) {
                if (cursor != null) {
                    int column = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    while (cursor.moveToNext()) {
                        String path = cursor.getString(column);
                        if (path != null && new File(path).exists()) {
                            photos.add(path);
                        }
                    }
                }
            } catch (RuntimeException e) {
                BGAPhotoPickerUtil.show("读取相册失败");
            }
            runOnUiThread(() -> {
                if (isFinishing()) {
                    return;
                }
                mPhotos.clear();
                mPhotos.addAll(photos);
                mAdapter.notifyDataSetChanged();
                mEmpty.setVisibility(photos.isEmpty() ? View.VISIBLE : View.GONE);
            });
        }, "photo-picker").start();
    }

    private void onItemClick(int position) {
        if (mPhotoHelper != null && position == 0) {
            takePhoto();
            return;
        }
        String path = mAdapter.getItem(position);
        if (mMaxChooseCount == 1) {
            mSelectedPhotos.clear();
            mSelectedPhotos.add(path);
            returnSelectedPhotos();
            return;
        }
        if (mSelectedPhotos.contains(path)) {
            mSelectedPhotos.remove(path);
        } else if (mSelectedPhotos.size() >= mMaxChooseCount) {
            BGAPhotoPickerUtil.show("最多只能选择" + mMaxChooseCount + "张图片");
            return;
        } else {
            mSelectedPhotos.add(path);
        }
        mAdapter.notifyDataSetChanged();
        updateSubmit();
    }

    private void takePhoto() {
        if (mMaxChooseCount > 1 && mSelectedPhotos.size() >= mMaxChooseCount) {
            BGAPhotoPickerUtil.show("最多只能选择" + mMaxChooseCount + "张图片");
            return;
        }
        try {
            startActivityForResult(mPhotoHelper.getTakePhotoIntent(this), REQUEST_CODE_TAKE_PHOTO);
        } catch (Exception e) {
            BGAPhotoPickerUtil.show("当前设备不支持拍照");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList(EXTRA_SELECTED_PHOTOS, mSelectedPhotos);
        if (mPhotoHelper != null) {
            String cameraPath = mPhotoHelper.getCameraFilePath();
            outState.putString(STATE_CAMERA_FILE_PATH, cameraPath != null ? cameraPath : mCameraFilePath);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_TAKE_PHOTO || mPhotoHelper == null) {
            return;
        }
        String path = mPhotoHelper.getCameraFilePath() != null ? mPhotoHelper.getCameraFilePath() : mCameraFilePath;
        if (resultCode == RESULT_OK && path != null) {
            // 让相册也能看到新照片
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{path}, null, null);
            if (mMaxChooseCount == 1) {
                mSelectedPhotos.clear();
            }
            mSelectedPhotos.add(path);
            returnSelectedPhotos();
        } else {
            mPhotoHelper.deleteCameraFile();
        }
    }

    private void returnSelectedPhotos() {
        Intent result = new Intent();
        result.putStringArrayListExtra(EXTRA_SELECTED_PHOTOS, mSelectedPhotos);
        setResult(RESULT_OK, result);
        finish();
    }

    private void updateSubmit() {
        mSubmit.setEnabled(!mSelectedPhotos.isEmpty());
        mSubmit.setText(mSelectedPhotos.isEmpty() ? "确定"
                : "确定(" + mSelectedPhotos.size() + "/" + mMaxChooseCount + ")");
    }

    private class PhotoAdapter extends BaseAdapter {
        private int cameraCells() {
            return mPhotoHelper != null ? 1 : 0;
        }

        @Override
        public int getCount() {
            return mPhotos.size() + cameraCells();
        }

        @Override
        public String getItem(int position) {
            int index = position - cameraCells();
            return index >= 0 ? mPhotos.get(index) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.photochoice_item, parent, false);
            int size = parent.getWidth() > 0 ? parent.getWidth() / COLUMNS
                    : parent.getResources().getDisplayMetrics().widthPixels / COLUMNS;
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.height = size;
            view.setLayoutParams(lp);

            ImageView image = view.findViewById(R.id.photochoice_item_image);
            TextView check = view.findViewById(R.id.photochoice_item_check);
            TextView camera = view.findViewById(R.id.photochoice_item_camera);
            String path = getItem(position);
            if (path == null) {
                Glide.with(BGAPhotoPickerActivity.this).clear(image);
                image.setImageDrawable(null);
                camera.setVisibility(View.VISIBLE);
                check.setVisibility(View.GONE);
                return view;
            }
            camera.setVisibility(View.GONE);
            Glide.with(BGAPhotoPickerActivity.this).load(new File(path)).centerCrop().into(image);
            if (mMaxChooseCount == 1) {
                check.setVisibility(View.GONE);
            } else {
                check.setVisibility(View.VISIBLE);
                int order = mSelectedPhotos.indexOf(path);
                check.setText(order >= 0 ? String.valueOf(order + 1) : "");
                check.setBackgroundColor(order >= 0 ? Color.parseColor("#1E88E5") : Color.parseColor("#66000000"));
            }
            return view;
        }
    }
}
