/*
 * On create, asks the server for its system info and, after any reply or failure, checks the
 * stored isLogin flag. A signed-in user therefore skips the form only once that request has
 * finished. login validates both fields and posts them. A successful reply stores username, token,
 * cabang and the logged flag, then reuses openIfLogged to move on, so later screens read their
 * session from these preferences.
 */
package cysato.alhikmah.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cysato.alhikmah.API.Model.SystemModel;
import cysato.alhikmah.API.Model.UserModel;
import cysato.alhikmah.API.RestClient;
import cysato.alhikmah.R;
import cysato.alhikmah.utils.AppConstant;
import cysato.alhikmah.utils.MyUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The start: stores the server's date, then goes to the santri list when signed in, else asks for
 * username and password.
 */
public class LoginActivity extends AppCompatActivity {
    EditText mUsername, mPassword;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mUsername = (EditText) findViewById(R.id.username);
        mPassword = (EditText) findViewById(R.id.password);
        findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        // openIfLogged waits for this reply so that the date is stored before SetoranActivity
        // reads "tanggalHari"; on failure any date stored earlier stays.
        RestClient.get().systemInfo().enqueue(new Callback<SystemModel>() {
            @Override
            public void onResponse(Call<SystemModel> call, Response<SystemModel> response) {
                if (response.code() == 200 && response.body().getSuccess()) {
                    MyUtils.savePreference(LoginActivity.this, "tanggalHari", response.body().getData().getTanggal());
                }
                openIfLogged();
            }

            @Override
            public void onFailure(Call<SystemModel> call, Throwable t) {
                openIfLogged();
            }
        });
    }

    void openIfLogged() {
        // The USER_NOTLOGGED default makes a device with no stored flag count as signed out.
        if (AppConstant.USER_LOGGED.equals(MyUtils.readPreference(this, "isLogin", AppConstant.USER_NOTLOGGED))) {
            startActivity(new Intent(this, SetoranActivity.class));
            // Finishing the login screen means Back from the list does not come back here.
            finish();
        }
    }

    void login() {
        // Only the username is trimmed; the password is sent exactly as typed, spaces included.
        String username = mUsername.getText().toString().trim();
        String password = mPassword.getText().toString();
        // Checks stop at the first empty field, and the username is checked first; the failing
        // field gets the error and the focus.
        if (username.isEmpty()) {
            mUsername.setError("Masukkan Username");
            mUsername.requestFocus();
            return;
        }
        if (password.isEmpty()) {
            mPassword.setError("Masukkan Password");
            mPassword.requestFocus();
            return;
        }

        RestClient.get().loginUser(username, password).enqueue(new Callback<UserModel>() {
            @Override
            public void onResponse(Call<UserModel> call, Response<UserModel> response) {
                if (response.code() == 200) {
                    // A 200 with success false shows the server's own message, and any other HTTP
                    // code shows a fixed toast.
                    if (response.body().getSuccess()) {
                        UserModel.Data user = response.body().getData();
                        MyUtils.savePreference(LoginActivity.this, "username", user.getUsername());
                        MyUtils.savePreference(LoginActivity.this, "token", user.getToken());
                        MyUtils.savePreference(LoginActivity.this, "cabang", user.getCabang());
                        // isLogin is written last, after the details it stands for. apply updates
                        // the in-memory preferences at once, so openIfLogged already sees the new
                        // flag.
                        MyUtils.savePreference(LoginActivity.this, "isLogin", AppConstant.USER_LOGGED);
                        openIfLogged();
                    } else {
                        Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Gagal masuk", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<UserModel> call, Throwable t) {
                // Retrofit reports both connection and conversion failures here.
                Toast.makeText(getApplicationContext(), "Koneksi Tidak Stabil", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
