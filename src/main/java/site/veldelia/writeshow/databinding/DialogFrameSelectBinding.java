/*
 * Abstract binding for the dialog_frame_select layout, holding two bindable variables: a
 * FrameSelectDialog and a FrameSelectViewModel. The setters are left abstract for a subclass, and
 * the getters only return the protected fields. Static inflate and bind factories create the
 * binding for this layout, using either the default DataBindingComponent or the one given.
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

import site.veldelia.writeshow.R;
import site.veldelia.writeshow.view.editor.FrameSelectDialog;
import site.veldelia.writeshow.viewmodel.FrameSelectViewModel;

public abstract class DialogFrameSelectBinding extends ViewDataBinding {
    @Bindable
    protected FrameSelectDialog mView;

    @Bindable
    protected FrameSelectViewModel mVm;

    /**
     * _localFieldCount is the number of observable slots the subclass tracks.
     */
    protected DialogFrameSelectBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * The parameter name View hides the android.view.View type only inside this declaration.
     */
    public abstract void setView(@Nullable FrameSelectDialog View);

    public FrameSelectDialog getView() {
        return mView;
    }

    public abstract void setVm(@Nullable FrameSelectViewModel Vm);

    public FrameSelectViewModel getVm() {
        return mVm;
    }

    @NonNull
    public static DialogFrameSelectBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DialogFrameSelectBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Creates the binding with no parent view and does not attach it.
        return ViewDataBinding.<DialogFrameSelectBinding>inflateInternal(inflater, R.layout.dialog_frame_select, null, false, component);
    }

    @NonNull
    public static DialogFrameSelectBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DialogFrameSelectBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is true, the inflated layout is added to root.
        return ViewDataBinding.<DialogFrameSelectBinding>inflateInternal(inflater, R.layout.dialog_frame_select, root, attachToRoot, component);
    }

    @NonNull
    public static DialogFrameSelectBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DialogFrameSelectBinding bind(@NonNull View view, @Nullable Object component) {
        // Narrows the binding found or created for view with this layout id to this type.
        return (DialogFrameSelectBinding)bind(component, view, R.layout.dialog_frame_select);
    }
}
