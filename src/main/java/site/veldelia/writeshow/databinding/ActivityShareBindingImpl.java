/*
 * Connects the share screen layout to a ShareViewModel and a ShareActivity. The video URL LiveData
 * decides which of the still image and the video player gets the visible flag, the image URL
 * LiveData loads the image, and five buttons forward single clicks to the activity. Setters and
 * LiveData change callbacks only set bits in mDirtyFlags and request a rebind. executeBindings
 * later takes and clears those bits under the lock and updates only the views whose bits are set.
 * Click listeners are built once in the constructor and attached only on a full invalidation, and
 * the activity they call is read from mView when the click arrives.
 */
package site.veldelia.writeshow.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import site.veldelia.writeshow.R;
import site.veldelia.writeshow.generated.callback.OnSingleClickListener;

public class ActivityShareBindingImpl extends ActivityShareBinding implements site.veldelia.writeshow.generated.callback.OnSingleClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps the IDs of views with no binding expression to their slots in the bindings array.
        // Slots 0 to 7 are found by layout tags instead, which gives the 12 slots passed to
        // mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolBar, 8);
        sViewsWithIds.put(R.id.back, 9);
        sViewsWithIds.put(R.id.guide, 10);
        sViewsWithIds.put(R.id.shareTip, 11);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    private final site.veldelia.mvvm_framework.utils.OnSingleClickListener mCallback87;
    private final site.veldelia.mvvm_framework.utils.OnSingleClickListener mCallback86;
    private final site.veldelia.mvvm_framework.utils.OnSingleClickListener mCallback84;
    private final site.veldelia.mvvm_framework.utils.OnSingleClickListener mCallback88;
    private final site.veldelia.mvvm_framework.utils.OnSingleClickListener mCallback85;

    public ActivityShareBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityShareBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count 2 reserves two observable slots: 0 for the video URL LiveData and 1 for the
        // image URL LiveData, matching the indices used in updateLiveDataRegistration and
        // onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[3]
            , (androidx.constraintlayout.widget.Guideline) bindings[10]
            , (android.widget.ImageView) bindings[1]
            , (com.google.android.exoplayer2.ui.PlayerView) bindings[2]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[11]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[4]
            );
        // Clears the tags that mapBindings used to find these bound views.
        this.dd.setTag(null);
        this.dy.setTag(null);
        this.friends.setTag(null);
        this.ivShare.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.playerShare.setTag(null);
        this.qq.setTag(null);
        this.wx.setTag(null);
        setRootTag(root);
        // listeners
        mCallback87 = new OnSingleClickListener(this, 4);
        mCallback86 = new OnSingleClickListener(this, 3);
        mCallback84 = new OnSingleClickListener(this, 1);
        mCallback88 = new OnSingleClickListener(this, 5);
        mCallback85 = new OnSingleClickListener(this, 2);
        // Sets the full-invalidate bit, so the first executeBindings attaches the click listeners
        // and reads both URLs even before any variable is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning here replaces any pending bits; bit 0x10 alone is inside every mask
                // tested in executeBindings (0x17, 0x15, 0x16 and 0x10).
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any pending bit counts, including the view bit 0x8, which no binding reads.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable ID 10 is the view model and 9 is the activity. Any other ID is left unset and
        // reported as false, so the caller can tell it was not accepted.
        if (10 == variableId) {
            setVm((site.veldelia.writeshow.viewmodel.ShareViewModel) variable);
        }
        else if (9 == variableId) {
            setView((site.veldelia.writeshow.view.share.ShareActivity) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setVm(@Nullable site.veldelia.writeshow.viewmodel.ShareViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0x4 is in both the video mask and the image mask, so a new view model makes
            // executeBindings re-read both URLs and re-register both LiveData observers.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    public void setView(@Nullable site.veldelia.writeshow.view.share.ShareActivity View) {
        this.mView = View;
        synchronized(this) {
            // Bit 0x8 is in no mask in executeBindings, because the activity is read only when a
            // click arrives; the rebind this triggers just clears the flag.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // The casts rely on slot 0 always being registered with the video URL LiveData and
                // slot 1 with the image URL LiveData.
                return onChangeVmShareVideoUrl((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeVmShareImgUrl((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmShareVideoUrl(androidx.lifecycle.MutableLiveData<java.lang.String> VmShareVideoUrl, int fieldId) {
        switch (fieldId) {
            // Only field ID 0 sets the video bit and returns true to ask for a rebind; any other
            // field ID is ignored.
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeVmShareImgUrl(androidx.lifecycle.MutableLiveData<java.lang.String> VmShareImgUrl, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing the flags inside the lock means a change that arrives during this
        // pass sets fresh bits and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        site.veldelia.writeshow.viewmodel.ShareViewModel vm = mVm;
        java.lang.String vmShareVideoUrlGetValue = null;
        boolean vmShareVideoUrlGetValueIsEmpty = false;
        boolean vmShareVideoUrlNotEmpty = false;
        java.lang.String vmShareImgUrlGetValue = null;
        site.veldelia.writeshow.view.share.ShareActivity view = mView;
        androidx.lifecycle.MutableLiveData<java.lang.String> vmShareVideoUrl = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> vmShareImgUrl = null;

        // 0x17 combines the video, image, view model and full-invalidate bits; when only the view
        // bit 0x8 is set, nothing is read.
        if ((dirtyFlags & 0x17L) != 0) {


                // 0x15 covers video URL, view model or full invalidate. TextUtils.isEmpty is true
                // for null or "", so a null vm, a null LiveData or an unset value all count as
                // empty.
                if ((dirtyFlags & 0x15L) != 0) {
                    if (vm != null) {
                        // read vm.getShareVideoUrl()
                        vmShareVideoUrl = vm.getShareVideoUrl();
                    }
                    // With a null vm this registers null, which drops any earlier observer on slot
                    // 0; with a new vm the observer moves to that instance's LiveData.
                    updateLiveDataRegistration(0, vmShareVideoUrl);


                    if (vmShareVideoUrl != null) {
                        // read vm.getShareVideoUrl().getValue()
                        vmShareVideoUrlGetValue = vmShareVideoUrl.getValue();
                    }


                        // read TextUtils.isEmpty(vm.getShareVideoUrl().getValue())
                        vmShareVideoUrlGetValueIsEmpty = android.text.TextUtils.isEmpty(vmShareVideoUrlGetValue);


                        // read !TextUtils.isEmpty(vm.getShareVideoUrl().getValue())
                        vmShareVideoUrlNotEmpty = !vmShareVideoUrlGetValueIsEmpty;
                }
                // 0x16 covers image URL, view model or full invalidate, so a change to the video
                // URL alone does not reload the image.
                if ((dirtyFlags & 0x16L) != 0) {
                    if (vm != null) {
                        // read vm.getShareImgUrl()
                        vmShareImgUrl = vm.getShareImgUrl();
                    }
                    updateLiveDataRegistration(1, vmShareImgUrl);


                    if (vmShareImgUrl != null) {
                        // read vm.getShareImgUrl().getValue()
                        vmShareImgUrlGetValue = vmShareImgUrl.getValue();
                    }
                }
        }
        // batch finished
        if ((dirtyFlags & 0x10L) != 0) {

            // Listeners are attached only on the full-invalidate bit, since they never change
            // after construction and look up the activity when a click arrives.
            site.veldelia.mvvm_framework.view.bingding.Binding.bindSingleClick(this.dd, mCallback88);
            site.veldelia.mvvm_framework.view.bingding.Binding.bindSingleClick(this.dy, mCallback87);
            site.veldelia.mvvm_framework.view.bingding.Binding.bindSingleClick(this.friends, mCallback84);
            site.veldelia.mvvm_framework.view.bingding.Binding.bindSingleClick(this.qq, mCallback86);
            site.veldelia.mvvm_framework.view.bingding.Binding.bindSingleClick(this.wx, mCallback85);
        }
        // ivShare and playerShare receive opposite flags. With a URL of "clip.mp4" the image gets
        // false and the player true; with null or "" it is the reverse.
        if ((dirtyFlags & 0x15L) != 0) {

            site.veldelia.mvvm_framework.view.bingding.Binding.bindVisible(this.ivShare, vmShareVideoUrlGetValueIsEmpty);
            site.veldelia.mvvm_framework.view.bingding.Binding.bindVisible(this.playerShare, vmShareVideoUrlNotEmpty);
        }
        if ((dirtyFlags & 0x16L) != 0) {

            // ivShare is the same view whose visibility follows the video URL; here it gets the
            // image URL, with null passed for both drawable arguments.
            site.veldelia.mvvm_framework.view.bingding.Binding.bindImage(this.ivShare, vmShareImgUrlGetValue, (Drawable) null, (Drawable) null);
        }
    }
    // Listener Stub Implementations

    @Override
    public final void _internalCallbackOnSingleClick(int sourceId , android.view.View callbackArg_0) {
        // Each case reads mView when the click arrives and does nothing while it is null, so
        // clicks before setView, or after setView(null), are dropped. Source 2 calls
        // shareVideo2WxSession; sources 1, 3, 4 and 5 all call shareDefault.
        switch(sourceId) {
            case 1: {
                site.veldelia.writeshow.view.share.ShareActivity view = mView;
                boolean viewJavaLangObjectNull = false;



                viewJavaLangObjectNull = (view) != (null);
                if (viewJavaLangObjectNull) {



                    view.shareDefault();
                }
                break;
            }
            case 2: {
                site.veldelia.writeshow.view.share.ShareActivity view = mView;
                boolean viewJavaLangObjectNull = false;



                viewJavaLangObjectNull = (view) != (null);
                if (viewJavaLangObjectNull) {



                    view.shareVideo2WxSession();
                }
                break;
            }
            case 3: {
                site.veldelia.writeshow.view.share.ShareActivity view = mView;
                boolean viewJavaLangObjectNull = false;



                viewJavaLangObjectNull = (view) != (null);
                if (viewJavaLangObjectNull) {



                    view.shareDefault();
                }
                break;
            }
            case 4: {
                site.veldelia.writeshow.view.share.ShareActivity view = mView;
                boolean viewJavaLangObjectNull = false;



                viewJavaLangObjectNull = (view) != (null);
                if (viewJavaLangObjectNull) {



                    view.shareDefault();
                }
                break;
            }
            case 5: {
                site.veldelia.writeshow.view.share.ShareActivity view = mView;
                boolean viewJavaLangObjectNull = false;



                viewJavaLangObjectNull = (view) != (null);
                if (viewJavaLangObjectNull) {



                    view.shareDefault();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.shareVideoUrl
        flag 1 (0x2L): vm.shareImgUrl
        flag 2 (0x4L): vm
        flag 3 (0x8L): view
        flag 4 (0x10L): null
    flag mapping end*/
}
