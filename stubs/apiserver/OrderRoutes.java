package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Stand-in for the shop API's order routes: a user's orders, cancelling one, and each order's
 * discussion. Orders live in shop "orders" (data/orders.json), each in the app's Order shape plus
 * its owner's "userId", its "frontend" and its "comments".
 */
final class OrderRoutes {
    private final ApiServer server;

    private OrderRoutes(ApiServer server) {
        this.server = server;
    }

    static void register(ApiServer server) {
        OrderRoutes routes = new OrderRoutes(server);
        server.route("GET", "/frontends/(\\d+)/orders/?", routes::orders);
        server.route("PUT", "/frontends/(\\d+)/orders/(\\d+)/status/?", routes::status);
        server.route("POST", "/frontends/(\\d+)/orders/(\\d+)/status/?", routes::status);
        server.route("GET", "/frontends/(\\d+)/orders/(\\d+)/comments/?", routes::comments);
        server.route("POST", "/frontends/(\\d+)/orders/(\\d+)/comments/?", routes::addComment);
    }

    /**
     * Stores a new active order of the user in the frontend and returns it. The caller gives the
     * order's own fields (deliveryTitle, items, price, priceItems, shippingPrice, discount).
     */
    static JsonObject addOrder(ApiServer server, JsonObject user, String frontendId, JsonObject order) {
        int id = server.nextId++;
        order.addProperty("id", id);
        order.addProperty("number", String.valueOf(id));
        order.addProperty("status", "New");
        order.addProperty("paymentStatus", "Not paid");
        order.addProperty("isActive", true);
        order.addProperty("createdDate", now());
        order.addProperty("userId", user.get("id").getAsInt());
        order.addProperty("frontend", Integer.parseInt(frontendId));
        order.add("comments", new JsonArray());
        ApiServer.array(server.shop, "orders").add(order);
        return order;
    }

    /** The user's orders in the frontend, active ones first, newest first within each. */
    private Object orders(ApiServer.Request request) {
        server.requireAppToken(request);
        JsonObject user = server.requireUser(request);
        server.requireFrontend(request.param(0));
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : ApiServer.array(server.shop, "orders")) {
            JsonObject order = element.getAsJsonObject();
            if (owns(user, order) && order.get("frontend").getAsString().equals(request.param(0))) {
                JsonObject shown = order.deepCopy();
                shown.addProperty("commentsCount", order.getAsJsonArray("comments").size());
                shown.remove("comments");
                list.add(shown);
            }
        }
        list.sort((a, b) -> a.get("isActive").getAsBoolean() != b.get("isActive").getAsBoolean()
                ? (a.get("isActive").getAsBoolean() ? -1 : 1)
                : b.get("createdDate").getAsString().compareTo(a.get("createdDate").getAsString()));
        JsonArray body = new JsonArray();
        list.forEach(body::add);
        return body;
    }

    /** Only cancelling is a status the user may set, and only on an active order of theirs. */
    private Object status(ApiServer.Request request) {
        JsonObject order = requireOrder(request);
        if (!"cancelled".equals(request.query("status"))) {
            throw new ApiServer.ApiError(400, "Unknown status " + request.query("status"));
        }
        if (!order.get("isActive").getAsBoolean()) {
            throw new ApiServer.ApiError(409, "The order is finished");
        }
        order.addProperty("isActive", false);
        order.addProperty("status", "Cancelled");
        JsonObject body = new JsonObject();
        body.addProperty("isSuccess", true);
        return body;
    }

    /** The order's discussion, newest first. */
    private Object comments(ApiServer.Request request) {
        JsonArray stored = requireOrder(request).getAsJsonArray("comments");
        JsonArray body = new JsonArray();
        for (int i = stored.size() - 1; i >= 0; i--) {
            body.add(stored.get(i));
        }
        return body;
    }

    /** The body is the comment's text as a JSON string. */
    private Object addComment(ApiServer.Request request) {
        JsonObject order = requireOrder(request);
        JsonObject user = server.requireUser(request);
        String text = JsonParser.parseString(new String(request.body, StandardCharsets.UTF_8)).getAsString().trim();
        if (text.isEmpty()) {
            throw new ApiServer.ApiError(400, "Empty comment");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("body", text);
        comment.addProperty("createdUser", (string(user, "firstName") + " " + string(user, "lastName")).trim());
        comment.addProperty("createdDate", now());
        comment.addProperty("isUser", true);
        order.getAsJsonArray("comments").add(comment);
        return comment;
    }

    /** The order the path names, of the request's user in that frontend. */
    private JsonObject requireOrder(ApiServer.Request request) {
        server.requireAppToken(request);
        JsonObject user = server.requireUser(request);
        server.requireFrontend(request.param(0));
        for (JsonElement element : ApiServer.array(server.shop, "orders")) {
            JsonObject order = element.getAsJsonObject();
            if (order.get("id").getAsString().equals(request.param(1))
                    && order.get("frontend").getAsString().equals(request.param(0))) {
                if (!owns(user, order)) {
                    throw new ApiServer.ApiError(403, "Not your order");
                }
                return order;
            }
        }
        throw new ApiServer.ApiError(404, "No such order " + request.param(1));
    }

    private static boolean owns(JsonObject user, JsonObject order) {
        return order.get("userId").getAsInt() == user.get("id").getAsInt();
    }

    private static String string(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : "";
    }

    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }
}
