/*
 * Reply typed as a list of Data; Gson fills id and halaman by field name, so both names must match
 * the JSON keys exactly.
 */
package cysato.alhikmah.API.Model;

import java.util.List;

/**
 * The pages a santri may deposit next: id is the page number, halaman its label.
 */
public class DetailSantri extends ApiResponse<List<DetailSantri.Data>> {

    public static class Data {
        private int id;
        private String halaman;

        public int getId() {
            return id;
        }

        public String getHalaman() {
            return halaman;
        }
    }
}
