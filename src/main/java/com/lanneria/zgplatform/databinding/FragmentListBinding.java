/*
 * Gives typed access to the fragment_list layout, whose SwipeRefreshLayout root holds a
 * RecyclerView and a status TextView. inflate creates the tree and passes its root to bind. bind
 * finds the two children by ID and exposes the root a second time as srlFragmentList, so that
 * field and getRoot return the same object.
 */
package com.lanneria.zgplatform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.lanneria.zgplatform.R;

public final class FragmentListBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerView rvFragmentList;

  @NonNull
  public final SwipeRefreshLayout srlFragmentList;

  @NonNull
  public final TextView tvFragmentListStatus;

  private FragmentListBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull RecyclerView rvFragmentList, @NonNull SwipeRefreshLayout srlFragmentList,
      @NonNull TextView tvFragmentListStatus) {
    this.rootView = rootView;
    this.rvFragmentList = rvFragmentList;
    this.srlFragmentList = srlFragmentList;
    this.tvFragmentListStatus = tvFragmentListStatus;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, since the root is added to it by hand after
    // inflation.
    View root = inflater.inflate(R.layout.fragment_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup so the throw reports whichever child is missing first: the
      // recycler view, then the status text.
      id = R.id.rv_fragment_list;
      RecyclerView rvFragmentList = rootView.findViewById(id);
      if (rvFragmentList == null) {
        break missingId;
      }

      // The root layout itself is the swipe-refresh container.
      SwipeRefreshLayout srlFragmentList = (SwipeRefreshLayout) rootView;

      // The swipe-refresh step above does not touch id, so a missing status view is reported as
      // tv_fragment_list_status.
      id = R.id.tv_fragment_list_status;
      TextView tvFragmentListStatus = rootView.findViewById(id);
      if (tvFragmentListStatus == null) {
        break missingId;
      }

      // A root that is not a SwipeRefreshLayout would already have failed at the cast above,
      // before this lookup runs.
      return new FragmentListBinding((SwipeRefreshLayout) rootView, rvFragmentList,
          srlFragmentList, tvFragmentListStatus);
    }
    // The numeric ID is converted to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
