package com.zennoren.filerecovery.adapter;

import android.content.Context;

import com.zennoren.filerecovery.bean.AudioGroup;

import java.util.List;

/**
 * Audio scan results, one row a day.
 */
public class AudioGroupAdapter extends GroupAdapter<AudioGroup> {

    public AudioGroupAdapter(Context context, List<AudioGroup> groups) {
        super(context, groups);
    }
}
