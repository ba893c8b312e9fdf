/*
 * Binds a preset colour item. setData and setOnClick each store their value, raise a dirty bit and
 * ask for a rebind, and executeBindings reapplies only the parts whose bits are set. The dot's
 * colour is parsed from data, or white when data is null or empty, and the click listener goes to
 * the root.
 */
package site.veldelia.writeshow.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A preset colour: the root takes the click and the round dot shows data, white when data is
 * empty.
 */
public class ItemColorDefaultBindingImpl extends ItemColorDefaultBinding {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds = null;

  @NonNull
  private final android.widget.FrameLayout mboundView0;

  @NonNull
  private final site.veldelia.writeshow.widget.RoundColorView mboundView1;

  /**
   * -1 sets every bit, but the constructor's invalidateAll replaces it with 0x4 before any pass.
   */
  private long mDirtyFlags = -1L;

  public ItemColorDefaultBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Two views are mapped: the root at 0 and the colour dot at 1.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private ItemColorDefaultBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    super(bindingComponent, root, 0
        );
    this.mboundView0 = (android.widget.FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (site.veldelia.writeshow.widget.RoundColorView) bindings[1];
    this.mboundView1.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4 is the invalidate bit. The masks 0x5 and 0x6 both include it, so a full pass rebinds
        // both the click and the colour.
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
    // 3 is the id of "onClick", 1 the id of "data"
    if (3 == variableId) {
      setOnClick((site.veldelia.mvvm_framework.utils.OnSingleClickListener) variable);
    }
    else if (1 == variableId) {
      setData((java.lang.String) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setOnClick(@Nullable site.veldelia.mvvm_framework.utils.OnSingleClickListener OnClick) {
    this.mOnClick = OnClick;
    synchronized(this) {
      // Bit 0x1 marks onClick and 0x2 marks data; executeBindings reads them together with 0x4.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(3);
    super.requestRebind();
  }
  @Override
  public void setData(@Nullable java.lang.String Data) {
    this.mData = Data;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    site.veldelia.mvvm_framework.utils.OnSingleClickListener onClick = mOnClick;
    java.lang.String data = mData;

    boolean ifData = false;
    // Bits 0x8 and 0x10 are set only in this local copy, to record whether data was empty: 0x10
    // for empty and 0x8 for a colour to parse.
    if ((dirtyFlags & 0x6L) != 0) {
        ifData = android.text.TextUtils.isEmpty(data);
        if((dirtyFlags & 0x6L) != 0) {
            if(ifData) {
                    dirtyFlags |= 0x10L;
            }
            else {
                    dirtyFlags |= 0x8L;
            }
        }
    }
        int dataInt0 = 0;
        if ((dirtyFlags & 0x8L) != 0) {
                // Color.parseColor throws IllegalArgumentException for a string it does not know,
                // so non-empty data must be a colour such as "#FF8800" or a colour name it
                // accepts.
                dataInt0 = android.graphics.Color.parseColor(data);
        }
        // an empty colour is shown as white
        int ifDataDataInt0Color0 = 0;
        if ((dirtyFlags & 0x6L) != 0) {
        if(ifData) {
                ifDataDataInt0Color0 = android.graphics.Color.parseColor("#FFFFFF");
        }
        else {
                ifDataDataInt0Color0 = dataInt0;
        }
        }
    if ((dirtyFlags & 0x6L) != 0) {
        // Only a data change or an invalidate resets the dot; a new onClick on its own leaves it
        // as it is.
        site.veldelia.writeshow.common.Binding.bindRvColor(this.mboundView1, ifDataDataInt0Color0);
    }
    if ((dirtyFlags & 0x5L) != 0) {
        // Likewise, a data change on its own does not rebind the click.
        site.veldelia.mvvm_framework.view.bingding.Binding.bindSingleClick(this.mboundView0, onClick);
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
