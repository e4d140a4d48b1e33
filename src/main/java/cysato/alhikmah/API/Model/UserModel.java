/*
 * Sign-in reply; LoginActivity stores username, cabang and token, and the token is later sent as a
 * Bearer header.
 */
package cysato.alhikmah.API.Model;

public class UserModel extends ApiResponse<UserModel.Data> {

    public static class Data {
        private String username, cabang, token;

        public String getUsername() {
            return username;
        }

        public String getCabang() {
            return cabang;
        }

        public String getToken() {
            return token;
        }
    }
}
