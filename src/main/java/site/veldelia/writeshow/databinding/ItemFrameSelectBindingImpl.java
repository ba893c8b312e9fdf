/*
 * Shows the first picture of an AllPicBean in one image view, shows a second image view only while
 * that picture has no URL, and binds a click listener on the root layout. The setters record
 * changes as dirty bits (0x1 onClick, 0x2 data, 0x4 all) and request a rebind. executeBindings
 * takes and clears the mask under a lock, derives the URL and the visibility, and applies only the
 * parts whose bits are set. Bits 0x8 and 0x10 are set locally for the non-empty and empty URL
 * cases.
 */
package site.veldelia.writeshow.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ItemFrameSelectBindingImpl extends ItemFrameSelectBinding {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds = null;

  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  @NonNull
  private final android.widget.ImageView mboundView1;

  @NonNull
  private final android.widget.ImageView mboundView2;

  /**
   * Begins with every bit set, and the constructor's invalidateAll then narrows it to 0x4.
   */
  private long mDirtyFlags = -1L;

  public ItemFrameSelectBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Three views are mapped: index 0 is the root ConstraintLayout, and 1 and 2 are the two image
    // views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private ItemFrameSelectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (android.widget.ImageView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (android.widget.ImageView) bindings[2];
    this.mboundView2.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Sets only the all bit, which is part of both masks tested in executeBindings, so every
        // view is rebound.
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
    // Ids 3 and 1 match the values the setters pass to notifyPropertyChanged, and any other id
    // returns false.
    boolean variableSet = true;
    // 3 is the id of "onClick", 1 the id of "data"
    if (3 == variableId) {
      setOnClick((site.veldelia.mvvm_framework.utils.OnSingleClickListener) variable);
    }
    else if (1 == variableId) {
      setData((site.veldelia.writeshow.model.bean.AllPicBean) variable);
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
  public void setData(@Nullable site.veldelia.writeshow.model.bean.AllPicBean Data) {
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
      // The snapshot and the reset happen together under the lock, so a setter called during the
      // pass sets a new bit that a later pass picks up.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    site.veldelia.mvvm_framework.utils.OnSingleClickListener onClick = mOnClick;
    site.veldelia.writeshow.model.bean.AllPicBean data = mData;

    // Defaults to 0, which is View.VISIBLE, and becomes 8, which is View.GONE, when a URL is
    // present; for example, a URL of null or "" keeps it at 0.
    int mboundView2Visibility = 0;
    java.lang.String dataGetFirstGetPictureUrl = null;
    if ((dirtyFlags & 0x6L) != 0) {
        site.veldelia.writeshow.model.bean.Picture dataGetFirst = null;
        // A null bean and a null first picture both leave the URL null, which isEmpty then treats
        // as empty.
        if(data != null) {
            dataGetFirst = data.getFirst();
        }
        dataGetFirstGetPictureUrl = null;
        if(dataGetFirst != null) {
            dataGetFirstGetPictureUrl = dataGetFirst.getPictureUrl();
        }

        boolean pictureUrlEmpty = android.text.TextUtils.isEmpty(dataGetFirstGetPictureUrl);
        if((dirtyFlags & 0x6L) != 0) {
            if(pictureUrlEmpty) {
                    dirtyFlags |= 0x10L;
            }
            else {
                    dirtyFlags |= 0x8L;
            }
        }

        // mboundView2 is shown only while there is no picture
        if(!pictureUrlEmpty) {
            mboundView2Visibility = 8;
        }
    }
    // 0x5 is the onClick bit plus the all bit, so a change to data alone does not rebind the
    // root's listener.
    if ((dirtyFlags & 0x5L) != 0) {
        site.veldelia.mvvm_framework.view.bingding.Binding.bindSingleClick(this.mboundView0, onClick);
    }
    if ((dirtyFlags & 0x6L) != 0) {
        // Both placeholder drawables are passed as null, and the URL itself may be null when the
        // bean has no first picture.
        site.veldelia.mvvm_framework.view.bingding.Binding.bindImage(this.mboundView1, dataGetFirstGetPictureUrl, (android.graphics.drawable.Drawable)null, (android.graphics.drawable.Drawable)null);
        this.mboundView2.setVisibility(mboundView2Visibility);
    }
  }

  /**
   * No observable fields are registered, so this always reports no change.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
