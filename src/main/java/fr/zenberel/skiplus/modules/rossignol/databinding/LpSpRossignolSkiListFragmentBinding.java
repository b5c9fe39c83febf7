/*
 * Binds the views of the lp_sp_rossignol_ski_list_fragment layout under a FrameLayout root: an add
 * button, an empty-list message and a RecyclerView. inflate creates the tree, and bind finds the
 * three children by id. bind returns the binding or throws a NullPointerException naming the first
 * absent id.
 */
package fr.zenberel.skiplus.modules.rossignol.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.zenberel.skiplus.modules.rossignol.R;

public final class LpSpRossignolSkiListFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button addBtn;

  @NonNull
  public final TextView emptyMessage;

  @NonNull
  public final RecyclerView skiList;

  private LpSpRossignolSkiListFragmentBinding(@NonNull FrameLayout rootView, @NonNull Button addBtn, @NonNull TextView emptyMessage, @NonNull RecyclerView skiList) {
    this.rootView = rootView;
    this.addBtn = addBtn;
    this.emptyMessage = emptyMessage;
    this.skiList = skiList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LpSpRossignolSkiListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater; the root is added by hand afterward, so
    // attaching needs a non-null parent while not attaching allows null.
    View root = inflater.inflate(R.layout.lp_sp_rossignol_ski_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LpSpRossignolSkiListFragmentBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that, after a break, it identifies the missing view for
    // getResourceName.
    int id;
    missingId: {
      id = R.id.add_btn;
      Button addBtn = ViewBindings.findChildViewById(rootView, id);
      if (addBtn == null) {
        break missingId;
      }

      id = R.id.empty_message;
      TextView emptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (emptyMessage == null) {
        break missingId;
      }

      id = R.id.ski_list;
      RecyclerView skiList = ViewBindings.findChildViewById(rootView, id);
      if (skiList == null) {
        break missingId;
      }

      // Requires the layout's root to be a FrameLayout; otherwise the cast throws.
      return new LpSpRossignolSkiListFragmentBinding((FrameLayout) rootView, addBtn, emptyMessage, skiList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
