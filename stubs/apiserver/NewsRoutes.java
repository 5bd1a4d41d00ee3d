// Stand-in for the shop API server's news: the routes of the news screen.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** GET /frontends/{id}/news: the news of that city, newest first, from the "news" data. */
class NewsRoutes {

    static void register(ApiServer server) {
        server.route("GET", "/frontends/(\\d+)/news", request -> {
            server.requireAppToken(request);
            server.requireFrontend(request.param(0));
            List<JsonObject> news = new ArrayList<>();
            for (JsonElement item : ApiServer.array(server.shop, "news")) {
                if (item.getAsJsonObject().get("frontendId").getAsString().equals(request.param(0))) {
                    news.add(item.getAsJsonObject());
                }
            }
            news.sort((a, b) -> b.get("createdDate").getAsString().compareTo(a.get("createdDate").getAsString()));
            JsonArray body = new JsonArray();
            news.forEach(body::add);
            return body;
        });
    }
}
