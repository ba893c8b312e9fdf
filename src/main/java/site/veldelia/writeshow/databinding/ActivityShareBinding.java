/*
 * Binds the activity_share layout to eleven typed views, among them a constraint Guideline and an
 * ExoPlayer PlayerView, and to a ShareActivity and a ShareViewModel variable. Each static factory
 * reaches ViewDataBinding with the activity_share resource, so the library can return the concrete
 * binding for that layout. The plain overloads fill in the default component. View references are
 * fixed at construction. The two variables are stored through abstract setters that a concrete
 * subclass implements, and read back through the getters.
 */
package site.veldelia.writeshow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.PlayerView;

import site.veldelia.writeshow.view.share.ShareActivity;
import site.veldelia.writeshow.viewmodel.ShareViewModel;

public abstract class ActivityShareBinding extends ViewDataBinding {
    @NonNull
    public final ImageView back;
    @NonNull
    public final ImageView dd;
    @NonNull
    public final ImageView dy;
    @NonNull
    public final ImageView friends;
    /**
     * A layout guide used only for positioning; it draws nothing.
     */
    @NonNull
    public final Guideline guide;
    @NonNull
    public final ImageView ivShare;
    /**
     * ExoPlayer's view type; this class holds the reference and does not attach a player to it.
     */
    @NonNull
    public final PlayerView playerShare;
    @NonNull
    public final ImageView qq;
    @NonNull
    public final TextView shareTip;
    @NonNull
    public final ImageView toolBar;
    @NonNull
    public final ImageView wx;
    @Bindable
    protected ShareActivity mView;
    @Bindable
    protected ShareViewModel mVm;

    /**
     * The eleven view arguments arrive in alphabetical order of their names, and a concrete class
     * must pass them in exactly this order. Most are ImageViews, so a swap would compile and wire
     * the wrong image.
     */
    protected ActivityShareBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                   ImageView back, ImageView dd, ImageView dy, ImageView friends, Guideline guide,
                                   ImageView ivShare, PlayerView playerShare, ImageView qq, TextView shareTip, ImageView toolBar,
                                   ImageView wx) {
        super(_bindingComponent, _root, _localFieldCount);
        this.back = back;
        this.dd = dd;
        this.dy = dy;
        this.friends = friends;
        this.guide = guide;
        this.ivShare = ivShare;
        this.playerShare = playerShare;
        this.qq = qq;
        this.shareTip = shareTip;
        this.toolBar = toolBar;
        this.wx = wx;
    }

    public abstract void setView(@Nullable ShareActivity view);

    @Nullable
    public ShareActivity getView() {
        return mView;
    }

    /**
     * Abstract so the concrete class decides whether a new view model triggers a rebind.
     */
    public abstract void setVm(@Nullable ShareViewModel vm);

    @Nullable
    public ShareViewModel getVm() {
        return mVm;
    }

    /**
     * With attachToRoot true the inflated tree is added to root; with false, root only lends its
     * layout parameters.
     */
    @NonNull
    public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityShareBinding>inflateInternal(inflater, site.veldelia.writeshow.R.layout.activity_share, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Takes an explicit component instead of the default; with no parent, the tree is returned
     * unattached.
     */
    @NonNull
    @Deprecated
    public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityShareBinding>inflateInternal(inflater, site.veldelia.writeshow.R.layout.activity_share, null, false, component);
    }

    public static ActivityShareBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The cast holds only for a view inflated from activity_share.
     */
    @Deprecated
    public static ActivityShareBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityShareBinding)bind(component, view, site.veldelia.writeshow.R.layout.activity_share);
    }
}
