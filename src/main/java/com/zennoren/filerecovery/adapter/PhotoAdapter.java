/*
 * Day rows of photo scan results. Unlike setGroups, addGroups appends to the groups already shown
 * and redraws the whole list.
 */
package com.zennoren.filerecovery.adapter;

import android.content.Context;

import com.zennoren.filerecovery.bean.ImageGroup;

import java.util.List;

/**
 * Photo scan results, one row a day.
 */
public class PhotoAdapter extends GroupAdapter<ImageGroup> {

    public PhotoAdapter(Context context, List<ImageGroup> groups) {
        super(context, groups);
    }

    public void addGroups(List<ImageGroup> list) {
        groups.addAll(list);
        notifyDataSetChanged();
    }
}
