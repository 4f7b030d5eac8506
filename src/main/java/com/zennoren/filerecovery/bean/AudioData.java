package com.zennoren.filerecovery.bean;

/**
 * An audio file; the recovery screen receives it as the selection event.
 */
public class AudioData extends MediaData {

    private int groupIndex;

    public AudioData(String path, boolean selected) {
        super(path, selected);
    }

    public int getGroupIndex() {
        return groupIndex;
    }
}
