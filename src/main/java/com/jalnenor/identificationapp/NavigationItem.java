/*
 * Mutable pair of a label and an icon for one navigation drawer entry. The constructor's name
 * argument becomes the text.
 */
package com.jalnenor.identificationapp;

import android.graphics.drawable.Drawable;

public class NavigationItem {
    private String text;
    private Drawable drawable;

    public NavigationItem(String name, Drawable drawable) {
        this.text = name;
        this.drawable = drawable;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }
}
