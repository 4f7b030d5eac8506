/*
 * One day's audio files; the typed accessors read and replace the inherited files list.
 */
package com.zennoren.filerecovery.bean;

import java.util.List;

public class AudioGroup extends MediaGroup<AudioData> {

    public List<AudioData> getAudioDataList() {
        return files;
    }

    public void setAudioDataList(List<AudioData> list) {
        files = list;
    }
}
