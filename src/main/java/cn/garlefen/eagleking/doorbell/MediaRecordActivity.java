/*
 * Lists the matching files once in initData, sorted by path, into files. That list backs both the
 * adapter and the item click. A tap hands the whole list and the tapped position to
 * ImgRecordDescActivity, so the position indexes the same order the list shows. Videos get a fixed
 * play icon, and pictures are loaded into the icon by Glide with a failure image if loading fails.
 */
package cn.garlefen.eagleking.doorbell;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.activity.BaseListActivity;
import cn.garlefen.eagleking.adapter.base.CommonAdapter;
import cn.garlefen.eagleking.adapter.base.MultiItemTypeAdapter;
import cn.garlefen.eagleking.adapter.base.ViewHolder;
import cn.garlefen.eagleking.bean.DoorBellBean;
import cn.garlefen.eagleking.bean.FileBean;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The pictures (.jpg, .png) and videos (.mp4) kept for the doorbell "doorBell", in the folder named
 * by its device name under the app's external files.
 */
public class MediaRecordActivity extends BaseListActivity {
    /**
     * Shared by the adapter and the click handler, so both see the same order.
     */
    private final ArrayList<FileBean> files = new ArrayList<>();

    @Override
    protected int getTitleId() {
        return R.string.media;
    }

    @Override
    protected void initData() {
        DoorBellBean doorBell = (DoorBellBean) getIntent().getSerializableExtra("doorBell");
        // listFiles returns null when the folder does not exist or cannot be read, which leaves
        // the list empty instead of failing.
        File[] list = new File(getExternalFilesDir(null), doorBell.getDevice_name()).listFiles();
        if (list != null) {
            // Files sort by their path names, so the rows come out in lexical order, e.g. a.jpg,
            // then b.mp4, then c.png.
            Arrays.sort(list);
            for (File file : list) {
                // Lower-casing first makes the suffix test ignore case, so IMG.JPG is kept too.
                String name = file.getName().toLowerCase();
                if (name.endsWith(".jpg") || name.endsWith(".png") || name.endsWith(".mp4")) {
                    FileBean fileBean = new FileBean();
                    fileBean.setFilePath(file.getPath());
                    // Type 1 marks a video and 0 a picture; convert picks the icon from this
                    // value.
                    fileBean.setFileType(name.endsWith(".mp4") ? 1 : 0);
                    files.add(fileBean);
                }
            }
        }
        CommonAdapter<FileBean> adapter = new CommonAdapter<FileBean>(this, R.layout.rv_text_item, files) {
            @Override
            protected void convert(ViewHolder holder, FileBean fileBean, int position) {
                holder.setText(R.id.tv_title, new File(fileBean.getFilePath()).getName());
                // The icon is shown on every row, whether it gets the play image or a loaded
                // picture.
                holder.setVisible(R.id.iv_icon, true);
                if (fileBean.getFileType() == 1) {
                    holder.setImageResource(R.id.iv_icon, R.drawable.gwell_icon_play);
                } else {
                    Glide.with(MediaRecordActivity.this).load(fileBean.getFilePath()).error(R.drawable.img_load_failure)
                            .into((ImageView) holder.getView(R.id.iv_icon));
                }
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(MediaRecordActivity.this, ImgRecordDescActivity.class);
                // Passing the list as a parcelable extra requires FileBean to be Parcelable.
                intent.putParcelableArrayListExtra("fileBeenList", files);
                intent.putExtra("index", position);
                startActivity(intent);
            }
        });
        setAdapter(adapter);
    }
}
