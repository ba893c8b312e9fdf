/*
 * Declares the views of the sign-out layout as public final fields, plus the view and view model
 * variables, and supplies static factories that either inflate the layout or bind an existing
 * view. Subclasses implement setView and setVm, and the getters return whatever those setters
 * stored. The inflate and bind overloads without a component pass
 * DataBindingUtil.getDefaultComponent() to their deprecated counterparts, which call
 * ViewDataBinding with the activity_sign_out layout ID.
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

import site.veldelia.writeshow.R;
import site.veldelia.writeshow.view.mine.SignOutActivity;
import site.veldelia.writeshow.viewmodel.SignOutViewModel;
import site.veldelia.writeshow.widget.ShadowLayout;

public abstract class ActivitySignOutBinding extends ViewDataBinding {
    @NonNull
    public final ImageView back;
    @NonNull
    public final TextView confirm;
    @NonNull
    public final View dot0;
    @NonNull
    public final View dot1;
    @NonNull
    public final ImageView ivTip;
    @NonNull
    public final TextView privacy;
    @NonNull
    public final ShadowLayout slTip;
    @NonNull
    public final ImageView toolBar;
    @NonNull
    public final TextView tvTip;
    @NonNull
    public final TextView tvTipDetail;
    @Bindable
    protected SignOutActivity mView;
    @Bindable
    protected SignOutViewModel mVm;

    /**
     * The subclass finds each view in the inflated hierarchy and passes it here once;
     * _localFieldCount is the number of observable slots the subclass will register.
     */
    protected ActivitySignOutBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView back, TextView confirm, View dot0, View dot1, ImageView ivTip, TextView privacy,
        ShadowLayout slTip, ImageView toolBar, TextView tvTip, TextView tvTipDetail) {
        super(_bindingComponent, _root, _localFieldCount);
        this.back = back;
        this.confirm = confirm;
        this.dot0 = dot0;
        this.dot1 = dot1;
        this.ivTip = ivTip;
        this.privacy = privacy;
        this.slTip = slTip;
        this.toolBar = toolBar;
        this.tvTip = tvTip;
        this.tvTipDetail = tvTipDetail;
    }

    public abstract void setView(@Nullable SignOutActivity View);

    @Nullable
    public SignOutActivity getView() {
        return mView;
    }

    public abstract void setVm(@Nullable SignOutViewModel Vm);

    @Nullable
    public SignOutViewModel getVm() {
        return mVm;
    }

    @NonNull
    public static ActivitySignOutBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the inflated layout is added to root; with false, root only
        // supplies layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivitySignOutBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivitySignOutBinding>inflateInternal(inflater, R.layout.activity_sign_out, root, attachToRoot, component);
    }
    @NonNull
    public static ActivitySignOutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivitySignOutBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // There is no parent and attachToRoot is false, so the caller must attach the returned
        // root view itself.
        return ViewDataBinding.<ActivitySignOutBinding>inflateInternal(inflater, R.layout.activity_sign_out, null, false, component);
    }
    @NonNull
    public static ActivitySignOutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivitySignOutBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout ID tells ViewDataBinding which binding to build; the cast relies on view
        // being the root of activity_sign_out.
        return (ActivitySignOutBinding)bind(component, view, R.layout.activity_sign_out);
    }
}
