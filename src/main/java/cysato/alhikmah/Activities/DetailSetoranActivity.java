/*
 * Shows one santri's memorization deposit details for the signed-in musyrif, in a list fetched
 * from the server. onCreate binds the views, then initDetailSetoran reads the stored username,
 * branch and date plus the "nis" intent extra. It fires the detail request and fills or empties
 * the RecyclerView when the server answers. Pull-to-refresh and the retry button both rerun that
 * request, and every outcome ends in onItemsComplete so the refresh spinner stops.
 */
package cysato.alhikmah.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;

import cysato.alhikmah.API.Model.DetailSetoran;
import cysato.alhikmah.API.RestClient;
import cysato.alhikmah.Adapter.DetailAdapter;
import cysato.alhikmah.R;
import cysato.alhikmah.utils.MyUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DetailSetoranActivity extends AppCompatActivity {
    final String TAG = "DETAIL SETORAN";
    @BindView(R.id.pbLoad) ProgressBar mPbLoad;
    @BindView(R.id.btnretry) Button mBtnRetry;
    @BindView(R.id.rvDetailSetoran) RecyclerView mRvDetail;
    @BindView(R.id.labelNoDetail) TextView mLabelNoDetail;
    @BindView(R.id.swipeRefreshLayout) SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.today) TextView mToday;
    @BindView(R.id.cabang) TextView mCabang;

    /**
     * Recreated on each successful non-empty load rather than updated in place.
     */
    DetailAdapter mAdapter;
    List<DetailSetoran.Data> mDetailSetoran;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_setoran);
        ButterKnife.bind(this);
        initDetailSetoran();
        initControls();
    }

    /**
     * Also calls initControls again, which replaces the refresh listener with an equivalent one.
     */
    @OnClick(R.id.btnretry)
    public void reloadDetailSetoran() {
        initDetailSetoran();
        initControls();
    }

    /**
     * requestWindowFeature has to be called before setContentView, so any caller must run this
     * first in onCreate.
     */
    private void setFullScreen() {
        requestWindowFeature(Window.FEATURE_NO_TITLE); // ---- To hide the Title Bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); //---- to hide the Notification Bar
    }

    void initControls() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initDetailSetoran();
            }
        });
    }

    void initDetailSetoran() {
        // Runs on every reload, so the toolbar is set as the action bar and its title cleared each
        // time.
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("");

        mPbLoad.setVisibility(View.VISIBLE);
        mBtnRetry.setVisibility(View.GONE);

        mRvDetail.setHasFixedSize(true);
        mRvDetail.setLayoutManager(new LinearLayoutManager(this));

        // The stored username is used as the musyrif ID in the request path.
        String idMusyrif    = MyUtils.readPreference(this,"username","");
        String cabang       = MyUtils.readPreference(this,"cabang","");
        // The santri ID comes from the "nis" extra of the launching intent.
        String idSantri     = getIntent().getStringExtra("nis");
        String tanggal      = MyUtils.readPreference(this,"tanggalHari","");

        mToday.setText(tanggal);
        mCabang.setText(cabang);

        Call<DetailSetoran> call = RestClient.get().detailSetoran(MyUtils.getHeader(this), idMusyrif, idSantri);

        // Retrofit on Android delivers these callbacks on the main thread, so the views can be
        // changed directly.
        call.enqueue(new Callback<DetailSetoran>() {
            @Override
            public void onResponse(Call<DetailSetoran> call, Response<DetailSetoran> response) {
                mPbLoad.setVisibility(View.GONE);
                // Only status 200 counts as success. Any other status, including other 2xx codes,
                // shows the generic toast and leaves the retry button hidden.
                if (response.code() == 200){
                    if (response.body().getSuccess()) {
                        mDetailSetoran = response.body().getData();

                        // An empty list drops the rows and shows the empty label; a list hides it.
                        if (mDetailSetoran.size() > 0) {
                            mBtnRetry.setVisibility(View.GONE);
                            mLabelNoDetail.setVisibility(View.GONE);
                            mAdapter = new DetailAdapter(mDetailSetoran,getApplicationContext());
                            mRvDetail.setAdapter(mAdapter);
                        } else {
                            mRvDetail.setAdapter(null);
                            mLabelNoDetail.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // The server reported a failure in the body, so its own message is shown
                        // and the list is left as it was.
                        Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Gagal mendapatkan detail", Toast.LENGTH_SHORT).show();
                }
                onItemsComplete();
            }

            @Override
            public void onFailure(Call<DetailSetoran> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Gagal mendapatkan detail", Toast.LENGTH_SHORT).show();
                mPbLoad.setVisibility(View.GONE);
                // Only a transport failure reveals the retry button.
                mBtnRetry.setVisibility(View.VISIBLE);
                onItemsComplete();
            }
        });
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // called before every display, so drop the previously inflated items first
        menu.clear();
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Returns true for every item, so no item falls through to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_settings:
                Intent in = new Intent(DetailSetoranActivity.this, MoreOptionActivity.class);
                startActivity(in);
                break;
        }
        return true;
    }

    /**
     * Stops the pull-to-refresh spinner; it is called on every response path so a swipe never
     * leaves it spinning.
     */
    void onItemsComplete() {
        mSwipeRefreshLayout.setRefreshing(false);
    }
}
