package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the API server's file upload: POST /files/upload with one multipart part, "image"
 * (a photo) or "file" (a document). The file is kept in ApiServer.uploads under a new id, and the
 * answer is [{id, isUploaded, pagesCount}], the pages counted in a PDF and 1 for anything else; an
 * empty file is not kept and the answer is [].
 */
class UploadRoutes {
    private static final Pattern PDF_PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");

    static void register(ApiServer server) {
        server.route("POST", "/files/upload/?", request -> {
            server.requireAppToken(request);
            server.requireUser(request);
            byte[] content = filePart(request);
            if (content.length == 0) {
                return new JsonArray();
            }
            int id = server.nextId++;
            server.uploads.put(id, content);
            JsonObject file = new JsonObject();
            file.addProperty("id", id);
            file.addProperty("isUploaded", true);
            file.addProperty("pagesCount", pagesCount(content));
            JsonArray body = new JsonArray();
            body.add(file);
            return body;
        });
    }

    /** The content of the multipart body's "image" or "file" part. */
    private static byte[] filePart(ApiServer.Request request) {
        Matcher boundaryMatcher = Pattern.compile("boundary=\"?([^\";]+)").matcher(String.valueOf(request.contentType));
        if (!boundaryMatcher.find()) {
            throw new ApiServer.ApiError(400, "A multipart body is needed");
        }
        // ISO-8859-1 keeps one char per byte, so offsets in the text are offsets in the body
        String body = new String(request.body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundaryMatcher.group(1);
        for (String part : body.split(Pattern.quote(delimiter))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            if (headersEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headersEnd);
            if (headers.contains("name=\"image\"") || headers.contains("name=\"file\"")) {
                String content = part.substring(headersEnd + 4, part.length() - 2);
                return content.getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        throw new ApiServer.ApiError(400, "No image or file part");
    }

    private static int pagesCount(byte[] content) {
        String text = new String(content, StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF")) {
            return 1;
        }
        Matcher page = PDF_PAGE.matcher(text);
        int pages = 0;
        while (page.find()) {
            pages++;
        }
        return Math.max(pages, 1);
    }
}
