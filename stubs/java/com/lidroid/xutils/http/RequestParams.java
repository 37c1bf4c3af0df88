/*
 * Replacement for xUtils 2's RequestParams, written from this app's calls.
 */
package com.lidroid.xutils.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Body fields of a request, in the order added. Sent as application/x-www-form-urlencoded, or as
 * multipart/form-data when a File is present. A null value is sent as an empty string.
 */
public class RequestParams {
    private static final String BOUNDARY = "----xutils-stub-boundary-7d4a1c";

    private final List<String> mNames = new ArrayList<String>();
    private final List<Object> mValues = new ArrayList<Object>();

    public void addBodyParameter(String name, String value) {
        mNames.add(name);
        mValues.add(value == null ? "" : value);
    }

    public void addBodyParameter(String name, File file) {
        mNames.add(name);
        mValues.add(file);
    }

    /** The String fields url-encoded in UTF-8 (name=value&...), for a query string or form body. */
    public String toQueryString() {
        StringBuilder sb = new StringBuilder();
        try {
            for (int i = 0; i < mNames.size(); i++) {
                if (mValues.get(i) instanceof File) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(mNames.get(i), "UTF-8")).append('=')
                        .append(URLEncoder.encode((String) mValues.get(i), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        return sb.toString();
    }

    /** The Content-Type header for the body written by writeBody. */
    public String getContentType() {
        return hasFile() ? "multipart/form-data; boundary=" + BOUNDARY
                : "application/x-www-form-urlencoded; charset=UTF-8";
    }

    /** Writes the POST body: the url-encoded form, or multipart parts when a File is present. */
    public void writeBody(OutputStream out) throws IOException {
        if (!hasFile()) {
            out.write(toQueryString().getBytes("UTF-8"));
            return;
        }
        for (int i = 0; i < mNames.size(); i++) {
            Object value = mValues.get(i);
            StringBuilder head = new StringBuilder();
            head.append("--").append(BOUNDARY).append("\r\n");
            head.append("Content-Disposition: form-data; name=\"").append(mNames.get(i)).append('"');
            if (value instanceof File) {
                head.append("; filename=\"").append(((File) value).getName()).append("\"\r\n");
                head.append("Content-Type: application/octet-stream\r\n\r\n");
                out.write(head.toString().getBytes("UTF-8"));
                InputStream in = new FileInputStream((File) value);
                try {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                } finally {
                    in.close();
                }
            } else {
                head.append("\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n");
                head.append((String) value);
                out.write(head.toString().getBytes("UTF-8"));
            }
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
    }

    private boolean hasFile() {
        for (Object value : mValues) {
            if (value instanceof File) {
                return true;
            }
        }
        return false;
    }
}
