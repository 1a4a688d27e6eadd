/*
 * A RecyclerView subclass for layouts that adds nothing; callers set its layout manager and
 * adapter.
 */
package com.norrodor.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class MaterialFlowView extends RecyclerView {

    public MaterialFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
