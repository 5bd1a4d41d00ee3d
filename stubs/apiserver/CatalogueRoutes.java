package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

/**
 * Stand-in for the API server's catalogue: a frontend's categories (optionally only those a chosen
 * shipping offers), a category's products with prices, and the frontend's shippings with their
 * cost and the user's cart total. Data: data/catalogue.json ("categories" and "shippings" by
 * frontend id, "products" by category id, "currency").
 */
class CatalogueRoutes {
    private final ApiServer server;

    private CatalogueRoutes(ApiServer server) {
        this.server = server;
    }

    static void register(ApiServer server) {
        CatalogueRoutes routes = new CatalogueRoutes(server);
        server.route("GET", "/frontends/(\\d+)/categories/?", routes::categories);
        server.route("GET", "/frontends/(\\d+)/categories/(\\d+)/?", routes::products);
        server.route("GET", "/frontends/(\\d+)/shippings/?", routes::shippings);
    }

    /** The frontend's categories; with shippingId, only those that shipping offers (all when a category names none). */
    private Object categories(ApiServer.Request request) {
        server.requireAppToken(request);
        server.requireUser(request);
        server.requireFrontend(request.param(0));
        String shippingId = request.query("shippingId");
        if (shippingId != null) {
            requireShipping(server, request.param(0), shippingId);
        }
        JsonArray result = new JsonArray();
        for (JsonElement element : categoriesOf(request.param(0))) {
            JsonObject category = element.getAsJsonObject().deepCopy();
            JsonElement shippingIds = category.remove("shippingIds");
            if (shippingId == null || shippingIds == null || containsId(shippingIds.getAsJsonArray(), shippingId)) {
                result.add(category);
            }
        }
        return result;
    }

    /** A category's products, each with its price formatted from unitPrice. */
    private Object products(ApiServer.Request request) {
        server.requireAppToken(request);
        server.requireUser(request);
        server.requireFrontend(request.param(0));
        boolean known = false;
        for (JsonElement category : categoriesOf(request.param(0))) {
            known |= category.getAsJsonObject().get("id").getAsString().equals(request.param(1));
        }
        if (!known) {
            throw new ApiServer.ApiError(404, "Unknown category " + request.param(1));
        }
        JsonArray result = new JsonArray();
        JsonObject products = server.shop.getAsJsonObject("products");
        if (products.has(request.param(1))) {
            for (JsonElement element : products.getAsJsonArray(request.param(1))) {
                JsonObject product = element.getAsJsonObject().deepCopy();
                product.addProperty("price", money(server, product.remove("unitPrice").getAsDouble()));
                result.add(product);
            }
        }
        return result;
    }

    /** The frontend's shippings; price is the shipping's cost, totalPrice the user's cart with it. */
    private Object shippings(ApiServer.Request request) {
        server.requireAppToken(request);
        JsonObject user = server.requireUser(request);
        server.requireFrontend(request.param(0));
        double cart = CartRoutes.totals(server, user, request.param(0))[0];
        JsonArray result = new JsonArray();
        for (JsonElement element : shippingsOf(server, request.param(0))) {
            JsonObject shipping = element.getAsJsonObject().deepCopy();
            double cost = shipping.remove("cost").getAsDouble();
            shipping.addProperty("price", money(server, cost));
            shipping.addProperty("totalPrice", money(server, cart + cost));
            result.add(shipping);
        }
        return result;
    }

    private JsonArray categoriesOf(String frontendId) {
        JsonObject categories = server.shop.getAsJsonObject("categories");
        return categories.has(frontendId) ? categories.getAsJsonArray(frontendId) : new JsonArray();
    }

    static JsonArray shippingsOf(ApiServer server, String frontendId) {
        JsonObject shippings = server.shop.getAsJsonObject("shippings");
        return shippings.has(frontendId) ? shippings.getAsJsonArray(frontendId) : new JsonArray();
    }

    /** A shipping of the frontend as stored (its cost unformatted); refuses an unknown one. */
    static JsonObject requireShipping(ApiServer server, String frontendId, String shippingId) {
        for (JsonElement shipping : shippingsOf(server, frontendId)) {
            if (shipping.getAsJsonObject().get("id").getAsString().equals(shippingId)) {
                return shipping.getAsJsonObject();
            }
        }
        throw new ApiServer.ApiError(404, "Unknown shipping " + shippingId);
    }

    /** A product of one of the frontend's categories as stored (with unitPrice), or null. */
    static JsonObject findProduct(ApiServer server, String frontendId, int productId) {
        JsonObject categories = server.shop.getAsJsonObject("categories");
        if (!categories.has(frontendId)) {
            return null;
        }
        JsonObject products = server.shop.getAsJsonObject("products");
        for (JsonElement category : categories.getAsJsonArray(frontendId)) {
            String categoryId = category.getAsJsonObject().get("id").getAsString();
            if (products.has(categoryId)) {
                for (JsonElement product : products.getAsJsonArray(categoryId)) {
                    if (product.getAsJsonObject().get("id").getAsInt() == productId) {
                        return product.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    /** An amount as the app shows it, e.g. "1250,50 ₽" (currency from the data). */
    static String money(ApiServer server, double amount) {
        return String.format(Locale.ROOT, "%.2f", amount).replace('.', ',') + " " + server.shop.get("currency").getAsString();
    }

    private static boolean containsId(JsonArray ids, String id) {
        for (JsonElement element : ids) {
            if (element.getAsString().equals(id)) {
                return true;
            }
        }
        return false;
    }
}
