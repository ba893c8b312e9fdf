/*
 * Declares the binding for fragment_pic_bg with three bindable variables: a list of
 * DataBindingRecyclerAdapter Linker entries, the PicBgFragment and a BgSelectViewModel. Each
 * setter is abstract, so storing a value and scheduling a rebind are left to the concrete
 * subclass, and each getter returns the stored reference. The static inflate and bind methods
 * resolve to R.layout.fragment_pic_bg and use DataBindingUtil's default component unless one is
 * supplied.
 */
package site.veldelia.writeshow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import java.util.List;

import site.veldelia.mvvm_framework.view.list.adapter.DataBindingRecyclerAdapter.Linker;
import site.veldelia.writeshow.R;
import site.veldelia.writeshow.view.editor.PicBgFragment;
import site.veldelia.writeshow.viewmodel.BgSelectViewModel;

public abstract class FragmentPicBgBinding extends ViewDataBinding {
  /**
   * Typed with the Linker interface of DataBindingRecyclerAdapter. The setter accepts null.
   */
  @Bindable
  protected List<Linker> mLinkers;

  @Bindable
  protected PicBgFragment mView;

  @Bindable
  protected BgSelectViewModel mVm;

  /**
   * The local field count sizes the base's table of observed values for this layout.
   */
  protected FragmentPicBgBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Implemented by the subclass, which stores the list and arranges a rebind.
   */
  public abstract void setLinkers(@Nullable List<Linker> linkers);

  @Nullable
  public List<Linker> getLinkers() {
    return mLinkers;
  }

  public abstract void setView(@Nullable PicBgFragment view);

  @Nullable
  public PicBgFragment getView() {
    return mView;
  }

  public abstract void setVm(@Nullable BgSelectViewModel vm);

  @Nullable
  public BgSelectViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static FragmentPicBgBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with the default component and no parent container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPicBgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToParent false return a detached root without container layout
    // params.
    return ViewDataBinding.<FragmentPicBgBinding>inflateInternal(inflater, R.layout.fragment_pic_bg, null, false, component);
  }

  @NonNull
  public static FragmentPicBgBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPicBgBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // With attachToParent true, the root is added to parent during inflation.
    return ViewDataBinding.<FragmentPicBgBinding>inflateInternal(inflater, R.layout.fragment_pic_bg, parent, attachToParent, component);
  }

  @NonNull
  public static FragmentPicBgBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPicBgBinding bind(@NonNull View view, @Nullable Object component) {
    // Attaches to a view already inflated from fragment_pic_bg rather than inflating a new one.
    return (FragmentPicBgBinding)bind(component, view, R.layout.fragment_pic_bg);
  }
}
