/*
 * Server info reply; its tanggal string is stored as the day's date.
 */
package cysato.alhikmah.API.Model;

public class SystemModel extends ApiResponse<SystemModel.Data> {

    public static class Data {
        private String tanggal;

        public String getTanggal() {
            return tanggal;
        }
    }
}
