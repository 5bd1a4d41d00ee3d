package apiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import apiserver.ApiServer.ApiError;

import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Stand-in for the shop's account paths: sign-in by SMS code or by e-mail and password, profile
 * and profile editing. The SMS gateway is stood in for too: a code is "sent" by writing it to this
 * server's output. An account is one of ApiServer.users; a pending code and its stamp are kept on
 * the account ("smsCode", "securityStamp").
 */
class AccountRoutes {

    static void register(ApiServer server) {
        server.route("POST", "/account/login/?", request -> login(server, request));
        server.route("POST", "/account/edit/?", request -> edit(server, request));
        server.route("GET", "/account/profile/?", request -> profile(server, request));
    }

    /** One path, three requests: a code with its stamp, an e-mail with a password, or a phone. */
    private static Object login(ApiServer server, ApiServer.Request request) {
        server.requireAppToken(request);
        JsonObject body = request.json();
        if (body.has("verificationCode")) {
            return confirm(server, body);
        }
        if (body.has("email")) {
            return signInByEmail(server, body);
        }
        return sendCode(server, request, body);
    }

    /** Finds or creates the phone's account, makes a code and a stamp and "sends" the code. */
    private static Object sendCode(ApiServer server, ApiServer.Request request, JsonObject body) {
        JsonObject caller = server.requireUser(request);
        String phone = text(body, "phone");
        if (phone == null || !phone.matches("\\d{10,15}")) {
            throw new ApiError(400, "A phone number is needed");
        }
        JsonObject account = accountByPhone(server, phone);
        if (account == null) {
            account = new JsonObject();
            String token = UUID.randomUUID().toString();
            account.addProperty("id", server.nextId++);
            account.addProperty("anonymous", false);
            account.addProperty("userToken", token);
            account.addProperty("phone", phone);
            server.users.put(token, account);
        }
        String code = String.format("%04d", ThreadLocalRandom.current().nextInt(10000));
        String stamp = UUID.randomUUID().toString();
        account.addProperty("smsCode", code);
        account.addProperty("securityStamp", stamp);
        System.out.println("SMS to +" + phone + ": your code is " + code);
        JsonObject answer = new JsonObject();
        answer.addProperty("isSuccess", true);
        answer.addProperty("securityStamp", stamp);
        answer.add("userToken", caller.get("userToken"));
        return answer;
    }

    /** The code of a stamp signs the account in; a sign-up's names and the anonymous cart are kept with it. */
    private static Object confirm(ApiServer server, JsonObject body) {
        String stamp = text(body, "securityStamp");
        JsonObject account = null;
        for (JsonObject user : server.users.values()) {
            if (stamp != null && stamp.equals(text(user, "securityStamp"))) {
                account = user;
            }
        }
        if (account == null) {
            throw new ApiError(400, "Unknown security stamp, ask for a new code");
        }
        if (!account.get("smsCode").getAsString().equals(text(body, "verificationCode"))) {
            return failure("Wrong code");
        }
        account.remove("securityStamp");
        moveAnonymousCart(server, body, account);
        for (String name : new String[]{"firstName", "lastName"}) {
            if (text(body, name) != null && !text(body, name).isEmpty()) {
                account.addProperty(name, text(body, name));
            }
        }
        return success(account);
    }

    private static Object signInByEmail(ApiServer server, JsonObject body) {
        String email = text(body, "email");
        for (JsonObject user : server.users.values()) {
            if (email != null && email.equalsIgnoreCase(text(user, "email"))
                    && user.has("password") && user.get("password").getAsString().equals(text(body, "password"))) {
                moveAnonymousCart(server, body, user);
                return success(user);
            }
        }
        return failure("Wrong e-mail or password");
    }

    /** The anonymous session's cart goes with it to the account it signs in to. */
    private static void moveAnonymousCart(ApiServer server, JsonObject body, JsonObject account) {
        JsonObject anonymous = text(body, "anonymousToken") == null ? null : server.users.get(text(body, "anonymousToken"));
        if (anonymous != null && anonymous.get("anonymous").getAsBoolean()) {
            for (JsonElement item : ApiServer.array(server.shop, "cartItems")) {
                if (item.getAsJsonObject().get("userId").equals(anonymous.get("id"))) {
                    item.getAsJsonObject().add("userId", account.get("id"));
                }
            }
        }
    }

    /** Changes the names, and the e-mail only while the account has none; the phone stays. */
    private static Object edit(ApiServer server, ApiServer.Request request) {
        server.requireAppToken(request);
        JsonObject account = requireSignedIn(server, request);
        JsonObject body = request.json();
        for (String name : new String[]{"firstName", "lastName"}) {
            if (text(body, name) == null || text(body, name).isEmpty()) {
                throw new ApiError(400, "The names cannot be empty");
            }
            account.addProperty(name, text(body, name));
        }
        String email = text(account, "email");
        if ((email == null || email.isEmpty()) && text(body, "email") != null) {
            account.addProperty("email", text(body, "email"));
        }
        return success(account);
    }

    private static Object profile(ApiServer server, ApiServer.Request request) {
        server.requireAppToken(request);
        JsonObject account = requireSignedIn(server, request);
        JsonObject profile = new JsonObject();
        for (String key : new String[]{"firstName", "lastName", "phone", "email"}) {
            profile.add(key, account.get(key));
        }
        return profile;
    }

    /** The last code "sent" to a phone, or null. */
    static String smsCode(ApiServer server, String phone) {
        JsonObject account = accountByPhone(server, phone);
        return account == null ? null : text(account, "smsCode");
    }

    private static JsonObject accountByPhone(ApiServer server, String phone) {
        for (JsonObject user : server.users.values()) {
            if (phone.equals(text(user, "phone"))) {
                return user;
            }
        }
        return null;
    }

    private static JsonObject requireSignedIn(ApiServer server, ApiServer.Request request) {
        JsonObject account = server.requireUser(request);
        if (account.get("anonymous").getAsBoolean()) {
            throw new ApiError(403, "Sign in first");
        }
        return account;
    }

    private static JsonObject success(JsonObject account) {
        JsonObject answer = new JsonObject();
        answer.addProperty("isSuccess", true);
        answer.add("userToken", account.get("userToken"));
        return answer;
    }

    private static JsonObject failure(String error) {
        JsonObject answer = new JsonObject();
        answer.addProperty("isSuccess", false);
        answer.addProperty("error", error);
        return answer;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
