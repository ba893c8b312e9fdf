/*
 * Image view used as one drawing layer; its three constructors only forward to AppCompatImageView,
 * so it behaves exactly like its base class.
 */
package site.veldelia.painter.core;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 图层View
 */
public class Layer extends AppCompatImageView {


    public Layer(Context context) {
        super(context);
    }

    public Layer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Layer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
