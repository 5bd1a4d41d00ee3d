package demo.pixlpark.mylibrary.network;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * Makes a request body that streams an InputStream, so a file is not read into memory first.
 */
public class RequestBodyUtil {

    /**
     * The length is unknown (-1), so the body is sent chunked. The stream is read once and
     * closed when written.
     */
    public static RequestBody create(final MediaType mediaType, final InputStream inputStream) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                // This may be null, and the body then carries no Content-Type.
                return mediaType;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // Closing the source also closes inputStream, even when the write throws.
                try (Source source = Okio.source(inputStream)) {
                    sink.writeAll(source);
                }
            }
        };
    }
}
