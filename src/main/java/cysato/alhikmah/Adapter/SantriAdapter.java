/*
 * Shows SantriModel.Data records as rows inflated from item_santri. Each row has the same bundled
 * image, the full name, an age label and a click handler on the row container that opens
 * InputActivity for that record. onCreateViewHolder inflates a row and caches its views in a
 * ViewHolder, and onBindViewHolder fills them. Each bind replaces the row's click listener, so a
 * tap on a recycled row refers to the record it currently shows.
 */
package cysato.alhikmah.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import cysato.alhikmah.API.Model.SantriModel;
import cysato.alhikmah.Activities.InputActivity;
import cysato.alhikmah.R;

public class SantriAdapter extends RecyclerView.Adapter<SantriAdapter.ViewHolder> {
    private List<SantriModel.Data> modelSantris;
    private Context mContext;

    public SantriAdapter(List<SantriModel.Data> modelSantris, Context mContext) {
        this.modelSantris = modelSantris;
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_santri, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Declared final so the anonymous click listener below can capture the record for this
        // position.
        final SantriModel.Data modelSantri = modelSantris.get(position);
        // Visibility is set in both branches because recycled rows keep their old state; only the
        // first row hides the strip.
        if (position == 0){
            holder.mLabelStrip.setVisibility(View.GONE);
        } else {
            holder.mLabelStrip.setVisibility(View.VISIBLE);
        }

        // Every row loads the same drawable, so the record's data never changes the image.
        Glide.with(mContext).load(R.drawable.santri).into(holder.mImageSantri);
        holder.mLabelNama.setText(modelSantri.getNama_lengkap_santri());
        // For usia 12, the label reads "Umur 12 tahun".
        holder.mLabelUmur.setText("Umur "+modelSantri.getUsia() + " tahun");

        holder.mContainerItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, InputActivity.class);
                // InputActivity must read these extras under the exact keys "nis" and
                // "namaSantri".
                i.putExtra("nis", modelSantri.getNis());
                i.putExtra("namaSantri", modelSantri.getNama_lengkap_santri());
                // Starting an activity from a non-Activity context requires
                // FLAG_ACTIVITY_NEW_TASK, and mContext may be such a context.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(i);
            }
        });

    }

    @Override
    public int getItemCount() {
        return modelSantris.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout mContainerItem;
        ImageView mImageSantri;
        TextView mLabelNama,mLabelUmur,mLabelStrip;

        public ViewHolder(View itemView) {
            super(itemView);
            mContainerItem = (RelativeLayout) itemView.findViewById(R.id.containerSantriItem);
            mImageSantri = (ImageView) itemView.findViewById(R.id.imageSantri);
            mLabelNama = (TextView) itemView.findViewById(R.id.labelNamaSantri);
            mLabelUmur = (TextView) itemView.findViewById(R.id.labelUmurSantri);
            mLabelStrip = (TextView) itemView.findViewById(R.id.labelstrip);
        }
    }
}
