/*
 * Keeps the main screen's bottom bar in step with four Boolean LiveData values read from a
 * MainViewModel: isAllSelect, isSelectNotEmpty, resultStatus and mineStatus. Setting vm, or a
 * change in one of those LiveData values, sets bits in mDirtyFlags under the object's lock and
 * requests a rebind. executeBindings then takes and clears those bits and re-reads only the groups
 * whose mask matches. It re-registers those observers and applies the chosen drawables, colours
 * and text to the icon and label views. Each LiveData owns a fixed local field id from 0 to 3, and
 * that id must agree across updateLiveDataRegistration, onFieldChange and the dirty bit its
 * handler sets.
 */
package site.veldelia.writeshow.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zdww.pictor.R;

/**
 * Keeps eleven tagged views private: the root plus five icon and label pairs. The views that are
 * only reached by id go to the superclass's fields.
 */
public class ActivityMainBindingImpl extends ActivityMainBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps the ids of views that carry no binding expression to slots 11 to 19 of the bindings
        // array. Slots 0 to 10 hold the tagged views that the constructor keeps.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.content, 11);
        sViewsWithIds.put(site.veldelia.writeshow.R.id.footer, 12);
        sViewsWithIds.put(R.id.add, 13);
        sViewsWithIds.put(R.id.result, 14);
        sViewsWithIds.put(R.id.mine, 15);
        sViewsWithIds.put(R.id.resultActions, 16);
        sViewsWithIds.put(R.id.selectAll, 17);
        sViewsWithIds.put(R.id.moveAll, 18);
        sViewsWithIds.put(R.id.deleteAll, 19);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    private final android.widget.ImageView bookIcon;
    @NonNull
    private final android.widget.TextView bookLabel;
    @NonNull
    private final android.widget.ImageView deleteIcon;
    @NonNull
    private final android.widget.TextView deleteLabel;
    @NonNull
    private final android.widget.ImageView mineIcon;
    @NonNull
    private final android.widget.TextView mineLabel;
    @NonNull
    private final android.widget.ImageView moveIcon;
    @NonNull
    private final android.widget.TextView moveLabel;
    @NonNull
    private final android.widget.ImageView selectAllIcon;
    @NonNull
    private final android.widget.TextView selectAllLabel;

    public ActivityMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 20 covers 11 tagged slots plus 9 id-only slots. Any id added to
        // sViewsWithIds needs a slot index below this size.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private ActivityMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 4 reserves the observer slots 0 to 3 used by
        // updateLiveDataRegistration. The casts hand the id-only views to the superclass in its
        // parameter order, so a wrong index would put a view of the wrong type into a field.
        super(bindingComponent, root, 4
            , (android.widget.ImageView) bindings[13]
            , (android.widget.FrameLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[19]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (android.widget.FrameLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.FrameLayout) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[17]
            );
        // Each tagged view has its tag cleared once it is captured, so the marker used during
        // mapping does not stay on the view.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.bookIcon = (android.widget.ImageView) bindings[1];
        this.bookIcon.setTag(null);
        this.bookLabel = (android.widget.TextView) bindings[2];
        this.bookLabel.setTag(null);
        this.deleteIcon = (android.widget.ImageView) bindings[9];
        this.deleteIcon.setTag(null);
        this.deleteLabel = (android.widget.TextView) bindings[10];
        this.deleteLabel.setTag(null);
        this.mineIcon = (android.widget.ImageView) bindings[3];
        this.mineIcon.setTag(null);
        this.mineLabel = (android.widget.TextView) bindings[4];
        this.mineLabel.setTag(null);
        this.moveIcon = (android.widget.ImageView) bindings[7];
        this.moveIcon.setTag(null);
        this.moveLabel = (android.widget.TextView) bindings[8];
        this.moveLabel.setTag(null);
        this.selectAllIcon = (android.widget.ImageView) bindings[5];
        this.selectAllIcon.setTag(null);
        this.selectAllLabel = (android.widget.TextView) bindings[6];
        this.selectAllLabel.setTag(null);
        // Links the root view to this binding object so the view can be mapped back to its binding
        // later.
        setRootTag(root);
        // Runs last, after every view field is assigned, because the first executeBindings pass
        // writes to all of them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40L;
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
        // Routes a variable id to its typed setter. An unknown id leaves the binding unchanged and
        // returns false.
        boolean variableSet = true;
        // 10: vm
        if (10 == variableId) {
            setVm((site.veldelia.writeshow.viewmodel.MainViewModel) variable);
        }
        // 9: view
        else if (9 == variableId) {
            setView((site.veldelia.writeshow.view.MainActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable site.veldelia.writeshow.viewmodel.MainViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Override
    public void setView(@Nullable site.veldelia.writeshow.view.MainActivity View) {
        this.mView = View;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVmIsAllSelect((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeVmIsSelectNotEmpty((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeVmResultStatus((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeVmMineStatus((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    // fieldId 0 is BR._all
    private boolean onChangeVmIsAllSelect(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VmIsAllSelect, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Works the same way but marks bit 1 (0x2), which only the delete and move group, mask 0x52,
     * reads.
     */
    private boolean onChangeVmIsSelectNotEmpty(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VmIsSelectNotEmpty, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks bit 2 (0x4), which belongs to the book group, mask 0x54.
     */
    private boolean onChangeVmResultStatus(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VmResultStatus, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks bit 3 (0x8), which belongs to the mine group, mask 0x58.
     */
    private boolean onChangeVmMineStatus(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VmMineStatus, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared inside the lock. A change that arrives while the
            // views are being updated sets a fresh bit and schedules another pass instead of being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> vmIsAllSelectGetValue = null;
        boolean vmIsAllSelectGetValueBoolean = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> vmIsSelectNotEmptyGetValue = null;
        boolean vmIsSelectNotEmptyGetValueBoolean = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> vmResultStatusGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> vmMineStatusGetValue = null;
        // vm is read once into a local, so all four groups use the same instance even if setVm
        // runs during this pass.
        site.veldelia.writeshow.viewmodel.MainViewModel vm = mVm;
        boolean vmResultStatusGetValueBoolean = false;
        java.lang.String vmIsAllSelectGetValueVmIsAllSelectSelectAllJavaLangStringVmIsAllSelectCancelSelectAll = null;
        int vmMineStatusGetValueColorBlue200VmMineStatusGetValueColorGray300 = 0;
        int vmResultStatusGetValueColorBlue200ColorGray300 = 0;
        int vmIsSelectNotEmptyGetValueColorBlackColorGray300 = 0;
        int vmIsSelectNotEmptyGetValueColorBlackColorGray3001 = 0;
        boolean vmMineStatusGetValueBoolean = false;
        android.graphics.drawable.Drawable appCompatResourcesGetDrawableDeleteIconContext1VmIsSelectNotEmptyGetValueR1DrawableIcResultDeleteGrayR1DrawableIcResultDelete = null;
        android.graphics.drawable.Drawable appCompatResourcesGetDrawableMoveIconContext2VmIsSelectNotEmptyGetValueR1DrawableIcResultMoveGrayR1DrawableIcResultMove = null;
        android.graphics.drawable.Drawable appCompatResourcesGetDrawableSelectAllIconContext1VmIsAllSelectGetValueR1DrawableIcMultiSelectR1DrawableIcMultiSelected = null;
        android.graphics.drawable.Drawable appCompatResourcesGetDrawableMineIconContext3VmMineStatusGetValueR1DrawableIcMineR1DrawableIconMineUnselect = null;
        android.graphics.drawable.Drawable appCompatResourcesGetDrawableBookIconContext4VmResultStatusGetValueR1DrawableIconBook = null;

        // The mask 0x5f covers bits 0 to 4 and bit 6, so the whole read phase is skipped when none
        // of them is set.
        if ((dirtyFlags & 0x5fL) != 0) {


            // The mask 0x51 combines bit 0 (this LiveData), bit 4 (vm replaced) and bit 6 (full
            // rebind).
            if ((dirtyFlags & 0x51L) != 0) {
                    if (vm != null) {
                        // read vm.isAllSelect
                        vmIsAllSelectGetValue = vm.isAllSelect();
                    }
                // Registration runs even when the value is null, so clearing vm drops the observer
                // on the previous LiveData. A null LiveData or a null value then unboxes to false.
                updateLiveDataRegistration(0, vmIsAllSelectGetValue);


                    // read vm.isAllSelect.getValue()
                    vmIsAllSelectGetValueBoolean = androidx.databinding.ViewDataBinding.safeUnbox(vmIsAllSelectGetValue != null ? vmIsAllSelectGetValue.getValue() : null);
                if((dirtyFlags & 0x51L) != 0) {
                    if(vmIsAllSelectGetValueBoolean) {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x400000L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x200000L;
                    }
                }


                    // read vm.isAllSelect.getValue() ? "select all" : "cancel select all"
                    vmIsAllSelectGetValueVmIsAllSelectSelectAllJavaLangStringVmIsAllSelectCancelSelectAll = ((vmIsAllSelectGetValueBoolean) ? ("\u5168\u9009") : ("\u53d6\u6d88\u5168\u9009"));
                    // read vm.isAllSelect.getValue() ? @drawable/ic_multi_select : @drawable/ic_multi_selected
                    appCompatResourcesGetDrawableSelectAllIconContext1VmIsAllSelectGetValueR1DrawableIcMultiSelectR1DrawableIcMultiSelected = ((vmIsAllSelectGetValueBoolean) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(selectAllIcon.getContext(), site.veldelia.writeshow.R.drawable.ic_multi_select)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(selectAllIcon.getContext(), site.veldelia.writeshow.R.drawable.ic_multi_selected)));
            }

                // Example: isSelectNotEmpty turns true, so its handler sets 0x2. In the next pass,
                // 0x2 matches 0x5f and 0x52 but not 0x51, 0x54 or 0x58. Only the delete and move
                // icons and labels change, to ic_result_delete, ic_result_move and black.
                if ((dirtyFlags & 0x52L) != 0) {
                    if (vm != null) {
                        // read vm.isSelectNotEmpty
                        vmIsSelectNotEmptyGetValue = vm.isSelectNotEmpty();
                    }
                // Slot 1 must match case 1 in onFieldChange, or changes to this LiveData would
                // mark the wrong group.
                updateLiveDataRegistration(1, vmIsSelectNotEmptyGetValue);


                    // read vm.isSelectNotEmpty.getValue()
                    vmIsSelectNotEmptyGetValueBoolean = androidx.databinding.ViewDataBinding.safeUnbox(vmIsSelectNotEmptyGetValue != null ? vmIsSelectNotEmptyGetValue.getValue() : null);
                if((dirtyFlags & 0x52L) != 0) {
                    if(vmIsSelectNotEmptyGetValueBoolean) {
                            dirtyFlags |= 0x1000L;
                            dirtyFlags |= 0x4000L;
                            dirtyFlags |= 0x10000L;
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                            dirtyFlags |= 0x2000L;
                            dirtyFlags |= 0x8000L;
                            dirtyFlags |= 0x80000L;
                    }
                }


                    // read vm.isSelectNotEmpty.getValue() ? @drawable/ic_result_delete : @drawable/ic_result_delete_gray
                    appCompatResourcesGetDrawableDeleteIconContext1VmIsSelectNotEmptyGetValueR1DrawableIcResultDeleteGrayR1DrawableIcResultDelete = ((vmIsSelectNotEmptyGetValueBoolean) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(deleteIcon.getContext(), site.veldelia.writeshow.R.drawable.ic_result_delete)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(deleteIcon.getContext(), site.veldelia.writeshow.R.drawable.ic_result_delete_gray)));
                    // read vm.isSelectNotEmpty.getValue() ? @drawable/ic_result_move : @drawable/ic_result_move_gray
                    appCompatResourcesGetDrawableMoveIconContext2VmIsSelectNotEmptyGetValueR1DrawableIcResultMoveGrayR1DrawableIcResultMove = ((vmIsSelectNotEmptyGetValueBoolean) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(moveIcon.getContext(), site.veldelia.writeshow.R.drawable.ic_result_move)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(moveIcon.getContext(), site.veldelia.writeshow.R.drawable.ic_result_move_gray)));
                    // read vm.isSelectNotEmpty.getValue() ? @color/black : @color/gray_300
                    vmIsSelectNotEmptyGetValueColorBlackColorGray3001 = ((vmIsSelectNotEmptyGetValueBoolean) ? (getColorFromResource(moveLabel, site.veldelia.writeshow.R.color.black)) : (getColorFromResource(moveLabel, site.veldelia.writeshow.R.color.gray_300)));
                    // read vm.isSelectNotEmpty.getValue() ? @color/black : @color/gray_300
                    vmIsSelectNotEmptyGetValueColorBlackColorGray300 = ((vmIsSelectNotEmptyGetValueBoolean) ? (getColorFromResource(deleteLabel, site.veldelia.writeshow.R.color.black)) : (getColorFromResource(deleteLabel, site.veldelia.writeshow.R.color.gray_300)));
            }

                // When vm is null, getResultStatus is skipped and safeUnbox yields false. The book
                // icon then gets icon_book_unselect and the label gets gray_300.
                if ((dirtyFlags & 0x54L) != 0) {
                    if (vm != null) {
                        // read vm.resultStatus
                        vmResultStatusGetValue = vm.getResultStatus();
                    }
                updateLiveDataRegistration(2, vmResultStatusGetValue);


                    // read vm.resultStatus.getValue()
                    vmResultStatusGetValueBoolean = androidx.databinding.ViewDataBinding.safeUnbox(vmResultStatusGetValue != null ? vmResultStatusGetValue.getValue() : null);
                if((dirtyFlags & 0x54L) != 0) {
                    if(vmResultStatusGetValueBoolean) {
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x4000000L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x2000000L;
                    }
                }


                    // read vm.resultStatus.getValue() ? @drawable/icon_book : @drawable/icon_book_unselect
                    appCompatResourcesGetDrawableBookIconContext4VmResultStatusGetValueR1DrawableIconBook = ((vmResultStatusGetValueBoolean) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(bookIcon.getContext(), site.veldelia.writeshow.R.drawable.icon_book)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(bookIcon.getContext(), site.veldelia.writeshow.R.drawable.icon_book_unselect)));
                    // read vm.resultStatus.getValue() ? @color/blue_200 : @color/gray_300
                    vmResultStatusGetValueColorBlue200ColorGray300 = ((vmResultStatusGetValueBoolean) ? (getColorFromResource(bookLabel, site.veldelia.writeshow.R.color.blue_200)) : (getColorFromResource(bookLabel, site.veldelia.writeshow.R.color.gray_300)));
            }

                // The mine group follows the same pattern under mask 0x58, using slot 3 and the
                // mine icon and label.
                if ((dirtyFlags & 0x58L) != 0) {
                    if (vm != null) {
                        // read vm.mineStatus
                        vmMineStatusGetValue = vm.getMineStatus();
                    }
                updateLiveDataRegistration(3, vmMineStatusGetValue);


                    // read vm.mineStatus.getValue()
                    vmMineStatusGetValueBoolean = androidx.databinding.ViewDataBinding.safeUnbox(vmMineStatusGetValue != null ? vmMineStatusGetValue.getValue() : null);
                if((dirtyFlags & 0x58L) != 0) {
                    if(vmMineStatusGetValueBoolean) {
                            dirtyFlags |= 0x40000L;
                            dirtyFlags |= 0x1000000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                            dirtyFlags |= 0x800000L;
                    }
                }


                    // read vm.mineStatus.getValue() ? @color/blue_200 : @color/gray_300
                    vmMineStatusGetValueColorBlue200VmMineStatusGetValueColorGray300 = ((vmMineStatusGetValueBoolean) ? (getColorFromResource(mineLabel, site.veldelia.writeshow.R.color.blue_200)) : (getColorFromResource(mineLabel, site.veldelia.writeshow.R.color.gray_300)));
                    // read vm.mineStatus.getValue() ? @drawable/icon_mine : @drawable/icon_mine_unselect
                    appCompatResourcesGetDrawableMineIconContext3VmMineStatusGetValueR1DrawableIcMineR1DrawableIconMineUnselect = ((vmMineStatusGetValueBoolean) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(mineIcon.getContext(), site.veldelia.writeshow.R.drawable.icon_mine)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(mineIcon.getContext(), site.veldelia.writeshow.R.drawable.icon_mine_unselect)));
            }
        }

        // The view writes use the same masks as the reads. Without that match, a group that was
        // not recomputed would push its default null drawable or colour 0 onto its views.
        if ((dirtyFlags & 0x58L) != 0) {
                androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mineIcon, appCompatResourcesGetDrawableMineIconContext3VmMineStatusGetValueR1DrawableIcMineR1DrawableIconMineUnselect);
                this.mineLabel.setTextColor(vmMineStatusGetValueColorBlue200VmMineStatusGetValueColorGray300);
        }
        if ((dirtyFlags & 0x51L) != 0) {
                androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.selectAllIcon, appCompatResourcesGetDrawableSelectAllIconContext1VmIsAllSelectGetValueR1DrawableIcMultiSelectR1DrawableIcMultiSelected);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.selectAllLabel, vmIsAllSelectGetValueVmIsAllSelectSelectAllJavaLangStringVmIsAllSelectCancelSelectAll);
        }
        if ((dirtyFlags & 0x54L) != 0) {
                androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.bookIcon, appCompatResourcesGetDrawableBookIconContext4VmResultStatusGetValueR1DrawableIconBook);
                this.bookLabel.setTextColor(vmResultStatusGetValueColorBlue200ColorGray300);
        }
        // Both labels share one condition, but each colour is resolved against its own view's
        // context.
        if ((dirtyFlags & 0x52L) != 0) {
                androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.deleteIcon, appCompatResourcesGetDrawableDeleteIconContext1VmIsSelectNotEmptyGetValueR1DrawableIcResultDeleteGrayR1DrawableIcResultDelete);
                this.deleteLabel.setTextColor(vmIsSelectNotEmptyGetValueColorBlackColorGray300);
                androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.moveIcon, appCompatResourcesGetDrawableMoveIconContext2VmIsSelectNotEmptyGetValueR1DrawableIcResultMoveGrayR1DrawableIcResultMove);
                this.moveLabel.setTextColor(vmIsSelectNotEmptyGetValueColorBlackColorGray3001);
        }
    }
    // dirty flag: bits 0-3 are the vm LiveData fields, bit 4 is vm, bit 6 forces a full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
