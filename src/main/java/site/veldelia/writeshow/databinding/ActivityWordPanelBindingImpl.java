/*
 * Binds the word-panel layout to a WordPanelViewModel by writing the view model's drawText string
 * into two TextViews. A dirty mask records what changed: vm was set, the observed drawText
 * LiveData has a new value, or everything was invalidated. executeBindings clears the mask,
 * re-registers the observer on the current drawText LiveData and sets both texts from its value.
 * The activity given to setView is only stored and never triggers a rebind.
 */
package site.veldelia.writeshow.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zdww.pictor.R;

public class ActivityWordPanelBindingImpl extends ActivityWordPanelBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots for views found by id. The ids come from several resource classes, and each slot
        // number is the index the constructor reads back.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.root, 4);
        sViewsWithIds.put(2131361887, 5);
        sViewsWithIds.put(2131362556, 6);
        sViewsWithIds.put(site.veldelia.writeshow.R.id.wordList, 7);
        sViewsWithIds.put(site.veldelia.painter.R.id.container, 8);
        sViewsWithIds.put(site.veldelia.writeshow.R.id.guideWord, 9);
        sViewsWithIds.put(2131362331, 10);
        sViewsWithIds.put(2131362028, 11);
        sViewsWithIds.put(2131362224, 12);
        sViewsWithIds.put(2131362396, 13);
        sViewsWithIds.put(2131362391, 14);
        sViewsWithIds.put(2131362389, 15);
        sViewsWithIds.put(2131362392, 16);
        sViewsWithIds.put(2131362220, 17);
        sViewsWithIds.put(2131362398, 18);
        sViewsWithIds.put(2131362394, 19);
        sViewsWithIds.put(2131362020, 20);
        sViewsWithIds.put(2131362019, 21);
    }
    // Dirty flags
    private  long mDirtyFlags = -1L;

    public ActivityWordPanelBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 22 slots. Slots 0 to 3 are absent from the id table and hold the four views whose tags
        // are reset below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private ActivityWordPanelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[21]
            , (site.veldelia.writeshow.widget.VerticalSeekBar) bindings[20]
            , (site.veldelia.painter.core.PaintDragLayout) bindings[0]
            , (site.veldelia.painter.core.DrawPanelView) bindings[11]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[9]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.ImageView) bindings[10]
            , (androidx.appcompat.widget.AppCompatSeekBar) bindings[15]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[19]
            , (androidx.appcompat.widget.AppCompatSeekBar) bindings[13]
            , (site.veldelia.writeshow.widget.VerticalSeekBar) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (com.google.android.material.tabs.TabLayout) bindings[6]
            , (androidx.core.widget.NestedScrollView) bindings[7]
            );
        this.dragLayout.setTag(null);
        this.drawText.setTag(null);
        this.drawText1.setTag(null);
        this.panelActions.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 lies inside 0xb, the only mask executeBindings tests, so the first pass sets
                // both texts.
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
        // Only ids 10 and 9 are accepted; any other id returns false.
        if (10 == variableId) {
            setVm((site.veldelia.writeshow.viewmodel.WordPanelViewModel) variable);
        }
        else if (9 == variableId) {
            setView((site.veldelia.writeshow.view.word.WordPanelActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable site.veldelia.writeshow.viewmodel.WordPanelViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Marks the vm bit, so the next pass re-reads drawText from the new view model.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    public void setView(@Nullable site.veldelia.writeshow.view.word.WordPanelActivity View) {
        // Stores the activity only: no dirty bit, no notifyPropertyChanged and no rebind, since
        // executeBindings never reads mView.
        this.mView = View;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the drawText LiveData registered in executeBindings; any other slot reports no
        // change.
        switch (localFieldId) {
            case 0 :
                return onChangeVmDrawText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmDrawText(androidx.lifecycle.MutableLiveData<java.lang.String> Vm, int fieldId) {
        // Only the whole-object id BR._all dirties the binding.
        if (fieldId == site.veldelia.writeshow.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshots and clears under the lock, so changes that arrive during this pass are
            // kept for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        site.veldelia.writeshow.viewmodel.WordPanelViewModel vm = mVm;
        java.lang.String vmDrawTextJavaLangObjectNull = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> vmDrawText = null;

        // 0xb covers all three bits in use, so any change re-reads drawText. Example: the LiveData
        // posts a new string, bit 0x1 is set, 0x1 & 0xb is non-zero and both TextViews receive the
        // string.
        if ((dirtyFlags & 0xbL) != 0) {



                if (vm != null) {
                    // read vm.drawText
                    vmDrawText = vm.getDrawText();
                }
                // Moves the slot-0 observer to the current drawText LiveData, or removes it when
                // vm is null.
                updateLiveDataRegistration(0, vmDrawText);


                if (vmDrawText != null) {
                    // read vm.drawText.getValue()
                    vmDrawTextJavaLangObjectNull = vmDrawText.getValue();
                }
        }
        // batch finished
        if ((dirtyFlags & 0xbL) != 0) {

            // Both TextViews get the same value, which is null when vm or the LiveData value is
            // null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.drawText, vmDrawTextJavaLangObjectNull);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.drawText1, vmDrawTextJavaLangObjectNull);
        }
    }
}
