package com.zennoren.filerecovery.bean;

/**
 * A file found by a scan or recovered: its path and whether the user has selected it.
 */
public class MediaData {

    private final String path;
    private boolean selected;

    public MediaData(String path, boolean selected) {
        this.path = path;
        this.selected = selected;
    }

    public String getPath() {
        return path;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
