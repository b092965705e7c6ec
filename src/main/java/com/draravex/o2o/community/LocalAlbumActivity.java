/*
 * Shows the device's image folders as a list, largest folder first, and opens a folder's image
 * grid when one is tapped. onCreate runs LocalImageLoader.loadImages on a worker thread, then on
 * the UI thread setAlbumAdapter wraps the loader's folder map in AlbumFolderAdapter. The adapter's
 * constructor fills the activity's folderNames with the map keys sorted by image count. Both the
 * rows and the item click handler index that same list by position, so the row shown and the
 * folder opened agree.
 */
package com.draravex.o2o.community;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draravex.o2o.activity.BasePostActivity;
import com.draravex.o2o.prefs.LocalImageLoader;
import com.draravex.o2o.prefs.LocalImageLoader.ImageItem;
import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tongmenghui.o2o.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class LocalAlbumActivity extends BasePostActivity implements View.OnClickListener {

    private RelativeLayout backButton;
    private TextView titleView;

    ListView albumList;
    LocalImageLoader manager;


    /**
     * Folder names in display order; null until an AlbumFolderAdapter is constructed, and rebuilt
     * by each new one.
     */
    List<String> folderNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_localalum);
        initViews();

        manager = LocalImageLoader.getInstance();
        // Scanning runs off the UI thread, and the adapter is attached only through runOnUiThread
        // because views may only be changed on the main thread; until loading ends the list has no
        // adapter and no rows.
        new Thread(new Runnable() {
            @Override
            public void run() {
                LocalImageLoader.getInstance().loadImages();
                LocalAlbumActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setAlbumAdapter();
                    }
                });
            }
        }).start();
    }


    public void initViews() {
        backButton = (RelativeLayout) findViewById(R.id.rl_back);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("相册列表");
        albumList = (ListView)findViewById(R.id.local_album_list);
        albumList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // The tapped position is mapped to a folder through folderNames, which the adapter
                // sorted, not through the map's own iteration order.
                Intent intent = new Intent(LocalAlbumActivity.this, LocalAlbumDetailActivity.class);
                intent.putExtra("local_folder_name", folderNames.get(position));
                // FLAG_ACTIVITY_FORWARD_RESULT passes this activity's result target on to the
                // detail screen, so a result set there reaches the activity that started this one
                // for a result.
                intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                startActivity(intent);
                NBSEventTraceEngine.onItemClickExit();
            }
        });
    }

    /**
     * Reads the folder map from the shared loader; it is called only after loadImages has returned
     * on the worker thread.
     */
    public void setAlbumAdapter(){
        albumList.setAdapter(new AlbumFolderAdapter(this, manager.getFolderMap()));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }


    /**
     * Rows follow the order of folderNames, and folderMap supplies each name's image list.
     */
    public class AlbumFolderAdapter extends BaseAdapter {

        private class ViewHolder{
            ImageView imageView;
            TextView titleView;
        }
        Map<String, List<ImageItem>> folderMap;
        Context context;

        AlbumFolderAdapter(Context context, final Map<String, List<ImageItem>> folderMap){
            this.folderMap = folderMap;
            this.context = context;

            folderNames = new ArrayList<String>();
            //遍历取得文件夹名
            for (Map.Entry<String, List<ImageItem>> entry : folderMap.entrySet()) {
                String key = entry.getKey();
                folderNames.add(key);
            }
            // Sorts by image count, largest first, reading counts through manager.getFolderImages.
            // compareFolderSize compares the second count with the first, which reverses natural
            // order: for folder A with 3 images and B with 10, compare(A, B) returns
            // 10.compareTo(3) > 0, so B comes before A.
            Collections.sort(folderNames, new Comparator(){

                @Override
                public int compare(Object lhs, Object rhs) {
                    return compareFolderSize((String)lhs, (String) rhs);
                }

                public int compareFolderSize(String arg0, String arg1) {
                    Integer old1 = manager.getFolderImages(arg0).size();
                    Integer old2 = manager.getFolderImages(arg1).size();

                    // 降序排序
                    return old2.compareTo(old1);
                }

            });
        }

        @Override
        public int getCount() {
            // Equals the size of folderNames, because one name was added per map key.
            return folderMap.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row keeps its ViewHolder in its tag, so the findViewById lookups happen
            // only when a row is first inflated.
            if (convertView != null && convertView.getTag() != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_albumfoler, null);
                holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
                holder.titleView = (TextView) convertView.findViewById(R.id.textview);
                convertView.setTag(holder);
            }
            String folderName = folderNames.get(position);
            List<ImageItem> files = folderMap.get(folderName);
            // The title is the folder name followed by its image count, so a folder holding 12
            // images reads name(12).
            holder.titleView.setText(folderName+"("+files.size()+")");
            // The folder's first image serves as the cover; Glide shows moren_fang if it cannot be
            // loaded.
            Glide.with(LocalAlbumActivity.this)
                    .load(files.get(0).getUri())
                    .error(R.drawable.moren_fang)
                    .into(holder.imageView);
            return convertView;
        }
    }
}
