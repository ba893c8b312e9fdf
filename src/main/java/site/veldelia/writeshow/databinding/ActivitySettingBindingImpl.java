/*
 * Concrete binding for the settings layout that turns seven FrameLayout rows into single-click
 * actions on the SettingActivity. The constructor pulls the root, the seven rows and the three
 * identified views out of an eleven-slot array. It builds one click callback per row, with source
 * ids 1 to 7, and schedules a full bind. executeBindings attaches each callback to its row only on
 * that full-invalidate pass. Every click goes through _internalCallbackOnSingleClick, which
 * switches on the source id and calls the matching activity method when an activity is set.
 */
package site.veldelia.writeshow.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ActivitySettingBindingImpl extends ActivitySettingBinding implements site.veldelia.writeshow.generated.callback.OnSingleClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The three identified views take slots 8 to 10 because slots 1 to 7 hold the clickable
        // rows, which are found without ids.
        sViewsWithIds.put(site.veldelia.writeshow.R.id.toolBar, 8);
        sViewsWithIds.put(site.veldelia.writeshow.R.id.back, 9);
        sViewsWithIds.put(site.veldelia.writeshow.R.id.version_name, 10);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Rows sit at slots 1 to 7; in executeBindings, row N is paired with the callback whose source
     * id is N.
     */
    @NonNull
    private final android.widget.FrameLayout mboundView1;
    @NonNull
    private final android.widget.FrameLayout mboundView2;
    @NonNull
    private final android.widget.FrameLayout mboundView3;
    @NonNull
    private final android.widget.FrameLayout mboundView4;
    @NonNull
    private final android.widget.FrameLayout mboundView5;
    @NonNull
    private final android.widget.FrameLayout mboundView6;
    @NonNull
    private final android.widget.FrameLayout mboundView7;
    // listeners
    private final site.veldelia.mvvm_framework.utils.OnSingleClickListener mCallback69;
    /**
     * The numeric suffixes do not follow source-id order: mCallback65 carries id 1 and mCallback71
     * carries id 7, so go by the id passed at creation.
     */
    private final site.veldelia.mvvm_framework.utils.OnSingleClickListener mCallback67;
    private final site.veldelia.mvvm_framework.utils.OnSingleClickListener mCallback68;
    private final site.veldelia.mvvm_framework.utils.OnSingleClickListener mCallback65;
    private final site.veldelia.mvvm_framework.utils.OnSingleClickListener mCallback66;
    private final site.veldelia.mvvm_framework.utils.OnSingleClickListener mCallback70;
    private final site.veldelia.mvvm_framework.utils.OnSingleClickListener mCallback71;

    public ActivitySettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots: the root, seven rows and three identified views; adding a row or an id
        // changes this count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivitySettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[10]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.FrameLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.FrameLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.FrameLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.FrameLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.FrameLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.FrameLayout) bindings[7];
        this.mboundView7.setTag(null);
        setRootTag(root);
        // listeners
        mCallback69 = new site.veldelia.writeshow.generated.callback.OnSingleClickListener(this, 5);
        mCallback67 = new site.veldelia.writeshow.generated.callback.OnSingleClickListener(this, 3);
        mCallback68 = new site.veldelia.writeshow.generated.callback.OnSingleClickListener(this, 4);
        mCallback65 = new site.veldelia.writeshow.generated.callback.OnSingleClickListener(this, 1);
        mCallback66 = new site.veldelia.writeshow.generated.callback.OnSingleClickListener(this, 2);
        mCallback70 = new site.veldelia.writeshow.generated.callback.OnSingleClickListener(this, 6);
        mCallback71 = new site.veldelia.writeshow.generated.callback.OnSingleClickListener(this, 7);
        // Called after all callbacks exist, so the first executeBindings never attaches a null
        // listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x4 is tested in executeBindings, so this value is what makes the rows
                // get their listeners.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (10 == variableId) {
            setVm((site.veldelia.writeshow.viewmodel.SettingViewModel) variable);
        }
        else if (9 == variableId) {
            setView((site.veldelia.writeshow.view.mine.SettingActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable site.veldelia.writeshow.viewmodel.SettingViewModel Vm) {
        this.mVm = Vm;
    }
    @Override
    public void setView(@Nullable site.veldelia.writeshow.view.mine.SettingActivity View) {
        this.mView = View;
        synchronized(this) {
            // Records the view change with bit 0x2, which executeBindings does not act on. Clicks
            // still reach the new activity because the callback reads mView each time.
            mDirtyFlags |= 0x2L;
        }
        // Notifies listeners of variable id 9 that the activity changed.
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and then zeroing under the lock means a change flagged after this snapshot
            // is handled in the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        site.veldelia.writeshow.view.mine.SettingActivity view = mView;

        // Example: right after construction mDirtyFlags is 0x4, so this branch runs. A later
        // setView leaves only 0x2 and skips it, keeping the existing listeners.
        if ((dirtyFlags & 0x4L) != 0) {

            // Rows 1 to 7 get callbacks with ids 1 to 7 in order; for example, mboundView4 gets
            // mCallback68, whose id is 4.
            site.veldelia.mvvm_framework.view.bingding.Binding.bindSingleClick(this.mboundView1, mCallback65);
            site.veldelia.mvvm_framework.view.bingding.Binding.bindSingleClick(this.mboundView2, mCallback66);
            site.veldelia.mvvm_framework.view.bingding.Binding.bindSingleClick(this.mboundView3, mCallback67);
            site.veldelia.mvvm_framework.view.bingding.Binding.bindSingleClick(this.mboundView4, mCallback68);
            site.veldelia.mvvm_framework.view.bingding.Binding.bindSingleClick(this.mboundView5, mCallback69);
            site.veldelia.mvvm_framework.view.bingding.Binding.bindSingleClick(this.mboundView6, mCallback70);
            site.veldelia.mvvm_framework.view.bingding.Binding.bindSingleClick(this.mboundView7, mCallback71);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnSingleClick(int sourceId , android.view.View callbackArg_0) {
        // view.clearLocalData()
        site.veldelia.writeshow.view.mine.SettingActivity view3 = null;
        // view.showPrivacy()
        site.veldelia.writeshow.view.mine.SettingActivity view5 = null;
        // view.checkNewVersion()
        site.veldelia.writeshow.view.mine.SettingActivity view7 = null;
        // view.showUserAgreement()
        site.veldelia.writeshow.view.mine.SettingActivity view1 = null;
        // view.goContact()
        site.veldelia.writeshow.view.mine.SettingActivity view6 = null;
        // view.exitApp()
        site.veldelia.writeshow.view.mine.SettingActivity view4 = null;
        // view != null
        boolean viewJavaLangObjectNull = false;
        // view
        site.veldelia.writeshow.view.mine.SettingActivity view2 = mView;
        // view.goSafeCenter()
        site.veldelia.writeshow.view.mine.SettingActivity view0 = null;



        // The source id picks the action: 1 clearLocalData, 2 showPrivacy, 3 showUserAgreement, 4
        // goSafeCenter, 5 checkNewVersion, 6 goContact, 7 exitApp. Any other id matches no case
        // and does nothing. Tracing a tap on mboundView4: callback id 4 reaches case 4 and calls
        // goSafeCenter.
        switch(sourceId) {
            case 5: {


                // Every case repeats the null test on the snapshot of mView, so a tap before
                // setView, or after the view was set to null, is dropped instead of throwing.
                viewJavaLangObjectNull = (view2) != (null);
                if (viewJavaLangObjectNull) {




                    // The per-case locals all alias the same mView snapshot; only the method
                    // called differs between cases.
                    view7 = view2;
                }
                if (viewJavaLangObjectNull) {




                    view7.checkNewVersion();
                }
                break;
            }
            case 3: {


                viewJavaLangObjectNull = (view2) != (null);
                if (viewJavaLangObjectNull) {




                    view1 = view2;
                }
                if (viewJavaLangObjectNull) {




                    view1.showUserAgreement();
                }
                break;
            }
            case 4: {


                viewJavaLangObjectNull = (view2) != (null);
                if (viewJavaLangObjectNull) {




                    view0 = view2;
                }
                if (viewJavaLangObjectNull) {




                    view0.goSafeCenter();
                }
                break;
            }
            case 1: {


                viewJavaLangObjectNull = (view2) != (null);
                if (viewJavaLangObjectNull) {




                    view3 = view2;
                }
                if (viewJavaLangObjectNull) {




                    view3.clearLocalData();
                }
                break;
            }
            case 2: {


                viewJavaLangObjectNull = (view2) != (null);
                if (viewJavaLangObjectNull) {




                    view5 = view2;
                }
                if (viewJavaLangObjectNull) {




                    view5.showPrivacy();
                }
                break;
            }
            case 6: {


                viewJavaLangObjectNull = (view2) != (null);
                if (viewJavaLangObjectNull) {




                    view6 = view2;
                }
                if (viewJavaLangObjectNull) {




                    view6.goContact();
                }
                break;
            }
            case 7: {


                viewJavaLangObjectNull = (view2) != (null);
                if (viewJavaLangObjectNull) {




                    view4 = view2;
                }
                if (viewJavaLangObjectNull) {




                    view4.exitApp();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
