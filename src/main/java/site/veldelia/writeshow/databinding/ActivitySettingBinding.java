/*
 * Binds the activity_setting layout to its back and toolBar images, the versionName text view, and
 * a SettingActivity and a SettingViewModel variable. Every static factory ends in ViewDataBinding
 * with the activity_setting resource, and the plain overloads use the default component. The view
 * fields are set once in the constructor. The variables are written only by the concrete subclass
 * through the abstract setters.
 */
package site.veldelia.writeshow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import site.veldelia.writeshow.view.mine.SettingActivity;
import site.veldelia.writeshow.viewmodel.SettingViewModel;

public abstract class ActivitySettingBinding extends ViewDataBinding {
    @NonNull
    public final ImageView back;
    @NonNull
    public final ImageView toolBar;
    /**
     * Built from the version_name id; the concrete binding sets no text on it.
     */
    @NonNull
    public final TextView versionName;
    @Bindable
    protected SettingActivity mView;
    @Bindable
    protected SettingViewModel mVm;

    /**
     * The concrete class passes these from fixed array slots 9, 8 and 10, in that order. back and
     * toolBar share a type, so a swapped argument would compile silently.
     */
    protected ActivitySettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                     ImageView back, ImageView toolBar, TextView versionName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.back = back;
        this.toolBar = toolBar;
        this.versionName = versionName;
    }

    public abstract void setView(@Nullable SettingActivity view);

    @Nullable
    public SettingActivity getView() {
        return mView;
    }

    /**
     * Abstract so the concrete class chooses whether a new value triggers a rebind.
     */
    public abstract void setVm(@Nullable SettingViewModel vm);

    @Nullable
    public SettingViewModel getVm() {
        return mVm;
    }

    @NonNull
    public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivitySettingBinding>inflateInternal(inflater, site.veldelia.writeshow.R.layout.activity_setting, root, attachToRoot, component);
    }

    @NonNull
    public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * No parent container: the tree is not attached and gets no layout parameters from one.
     */
    @NonNull
    @Deprecated
    public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivitySettingBinding>inflateInternal(inflater, site.veldelia.writeshow.R.layout.activity_setting, null, false, component);
    }

    public static ActivitySettingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Casts the bound result, so the view must come from activity_setting.
     */
    @Deprecated
    public static ActivitySettingBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivitySettingBinding)bind(component, view, site.veldelia.writeshow.R.layout.activity_setting);
    }
}
