/*
 * Shows one student's name, branch and date, loads that student's page list from the server, and
 * lets the user tick pages in order, pick a grade and write a note before posting them through
 * setorHafalan. initInput fetches the list using the nis extra and builds one checkbox per page
 * into cbs. If the response body reports no success, openAlert leads to openDialog, a manual form
 * for typing a single page number. simpan and openDialog share selectedHalaman and both post
 * through setorHafalan. Each outcome reaches openAlert, whose OK button opens SetoranActivity and
 * finishes this one. The grade string nilai is kept current by setNilai, which the generated
 * binding attaches to the spinner.
 */
package cysato.alhikmah.Activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemSelected;

import com.bumptech.glide.Glide;
import com.dd.processbutton.iml.ActionProcessButton;

import java.util.ArrayList;
import java.util.List;

import cysato.alhikmah.API.Model.DetailSantri;
import cysato.alhikmah.API.Model.SetoranModel;
import cysato.alhikmah.API.RestClient;
import cysato.alhikmah.R;
import cysato.alhikmah.utils.MyUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InputActivity extends AppCompatActivity {

    @BindView(R.id.spNilai) Spinner mSpinNilai;
    @BindView(R.id.imgSantriAvatar) ImageView mSantriAvatar;
    @BindView(R.id.keterangan) TextView mKeterangan;
    @BindView(R.id.nama) TextView mNama;
    @BindView(R.id.cabang) TextView mCabang;
    @BindView(R.id.btnSimpan) ActionProcessButton mBtnSimpan;
    @BindView(R.id.today) TextView mToday;
    @BindView(R.id.toolbar) Toolbar mToolbar;

    @BindView(R.id.pbLoad)
    ProgressBar mPbLoad;

    ArrayList<String> mHalaman;
    List<DetailSantri.Data> mHalamanData;
    /**
     * One checkbox per entry of mHalamanData, at the same index; null until the page list loads
     * successfully.
     */
    AppCompatCheckBox[] cbs;
    /**
     * Page values to send, shared by simpan, which clears it first, and openDialog, which appends
     * to it.
     */
    ArrayList<Integer> selectedHalaman = new ArrayList<>();
    ProgressDialog mPDialog;
    final String TAG = "INPUT ACTIVITY HAFALAN";

    /**
     * nilai is the text of the spinner's current item, written by setNilai and sent with the
     * record.
     */
    String namaSantri, nis, nilai;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_hafalan);
        // Binding must come before initInput, which uses the bound views at once.
        ButterKnife.bind(this);
        initInput();
    }

    private void setFullScreen() {
        // full screen
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    void initInput(){

        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("");
        // Stays visible until the page list comes back successfully; the other outcomes leave it
        // showing.
        mPbLoad.setVisibility(View.VISIBLE);
        Glide.with(this).load(R.drawable.santri).into(mSantriAvatar);
        final String tanggal = MyUtils.readPreference(this, "tanggalHari", "");
        final String cabang = MyUtils.readPreference(this, "cabang", "");
        nis = getIntent().getStringExtra("nis");
        namaSantri = getIntent().getStringExtra("namaSantri");
        mToday.setText(tanggal);
        mNama.setText(namaSantri);
        mCabang.setText(cabang);
        // The grade spinner stays unclickable until the checkboxes have been built below.
        mSpinNilai.setClickable(false);


        // Retrofit's enqueue runs the request off the main thread and delivers the callbacks on
        // it, so they may update views directly.
        Call<DetailSantri> call = RestClient.get().detailSantri(MyUtils.getHeader(this), nis);
        call.enqueue(new Callback<DetailSantri>() {
            @Override
            public void onResponse(Call<DetailSantri> call, Response<DetailSantri> response) {
                if(response.code() == 200){
                    // A 200 response whose body reports no success goes through openAlert with
                    // "isi", which leads to the manual entry dialog.
                    if(response.body().getSuccess()){
                        mPbLoad.setVisibility(View.GONE);
                        mHalamanData = response.body().getData();

                        cbs = new AppCompatCheckBox[mHalamanData.size()];
                        for(int a = 0; a<mHalamanData.size(); a++){
                            // The first five boxes go into checkHalaman and the rest into
                            // checkHalaman2; with seven pages, indexes 0 to 4 go in the first row
                            // and 5 to 6 in the second.
                            if(a < 5){
                                LinearLayout parentLayout = (LinearLayout)findViewById(R.id.checkHalaman);
                                cbs[a] = new AppCompatCheckBox(InputActivity.this);
                                // The view id is the page record's id, and simpan later reads it
                                // back as the value to send.
                                cbs[a].setId(mHalamanData.get(a).getId());
                                cbs[a].setText(mHalamanData.get(a).getHalaman());
                                cbs[a].setEnabled(false);

                                // Only the first box starts enabled, so pages can only be ticked
                                // in order.
                                if(a == 0){
                                    cbs[a].setEnabled(true);
                                }

                                LinearLayout.LayoutParams cParams = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT
                                );
                                // Short labels of up to three characters get wider top and right
                                // margins than longer ones.
                                if(mHalamanData.get(a).getHalaman().length() <= 3){
                                    cParams.setMargins(5, 10, 10, 5);
                                }else {
                                    cParams.setMargins(5, 5, 5, 5);
                                }
                                cParams.gravity = Gravity.CENTER;
                                parentLayout.addView(cbs[a], cParams);

                                // Copied into a final variable so the listener can use this loop's
                                // index.
                                final int finalA = a;
                                cbs[a].setOnClickListener(new View.OnClickListener() {
                                    @SuppressLint("ResourceType")
                                    @Override
                                    public void onClick(View v) {
                                        // Unchecking clears and disables every later page; checking enables the next one
                                        if(cbs[finalA].isChecked() == false){
                                            // b runs from 0 to size, so b-1 covers -1 to size-1,
                                            // and only the indexes after finalA are cleared and
                                            // disabled; with 7 pages and box 2 unticked, boxes 3
                                            // to 6 are reset.
                                            for(int b = 0; b <= mHalamanData.size(); b++){
                                                if((b - 1) > finalA){
                                                    cbs[b-1].setEnabled(false);
                                                    cbs[b-1].setChecked(false);
                                                }
                                            }
                                        }else {
                                            // Both sides add v.getId(), so the test reduces to
                                            // finalA < size - 1, meaning a next box exists; with 7
                                            // pages, box 2 gives 1 <= 4 and enables box 3, while
                                            // box 6 gives 1 <= 0 and does nothing.
                                            if((v.getId() + 1) <= (v.getId() + (mHalamanData.size() - (finalA + 1)))){
                                                cbs[finalA+1].setEnabled(true);
                                            }
                                        }
                                    }
                                });
                            }else {
                                // Built the same way as the first row, except that none of these
                                // boxes starts enabled.
                                LinearLayout parentLayout = (LinearLayout)findViewById(R.id.checkHalaman2);
                                cbs[a] = new AppCompatCheckBox(InputActivity.this);
                                cbs[a].setId(mHalamanData.get(a).getId());
                                cbs[a].setText(mHalamanData.get(a).getHalaman());
                                cbs[a].setEnabled(false);

                                LinearLayout.LayoutParams cParams = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT
                                );
                                if(mHalamanData.get(a).getHalaman().length() <= 3){
                                    cParams.setMargins(5, 10, 10, 5);
                                }else {
                                    cParams.setMargins(5, 5, 5, 5);
                                }
                                cParams.gravity = Gravity.CENTER;
                                parentLayout.addView(cbs[a], cParams);

                                final int finalA = a;
                                cbs[a].setOnClickListener(new View.OnClickListener() {
                                    @SuppressLint("ResourceType")
                                    @Override
                                    public void onClick(View v) {
                                        if(cbs[finalA].isChecked() == false){
                                            for(int b = 0; b <= mHalamanData.size(); b++){
                                                if((b - 1) > finalA){
                                                    cbs[b-1].setEnabled(false);
                                                    cbs[b-1].setChecked(false);
                                                }
                                            }
                                        }else {
                                            if((v.getId() + 1) <= (v.getId() + (mHalamanData.size() - (finalA + 1)))){
                                                cbs[finalA+1].setEnabled(true);
                                            }
                                        }
                                    }
                                });
                            }
                        }
                        // The grade can be chosen only after the page list has loaded
                        // successfully.
                        mSpinNilai.setClickable(true);

                    }else {
                        openAlert(response.body().getMessage(), "isi");
                    }
                }else {
                    // For a status other than 200 only a toast is shown; the spinner stays
                    // unclickable and no checkboxes exist.
                    Toast.makeText(getApplicationContext(), "Gagal mendapatkan daftar halaman", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<DetailSantri> call, Throwable t) {
                Log.d(TAG, t.getMessage());
                Toast.makeText(getApplicationContext(), "Gagal mendapatkan daftar halaman", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Marks the note field with an error and focuses it when the note is blank, and clears the
     * error otherwise.
     */
    private boolean validateKeterangan() {

        if (mKeterangan.getText().toString().trim().isEmpty()) {
            mKeterangan.setError("Masukan Keterangan");
            requestFocus(mKeterangan);
            return false;
        } else {
            mKeterangan.setError(null);
        }
        return true;
    }

    /**
     * Checks in order: at least one page, a grade other than spinner position 0, then a non-blank
     * note. Only the first failing check is reported.
     */
    @OnClick(R.id.btnSimpan)
    public void simpan(View view){
        // Cleared first so that repeated taps do not resend pages collected in an earlier attempt.
        selectedHalaman.clear();
        String keterangan = mKeterangan.getText().toString();
        String nim = MyUtils.readPreference(this, "username", "");

        // The null check covers a tap before the page list has loaded; nothing is selected then,
        // so the snackbar shows.
        for(int a = 0; cbs != null && a < cbs.length; a++){
            if(cbs[a].isChecked()){
                selectedHalaman.add(cbs[a].getId());
            }
        }
        Integer[] halaman = selectedHalaman.toArray(new Integer[selectedHalaman.size()]);

        if(selectedHalaman.isEmpty()){
            Snackbar.make(view, "Pilih Halaman", Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
        }else if(mSpinNilai.getSelectedItemPosition() == 0){
            // Position 0 counts as no grade: the text of the shown item is replaced with a red
            // prompt and marked with an error.
            TextView errorText = (TextView)mSpinNilai.getSelectedView();
            errorText.setError("");
            errorText.setTextColor(Color.RED);
            errorText.setText("Pilih Nilai");
            requestFocus(mSpinNilai);
        } else if(keterangan.trim().isEmpty()){
            validateKeterangan();
            requestFocus(mKeterangan);
        }else {
            // Inputs are locked while the request runs; setProgress(1) puts the button into its
            // progress state and each callback sets it back to 0.
            mSpinNilai.setEnabled(false);
            mKeterangan.setEnabled(false);
            mBtnSimpan.setEnabled(false);
            mBtnSimpan.setProgress(1);

            // halaman holds the ids of the ticked boxes, and nilai is the value most recently set
            // by setNilai.
            Call<SetoranModel> call = RestClient.get().setorHafalan(MyUtils.getHeader(this), halaman, keterangan, nim, nis, nilai);
            call.enqueue(new Callback<SetoranModel>() {
                @Override
                public void onResponse(Call<SetoranModel> call, Response<SetoranModel> response) {
                    if(response.code() == 200){
                        if(response.body().getSuccess()){

                            // Success and failure both call openAlert with an empty marker, so OK
                            // leads to SetoranActivity.
                            openAlert("Setoran Berhasil", "");
                            mBtnSimpan.setProgress(0);
                        }else {
                            openAlert("Gagal menyimpan data", "");
                            mBtnSimpan.setProgress(0);
                        }
                    }else {
                        openAlert("Gagal menyimpan data", "");
                        mBtnSimpan.setProgress(0);
                    }
                }

                @Override
                public void onFailure(Call<SetoranModel> call, Throwable t) {
                    mBtnSimpan.setProgress(0);
                    openAlert("Koneksi Tidak Stabil", "");
                    Log.d(TAG, t.getMessage());
                }
            });
        }
    }

    /**
     * If the view takes focus, the window's soft-input mode is set so the keyboard is shown.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Manual entry used when the page list came back without success. One typed page number is
     * appended to selectedHalaman and sent with an empty note and grade.
     */
    private void openDialog(){

        // The dialog shows the student name as read-only text and a field for the page number.
        View view = View.inflate(this, R.layout.dialog_input, null);
        final EditText santri = ButterKnife.findById(view, R.id.santri);
        final EditText iHalaman = ButterKnife.findById(view, R.id.halaman);

        santri.setText(getIntent().getStringExtra("namaSantri"));
        santri.setEnabled(false);

        // The positive button gets a null listener here and its real listener in onShow; replacing
        // the button's default listener keeps the dialog open when the page field is empty.
        final AlertDialog alertDialog = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_NoActionBar)
                .setView(view)
                .setPositiveButton("Ok", null)
                .setCancelable(false)
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                        // Releasing the back key closes the whole activity; returning false still
                        // passes the key on for the dialog's normal handling.
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                            finish();
                        }
                        return false; // pass on to be processed as normal
                    }
                })
                .create();
        ButterKnife.bind(alertDialog, view);
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if(! iHalaman.getText().toString().trim().isEmpty()) {

                            // parseInt throws on text that is not an integer; blank text was
                            // already rejected by the check above.
                            int halaman1 = Integer.parseInt(String.valueOf(iHalaman.getText()));
                            // Appended to whatever selectedHalaman already holds; here the value
                            // is the typed number, not a record id.
                            selectedHalaman.add(halaman1);
                            Integer[] halaman = selectedHalaman.toArray(new Integer[selectedHalaman.size()]);
                            String nim = MyUtils.readPreference(InputActivity.this, "username", "");
                            mPDialog = ProgressDialog.show(InputActivity.this, "", "Silahkan tunggu");
                            // The note and the grade are sent as empty strings.
                            Call<SetoranModel> call = RestClient.get().setorHafalan(MyUtils.getHeader(InputActivity.this), halaman, "", nim, nis, "");
                            call.enqueue(new Callback<SetoranModel>() {
                                @Override
                                public void onResponse(Call<SetoranModel> call, Response<SetoranModel> response) {
                                    // The progress dialog is dismissed before the result alert is
                                    // shown.
                                    mPDialog.dismiss();
                                    if (response.code() == 200) {
                                        if (response.body().getSuccess()) {
                                            openAlert("Setoran Berhasil", "");

                                        } else {
                                            mPDialog.dismiss();
                                            openAlert("Gagal menyimpan data", "");
                                        }
                                    } else {
                                        mPDialog.dismiss();
                                        openAlert("Gagal menyimpan data", "");
                                    }
                                }

                                @Override
                                public void onFailure(Call<SetoranModel> call, Throwable t) {
                                    mPDialog.dismiss();
                                    openAlert("Koneksi Tidak Stabil", "");
                                    Log.d(TAG, t.getMessage());
                                }
                            });
                        }else {
                            iHalaman.setError("Masukkan Halaman");
                            requestFocus(iHalaman);
                        }
                    }
                });
            }
        });
        alertDialog.show();
    }

    /**
     * The marker "isi" is passed only from initInput's unsuccessful-response branch, and its OK
     * button opens the manual entry dialog; calls with an empty marker go to SetoranActivity
     * instead. Both alerts cannot be cancelled, so OK is the only way out.
     */
    private void openAlert(String message, String isi){

        if(isi != ""){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Setoran Hafalan");
            builder.setMessage(message);
            builder.setCancelable(false);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    openDialog();
                }
            });
            builder.show();
        }else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Setoran Hafalan");
            builder.setMessage(message);
            builder.setCancelable(false);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // finish() removes this screen so that back from SetoranActivity does not
                    // return to it.
                    Intent returnIntent = new Intent(getApplicationContext(), SetoranActivity.class);
                    startActivity(returnIntent);
                    finish();
                }
            });
            builder.show();
        }
    }

    @OnItemSelected(R.id.spNilai)
    public void setNilai(Spinner spinner, int position) {
        // Spinner selection also fires when the spinner is first laid out, so nilai holds the text
        // at position 0 until the user picks a grade.
        nilai = mSpinNilai.getSelectedItem().toString();

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        menu.clear();
        // The menu is cleared and inflated again each time it is prepared, so its items are not
        // added twice.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.action_settings:
                Intent in = new Intent(this, MoreOptionActivity.class);
                startActivity(in);
                break;
        }
        // Returns true for every item, so each selection counts as handled, including items other
        // than settings.
        return true;
    }
}
