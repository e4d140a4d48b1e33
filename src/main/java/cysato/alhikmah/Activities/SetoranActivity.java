/*
 * Builds the list screen from the detail_setoran layout: a toolbar with the stored date and
 * cabang, refresh turned off, and a linear RecyclerView, then calls loadData. Because loadData
 * comes last, after mRvSantri and mPbLoad are assigned, a subclass can override it to fill the
 * same list from another request. The options menu leads to MoreOptionActivity.
 */
package cysato.alhikmah.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cysato.alhikmah.API.Model.SantriModel;
import cysato.alhikmah.API.RestClient;
import cysato.alhikmah.Adapter.SantriAdapter;
import cysato.alhikmah.R;
import cysato.alhikmah.utils.MyUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The santri of the signed-in musyrif's group under the date and branch; a tap on one opens
 * InputActivity.
 */
public class SetoranActivity extends AppCompatActivity {
    /**
     * These two fields are package-visible so LaporanActivity's loadData can fill them.
     */
    RecyclerView mRvSantri;
    ProgressBar mPbLoad;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_setoran);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // The title is blanked so the date and cabang labels carry the header; getSupportActionBar
        // isn't null because the toolbar was set just above.
        getSupportActionBar().setTitle("");
        ((TextView) findViewById(R.id.today)).setText(MyUtils.readPreference(this, "tanggalHari", ""));
        ((TextView) findViewById(R.id.cabang)).setText(MyUtils.readPreference(this, "cabang", ""));
        // The layout's swipe refresh is switched off, so the list loads once for each onCreate.
        findViewById(R.id.swipeRefreshLayout).setEnabled(false);
        mPbLoad = (ProgressBar) findViewById(R.id.pbLoad);
        mRvSantri = (RecyclerView) findViewById(R.id.rvDetailSetoran);
        mRvSantri.setLayoutManager(new LinearLayoutManager(this));
        // Must stay last, because any loadData, overridden or not, uses mPbLoad and mRvSantri.
        loadData();
    }

    void loadData() {
        Call<SantriModel> call = RestClient.get().santriData(MyUtils.getHeader(this), MyUtils.readPreference(this, "username", ""));
        call.enqueue(new Callback<SantriModel>() {
            @Override
            public void onResponse(Call<SantriModel> call, Response<SantriModel> response) {
                mPbLoad.setVisibility(View.GONE);
                // Both HTTP 200 and the body's success flag are needed; otherwise the list stays
                // empty and a toast appears.
                if (response.code() == 200 && response.body().getSuccess()) {
                    mRvSantri.setAdapter(new SantriAdapter(response.body().getData(), getApplicationContext()));
                } else {
                    Toast.makeText(getApplicationContext(), "Gagal mendapatkan data santri", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SantriModel> call, Throwable t) {
                mPbLoad.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "Gagal mendapatkan data santri", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            startActivity(new Intent(this, MoreOptionActivity.class));
        }
        // Returning true for every item consumes it, so no selection reaches the superclass's
        // handling.
        return true;
    }
}
