/*
 * Abstract binding type for the colour-picker dialog layout. It exposes twelve final references to
 * the layout's views, assigned once in the constructor, and two bindable variables, the picker
 * dialog and its view model, whose setters the concrete subclass implements. Every static inflate
 * and bind factory resolves to ViewDataBinding's inflateInternal or bind with the
 * dialog_color_picker layout id, and the shorter overloads supply DataBindingUtil's default
 * component.
 */
package site.veldelia.writeshow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.belrenex.color_picker.ColorPanelView;
import com.belrenex.color_picker.ColorPickerView;

public abstract class DialogColorPickerBinding extends ViewDataBinding {
    /**
     * The views are matched by position. Several parameters share a type, such as the five
     * TextViews, so swapping two of them would still compile but would attach fields to the wrong
     * views.
     */
    protected DialogColorPickerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View base, ColorPanelView colorPanel, TextView colorValue, RecyclerView colors, TextView levelBottom
        , TextView levelTop, ColorPickerView newColors, TextView pressNow, AppCompatSeekBar pressSeek
        , LinearLayout rootView, View switchBg, TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.base = base;
        this.colorPanel = colorPanel;
        this.colorValue = colorValue;
        this.colors = colors;
        this.levelBottom = levelBottom;
        this.levelTop = levelTop;
        this.newColors = newColors;
        this.pressNow = pressNow;
        this.pressSeek = pressSeek;
        this.rootView = rootView;
        this.switchBg = switchBg;
        this.title = title;
    }
    /**
     * Subclasses must store the picker dialog and schedule a rebind so that views depending on it
     * are refreshed.
     */
    public abstract void setView(@Nullable site.veldelia.writeshow.view.paint.ColorPickerDialog view);

    @Nullable
    public site.veldelia.writeshow.view.paint.ColorPickerDialog getView() {
        return mView;
    }
    /**
     * Subclasses must store the view model and schedule a rebind in the same way.
     */
    public abstract void setVm(@Nullable site.veldelia.writeshow.viewmodel.ColorPickerViewModel vm);

    @Nullable
    public site.veldelia.writeshow.viewmodel.ColorPickerViewModel getVm() {
        return mVm;
    }
    // variables
    @Bindable
    protected site.veldelia.writeshow.view.paint.ColorPickerDialog mView;
    @Bindable
    protected site.veldelia.writeshow.viewmodel.ColorPickerViewModel mVm;
    /**
     * Each view field is final and non-null, set once by the constructor from the views the
     * subclass resolved.
     */
    @NonNull
    public final View base;
    @NonNull
    public final ColorPanelView colorPanel;
    @NonNull
    public final TextView colorValue;
    @NonNull
    public final RecyclerView colors;
    @NonNull
    public final TextView levelBottom;
    @NonNull
    public final TextView levelTop;
    /**
     * newColors holds the ColorPickerView, while colorPanel above holds the ColorPanelView; the
     * two are separate widgets.
     */
    @NonNull
    public final ColorPickerView newColors;
    @NonNull
    public final TextView pressNow;
    @NonNull
    public final AppCompatSeekBar pressSeek;
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final View switchBg;
    @NonNull
    public final TextView title;
    @NonNull
    public static DialogColorPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static DialogColorPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // attachToRoot decides whether the inflated root is added to the given parent or only
        // measured against its layout params.
        return ViewDataBinding.<DialogColorPickerBinding>inflateInternal(inflater, site.veldelia.writeshow.R.layout.dialog_color_picker, root, attachToRoot, component);
    }
    @NonNull
    public static DialogColorPickerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static DialogColorPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With a null parent and attachToRoot false, the inflated root is returned unattached and
        // gets no parent layout params.
        return ViewDataBinding.<DialogColorPickerBinding>inflateInternal(inflater, site.veldelia.writeshow.R.layout.dialog_color_picker, null, false, component);
    }
    @NonNull
    public static DialogColorPickerBinding bind(@NonNull View view) {
        // This delegates to the two-argument bind with the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static DialogColorPickerBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only if the view was inflated from dialog_color_picker, since bind picks
        // the binding class by that layout id.
        return (DialogColorPickerBinding)bind(component, view, site.veldelia.writeshow.R.layout.dialog_color_picker);
    }
}
