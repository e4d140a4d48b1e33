/*
 * Connects InputActivity's annotated fields and handlers to views found under a root view, and
 * undoes the connection in unbind. The constructor assigns each field, routes the spinner's item
 * selection to setNilai and routes the save button's clicks to simpan. The two views that get
 * listeners are kept so that unbind can detach them. unbind works only once: it nulls the target's
 * fields and removes both listeners.
 */
package cysato.alhikmah.Activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dd.processbutton.iml.ActionProcessButton;

import cysato.alhikmah.R;

public class InputActivity_ViewBinding implements Unbinder {
  private InputActivity target;

  private View viewSpNilai;

  private View viewBtnSimpan;

  @UiThread
  public InputActivity_ViewBinding(InputActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InputActivity_ViewBinding(final InputActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception that quotes the given field description if the id
    // is not found under source.
    target.mSantriAvatar = Utils.findRequiredViewAsType(source, R.id.imgSantriAvatar, "field 'mSantriAvatar'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.spNilai, "field 'mSpinNilai' and method 'setNilai'");
    target.mSpinNilai = Utils.castView(view, R.id.spNilai, "field 'mSpinNilai'", Spinner.class);
    viewSpNilai = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the position is passed on; setNilai reads the selected item itself.
        target.setNilai(Utils.castParam(p0, "onItemSelected", 0, "setNilai", 0, Spinner.class), p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    target.mKeterangan = Utils.findRequiredViewAsType(source, R.id.keterangan, "field 'mKeterangan'", TextView.class);
    target.mNama = Utils.findRequiredViewAsType(source, R.id.nama, "field 'mNama'", TextView.class);
    target.mCabang = Utils.findRequiredViewAsType(source, R.id.cabang, "field 'mCabang'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnSimpan, "field 'mBtnSimpan' and method 'simpan'");
    target.mBtnSimpan = Utils.castView(view, R.id.btnSimpan, "field 'mBtnSimpan'", ActionProcessButton.class);
    viewBtnSimpan = view;
    // DebouncingOnClickListener ignores clicks that arrive immediately after a handled click, so
    // simpan is not run twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.simpan(p0);
      }
    });
    target.mToday = Utils.findRequiredViewAsType(source, R.id.today, "field 'mToday'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mPbLoad = Utils.findRequiredViewAsType(source, R.id.pbLoad, "field 'mPbLoad'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InputActivity target = this.target;
    // A second call to unbind is rejected, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSantriAvatar = null;
    target.mSpinNilai = null;
    target.mKeterangan = null;
    target.mNama = null;
    target.mCabang = null;
    target.mBtnSimpan = null;
    target.mToday = null;
    target.mToolbar = null;
    target.mPbLoad = null;

    ((AdapterView<?>) viewSpNilai).setOnItemSelectedListener(null);
    viewSpNilai = null;
    viewBtnSimpan.setOnClickListener(null);
    viewBtnSimpan = null;
  }
}
