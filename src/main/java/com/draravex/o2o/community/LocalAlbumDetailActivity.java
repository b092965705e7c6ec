/*
 * Shows the images of one folder in a grid and lets the user tick them into the loader's shared
 * selection list, capped at nine when counted together with the loader's current size. The folder
 * arrives as the local_folder_name extra. initViews loads images on a worker thread and builds
 * ImageGridAdapter on the UI thread. Each checkbox carries its ImageItem as a tag, and
 * onCheckedChanged adds or removes that item. The loader's ready flag is cleared on opening and
 * set only by the finish button, so leaving by back leaves it false.
 */
package com.draravex.o2o.community;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draravex.o2o.activity.BasePostActivity;
import com.draravex.o2o.prefs.LocalImageLoader;
import com.draravex.o2o.prefs.LocalImageLoader.ImageItem;
import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tongmenghui.o2o.R;

import java.util.List;

@NBSInstrumented
public class LocalAlbumDetailActivity extends BasePostActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{

    private TextView finishButton;
    private RelativeLayout backButton;
    private TextView titleView;

    private GridView gridView;

    LocalImageLoader manager = LocalImageLoader.getInstance();
    String folderName;

    /**
     * The list returned by manager.getImageList(); checkbox changes add items to it and remove
     * them from it.
     */
    List<ImageItem> selectedFiles;


    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_localalbumdetail);
        // Precondition: the starting intent must carry extras, since getExtras() is dereferenced
        // directly.
        folderName = getIntent().getExtras().getString("local_folder_name");
        initViews();
    }

    public void initViews() {
        finishButton = (TextView)findViewById(R.id.tv_finish);
        finishButton.setOnClickListener(this);
        backButton = (RelativeLayout) findViewById(R.id.rl_back);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(folderName);
        gridView = (GridView) findViewById(R.id.gv_pic);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Images are loaded before the folder lookup so the folder's list can be found; a
                // null result leaves the grid with no adapter.
                manager.loadImages();
                final List<ImageItem> folders = manager.getFolderImages(folderName);
                LocalAlbumDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (folders != null) {
                            ImageGridAdapter adapter = new ImageGridAdapter(LocalAlbumDetailActivity.this, folders);
                            gridView.setAdapter(adapter);
                        }
                    }
                });
            }
        }).start();
        selectedFiles = manager.getImageList();
        // Clearing the flag on entry means only the finish button marks the selection as done.
        LocalImageLoader.getInstance().setReady(false);
        Log.i("TEST", "checkedItems-=-=->" + selectedFiles.size());
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_finish:
                // The flag is set before finishing, so the selection is marked ready by the time
                // this screen closes.
                LocalImageLoader.getInstance().setReady(true);
                finish();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    public class ImageGridAdapter extends BaseAdapter {
        private Context context;
        List<ImageItem> files;

        private LayoutInflater inflater;


        private class ViewHolder {
            ImageView imageView;
            CheckBox checkBox;
        }

        public ImageGridAdapter(Context context, List<ImageItem> files) {
            this.context = context;
            this.files = files;
        }

        @Override
        public int getCount() {
            return files.size();
        }

        public ImageItem getFile(int position) {
            return files.get(position);
        }

        @Override
        public Object getItem(int position) {
            return getFile(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = new ViewHolder();
            // A recycled row reuses its holder, so the shared checkbox listener is attached once
            // per inflated row.
            if (convertView != null && convertView.getTag() != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.simple_list_item, null);
                holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
                holder.checkBox.setOnCheckedChangeListener(LocalAlbumDetailActivity.this);
                convertView.setTag(holder);
            }
            ImageItem file = files.get(position);
            Glide.with(LocalAlbumDetailActivity.this)
                    .load(file.getUri())
                    .error(R.drawable.moren_fang)
                    .into(holder.imageView);

            // The tag must be set before setChecked, because setChecked can fire onCheckedChanged,
            // which reads the tag to know which item changed.
            holder.checkBox.setTag(file);
            // The checked state is set from whether the list already holds the item, so a listener
            // call triggered here finds the list already matching and changes nothing.
            holder.checkBox.setChecked(selectedFiles.contains(file));
            // 在 checkBox listener 中已经处理选中的照片的添加与删除，这里不再处理
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            return convertView;
        }
    }

    /**
     * Unchecking removes the tagged item; checking adds it unless it is already present or the
     * limit is reached.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) {
            if (selectedFiles.contains(buttonView.getTag())) {
                selectedFiles.remove(buttonView.getTag());
            }
        } else {
            if (selectedFiles.contains(buttonView.getTag())) {
                return;
            }
            // With 5 selected and getCurrentSize() at 3 the sum is 8, so the item is added; with 6
            // and 3 the sum reaches 9, a toast appears and the box is unchecked.
            if (selectedFiles.size() + LocalImageLoader.getInstance().getCurrentSize() >= 9) {
                Toast.makeText(LocalAlbumDetailActivity.this, "最多选择9张图片", Toast.LENGTH_SHORT).show();
                // This re-enters the listener with isChecked false; the item was never added, so
                // nothing is removed.
                buttonView.setChecked(false);
            } else {
                selectedFiles.add( (ImageItem) buttonView.getTag());
            }
        }
    }

}
