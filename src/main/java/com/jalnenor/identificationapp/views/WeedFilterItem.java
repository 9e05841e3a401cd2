package com.jalnenor.identificationapp.views;

import android.content.Context;
import android.graphics.Color;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalnenor.identificationapp.R;

/**
 * One checkable cell of a weed filter grid; its filter_textview shows the checked state. The grid
 * checks it through Checkable when its choice mode is set.
 */
public class WeedFilterItem extends FrameLayout implements Checkable {

    private boolean checked;
    private TextView textView;

    public WeedFilterItem(Context context) {
        super(context);
        inflate(context, R.layout.weed_filter_item, this);
        textView = (TextView) findViewById(R.id.filter_textview);
        setChecked(false);
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        textView.setBackgroundColor(checked ? getResources().getColor(R.color.myPrimaryColor) : Color.TRANSPARENT);
        textView.setTextColor(checked ? Color.WHITE : getResources().getColor(R.color.title_text));
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
