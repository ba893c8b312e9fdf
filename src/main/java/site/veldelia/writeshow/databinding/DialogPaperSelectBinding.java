/*
 * Declares the binding type for the dialog_paper_select layout. It holds the bindable vm and view
 * references and offers static factories that either inflate that layout or bind a view already
 * inflated from it. Subclasses implement setVm and setView.
 */
package site.veldelia.writeshow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import site.veldelia.writeshow.R;
import site.veldelia.writeshow.view.editor.PaperSelectDialog;
import site.veldelia.writeshow.viewmodel.PaperSelectViewModel;

public abstract class DialogPaperSelectBinding extends ViewDataBinding {
    @Bindable
    protected PaperSelectViewModel mVm;

    @Bindable
    protected PaperSelectDialog mView;

    /**
     * The local field count tells the base class how many observed fields a subclass will
     * register.
     */
    protected DialogPaperSelectBinding(Object _bindingComponent, View _root, int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public PaperSelectViewModel getVm() {
        return mVm;
    }

    public PaperSelectDialog getView() {
        return mView;
    }

    /**
     * Uses the default component set on DataBindingUtil; the deprecated overloads let a caller
     * pass a component explicitly.
     */
    public static DialogPaperSelectBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static DialogPaperSelectBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object
            bindingComponent) {
        return (DialogPaperSelectBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_paper_select, root, attachToRoot, bindingComponent);
    }
    public static DialogPaperSelectBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static DialogPaperSelectBinding inflate(LayoutInflater inflater, Object
            bindingComponent) {
        // With a null parent and attach false, the layout is inflated detached, so the caller has
        // to add the root view itself.
        return (DialogPaperSelectBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_paper_select, null, false, bindingComponent);
    }
    public static DialogPaperSelectBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static DialogPaperSelectBinding bind(View view, Object bindingComponent) {
        // Binds a view that was inflated from dialog_paper_select; the cast relies on that layout.
        return (DialogPaperSelectBinding)bind(bindingComponent, view, R.layout.dialog_paper_select);
    }

    public abstract void setVm(PaperSelectViewModel vm);
    public abstract void setView(PaperSelectDialog view);

}
