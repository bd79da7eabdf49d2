// Stand-in for GSYVideoPlayer's VideoOptionModel (not served): one ijkplayer option.
package com.shuyu.gsyvideoplayer.model;

public class VideoOptionModel {
    private final int category;
    private final String name;
    private final String valueString;
    private final int valueInt;
    private final boolean isString;

    public VideoOptionModel(int category, String name, String value) {
        this.category = category;
        this.name = name;
        this.valueString = value;
        this.valueInt = 0;
        this.isString = true;
    }

    public VideoOptionModel(int category, String name, int value) {
        this.category = category;
        this.name = name;
        this.valueString = null;
        this.valueInt = value;
        this.isString = false;
    }

    public int getCategory() {
        return category;
    }

    public String getName() {
        return name;
    }

    public boolean isValueString() {
        return isString;
    }

    public String getValueString() {
        return valueString;
    }

    public int getValueInt() {
        return valueInt;
    }
}
