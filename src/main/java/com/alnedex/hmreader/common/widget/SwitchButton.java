package com.alnedex.hmreader.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * An on/off switch (the auto-buy switch of a book).
 */
public class SwitchButton extends Switch {

    /**
     * This two-argument constructor is the one layout inflation calls for a switch declared in
     * XML.
     */
    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
