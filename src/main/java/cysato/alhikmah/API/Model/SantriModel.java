/*
 * List of santri with nis, full name and usia as strings; also the reply type of the password
 * change, where only message is read.
 */
package cysato.alhikmah.API.Model;

import java.util.List;

public class SantriModel extends ApiResponse<List<SantriModel.Data>> {

    public static class Data {
        private String nis, nama_lengkap_santri, usia;

        public String getNis() {
            return nis;
        }

        public String getNama_lengkap_santri() {
            return nama_lengkap_santri;
        }

        public String getUsia() {
            return usia;
        }
    }
}
