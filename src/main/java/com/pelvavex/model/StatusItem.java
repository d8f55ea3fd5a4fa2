/*
 * Holds one status file's details in plain fields set through setters, with no checks or derived
 * values. Because it implements Serializable, items can be written with Java serialization. The
 * listing fragment reads its type to filter and passes whole items to the activity's open, save,
 * share and delete calls.
 */
package com.pelvavex.model;

import java.io.File;
import java.io.Serializable;

public class StatusItem implements Serializable {


    private String name;
    private String path;
    private String mimeType;
    /**
     * The listing fragment's filter counts type 1 as an image and type 3 as a video; any other
     * value shows only under the all filter.
     */
    private int type;
    private long size;
    private File file;
    /**
     * These boxed fields stay null until set, so isSelected and isHidden return null, not false,
     * for a new item.
     */
    private Boolean selected;
    private Boolean hidden;

    public StatusItem() {

    }

    public String getName() {
        return name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setHidden(Boolean hidden) {
        this.hidden = hidden;
    }

    public void setPath(String path) {
        this.path = path;
    }


    public Boolean isSelected() {
        return selected;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public Boolean isHidden() {
        return hidden;
    }

    public File getFile() {
        return file;
    }

    public long getSize() {
        return size;
    }

    public int getType() {
        return type;
    }
}
