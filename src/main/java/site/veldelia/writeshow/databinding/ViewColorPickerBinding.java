/*
 * Declares the binding type for the view_color_picker layout. It holds a FreePaintActivity and a
 * FreePaintViewModel as bindable fields with getters and leaves their setters to a subclass.
 * Static inflate and bind entry points create or attach the binding. The overloads without a
 * component argument pass DataBindingUtil.getDefaultComponent() to the deprecated overloads, which
 * call inflateInternal or bind with the layout id.
 */
package site.veldelia.writeshow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class ViewColorPickerBinding extends ViewDataBinding {

    // bindings
    @Bindable
    protected site.veldelia.writeshow.view.paint.FreePaintActivity mView;
    @Bindable
    protected site.veldelia.writeshow.viewmodel.FreePaintViewModel mVm;
    public abstract void setView(@Nullable site.veldelia.writeshow.view.paint.FreePaintActivity View);
    public abstract void setVm(@Nullable site.veldelia.writeshow.viewmodel.FreePaintViewModel Vm);

    /**
     * _localFieldCount is the number of observable fields the subclass watches;
     * ViewColorPickerBindingImpl passes 0.
     */
    protected ViewColorPickerBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount
            );
    }
    @Nullable
    public site.veldelia.writeshow.viewmodel.FreePaintViewModel getVm() {
        return mVm;
    }

    @Nullable
    
    public site.veldelia.writeshow.view.paint.FreePaintActivity getView() {
        return mView;
    }

    @NonNull
    public static ViewColorPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // root and attachToRoot are forwarded as given; per LayoutInflater, attachToRoot has an
        // effect only when root is non-null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewColorPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ViewColorPickerBinding>inflateInternal(inflater, site.veldelia.writeshow.R.layout.view_color_picker, root, attachToRoot, component);
    }
    @NonNull
    public static ViewColorPickerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewColorPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is given and attachToRoot is false, so the inflated view stays detached and
        // its root layout params come from no parent.
        return ViewDataBinding.<ViewColorPickerBinding>inflateInternal(inflater, site.veldelia.writeshow.R.layout.view_color_picker, null, false, component);
    }
    public static ViewColorPickerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ViewColorPickerBinding bind(@NonNull View view, @Nullable Object component) {
        // Hands the view and layout id to ViewDataBinding's bind and casts the result to this
        // type.
        return (ViewColorPickerBinding)bind(component, view, site.veldelia.writeshow.R.layout.view_color_picker);
    }
}
