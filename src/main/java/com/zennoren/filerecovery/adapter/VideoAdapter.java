package com.zennoren.filerecovery.adapter;

import android.content.Context;

import com.zennoren.filerecovery.bean.VideoGroup;

import java.util.List;

/**
 * Video scan results, one row a day.
 */
public class VideoAdapter extends GroupAdapter<VideoGroup> {

    public VideoAdapter(Context context, List<VideoGroup> groups) {
        super(context, groups);
    }
}
