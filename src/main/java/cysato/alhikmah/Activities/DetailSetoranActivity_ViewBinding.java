/*
 * Finds each view DetailSetoranActivity needs by id, casts it to its field's type and stores it in
 * the activity, then clears every field on unbind. The one-argument constructor searches the
 * window's decor view, so it only works after the layout is set; an id that isn't found or a view
 * of the wrong class makes Utils throw during construction instead of leaving a null field.
 */
package cysato.alhikmah.Activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cysato.alhikmah.R;

/**
 * Binds DetailSetoranActivity's view fields. It routes btnretry clicks to reloadDetailSetoran.
 */
public class DetailSetoranActivity_ViewBinding implements Unbinder {
  private DetailSetoranActivity target;

  private View viewBtnRetry;

  @UiThread
  public DetailSetoranActivity_ViewBinding(DetailSetoranActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetailSetoranActivity_ViewBinding(final DetailSetoranActivity target, View source) {
    this.target = target;

    View view;
    target.mPbLoad = Utils.findRequiredViewAsType(source, R.id.pbLoad, "field 'mPbLoad'", ProgressBar.class);
    // The retry view is also kept in viewBtnRetry, because unbind must detach its listener after
    // the activity's field is already nulled.
    view = Utils.findRequiredView(source, R.id.btnretry, "field 'mBtnRetry' and method 'reloadDetailSetoran'");
    target.mBtnRetry = Utils.castView(view, R.id.btnretry, "field 'mBtnRetry'", Button.class);
    viewBtnRetry = view;
    // DebouncingOnClickListener ignores repeat clicks that come in quick succession, so a fast
    // double tap reloads once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reloadDetailSetoran();
      }
    });
    target.mRvDetail = Utils.findRequiredViewAsType(source, R.id.rvDetailSetoran, "field 'mRvDetail'", RecyclerView.class);
    target.mLabelNoDetail = Utils.findRequiredViewAsType(source, R.id.labelNoDetail, "field 'mLabelNoDetail'", TextView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mToday = Utils.findRequiredViewAsType(source, R.id.today, "field 'mToday'", TextView.class);
    target.mCabang = Utils.findRequiredViewAsType(source, R.id.cabang, "field 'mCabang'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailSetoranActivity target = this.target;
    // Target is nulled before the fields are cleared, so a second unbind throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPbLoad = null;
    target.mBtnRetry = null;
    target.mRvDetail = null;
    target.mLabelNoDetail = null;
    target.mSwipeRefreshLayout = null;
    target.mToolbar = null;
    target.mToday = null;
    target.mCabang = null;

    // The anonymous listener holds the activity, so detaching it stops the view from keeping the
    // activity alive.
    viewBtnRetry.setOnClickListener(null);
    viewBtnRetry = null;
  }
}
