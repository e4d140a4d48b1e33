/*
 * Reuses all of SetoranActivity's screen set-up and overrides only loadData.
 * SetoranActivity.onCreate calls loadData last, after mRvSantri and mPbLoad are found, so the
 * report request runs in place of the santri request and fills the same list. ReportAdapter binds
 * each report row into the item_santri layout. A tap starts DetailSetoranActivity with that row's
 * nis as the "nis" extra.
 */
package cysato.alhikmah.Activities;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import cysato.alhikmah.API.Model.ReportModel;
import cysato.alhikmah.API.RestClient;
import cysato.alhikmah.R;
import cysato.alhikmah.utils.MyUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The group report: the santri list's screen, one row a santri with its deposit count and last
 * page; a tap opens that santri's deposit details.
 */
public class LaporanActivity extends SetoranActivity {

    @Override
    void loadData() {
        // Sends the stored token as the Bearer header and the signed-in username, which is an
        // empty string when none is stored.
        Call<ReportModel> call = RestClient.get().dataLaporan(MyUtils.getHeader(this), MyUtils.readPreference(this, "username", ""));
        call.enqueue(new Callback<ReportModel>() {
            @Override
            public void onResponse(Call<ReportModel> call, Response<ReportModel> response) {
                // The progress bar hides on every outcome; a failed reply leaves the list empty
                // and only shows a toast.
                mPbLoad.setVisibility(View.GONE);
                // Success needs both HTTP 200 and the body's own success flag, so a 200 whose flag
                // is false is reported as a failure.
                if (response.code() == 200 && response.body().getSuccess()) {
                    mRvSantri.setAdapter(new ReportAdapter(response.body().getData()));
                } else {
                    Toast.makeText(getApplicationContext(), "Gagal mendapatkan laporan", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ReportModel> call, Throwable t) {
                mPbLoad.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "Gagal mendapatkan laporan", Toast.LENGTH_SHORT).show();
            }
        });
    }

    class ReportAdapter extends RecyclerView.Adapter<ReportAdapter.ViewHolder> {
        private List<ReportModel.Data> reports;

        ReportAdapter(List<ReportModel.Data> reports) {
            this.reports = reports;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_santri, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final ReportModel.Data report = reports.get(position);
            // The strip is set both ways on every bind because a recycled holder may come from
            // another position; position 0 hides it, position 1 and later show it.
            holder.mLabelStrip.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            holder.mLabelNama.setText(report.getNama_lengkap_santri());
            // For example, 12 deposits with last page 40 read "12 setoran, halaman terakhir 40".
            holder.mLabelSetoran.setText(report.getJumlah_setoran() + " setoran, halaman terakhir " + report.getHalaman_terakhir());
            // A new listener is set on every bind so it captures this position's report and
            // replaces the one from the holder's previous row.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(LaporanActivity.this, DetailSetoranActivity.class).putExtra("nis", report.getNis()));
                }
            });
        }

        @Override
        public int getItemCount() {
            return reports.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView mLabelNama, mLabelSetoran, mLabelStrip;

            ViewHolder(View itemView) {
                super(itemView);
                mLabelNama = (TextView) itemView.findViewById(R.id.labelNamaSantri);
                // The deposit summary goes into the item layout's labelUmurSantri view.
                mLabelSetoran = (TextView) itemView.findViewById(R.id.labelUmurSantri);
                mLabelStrip = (TextView) itemView.findViewById(R.id.labelstrip);
            }
        }
    }
}
