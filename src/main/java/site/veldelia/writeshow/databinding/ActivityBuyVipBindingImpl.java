/*
 * Fills ActivityBuyVipBinding's 31 view fields from an inflated activity_buy_vip hierarchy and
 * runs a binding cycle with nothing to bind. The static table maps each view id to an array slot,
 * mapBindings walks the hierarchy to fill that array, and the private constructor casts each slot
 * into the superclass constructor by position. invalidateAll, hasPendingBindings and
 * executeBindings share mDirtyFlags under the object's lock. invalidateAll sets it to 0x1 to
 * schedule a rebind, hasPendingBindings reads it to report pending work, and executeBindings
 * resets it to 0 when the rebind runs.
 */
package site.veldelia.writeshow.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import site.veldelia.writeshow.R;

public class ActivityBuyVipBindingImpl extends ActivityBuyVipBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.headerBg, 1);
        sViewsWithIds.put(R.id.buy_vip_back, 2);
        sViewsWithIds.put(R.id.bar_about, 3);
        sViewsWithIds.put(R.id.userInfoBg, 4);
        sViewsWithIds.put(R.id.avatar, 5);
        sViewsWithIds.put(R.id.user_name, 6);
        sViewsWithIds.put(R.id.vip_icon, 7);
        sViewsWithIds.put(R.id.vip_info, 8);
        sViewsWithIds.put(R.id.vip_function, 9);
        sViewsWithIds.put(R.id.vip_function_free, 10);
        sViewsWithIds.put(R.id.vip_function_free_icon, 11);
        sViewsWithIds.put(R.id.vip_function_background, 12);
        sViewsWithIds.put(R.id.vip_function_background_icon, 13);
        sViewsWithIds.put(R.id.vip_function_frame, 14);
        sViewsWithIds.put(R.id.vip_function_frame_icon, 15);
        sViewsWithIds.put(R.id.vip_function_more, 16);
        sViewsWithIds.put(R.id.vip_function_more_icon, 17);
        sViewsWithIds.put(R.id.vip_products, 18);
        sViewsWithIds.put(R.id.vip_product_1, 19);
        sViewsWithIds.put(R.id.vip_product_text_1, 20);
        sViewsWithIds.put(R.id.vip_product_days_1, 21);
        sViewsWithIds.put(R.id.vip_product_price_1, 22);
        sViewsWithIds.put(R.id.vip_product_2, 23);
        sViewsWithIds.put(R.id.vip_product_text_2, 24);
        sViewsWithIds.put(R.id.vip_product_days_2, 25);
        sViewsWithIds.put(R.id.vip_product_price_2, 26);
        sViewsWithIds.put(R.id.vip_product_3, 27);
        sViewsWithIds.put(R.id.vip_product_text_3, 28);
        sViewsWithIds.put(R.id.vip_product_days_3, 29);
        sViewsWithIds.put(R.id.vip_product_price_3, 30);
        sViewsWithIds.put(R.id.buy_vip, 31);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityBuyVipBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 32 is those 31 slots plus the root; an id added to the table needs this size
        // raised, or writing its slot falls outside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }
    private ActivityBuyVipBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order: bindings[5], the avatar
        // slot, comes first and bindings[31], the buy_vip slot, third; each cast throws
        // ClassCastException if the layout puts a different view type at that id.
        super(bindingComponent, root, 0
            , (site.veldelia.writeshow.widget.RoundImageView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[31]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (android.widget.ImageView) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (android.widget.ImageView) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[23]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[27]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[28]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            );
        // Slot 0 is the layout root and is kept only here; its tag is cleared, and setRootTag then
        // stores this binding on the root view.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x1 is ever set; any nonzero value makes hasPendingBindings return
                // true.
                mDirtyFlags = 0x1L;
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
        // No variables exist for this layout, so the value is dropped and every id is reported as
        // set.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Zero local fields were registered, so no observed change can ever call for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing is the only work; the field starts as all ones before the constructor lowers it
        // to 0x1 through invalidateAll.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
