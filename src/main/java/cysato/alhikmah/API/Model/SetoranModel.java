/*
 * Reply whose data is left as Object, so any JSON fits.
 */
package cysato.alhikmah.API.Model;

public class SetoranModel extends ApiResponse<Object> {
}
