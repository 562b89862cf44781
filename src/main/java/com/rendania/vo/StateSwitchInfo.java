package com.rendania.vo;

public class StateSwitchInfo {
    /**
     * Package-private, so other classes in com.rendania.vo can read or set it without the
     * accessors.
     */
    String title;


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
