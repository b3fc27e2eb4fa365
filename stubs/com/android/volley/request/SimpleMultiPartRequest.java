// Stand-in for VolleyPlus's SimpleMultiPartRequest: a multipart/form-data POST of the params and the added files,
// whose answer is handed over as text.
package com.android.volley.request;

import com.android.volley.Request;
import com.android.volley.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Text parts come only from getParams here, and files only from addFile; VolleyPlus's class also
 * offers addStringParam for text parts.
 */
public class SimpleMultiPartRequest extends Request<String> {

    private final String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
    private final Map<String, String> files = new LinkedHashMap<>();

    public SimpleMultiPartRequest(int method, String url, Response.Listener<String> listener,
            Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    /** Adds the file at filePath as the part called name; it is read when the request is sent. */
    public void addFile(String name, String filePath) {
        files.put(name, filePath);
    }

    @Override
    protected String parse(String text) {
        return text;
    }

    @Override
    protected String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    protected byte[] getBody() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<String, String> param : getParams().entrySet()) {
            if (param.getKey() == null || param.getValue() == null) {
                continue;
            }
            write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param.getKey() + "\"\r\n\r\n"
                    + param.getValue() + "\r\n");
        }
        for (Map.Entry<String, String> part : files.entrySet()) {
            File file = new File(part.getValue());
            write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + part.getKey() + "\"; filename=\""
                    + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
            out.write(Files.readAllBytes(file.toPath()));
            write(out, "\r\n");
        }
        write(out, "--" + boundary + "--\r\n");
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        out.write(bytes, 0, bytes.length);
    }
}
