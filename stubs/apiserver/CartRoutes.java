package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the API server's shopping cart. Each stored item (shop "cartItems") holds id,
 * userId, frontendId, materialId, title, quantity and the body the app posted (PhotoSendedData or
 * DocSendedData: fields, MaterialId, skipMerge, PhotoEditorResult.prints or
 * CustomEditorResult.files). Prices come from the products' unitPrice; the discount and tax are
 * the percentages of "cartRules" in data/catalogue.json (a zero tax is answered as null).
 * Unless skipMerge is set, a new item absorbs the user's item of the same product and fields: it
 * takes its prints/files and quantity, the old item goes, and mergedWithItemId names it.
 * Creating an order (OrderRoutes.addOrder) empties the cart.
 */
class CartRoutes {
    private final ApiServer server;

    private CartRoutes(ApiServer server) {
        this.server = server;
    }

    static void register(ApiServer server) {
        CartRoutes routes = new CartRoutes(server);
        server.route("GET", "/frontends/(\\d+)/cart/?", routes::cart);
        server.route("POST", "/frontends/(\\d+)/cart/items/?", routes::create);
        server.route("DELETE", "/frontends/(\\d+)/cart/items/(\\d+)/?", routes::remove);
        server.route("POST", "/frontends/(\\d+)/orders/create/?", routes::order);
    }

    /** ShoppingCartResponse: the items with their prices, and the totals. */
    private Object cart(ApiServer.Request request) {
        server.requireAppToken(request);
        JsonObject user = server.requireUser(request);
        server.requireFrontend(request.param(0));
        JsonArray items = new JsonArray();
        for (JsonObject item : userItems(server, user, request.param(0))) {
            double unit = unitPrice(server, item);
            JsonObject line = new JsonObject();
            line.add("id", item.get("id"));
            line.add("materialId", item.get("materialId"));
            line.add("title", item.get("title"));
            line.addProperty("itemPrice", CatalogueRoutes.money(server, unit));
            line.addProperty("price", CatalogueRoutes.money(server, unit * item.get("quantity").getAsInt()));
            line.add("quantity", item.get("quantity"));
            items.add(line);
        }
        double[] totals = totals(server, user, request.param(0));
        JsonObject body = new JsonObject();
        body.add("items", items);
        body.addProperty("price", CatalogueRoutes.money(server, totals[0]));
        body.addProperty("priceItems", CatalogueRoutes.money(server, totals[1]));
        body.addProperty("discountPrice", CatalogueRoutes.money(server, totals[2]));
        body.addProperty("taxPrice", totals[3] == 0 ? null : CatalogueRoutes.money(server, totals[3]));
        return body;
    }

    /** Makes an item of a PhotoSendedData or DocSendedData body; answers ShoppingCartCreationResponse. */
    private Object create(ApiServer.Request request) {
        server.requireAppToken(request);
        JsonObject user = server.requireUser(request);
        server.requireFrontend(request.param(0));
        JsonObject body = request.json();
        JsonObject product = CatalogueRoutes.findProduct(server, request.param(0), body.get("MaterialId").getAsInt());
        if (product == null) {
            throw new ApiServer.ApiError(404, "Unknown product " + body.get("MaterialId").getAsString());
        }
        boolean photo = product.has("photoEditorSettings");
        String result = photo ? "PhotoEditorResult" : "CustomEditorResult";
        String list = photo ? "prints" : "files";
        String copies = photo ? "printsCount" : "copies";
        if (!body.has(result) || !body.get(result).isJsonObject() || ApiServer.array(body.getAsJsonObject(result), list).size() == 0) {
            throw new ApiServer.ApiError(400, "No " + list + " for " + product.get("title").getAsString());
        }
        JsonObject fields = body.has("fields") && body.get("fields").isJsonObject() ? body.getAsJsonObject("fields") : new JsonObject();
        for (JsonElement field : product.getAsJsonArray("fields")) {
            JsonObject f = field.getAsJsonObject();
            JsonElement value = fields.get(f.get("label").getAsString());
            if (f.get("isRequired").getAsBoolean() && (value == null || value.isJsonNull() || value.getAsString().trim().isEmpty())) {
                throw new ApiServer.ApiError(400, "Required field is empty: " + f.get("label").getAsString());
            }
        }
        int quantity = 0;
        for (JsonElement file : body.getAsJsonObject(result).getAsJsonArray(list)) {
            JsonElement count = file.getAsJsonObject().get(copies);
            quantity += count == null || count.isJsonNull() ? 1 : count.getAsInt();
        }
        JsonObject merged = null;
        if (!(body.has("skipMerge") && body.get("skipMerge").getAsBoolean())) {
            for (JsonObject item : userItems(server, user, request.param(0))) {
                JsonObject old = item.getAsJsonObject("body");
                if (item.get("materialId").getAsInt() == product.get("id").getAsInt()
                        && fields.equals(old.has("fields") && old.get("fields").isJsonObject() ? old.get("fields") : new JsonObject())) {
                    merged = item;
                }
            }
        }
        if (merged != null) {
            JsonArray files = merged.getAsJsonObject("body").getAsJsonObject(result).getAsJsonArray(list).deepCopy();
            files.addAll(body.getAsJsonObject(result).getAsJsonArray(list));
            body.getAsJsonObject(result).add(list, files);
            quantity += merged.get("quantity").getAsInt();
            ApiServer.array(server.shop, "cartItems").remove(merged);
        }
        JsonObject item = new JsonObject();
        item.addProperty("id", server.nextId++);
        item.add("userId", user.get("id"));
        item.addProperty("frontendId", request.param(0));
        item.add("materialId", product.get("id"));
        item.add("title", product.get("title"));
        item.addProperty("quantity", quantity);
        item.add("body", body);
        ApiServer.array(server.shop, "cartItems").add(item);
        JsonObject answer = new JsonObject();
        answer.add("itemId", item.get("id"));
        answer.add("mergedWithItemId", merged == null ? null : merged.get("id"));
        return answer;
    }

