/*
 * Builds one request over a single HttpURLConnection. A factory sets the method, header and form
 * configure the connection, and ok or body send it and read the answer. Headers must come before
 * form, ok or body, since HttpURLConnection refuses request properties once connected. Every
 * IOException surfaces as HttpException.
 */
package cn.com.oblenex.venvy.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Small HTTP client of the request tasks over HttpURLConnection: get(url) starts a GET, post(url)
 * a POST, header(name, value) sets a header, form(map) sends the map as a form body, ok() tells
 * whether the answer is 200 OK and body() reads the answer's body as UTF-8. Failures throw
 * HttpException.
 */
public class HttpRequest {
    private final HttpURLConnection connection;

    private HttpRequest(String url, String method) {
        try {
            // openConnection does not connect yet; a malformed URL or unknown method throws an
            // IOException subtype, which is turned into HttpException.
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
        } catch (IOException e) {
            throw new HttpException(e);
        }
    }

    /** GET request. */
    public static HttpRequest get(String url) {
        return new HttpRequest(url, "GET");
    }

    /** POST request. */
    public static HttpRequest post(String url) {
        return new HttpRequest(url, "POST");
    }

    /** Sets a request header; a null value leaves it out. */
    public HttpRequest header(String name, String value) {
        if (value != null) {
            connection.setRequestProperty(name, value);
        }
        return this;
    }

    /**
     * Certificate check of HTTPS connections. The SDK's server is plain HTTP, and HTTPS keeps the
     * platform's own checks, so nothing changes here.
     */
    public HttpRequest z() {
        // Returns this unchanged so it can sit in a call chain.
        return this;
    }

    /** Host name check of HTTPS connections; see z(). */
    public HttpRequest w() {
        // Also returns this unchanged.
        return this;
    }

    /** Sends the entries as an application/x-www-form-urlencoded body (UTF-8). */
    public HttpRequest form(Map<?, ?> values) {
        StringBuilder body = new StringBuilder();
        try {
            // Example: a="x y" and b=null give "a=x+y&b="; URLEncoder turns the space into a plus
            // sign, and a null value leaves only the key.
            for (Map.Entry<?, ?> entry : values.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8"));
                body.append('=');
                if (entry.getValue() != null) {
                    body.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                }
            }
            byte[] bytes = body.toString().getBytes("UTF-8");
            // Setting doOutput and writing the body opens the connection, so no header can be
            // added after form.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(bytes);
            out.close();
        } catch (IOException e) {
            throw new HttpException(e);
        }
        return this;
    }

    /** True when the answer's status is 200. */
    public boolean ok() {
        try {
            // Reading the code sends the request if it has not been sent yet; any status but 200,
            // such as 201 or 404, gives false.
            return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (IOException e) {
            throw new HttpException(e);
        }
    }

    /** The answer's body as UTF-8 text. */
    public String body() {
        try {
            // For an error status, getInputStream throws and that becomes HttpException; otherwise
            // the body is copied in 8 KB chunks until read returns -1.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            throw new HttpException(e);
        }
    }
}
