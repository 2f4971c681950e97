/*
 * Streams one request body onto outputStream in the format that useUrlEncode picks, with
 * firstWrite as state shared by every write. writeObject chooses a path by the value's type, and
 * each path writes a header through writeContentDisposition, then the data, then endPart, then a
 * log line. The first write of a body is special: in multipart mode writeRaw emits the opening
 * boundary, and in URL-encoded mode no '&' precedes the first pair.
 */
package graphsdk;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import graphutil.RequestLogger;

/**
 * Writes a request body. With useUrlEncode it writes "key=urlencoded(value)" pairs joined by "&amp;";
 * otherwise multipart/form-data parts, each followed by a "--" + {@link GraphRequest#MIME_BOUNDARY}
 * line. Every written pair is also appended to the logger.
 */
public class Serializer implements KeyValueSerializer {
    public OutputStream outputStream;
    public RequestLogger logger;
    /**
     * Must be true when a body starts; otherwise the opening boundary or the skipped leading '&'
     * goes wrong.
     */
    public boolean firstWrite = true;
    public boolean useUrlEncode;

    @Override
    public void writeString(String key, String value) throws IOException {
        writeContentDisposition(key, null, null);
        // Only the value is encoded here, because writeContentDisposition encodes the key. For
        // example, key "a" with value "x y" in URL-encoded mode writes "a=x+y". The log gets the
        // unencoded value.
        writeRaw(useUrlEncode ? URLEncoder.encode(value, "UTF-8") : value);
        endPart();
        if (logger != null) {
            logger.append(value, "    " + key);
        }
    }

    /** Writes a scalar as a string and an attachable (Bitmap, byte[], Uri, ParcelFileDescriptor, ParcelableResource) as a file part. */
    public void writeObject(String key, Object value, GraphRequest request) throws IOException {
        if (value instanceof String || value instanceof Boolean || value instanceof Number) {
            writeString(key, value.toString());
        } else if (value instanceof Date) {
            // Dates use a fixed US-locale pattern that ends in a numeric zone offset such as
            // +0100.
            writeString(key, new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format((Date) value));
        } else if (value instanceof Bitmap) {
            // A Bitmap part is PNG at quality 100, compressed straight into the stream between its
            // header and the part end.
            writeContentDisposition(key, key, "image/png");
            ((Bitmap) value).compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            endPart();
            if (logger != null) {
                logger.append("<Image>", "    " + key);
            }
        } else if (value instanceof byte[]) {
            writeBytes(key, (byte[]) value);
        } else if (value instanceof ParcelableResource) {
            ParcelableResource resource = (ParcelableResource) value;
            writeParcelable(key, resource.getResource(), resource.getMimeType());
        } else if (value instanceof Uri || value instanceof ParcelFileDescriptor) {
            writeParcelable(key, (Parcelable) value, null);
        } else {
            throw new IllegalArgumentException("value is not a supported type.");
        }
    }

    private void writeBytes(String key, byte[] bytes) throws IOException {
        writeContentDisposition(key, key, "content/unknown");
        outputStream.write(bytes);
        endPart();
        if (logger != null) {
            logger.append(String.format(Locale.ROOT, "<Data: %d>", bytes.length), "    " + key);
        }
    }

    private void writeParcelable(String key, Parcelable resource, String mimeType) throws IOException {
        InputStream in;
        // A Uri opens through the application context's content resolver, and that lookup throws
        // GraphException before sdkInitialize. A descriptor's AutoCloseInputStream closes the
        // descriptor along with the stream.
        if (resource instanceof Uri) {
            in = SdkSettings.getApplicationContext().getContentResolver().openInputStream((Uri) resource);
        } else if (resource instanceof ParcelFileDescriptor) {
            in = new ParcelFileDescriptor.AutoCloseInputStream((ParcelFileDescriptor) resource);
        } else {
            throw new IllegalArgumentException("value is not a supported type.");
        }
        // Checked before any header is written, so a stream that fails to open leaves no
        // half-written part.
        if (in == null) {
            throw new IOException("could not open " + resource);
        }
        writeContentDisposition(key, key, mimeType != null ? mimeType : "content/unknown");
        int total = 0;
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                outputStream.write(buffer, 0, n);
                // total feeds the log line; reads of 8192, 8192 and 3616 bytes log "<Data:
                // 20000>".
                total += n;
            }
        } finally {
            // Runs even when copying fails; in that case endPart and the log line are skipped.
            in.close();
        }
        endPart();
        if (logger != null) {
            logger.append(String.format(Locale.ROOT, "<Data: %d>", total), "    " + key);
        }
    }

    private void writeContentDisposition(String name, String filename, String contentType) throws IOException {
        // URL-encoded mode writes only the encoded key and "=", since a filename or content type
        // has no place there.
        if (useUrlEncode) {
            if (!firstWrite) {
                // The separator goes directly to the stream before each pair after the first, so
                // the body never ends with "&".
                outputStream.write('&');
            }
            firstWrite = false;
            writeRaw(URLEncoder.encode(name, "UTF-8") + "=");
            return;
        }
        String line = String.format("Content-Disposition: form-data; name=\"%s\"", name);
        if (filename != null) {
            line += String.format("; filename=\"%s\"", filename);
        }
        // For key "a" and value "1", the part is this header line, an empty line, then "1" and
        // CRLF from endPart, then the boundary line.
        writeRaw(line + "\r\n");
        if (contentType != null) {
            writeRaw(String.format("Content-Type: %s\r\n", contentType));
        }
        writeRaw("\r\n");
    }

    private void endPart() throws IOException {
        if (!useUrlEncode) {
            writeRaw("\r\n");
        }
        writeRecordBoundary();
    }

    private void writeRecordBoundary() throws IOException {
        if (useUrlEncode) {
            // The "&" goes before the next pair, so the body never ends with one.
            return;
        }
        writeRaw(String.format("--%s\r\n", GraphRequest.MIME_BOUNDARY));
    }

    private void writeRaw(String text) throws IOException {
        // Only the first multipart write emits the opening boundary. In URL-encoded mode,
        // writeContentDisposition has already cleared firstWrite by this point.
        if (firstWrite) {
            firstWrite = false;
            if (!useUrlEncode) {
                outputStream.write(String.format("--%s\r\n", GraphRequest.MIME_BOUNDARY).getBytes("UTF-8"));
            }
        }
        outputStream.write(text.getBytes("UTF-8"));
    }
}
