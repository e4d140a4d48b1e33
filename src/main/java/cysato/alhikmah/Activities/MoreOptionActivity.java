/*
 * Sets up three buttons. One opens LaporanActivity. One posts the old and new password together
 * with the stored token and username, then toasts the reply. One marks the session signed out and
 * restarts at LoginActivity in a fresh task.
 */
package cysato.alhikmah.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cysato.alhikmah.API.Model.SantriModel;
import cysato.alhikmah.API.RestClient;
import cysato.alhikmah.R;
import cysato.alhikmah.utils.AppConstant;
import cysato.alhikmah.utils.MyUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Settings: the group report, changing the password, and signing out.
 */
public class MoreOptionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_option);
        // The fields are final so the click listener can read them; their text is taken at tap
        // time, not at creation.
        final EditText passwordLama = (EditText) findViewById(R.id.passwordLama);
        final EditText passwordBaru = (EditText) findViewById(R.id.passwordBaru);

        findViewById(R.id.btnLaporan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MoreOptionActivity.this, LaporanActivity.class));
            }
        });

        findViewById(R.id.btnGantiPassword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Neither field is checked before sending, so blank values go to the server as
                // they are, and the server's message tells the outcome.
                Call<SantriModel> call = RestClient.get().changePassword(MyUtils.getHeader(MoreOptionActivity.this),
                        MyUtils.readPreference(MoreOptionActivity.this, "username", ""),
                        passwordLama.getText().toString(), passwordBaru.getText().toString());
                call.enqueue(new Callback<SantriModel>() {
                    @Override
                    public void onResponse(Call<SantriModel> call, Response<SantriModel> response) {
                        // On 200 the server's message is shown whether it reports success or not;
                        // any other code gets a fixed text.
                        String message = response.code() == 200 ? response.body().getMessage() : "Gagal mengganti password";
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(Call<SantriModel> call, Throwable t) {
                        Toast.makeText(getApplicationContext(), "Koneksi Tidak Stabil", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        findViewById(R.id.btnLogout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the flag is reset; the token, username and cabang stay stored until the
                // next sign-in overwrites them.
                MyUtils.savePreference(MoreOptionActivity.this, "isLogin", AppConstant.USER_NOTLOGGED);
                // NEW_TASK with CLEAR_TASK drops every activity in the task, so Back from the
                // login screen cannot reach the list or the settings.
                startActivity(new Intent(MoreOptionActivity.this, LoginActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                finish();
            }
        });
    }
}
