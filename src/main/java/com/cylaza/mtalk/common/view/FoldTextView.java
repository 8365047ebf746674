/*
 * Starts folded to three lines with an ellipsis at the end. Each click flips mFolded and sets the
 * line limit to match.
 */
package com.cylaza.mtalk.common.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

/**
 * A text folded to its first lines; a tap unfolds it, another folds it again.
 */
public class FoldTextView extends AppCompatTextView implements View.OnClickListener {

    private static final int FOLDED_LINES = 3;
    private boolean mFolded = true;

    public FoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEllipsize(TextUtils.TruncateAt.END);
        setMaxLines(FOLDED_LINES);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        mFolded = !mFolded;
        // Integer.MAX_VALUE lifts the limit. A text that fits in three lines looks the same either
        // way.
        setMaxLines(mFolded ? FOLDED_LINES : Integer.MAX_VALUE);
    }
}
