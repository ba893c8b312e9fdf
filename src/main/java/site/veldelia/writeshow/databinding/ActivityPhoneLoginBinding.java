/*
 * Binds the activity_phone_login layout to typed references for its views and to two bindable
 * variables, a LoginActivity and a LoginViewModel. Callers get an instance from one of the static
 * inflate or bind factories. Each factory ends in ViewDataBinding with the same layout resource,
 * so the library can return the concrete subclass for that layout. The eight view fields are set
 * once in the constructor and never reassigned. The two variables are stored by the subclass
 * through the abstract setters and read back through the getters.
 */
package site.veldelia.writeshow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import site.veldelia.writeshow.view.login.LoginActivity;
import site.veldelia.writeshow.viewmodel.LoginViewModel;

public abstract class ActivityPhoneLoginBinding extends ViewDataBinding {
    @NonNull
    public final ImageView back;
    @NonNull
    public final TextView coder;
    @NonNull
    public final TextView login;
    @NonNull
    public final EditText pass;
    @NonNull
    public final EditText phone;
    @NonNull
    public final TextView phoneArea;
    @NonNull
    public final TextView tip;
    @NonNull
    public final TextView title;
    /**
     * Holds the activity passed to setView; it stays null until the subclass setter stores one.
     */
    @Bindable
    protected LoginActivity mView;
    @Bindable
    protected LoginViewModel mVm;

    /**
     * The subclass passes each view already cast from its lookup array, so the argument order here
     * must match the order it uses. Swapping two arguments of the same type, such as tip and
     * title, would still compile but wire the wrong widget.
     */
    protected ActivityPhoneLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                        ImageView back, TextView coder, TextView login, EditText pass, EditText phone, TextView phoneArea,
                                        TextView tip, TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.back = back;
        this.coder = coder;
        this.login = login;
        this.pass = pass;
        this.phone = phone;
        this.phoneArea = phoneArea;
        this.tip = tip;
        this.title = title;
    }

    /**
     * Left abstract so the concrete class decides whether storing a new value also schedules a
     * rebind.
     */
    public abstract void setView(@Nullable LoginActivity view);

    @Nullable
    public LoginActivity getView() {
        return mView;
    }

    public abstract void setVm(@Nullable LoginViewModel vm);

    @Nullable
    public LoginViewModel getVm() {
        return mVm;
    }

    /**
     * Uses the default binding component. With attachToRoot true the inflated tree is added to
     * root; with false, root only supplies layout parameters.
     */
    @NonNull
    public static ActivityPhoneLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityPhoneLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityPhoneLoginBinding>inflateInternal(inflater, site.veldelia.writeshow.R.layout.activity_phone_login, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityPhoneLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent, so the tree is not attached and gets no layout parameters from a
     * container.
     */
    @NonNull
    @Deprecated
    public static ActivityPhoneLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityPhoneLoginBinding>inflateInternal(inflater, site.veldelia.writeshow.R.layout.activity_phone_login, null, false, component);
    }

    public static ActivityPhoneLoginBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Wraps a view already inflated from activity_phone_login; the cast only holds for a view from
     * that layout.
     */
    @Deprecated
    public static ActivityPhoneLoginBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityPhoneLoginBinding)bind(component, view, site.veldelia.writeshow.R.layout.activity_phone_login);
    }
}
