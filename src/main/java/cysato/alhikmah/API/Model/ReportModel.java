/*
 * Report reply with one Data per santri: nis and full name as strings, and two ints,
 * jumlah_setoran and halaman_terakhir, which LaporanActivity joins into one row line.
 */
package cysato.alhikmah.API.Model;

import java.util.List;

public class ReportModel extends ApiResponse<List<ReportModel.Data>> {

    public static class Data {
        private String nis, nama_lengkap_santri;
        private int jumlah_setoran, halaman_terakhir;

        public String getNis() {
            return nis;
        }

        public String getNama_lengkap_santri() {
            return nama_lengkap_santri;
        }

        public int getJumlah_setoran() {
            return jumlah_setoran;
        }

        public int getHalaman_terakhir() {
            return halaman_terakhir;
        }
    }
}
