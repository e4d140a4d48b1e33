/*
 * Generic envelope that every model here extends, fixing T to its payload; Gson fills the private
 * fields from JSON by name.
 */
package cysato.alhikmah.API.Model;

/**
 * Every reply of the API: success, message and the data of its kind.
 */
public class ApiResponse<T> {
    private boolean success;
    private String message;
    private T data;

    public boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
