/*
 * Full-screen pager over a list of saved images and videos that opens at a given index. Each page
 * is a black FrameLayout built once per file and cached by position. It holds a zoomable PhotoView
 * filled by Glide. For a video, the preview is a single frame pulled through the one shared
 * MediaMetadataRetriever, and a centered play icon opens the file in an external player. Pages the
 * pager removes keep their children, so coming back to them reuses them without loading again.
 */
package cn.garlefen.eagleking.doorbell;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.activity.BaseActivity;
import cn.garlefen.eagleking.bean.FileBean;

import com.bumptech.glide.Glide;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImgRecordDescActivity extends BaseActivity {
    @Bind(R.id.vp_content)
    ViewPager vp_content;
    /**
     * Shared by every video page: each setDataSource re-points it, and onDestroy releases it.
     */
    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    private List<FileBean> fileList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_img_record_desc;
    }

    @Override
    protected void initViews() {
        // Both extras come from the caller. A missing list makes the adapter constructor throw,
        // and a missing index opens the first page.
        fileList = getIntent().getParcelableArrayListExtra("fileBeenList");
        int index = getIntent().getIntExtra("index", 0);
        vp_content.setAdapter(new MediaPagerAdapter());
        // Keeps up to three pages on each side of the current one attached, so nearby pages are
        // not rebuilt on each swipe.
        vp_content.setOffscreenPageLimit(3);
        vp_content.setCurrentItem(index);
    }

    @Override
    protected void onDestroy() {
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    private class MediaPagerAdapter extends PagerAdapter {
        private List<FrameLayout> frameLayouts = new ArrayList<>();

        /**
         * One empty frame per file, so the indices of frameLayouts match positions in fileList.
         */
        MediaPagerAdapter() {
            for (int i = 0; i < fileList.size(); i++) {
                frameLayouts.add(new FrameLayout(getApplicationContext()));
            }
        }

        @Override
        public int getCount() {
            return fileList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            FrameLayout view = frameLayouts.get(position);
            // A frame that already has children was built earlier and is only attached again.
            if (view.getChildCount() > 0) {
                container.addView(view);
                return view;
            }
            view.setBackgroundColor(Color.BLACK);
            final FileBean fileBean = fileList.get(position);
            PhotoView photoView = new PhotoView(container.getContext());
            PhotoViewAttacher photoViewAttacher = new PhotoViewAttacher(photoView);
            // fileType 1 is handled as video; any other value is loaded directly from its path as
            // an image.
            if (fileBean.getFileType() == 1) {
                // 视频文件取一帧作为预览图
                retriever.setDataSource(fileBean.getFilePath());
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // The frame may be null; the stream then stays empty and Glide is handed a
                // zero-length array.
                Bitmap bitmap = retriever.getFrameAtTime();
                if (bitmap != null) {
                    // The frame is encoded as PNG bytes, so Glide loads from the byte array rather
                    // than from the Bitmap.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                }
                Glide.with(getApplicationContext()).load(stream.toByteArray()).error(R.drawable.img_load_failure).into(photoView);
            } else {
                Glide.with(getApplicationContext()).load(fileBean.getFilePath()).error(R.drawable.img_load_failure).into(photoView);
            }
            photoViewAttacher.update();
            view.addView(photoView);
            if (fileBean.getFileType() == 1) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setImageResource(R.drawable.gwell_icon_play);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER;
                imageView.setLayoutParams(lp);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        File file= new File(fileBean.getFilePath());
                        Uri uri = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // 7.0及以上使用FileProvider
                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            uri = FileProvider.getUriForFile(
                                    getApplicationContext(),
                                    "com.szjcyh.eagleking.fileprovider",
                                    file);
                        } else {
                            uri = Uri.fromFile(file);
                        }
                        intent.setDataAndType(uri,
                                "video/*");
                        startActivity(intent);
                    }
                });
                view.addView(imageView);
            }
            container.addView(view);
            frameLayouts.set(position, view);
            return view;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the cached frame; its children are kept for reuse by instantiateItem.
            container.removeView(frameLayouts.get(position));
        }
    }
}
