/*
 * Declares the bindable state for the server-background screen: a linker list, a
 * ServerPicViewModel and a ServerBgFragment. Getters read protected fields, and the setters are
 * abstract for a subclass to implement. The static inflate and bind overloads that take no
 * component fill in DataBindingUtil's default component. They end in inflateInternal or bind for
 * R.layout.fragment_server_bg.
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

import site.veldelia.mvvm_framework.view.list.adapter.DataBindingRecyclerAdapter;
import site.veldelia.writeshow.R;
import site.veldelia.writeshow.view.editor.ServerBgFragment;
import site.veldelia.writeshow.viewmodel.ServerPicViewModel;

public abstract class FragmentServerBgBinding extends ViewDataBinding {
  /**
   * Read back by getLinkers; only the subclass setter writes it.
   */
  @Bindable
  protected List<DataBindingRecyclerAdapter.Linker> mLinkers;

  @Bindable
  protected ServerPicViewModel mVm;

  @Bindable
  protected ServerBgFragment mView;

  /**
   * No view handles are exposed, so the constructor only forwards the root and the count of
   * observed fields.
   */
  protected FragmentServerBgBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setLinkers(@Nullable List<DataBindingRecyclerAdapter.Linker> linkers);

  @Nullable
  public List<DataBindingRecyclerAdapter.Linker> getLinkers() {
    return mLinkers;
  }

  public abstract void setVm(@Nullable ServerPicViewModel vm);

  @Nullable
  public ServerPicViewModel getVm() {
    return mVm;
  }

  public abstract void setView(@Nullable ServerBgFragment view);

  @Nullable
  public ServerBgFragment getView() {
    return mView;
  }

  @NonNull
  public static FragmentServerBgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentServerBgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Unlike the one-argument inflate, this overload lets the caller choose the parent and whether
    // to attach.
    return ViewDataBinding.<FragmentServerBgBinding>inflateInternal(inflater, R.layout.fragment_server_bg, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentServerBgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentServerBgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The parent is null and nothing is attached, so the caller adds the returned root view
    // itself.
    return ViewDataBinding.<FragmentServerBgBinding>inflateInternal(inflater, R.layout.fragment_server_bg, null, false, component);
  }

  public static FragmentServerBgBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentServerBgBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if view was inflated from fragment_server_bg.
    return (FragmentServerBgBinding)bind(component, view, R.layout.fragment_server_bg);
  }
}