    /** Removes one of the user's items; answers ShoppingCarRemovingResponse. */
    private Object remove(ApiServer.Request request) {
        server.requireAppToken(request);
        JsonObject user = server.requireUser(request);
        server.requireFrontend(request.param(0));
        for (JsonObject item : userItems(server, user, request.param(0))) {
            if (item.get("id").getAsString().equals(request.param(1))) {
                ApiServer.array(server.shop, "cartItems").remove(item);
                JsonObject answer = new JsonObject();
                answer.addProperty("isSuccess", true);
                return answer;
            }
        }
        throw new ApiServer.ApiError(404, "No such cart item " + request.param(1));
    }

    /**
     * Turns a signed-in user's cart into an order with the shipping and address of the
     * ShippingCommmentData body, empties the cart; answers CreationOrderResponse. A courier
     * shipping needs the street and house, the city unless the shipping has its own, and the
     * zipCode and state when its flags ask for them.
     */
    private Object order(ApiServer.Request request) {
        server.requireAppToken(request);
        JsonObject user = server.requireUser(request);
        if (user.get("anonymous").getAsBoolean()) {
            throw new ApiServer.ApiError(403, "Sign in first");
        }
        server.requireFrontend(request.param(0));
        JsonObject body = request.json();
        JsonObject input = body.getAsJsonObject("shipping");
        JsonObject shipping = CatalogueRoutes.requireShipping(server, request.param(0), input.get("id").getAsString());
        JsonObject address = input.has("address") && input.get("address").isJsonObject() ? input.getAsJsonObject("address") : new JsonObject();
        String where = shipping.get("fullAddress").getAsString();
        if (shipping.get("type").getAsInt() == 2) {
            if (!shipping.get("city").isJsonNull()) {
                address.add("city", shipping.get("city"));
            }
            List<String> parts = new ArrayList<>();
            for (String key : new String[] {"zipCode", "state", "city", "street", "house", "flat"}) {
                String value = address.has(key) && !address.get(key).isJsonNull() ? address.get(key).getAsString().trim() : "";
                boolean required = key.equals("zipCode") ? shipping.get("isIndexRequired").getAsBoolean()
                        : key.equals("state") ? shipping.get("isRegionRequired").getAsBoolean() : !key.equals("flat");
                if (required && value.isEmpty()) {
                    throw new ApiServer.ApiError(400, "Required field is empty: " + key);
                }
                if (!value.isEmpty()) {
                    parts.add(value);
                }
            }
            where = String.join(", ", parts);
        }
        List<JsonObject> cart = userItems(server, user, request.param(0));
        if (cart.isEmpty()) {
            throw new ApiServer.ApiError(400, "The cart is empty");
        }
        double[] totals = totals(server, user, request.param(0));
        double cost = shipping.get("cost").getAsDouble();
        JsonArray items = new JsonArray();
        for (JsonObject item : cart) {
            JsonObject line = new JsonObject();
            line.addProperty("title", item.get("title").getAsString() + " x " + item.get("quantity").getAsInt());
            line.addProperty("price", CatalogueRoutes.money(server, unitPrice(server, item) * item.get("quantity").getAsInt()));
            items.add(line);
            ApiServer.array(server.shop, "cartItems").remove(item);
        }
        JsonObject order = new JsonObject();
        order.addProperty("deliveryTitle", shipping.get("title").getAsString() + ": " + where);
        order.add("items", items);
        order.addProperty("priceItems", CatalogueRoutes.money(server, totals[1]));
        order.addProperty("shippingPrice", CatalogueRoutes.money(server, cost));
        order.addProperty("discount", CatalogueRoutes.money(server, totals[2]));
        order.addProperty("price", CatalogueRoutes.money(server, totals[0] + cost));
        order.add("shipping", input);
        order.add("comment", body.get("comment"));
        OrderRoutes.addOrder(server, user, request.param(0), order);
        JsonObject answer = new JsonObject();
        answer.addProperty("isSuccess", true);
        return answer;
    }

    /** The stored items (with the posted body) of the user's cart in that frontend, oldest first. */
    static List<JsonObject> userItems(ApiServer server, JsonObject user, String frontendId) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement element : ApiServer.array(server.shop, "cartItems")) {
            JsonObject item = element.getAsJsonObject();
            if (item.get("userId").equals(user.get("id")) && item.get("frontendId").getAsString().equals(frontendId)) {
                items.add(item);
            }
        }
        return items;
    }

    /** The user's cart in that frontend: {price (to pay), priceItems, discountPrice, taxPrice}. */
    static double[] totals(ApiServer server, JsonObject user, String frontendId) {
        double items = 0;
        for (JsonObject item : userItems(server, user, frontendId)) {
            items += unitPrice(server, item) * item.get("quantity").getAsInt();
        }
        JsonObject rules = server.shop.getAsJsonObject("cartRules");
        double discount = Math.round(items * rules.get("discountPercent").getAsDouble()) / 100.0;
        double tax = Math.round((items - discount) * rules.get("taxPercent").getAsDouble()) / 100.0;
        return new double[] {items - discount + tax, items, discount, tax};
    }

    private static double unitPrice(ApiServer server, JsonObject item) {
        JsonObject product = CatalogueRoutes.findProduct(server, item.get("frontendId").getAsString(), item.get("materialId").getAsInt());
        return product == null ? 0 : product.get("unitPrice").getAsDouble();
    }
}
