// Stands in for the HTTP client library's RequestParams: named values and files for a request.
package com.lidroid.xutils.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class RequestParams {
    private final List<String> names = new ArrayList<String>();
    private final List<Object> values = new ArrayList<Object>();

    /** Adds a value (sent as its text) or a File (sent as a multipart file part). */
    public void addBodyParameter(String name, Object value) {
        if (value != null) {
            names.add(name);
            values.add(value);
        }
    }

    /** The non-file values, form-urlencoded. */
    public String query() throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < names.size(); i++) {
            if (!(values.get(i) instanceof File)) {
                sb.append(sb.length() > 0 ? "&" : "").append(URLEncoder.encode(names.get(i), "UTF-8"))
                        .append('=').append(URLEncoder.encode(String.valueOf(values.get(i)), "UTF-8"));
            }
        }
        return sb.toString();
    }

    /** Writes the request body: a form, or multipart/form-data when a File is present. */
    public void write(HttpURLConnection c) throws IOException {
        if (!values.stream().anyMatch(v -> v instanceof File)) {
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            c.getOutputStream().write(query().getBytes("UTF-8"));
            return;
        }
        String boundary = UUID.randomUUID().toString();
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        OutputStream out = c.getOutputStream();
        for (int i = 0; i < names.size(); i++) {
            Object v = values.get(i);
            String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + names.get(i) + "\"";
            if (v instanceof File) {
                head += "; filename=\"" + ((File) v).getName() + "\"\r\nContent-Type: application/octet-stream";
            }
            out.write((head + "\r\n\r\n").getBytes("UTF-8"));
            if (v instanceof File) {
                try (InputStream in = new FileInputStream((File) v)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                }
            } else {
                out.write(String.valueOf(v).getBytes("UTF-8"));
            }
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        out.flush();
    }
}
