/*
 * Narrows AlbumAdapter to VideoData, so every cell shows the video icon and its file name.
 */
package com.zennoren.filerecovery.adapter;

import android.content.Context;

import com.zennoren.filerecovery.bean.VideoData;

import java.util.List;

/**
 * Grid of recovered videos.
 */
public class VideoAlbumAdapter extends AlbumAdapter {

    public VideoAlbumAdapter(Context context, List<VideoData> videos) {
        super(context, videos);
    }
}
