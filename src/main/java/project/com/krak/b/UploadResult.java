/*
 * Holds either the upload response map or the error from one upload.
 */
package project.com.krak.b;

import java.util.Map;

public class UploadResult {

    protected UploadResult(){}

    Map result;
    Exception error;

}
