/*
 * Binds the sign-out screen to a SignOutViewModel and shows the view model's user name inside a
 * fixed message in tvTip. setVm and the user name LiveData callback set bits in mDirtyFlags.
 * executeBindings takes and clears those bits under the lock, re-registers the LiveData observer
 * and rebuilds the text. The activity passed to setView is stored, but no binding here reads it.
 */
package site.veldelia.writeshow.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import site.veldelia.writeshow.R;

public class ActivitySignOutBindingImpl extends ActivitySignOutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views listed here are found only by their IDs and fill slots 2 to 10. Slot 0 is the root
        // and slot 1 is tvTip, found by its tag, which gives the 11 slots passed to mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolBar, 2);
        sViewsWithIds.put(R.id.back, 3);
        sViewsWithIds.put(R.id.ivTip, 4);
        sViewsWithIds.put(R.id.tvTipDetail, 5);
        sViewsWithIds.put(R.id.slTip, 6);
        sViewsWithIds.put(R.id.dot0, 7);
        sViewsWithIds.put(R.id.dot1, 8);
        sViewsWithIds.put(R.id.confirm, 9);
        sViewsWithIds.put(R.id.privacy, 10);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivitySignOutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivitySignOutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, index 0, is reserved for the user name LiveData.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[9]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[8]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[10]
            , (site.veldelia.writeshow.widget.ShadowLayout) bindings[6]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Only the root and tvTip were tagged, so only their tags are cleared.
        this.tvTip.setTag(null);
        setRootTag(root);
        // Sets the full-invalidate bit 0x8, so the first pass writes tvTip even before a view
        // model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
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
        // Variable ID 10 is the view model and 9 is the activity; other IDs return false.
        if (10 == variableId) {
            setVm((site.veldelia.writeshow.viewmodel.SignOutViewModel) variable);
        }
        else if (9 == variableId) {
            setView((site.veldelia.writeshow.view.mine.SignOutActivity) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setVm(@Nullable site.veldelia.writeshow.viewmodel.SignOutViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0x2 is inside the 0xb mask, so a new view model makes executeBindings move the
            // observer to its user name LiveData and rebuild the text.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    public void setView(@Nullable site.veldelia.writeshow.view.mine.SignOutActivity View) {
        // Stores the activity without marking anything dirty or requesting a rebind, since
        // executeBindings never reads mView.
        this.mView = View;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVmUserName((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmUserName(androidx.lifecycle.MutableLiveData<java.lang.String> VmUserName, int fieldId) {
        switch (fieldId) {
            // Only field ID 0 sets the user name bit and asks for a rebind.
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags inside the lock lets a change during this pass
            // schedule a new pass rather than be lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String vmUserNameGetValue1 = null;
        java.lang.String vmUserNameGetValue = null;
        site.veldelia.writeshow.viewmodel.SignOutViewModel vm = mVm;
        androidx.lifecycle.MutableLiveData<java.lang.String> vmUserName = null;

        // 0xb covers user name, view model or full invalidate; the view bit 0x4 is not included.
        if ((dirtyFlags & 0xbL) != 0) {


                if (vm != null) {
                    // read vm.getUserName()
                    vmUserName = vm.getUserName();
                }
                // With a null vm this registers null, which removes any earlier observer on slot
                // 0.
                updateLiveDataRegistration(0, vmUserName);


                // Java string concatenation turns a null value into the text "null". With no view
                // model or no user name, the message shows "null" between the two fixed fragments
                // rather than an empty name.
                if (vmUserName != null) {
                    // read vm.getUserName().getValue()
                    vmUserNameGetValue = vmUserName.getValue();
                }


                // read ("账户【") + (vm.getUserName().getValue())
                vmUserNameGetValue1 = ("账户【") + (vmUserNameGetValue);


                // read (("账户【") + (vm.getUserName().getValue())) + ("】将被注销")
                vmUserNameGetValue1 = (vmUserNameGetValue1) + ("】将被注销");
        }
        // batch finished
        if ((dirtyFlags & 0xbL) != 0) {

            // The read block and this write test the same mask, so tvTip is updated exactly when
            // the text was rebuilt.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTip, vmUserNameGetValue1);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.userName
        flag 1 (0x2L): vm
        flag 2 (0x4L): view
        flag 3 (0x8L): null
    flag mapping end*/
}
