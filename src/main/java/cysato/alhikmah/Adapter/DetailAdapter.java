/*
 * Binds a list of DetailSetoran.Data records to RecyclerView rows inflated from
 * item_detail_setoran. onCreateViewHolder inflates a row and caches its views in a ViewHolder, and
 * onBindViewHolder fills those views from the record at the requested position. The constructor
 * stores the list itself, not a copy, so getItemCount and binding read whatever that list holds
 * when the RecyclerView asks.
 */
package cysato.alhikmah.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import cysato.alhikmah.API.Model.DetailSetoran;
import cysato.alhikmah.R;
import cysato.alhikmah.utils.MyUtils;

public class DetailAdapter extends RecyclerView.Adapter<DetailAdapter.ViewHolder> {
    private List<DetailSetoran.Data> modelSetorans;
    private Context mContext;

    public DetailAdapter(List<DetailSetoran.Data> modelSetorans, Context mContext) {
        this.modelSetorans = modelSetorans;
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row take the parent's layout params
        // while the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_detail_setoran, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        DetailSetoran.Data modelSetoran = modelSetorans.get(position);
        // Rows are recycled, so visibility is set in both branches; the strip is hidden on the
        // first row and shown on every row after it.
        if (position == 0){
          holder.mLabelStrip.setVisibility(View.GONE);
        } else {
          holder.mLabelStrip.setVisibility(View.VISIBLE);
        }
        holder.mPenguji.setText(modelSetoran.getPenguji());
        // The depositor name and NIS are joined around a CRLF, so penyetor "X" and nis "12" show
        // as "X - " with "12" on the next line.
        holder.mSantri.setText(modelSetoran.getPenyetor()+" - \r\n"+modelSetoran.getNis());
        holder.mNilai.setText(modelSetoran.getNilai());
        holder.mKeterangan.setText(modelSetoran.getKeterangan());
        // Arrays.toString gives text like "[3, 4, 5]", and the regex removes both brackets to
        // leave "3, 4, 5"; a null array shows as "null".
        holder.mHalaman.setText(Arrays.toString(modelSetoran.getHalaman()).replaceAll("\\[|\\]", ""));
        holder.mWaktu.setText(MyUtils.convertTimeDisplay(modelSetoran.getTanggal_setoran()));

    }

    @Override
    public int getItemCount() {
        return modelSetorans.size();
    }

    /**
     * Looks up each child view once per inflated row, so rebinding a recycled row does not repeat
     * findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout mContainerItem;
        TextView mPenguji,mSantri,mNilai,mKeterangan,mHalaman,mWaktu,mLabelStrip;

        public ViewHolder(View itemView) {
            super(itemView);
            mContainerItem = (RelativeLayout) itemView.findViewById(R.id.containerDetailItem);
            mPenguji = (TextView) itemView.findViewById(R.id.penguji);
            mSantri = (TextView) itemView.findViewById(R.id.santri);
            mNilai = (TextView) itemView.findViewById(R.id.nilai);
            mKeterangan = (TextView) itemView.findViewById(R.id.keterangan);
            mHalaman = (TextView) itemView.findViewById(R.id.halaman);
            mWaktu = (TextView) itemView.findViewById(R.id.waktu);
            mLabelStrip = (TextView) itemView.findViewById(R.id.labelstrip);
        }
    }
}
