/*
 * Abstract binding type for the colour-background dialog layout. It holds two bindable variables,
 * the colour dialog and its view model, whose setters are left to the concrete subclass so that it
 * can mark them dirty. Every static inflate and bind factory resolves to ViewDataBinding's
 * inflateInternal or bind with the dialog_color_bg layout id, and the shorter overloads supply
 * DataBindingUtil's default component.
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

public abstract class DialogColorBgBinding extends ViewDataBinding {
    /**
     * _localFieldCount is handed straight to ViewDataBinding and gives the number of observable
     * local fields that the subclass tracks.
     */
    protected DialogColorBgBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    /**
     * Subclasses must store the dialog and schedule a rebind so that views depending on it are
     * refreshed.
     */
    public abstract void setView(@Nullable site.veldelia.writeshow.view.editor.ColorSelectDialog view);

    @Nullable
    public site.veldelia.writeshow.view.editor.ColorSelectDialog getView() {
        return mView;
    }
    public abstract void setVm(@Nullable site.veldelia.writeshow.viewmodel.ColorSelectViewModel vm);

    @Nullable
    public site.veldelia.writeshow.viewmodel.ColorSelectViewModel getVm() {
        return mVm;
    }
    /**
     * These fields are protected so the subclass setters can write them directly; the getters
     * return them as stored, which may be null.
     */
    @Bindable
    protected site.veldelia.writeshow.view.editor.ColorSelectDialog mView;
    @Bindable
    protected site.veldelia.writeshow.viewmodel.ColorSelectViewModel mVm;
    @NonNull
    public static DialogColorBgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot decides whether the inflated root is added to the given parent or only
        // measured against its layout params.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static DialogColorBgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<DialogColorBgBinding>inflateInternal(inflater, site.veldelia.writeshow.R.layout.dialog_color_bg, root, attachToRoot, component);
    }
    @NonNull
    public static DialogColorBgBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static DialogColorBgBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With a null parent and attachToRoot false, the inflated root is returned unattached and
        // gets no parent layout params.
        return ViewDataBinding.<DialogColorBgBinding>inflateInternal(inflater, site.veldelia.writeshow.R.layout.dialog_color_bg, null, false, component);
    }
    @NonNull
    public static DialogColorBgBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static DialogColorBgBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only if the view was inflated from dialog_color_bg, since bind picks the
        // binding class by that layout id.
        return (DialogColorBgBinding)bind(component, view, site.veldelia.writeshow.R.layout.dialog_color_bg);
    }
}
