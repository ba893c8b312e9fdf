/*
 * Keeps the views of item_color_bg in step with the onClick and data variables through a bit mask
 * of dirty flags. Each setter stores its value, sets its bit and requests a rebind, and
 * invalidateAll sets bit 0x4 so that everything is redrawn. executeBindings later takes and clears
 * the mask under a lock and updates only the views whose inputs changed. Bit 0x1 stands for
 * onClick, 0x2 for data and 0x4 for all, while 0x8 and 0x10 are set locally to record which colour
 * branch was taken.
 */
package site.veldelia.writeshow.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ImageViewBindingAdapter;

public class ItemColorBgBindingImpl extends ItemColorBgBinding {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds = null;

  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  @NonNull
  private final android.widget.TextView mboundView2;

  /**
   * Starts at -1 so that every bit is set until the constructor's invalidateAll replaces it with
   * 0x4.
   */
  private long mDirtyFlags = -1L;

  public ItemColorBgBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    // mapBindings walks the root and collects three views, at index 0 to 2, and the private
    // constructor then casts each one to its type.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private ItemColorBgBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (site.veldelia.writeshow.widget.RoundImageView) bindings[1]
        );
    this.ivColor.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView2 = (android.widget.TextView) bindings[2];
    this.mboundView2.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4 is the all-dirty bit, and both masks tested in executeBindings (0x6 and 0x5) include
        // it, so the next pass rebinds every view.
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
    // Any other id returns false, so the caller can tell that the variable does not belong to this
    // layout.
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
      // The mask is copied and zeroed inside the lock, so a setter that runs during the binding
      // pass sets a fresh bit and triggers another pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    site.veldelia.mvvm_framework.utils.OnSingleClickListener onClick = mOnClick;
    java.lang.String data = mData;

    boolean ifData = false;
    // 0x6 covers the data bit and the all bit. ifData is true for null or empty data, and the
    // result is also recorded as bit 0x10 (empty) or bit 0x8 (not empty).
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
                // This runs only for non-empty data. parseColor throws IllegalArgumentException
                // for a string it cannot read, such as "abc", so data must hold a form like
                // "#FF0000".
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
        // The image gets a flat drawable of the chosen colour, and ifData goes to bindVisible, so
        // the text view's visibility follows whether data is empty.
        ImageViewBindingAdapter.setImageDrawable(this.ivColor, Converters.convertColorToDrawable(ifDataDataInt0Color0));
        site.veldelia.mvvm_framework.view.bingding.Binding.bindVisible(this.mboundView2, ifData);
    }
    // 0x5 covers the onClick bit and the all bit, so the listener is rebound only after setOnClick
    // or invalidateAll, not when data alone changes.
    if ((dirtyFlags & 0x5L) != 0) {
        site.veldelia.mvvm_framework.view.bingding.Binding.bindSingleClick(this.ivColor, onClick);
    }
  }

  /**
   * The local field count is 0, so no observable fields are tracked and there is never a field
   * change to handle.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
