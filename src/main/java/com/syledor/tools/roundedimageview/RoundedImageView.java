/*
 * An ImageView that adds no behaviour; its one constructor is the attribute-taking form that
 * layout inflation uses.
 */
package com.syledor.tools.roundedimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundedImageView extends ImageView {
    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
