/*
 * Reply holding a list of deposit records in which every Data field is a string except halaman.
 * Halaman holds the deposited page numbers, so a deposit of pages 4 and 5 arrives as {4, 5}. Gson
 * fills each field by its name, tanggal_setoran included.
 */
package cysato.alhikmah.API.Model;

import java.util.List;

public class DetailSetoran extends ApiResponse<List<DetailSetoran.Data>> {

    public static class Data {
        private String penguji, penyetor, nis, nilai, keterangan, tanggal_setoran;
        private int[] halaman;

        public String getPenguji() {
            return penguji;
        }

        public String getPenyetor() {
            return penyetor;
        }

        public String getNis() {
            return nis;
        }

        public String getNilai() {
            return nilai;
        }

        public String getKeterangan() {
            return keterangan;
        }

        public int[] getHalaman() {
            return halaman;
        }

        public String getTanggal_setoran() {
            return tanggal_setoran;
        }
    }
}
