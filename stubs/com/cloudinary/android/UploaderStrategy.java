// Stand-in for the Android upload strategy of the Cloudinary client (cloudinary-android, not
// served). cloudinary-core looks for this class first by name; it posts the signed upload as
// multipart form data over HttpURLConnection, with the file given as a stream or as bytes.
package com.cloudinary.android;

import com.cloudinary.Util;
import com.cloudinary.strategies.AbstractUploaderStrategy;
import com.cloudinary.utils.ObjectUtils;
import com.cloudinary.utils.StringUtils;

import org.cloudinary.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class UploaderStrategy extends AbstractUploaderStrategy {

    @Override
    public Map callApi(String action, Map<String, Object> params, Map options, Object file)
            throws IOException {
        uploader.signRequestParams(params, options);
        Util.clearEmpty(params);
        String boundary = "----upload" + System.nanoTime();
        HttpURLConnection connection = (HttpURLConnection) new URL(
                cloudinary().cloudinaryApiUrl(action, options)).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = connection.getOutputStream()) {
            for (Map.Entry<String, Object> param : params.entrySet()) {
                writePart(out, boundary, "\"" + param.getKey() + "\"", new ByteArrayInputStream(
                        ObjectUtils.asString(param.getValue()).getBytes(StandardCharsets.UTF_8)));
            }
            // The file goes only as bytes or a stream. The Cloudinary client also takes a File or
            // a path, and it sends a remote URL as a plain parameter.
            writePart(out, boundary, "\"file\"; filename=\"file\"", file instanceof byte[]
                    ? new ByteArrayInputStream((byte[]) file) : (InputStream) file);
            out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        }
        boolean failed = connection.getResponseCode() >= 400;
        Map result = ObjectUtils.toMap(new JSONObject(StringUtils.read(
                failed ? connection.getErrorStream() : connection.getInputStream())));
        if (failed) {
            throw new IOException(String.valueOf(((Map) result.get("error")).get("message")));
        }
        return result;
    }

    private static void writePart(OutputStream out, String boundary, String name, InputStream value)
            throws IOException {
        out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=" + name
                + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        byte[] buffer = new byte[8192];
        for (int n; (n = value.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        out.write("\r\n".getBytes(StandardCharsets.UTF_8));
    }
}
