package com.ralviria.hdcamera.ultils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking HTTP calls to the app's server; run them off the UI thread.
 */
public class ApiClient {

    /** The app's server; the one place its address is set. */
    public static String serverUrl = "http://localhost:8080/";

    public interface ResponseCallback {
        void onSuccess(int statusCode, String response);

        void onFailure(int statusCode, String errorResponse);
    }

    /**
     * params is a form-encoded string: the body of a POST, the query of a GET. A 2xx answer goes to
     * onSuccess; any other answer, or no answer (status 0), to onFailure.
     */
    public static void request(String params, String path, boolean post, ResponseCallback callback) {
        // Stays 0 when the request fails before a response code is read, and onFailure receives
        // that 0.
        int status = 0;
        String body;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl + path
                    + (post || params.isEmpty() ? "" : "?" + params)).openConnection();
            if (post) {
                // Enabling output makes HttpURLConnection send a POST; the body goes out as UTF-8
                // bytes.
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(params.getBytes("UTF-8"));
                out.close();
            }
            status = connection.getResponseCode();
            // Codes of 400 and above carry their body on the error stream; getInputStream throws
            // for them.
            body = read(status < 400 ? connection.getInputStream() : connection.getErrorStream());
        } catch (IOException e) {
            callback.onFailure(status, e.toString());
            return;
        }
        // Only 2xx counts as success; 1xx and 3xx codes also go to onFailure, with their body.
        if (status / 100 == 2) {
            callback.onSuccess(status, body);
        } else {
            callback.onFailure(status, body);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // getErrorStream returns null when there is no body, which yields an empty string.
        if (in != null) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
        }
        // The body is decoded as UTF-8 whatever charset the response declares.
        return bytes.toString("UTF-8");
    }
}
