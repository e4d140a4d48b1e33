package cysato.alhikmah.API;

/**
 * Paths have no leading slash, so Retrofit resolves them under BASE_URL's "/v1/mobile/" segment. A
 * leading slash would drop that segment.
 */
public class ApiUrl {

    // Link Base API
    public static final String BASE_URL  = "https://api.boarding-school.example/v1/mobile/";

    // USER
    public static final String LOGIN_USER         = "auth/login"; // METHOD POST
    public static final String GANTI_PASSWORD     = "musyrif/gantipassword";// METHOD POST
    public static final String SETORAN            = "setoran-hafalan"; // METHOD POST

    // SANTRI
    public static final String SANTRI             = "data/kelompok/{idMusyrif}"; // METHOD GET
    /**
     * Serves detailSantri, so the placeholder must stay {idSantri}.
     */
    public static final String DETAIL_SANTRI      = "data/setoran/{idSantri}";// METHOD GET

    // LAPORAN
    public static final String LAPORAN            = "report/kelompok/{idMusyrif}"; // METHOD GET
    public static final String DETAIL_SETORAN     = "report/kelompok/{idMusyrif}/detail/santri/{idSantri}"; // METHOD GET

    // SYSTEM
    public static final String SYSTEM_INFO        = "system/info";
}
