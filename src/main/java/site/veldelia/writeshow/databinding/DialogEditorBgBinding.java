/*
 * Abstract binding for the dialog_editor_bg layout that exposes its tabs LinearLayout and offers
 * static inflate and bind factories. Each factory either delegates to its overload with the
 * default DataBindingComponent or calls ViewDataBinding's inflateInternal or bind with this layout
 * id.
 */
package site.veldelia.writeshow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import site.veldelia.writeshow.R;

public abstract class DialogEditorBgBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout tabs;

    /**
     * _localFieldCount is the number of observable slots the subclass tracks; tabs arrives already
     * located in the inflated layout.
     */
    protected DialogEditorBgBinding(Object _bindingComponent, View _root, int _localFieldCount,
        LinearLayout tabs) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tabs = tabs;
    }

    @NonNull
    public static DialogEditorBgBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DialogEditorBgBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return ViewDataBinding.<DialogEditorBgBinding>inflateInternal(inflater, R.layout.dialog_editor_bg, null, false, component);
    }

    @NonNull
    public static DialogEditorBgBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is true, the inflated layout is added to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DialogEditorBgBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<DialogEditorBgBinding>inflateInternal(inflater, R.layout.dialog_editor_bg, root, attachToRoot, component);
    }

    @NonNull
    public static DialogEditorBgBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DialogEditorBgBinding bind(@NonNull View view, @Nullable Object component) {
        // Looks up or creates the binding for view using this layout id, then narrows it to this
        // type.
        return (DialogEditorBgBinding)bind(component, view, R.layout.dialog_editor_bg);
    }
}
