package com.zennoren.filerecovery.bean;

import java.util.List;

/**
 * The files of one day: key is the day as yyyy-MM-dd.
 */
public class MediaGroup<D extends MediaData> {

    private String key;
    protected List<D> files;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public List<D> getFiles() {
        return files;
    }
}
