/*
 * Declares the app's HTTP endpoints as a Retrofit interface whose paths come from ApiUrl
 * constants. Each method returns a Call that sends nothing until it is executed or enqueued. @Path
 * arguments fill the braces in the path and @Field arguments are sent form-encoded. Every method
 * except loginUser and systemInfo passes a token as the Authorization header.
 */
package cysato.alhikmah.API;

import cysato.alhikmah.API.Model.DetailSantri;
import cysato.alhikmah.API.Model.DetailSetoran;
import cysato.alhikmah.API.Model.ReportModel;
import cysato.alhikmah.API.Model.SantriModel;
import cysato.alhikmah.API.Model.SetoranModel;
import cysato.alhikmah.API.Model.SystemModel;
import cysato.alhikmah.API.Model.UserModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * In setorHafalan the Integer[] halaman is sent as one repeated "halaman[]" field per element, so
 * an empty array sends no page at all. detailSetoran needs both IDs to fill its two placeholders.
 */
public interface ApiInterface {

    // GET Detail Santri
    @GET(ApiUrl.DETAIL_SANTRI)
    Call<DetailSantri> detailSantri(@Header("Authorization") String token, @Path("idSantri") String idSantri);

    // Ganti Password
    @FormUrlEncoded
    @POST(ApiUrl.GANTI_PASSWORD)
    Call<SantriModel> changePassword(
            @Header("Authorization") String token,
            @Field("username") String username,
            @Field("passwordLama") String passwordLama,
            @Field("passwordBaru") String passwordBaru
    );

    // Detail Setoran
    @GET(ApiUrl.DETAIL_SETORAN)
    Call<DetailSetoran> detailSetoran(@Header("Authorization") String token, @Path("idMusyrif") String idMusyrif, @Path("idSantri") String idSantri);

    // API Setoran
    @FormUrlEncoded
    @POST(ApiUrl.SETORAN)
    Call<SetoranModel> setorHafalan(
            @Header("Authorization") String token,
            @Field("halaman[]") Integer[] halaman,
            @Field("keterangan") String keterangan,
            @Field("nim") String nim,
            @Field("nis") String nis,
            @Field("nilai") String nilai
    );

    // Data Santri
    @GET(ApiUrl.SANTRI)
    Call<SantriModel> santriData(@Header("Authorization") String token, @Path("idMusyrif") String idMusyrif);

    // DATA Laporan
    @GET(ApiUrl.LAPORAN)
    Call<ReportModel> dataLaporan(@Header("Authorization") String token, @Path("idMusyrif") String idMusyrif);

    // Login Musyrif
    @FormUrlEncoded
    @POST(ApiUrl.LOGIN_USER)
    Call<UserModel> loginUser(@Field("username") String username, @Field("password") String password);

    // System info
    @GET(ApiUrl.SYSTEM_INFO)
    Call<SystemModel> systemInfo();
}
