/*
 * Plain data holder for one installed app, filled through its setters and read back by its
 * getters. No setter checks its value, and getIcon returns the very Drawable passed to setIcon.
 */
package com.evtatix.inesdk;

import android.graphics.drawable.Drawable;

/**
 * Holds an app's label, package name and icon. Each field stays null until set.
 */
public class InstalledAppInfo {

    /**
     * 应用程序名称
     */
    private String label;
    /**
     * 包名
     */
    private String packageName;
    /**
     * 应用程序图标
     */
    private Drawable icon;

    public String getLabel() {
        return this.label;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public Drawable getIcon() {
        return icon;
    }
}
