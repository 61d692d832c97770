/*
 * Wraps one id string, set at construction and read back through getId.
 */
package project.com.krak.model.request;

/**
 * Id request related params
 *
 */

public class IdRequest {
    private String id;

    public IdRequest(String _id) {
        id = _id;
    }

    public String getId() {
        return id;
    }
}
