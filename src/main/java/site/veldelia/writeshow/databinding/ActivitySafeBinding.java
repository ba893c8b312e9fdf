/*
 * Binds the activity_safe layout to its back and toolBar image views and to a SafeActivity and a
 * SafeViewModel variable. The static factories all pass the activity_safe resource to
 * ViewDataBinding, so the library returns the matching concrete binding. The non-deprecated
 * factories supply the default component. The concrete subclass decides, in its setters, what
 * storing a variable triggers.
 */
package site.veldelia.writeshow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import site.veldelia.writeshow.view.mine.SafeActivity;
import site.veldelia.writeshow.viewmodel.SafeViewModel;

public abstract class ActivitySafeBinding extends ViewDataBinding {
    @NonNull
    public final ImageView back;
    @NonNull
    public final ImageView toolBar;
    /**
     * The activity this layout calls into; it is read through getView and is null until set.
     */
    @Bindable
    protected SafeActivity mView;
    @Bindable
    protected SafeViewModel mVm;

    /**
     * The argument order must match what the concrete class casts from its lookup array. Both
     * views are ImageViews, so a swap would still compile.
     */
    protected ActivitySafeBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  ImageView back, ImageView toolBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.back = back;
        this.toolBar = toolBar;
    }

    public abstract void setView(@Nullable SafeActivity view);

    @Nullable
    public SafeActivity getView() {
        return mView;
    }

    public abstract void setVm(@Nullable SafeViewModel vm);

    @Nullable
    public SafeViewModel getVm() {
        return mVm;
    }

    /**
     * With attachToRoot false, root only provides layout parameters for the inflated tree.
     */
    @NonNull
    public static ActivitySafeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivitySafeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivitySafeBinding>inflateInternal(inflater, site.veldelia.writeshow.R.layout.activity_safe, root, attachToRoot, component);
    }

    @NonNull
    public static ActivitySafeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Takes an explicit component instead of the default; with no parent, the tree is returned
     * unattached.
     */
    @NonNull
    @Deprecated
    public static ActivitySafeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivitySafeBinding>inflateInternal(inflater, site.veldelia.writeshow.R.layout.activity_safe, null, false, component);
    }

    public static ActivitySafeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The cast only holds when the view was inflated from activity_safe.
     */
    @Deprecated
    public static ActivitySafeBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivitySafeBinding)bind(component, view, site.veldelia.writeshow.R.layout.activity_safe);
    }
}
