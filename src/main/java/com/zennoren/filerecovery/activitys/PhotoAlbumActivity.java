/*
 * Lists recovered photos once, in onCreate, and shows them through a PhotoAlbumAdapter in a
 * three-column grid. Every photo is added unselected, since this grid only displays. The back
 * button finishes the screen. The ad banner is hidden when AppConfig.unlocked is set; otherwise a
 * request is built and passed to adView.
 */
package com.zennoren.filerecovery.activitys;

import android.app.Activity;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennoren.filerecovery.R;
import com.zennoren.filerecovery.adapter.PhotoAlbumAdapter;
import com.zennoren.filerecovery.bean.ImageData;
import com.zennoren.filerecovery.config.AppConfig;
import com.google.android.gms.ads.AdView;

import f.g.b.c.a.f_2;
import f.g.b.c.a.x.b;
import f.g.b.c.a.x.c;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Grid of recovered photos, three per row. On API 30 and above it lists .jpg files in the app's
 * private files directory; below that it lists MediaStore images whose path contains
 * recovery_photo.
 */
public class PhotoAlbumActivity extends Activity implements View.OnClickListener {

    public RecyclerView recyclerView;
    public List<ImageData> images;
    public PhotoAlbumAdapter photoAdapter;

    public AdView adView;//广告条。
    public f_2 adRequest;//广告请求。

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();//关闭页面。
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_album);
        ((TextView) findViewById(R.id.title)).setText(getString(R.string.activity_title_3));
        findViewById(R.id.btn_back).setOnClickListener(this);
        //初始化广告，加载广告条广告横幅。
        f.g.b.a.a.b.l(this, new c() {
            @Override
            public void a(b status) {
            }
        });
        adView = findViewById(R.id.adView);
        // The flag is read once, here. Unlocking while this screen is open does not hide the
        // banner until the screen is created again.
        if (AppConfig.unlocked) {
            adView.setVisibility(View.GONE);
        } else {
            adRequest = new f_2(new f_2.a());
            adView.a(adRequest);
        }
        images = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            for (String fileName : fileList()) {
                //后缀限定只找jpg。
                if (fileName.endsWith(".jpg")) {
                    // fileList() returns bare names, so each is rebuilt against getFilesDir(). The
                    // isFile check then skips a directory whose name happens to end in .jpg.
                    File file = new File(getFilesDir(), fileName);
                    if (file.isFile() && file.exists()) {
                        // Every photo starts unselected.
                        images.add(new ImageData(file.getPath(), false));
                    }
                }
            }
        } else {
            String[] projection = {MediaStore.Images.Media.DATA};
            String selection = MediaStore.Images.Media.DATA + " like ?";
            String[] selectionArgs = {"%recovery_photo%"};
            // Sorts by display name descending. Names that begin with a timestamp therefore come
            // out newest first: 1700000000002.jpg comes before 1700000000001.jpg.
            String sortOrder = MediaStore.Images.Media.DISPLAY_NAME + " DESC";
            // try-with-resources closes the cursor whether the loop ends normally or throws.
            try (Cursor cursor = getApplicationContext().getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, sortOrder)) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    File file = new File(path);
                    // Drops rows whose file no longer exists on disk, so the grid only offers
                    // pictures that can be opened.
                    if (file.isFile() && file.exists()) {
                        images.add(new ImageData(path, false));
                    }
                }
            }
        }
        //设置Recycler适配器。
        photoAdapter = new PhotoAlbumAdapter(this, images);
        recyclerView = findViewById(R.id.gv);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(photoAdapter);
    }
}
