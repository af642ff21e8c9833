package com.calvetec.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

import static com.calvetec.server.LocalServer.array;
import static com.calvetec.server.LocalServer.object;

/**
 * Part of the local stand-in server (stubs/server): the catalogue read from the seed, and the
 * tokens, shoppers, orders, vaults, alerts, devices and analytics events that requests build up.
 */
public final class Shop {

    /** A response: JSON, or raw bytes of a content type. */
    static final class Reply {
        final int status;
        final JsonElement json;
        final byte[] bytes;
        final String contentType;
        String location;

        Reply(int status, JsonElement json, byte[] bytes, String contentType) {
            this.status = status;
            this.json = json;
            this.bytes = bytes;
            this.contentType = contentType;
        }
    }

    static final class Shopper {
        JsonObject profile;
        final Map<String, JsonObject> addresses = new LinkedHashMap<>();
        final Set<String> wishlist = new LinkedHashSet<>();
        final Map<String, JsonObject> vault = new LinkedHashMap<>();
        final List<JsonObject> history = new ArrayList<>();
        final List<JsonObject> alerts = new ArrayList<>();
    }

    static final class MerchantOrder {
        final String merchant;
        final List<JsonObject> items = new ArrayList<>();
        final List<String> coupons = new ArrayList<>();
        String captcha;

        MerchantOrder(String merchant) {
            this.merchant = merchant;
        }
    }

    static final class Order {
        String orderId;
        String shopperId;
        String token;
        String addressId;
        String payment;
        boolean paid;
        final Map<String, MerchantOrder> merchants = new LinkedHashMap<>();
    }

    /** A code sent to the user, and what it unlocks. */
    static final class Challenge {
        final String code;
        final String purpose;
        final JsonObject credentials;

        Challenge(String code, String purpose, JsonObject credentials) {
            this.code = code;
            this.purpose = purpose;
            this.credentials = credentials;
        }
    }

    final String base;
    private final JsonObject seed;
    private final Map<String, JsonObject> merchants = new LinkedHashMap<>();
    private final Map<String, JsonObject> products = new LinkedHashMap<>();
    private final Map<String, String> tokenShopper = new HashMap<>();
    private final Map<String, Shopper> shoppers = new HashMap<>();
    private final Map<String, String> socialAccounts = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private final Map<String, Challenge> challenges = new HashMap<>();
    /** token|merchant|purpose of every passed challenge, sign-in and delivery choice. */
    private final Set<String> granted = new HashSet<>();
    private final Map<String, JsonObject> devices = new HashMap<>();
    private final List<JsonObject> events = new ArrayList<>();
    private final Random random = new Random();
    private int counter = 1000;
    private String lastCode;

    Shop(JsonObject seed, String base) {
        this.seed = seed;
        this.base = base;
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("merchants").entrySet()) {
            merchants.put(e.getKey(), e.getValue().getAsJsonObject());
        }
        for (JsonElement p : seed.getAsJsonArray("products")) {
            products.put(str(p.getAsJsonObject(), "productId"), p.getAsJsonObject());
        }
        for (JsonElement a : seed.getAsJsonArray("accounts")) {
            Shopper shopper = new Shopper();
            shopper.profile = a.getAsJsonObject();
            shoppers.put(str(shopper.profile, "shopperId"), shopper);
        }
    }

    /** The last OTP or captcha code made, as the server's log shows it. */
    public synchronized String lastCode() {
        return lastCode;
    }

    /** Analytics events received, oldest first. */
    public synchronized List<JsonObject> events() {
        return new ArrayList<>(events);
    }

    /** Devices registered, by device id. */
    public synchronized Map<String, JsonObject> devices() {
        return new HashMap<>(devices);
    }

    private String nextId(String prefix) {
        return prefix + (++counter);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean flag(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    private static float num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsFloat();
    }

    /** The object without its server-only keys (those starting with an underscore). */
    private static JsonObject visible(JsonObject o) {
        JsonObject copy = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (!e.getKey().startsWith("_")) {
                copy.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        return copy;
    }

    private static Reply json(JsonElement json) {
        return new Reply(200, json, null, "application/json; charset=UTF-8");
    }

    private static Reply fail(String message) {
        return json(object("success", false, "message", message));
    }

    private static Reply notFound() {
        return new Reply(404, JsonNull.INSTANCE, new byte[0], "text/plain");
    }

    synchronized Reply handle(String method, String path, Map<String, String> query, JsonElement body) {
        List<String> s = new ArrayList<>();
        for (String part : path.split("/")) {
            if (!part.isEmpty()) {
                s.add(java.net.URLDecoder.decode(part, StandardCharsets.UTF_8));
            }
        }
        if (s.isEmpty()) {
            return notFound();
        }
        switch (s.get(0)) {
            case "images":
                return new Reply(200, null, Png.solid(64, 64, 0xFF000000 | (path.hashCode() & 0x7F7F7F) | 0x404040), "image/png");
            case "gateway":
                return gateway(s.get(1));
            case "shops": {
                JsonObject p = products.get(s.get(2));
                if (p == null || !str(p, "merchant").equals(s.get(1))) {
                    return notFound();
                }
                String page = "<html><body><h1>" + str(p, "title") + "</h1><p>Rs. " + str(p, "offerPrice") + "</p></body></html>";
                return new Reply(200, null, page.getBytes(StandardCharsets.UTF_8), "text/html; charset=UTF-8");
            }
            case "accounts":
                return new Reply(200, null, ("<html><body><h1>Your orders at " + s.get(1) + "</h1></body></html>")
                        .getBytes(StandardCharsets.UTF_8), "text/html; charset=UTF-8");
            case "mira":
                if (body != null) {
                    for (JsonElement event : body.getAsJsonArray()) {
                        events.add(event.getAsJsonObject());
                    }
                }
                return new Reply(200, null, new byte[0], "application/json");
            case "v1":
                return api(method, s.subList(1, s.size()), query, body, query.get("access_token"));
            default:
                return notFound();
        }
    }

    private Reply api(String method, List<String> s, Map<String, String> q, JsonElement body, String token) {
        String first = s.get(0);
        if (first.equals("lookup")) {
            JsonObject all = new JsonObject();
            for (Map.Entry<String, JsonObject> m : merchants.entrySet()) {
                all.add(m.getKey(), visible(m.getValue()));
            }
            return json(all);
        }
        if (first.equals("engagement")) {
            return shopSpots();
        }
        if (first.equals("devices")) {
            JsonObject device = body.getAsJsonObject();
            JsonObject known = devices.get(str(device, "id"));
            if (known == null) {
                known = new JsonObject();
                devices.put(str(device, "id"), known);
            }
            for (Map.Entry<String, JsonElement> e : device.entrySet()) {
                known.add(e.getKey(), e.getValue());
            }
            return json(object("message", "success"));
        }
        if (first.equals("products")) {
            return products(method, s, q, body);
        }
        if (first.equals("checkout")) {
            return checkout(method, s.subList(1, s.size()), q, body, token);
        }
        if (first.equals("shoppers")) {
            return shopperRoute(method, s, body, token);
        }
        return notFound();
    }

    // ---- catalogue ----

    private JsonObject product(String id) {
        JsonObject p = products.get(id);
        return p == null ? null : visible(p);
    }

    private Reply products(String method, List<String> s, Map<String, String> q, JsonElement body) {
        if (s.size() == 1) {
            return json(search(q));
        }
        String second = s.get(1);
        if (s.size() == 2) {
            switch (second) {
                case "ids":
                    JsonArray list = new JsonArray();
                    for (String id : q.getOrDefault("productIds", "").split(",")) {
                        if (products.containsKey(id)) {
                            list.add(product(id));
                        }
                    }
                    return json(list);
                case "categorytree":
                    JsonArray tree = seed.getAsJsonArray("categoryTree");
                    int index = Integer.parseInt(q.getOrDefault("index", "0"));
                    int limit = Integer.parseInt(q.getOrDefault("limit", "0"));
                    JsonArray page = new JsonArray();
                    for (int i = index; i < Math.min(tree.size(), index + limit); i++) {
                        page.add(tree.get(i));
                    }
                    return json(object("tree", page, "totalCount", tree.size()));
                case "categories":
                    return json(object("categories", seed.getAsJsonArray("featuredCategories")));
                default:
                    JsonObject p = product(second);
                    return p == null ? notFound() : json(p);
            }
        }
        if (second.equals("categories")) {
            JsonObject sums = new JsonObject();
            for (JsonElement node : seed.getAsJsonArray("categoryTree")) {
                sums.addProperty(str(node.getAsJsonObject(), "name"), Integer.toHexString(node.toString().hashCode()));
            }
            return json(sums);
        }
        if (second.equals("dimensions")) {
            return json(seed.getAsJsonObject("suggestions"));
        }
        JsonObject p = products.get(second);
        if (p == null) {
            return notFound();
        }
        switch (s.get(2)) {
            case "similar": {
                List<JsonObject> similar = new ArrayList<>();
                for (JsonObject other : products.values()) {
                    if (other != p && str(other, "category").equals(str(p, "category"))) {
                        similar.add(other);
                    }
                }
                return json(page(similar, q));
            }
            case "trend": {
                JsonObject trend = new JsonObject();
                JsonArray prices = p.getAsJsonArray("_trend");
                for (int i = 0; i < prices.size(); i++) {
                    trend.add("2026-12-" + String.format("%02d", i + 1), prices.get(i));
                }
                return json(trend);
            }
            case "delivery": {
                JsonObject pin = seed.getAsJsonObject("pincodes").getAsJsonObject(q.getOrDefault("pincode", ""));
                if (pin == null) {
                    return json(object("delivery", new JsonObject()));
                }
                JsonObject merchant = merchants.get(str(p, "merchant"));
                boolean deliverable = delivers(pin, str(p, "merchant"));
                float charge = num(p, "offerPrice") >= num(merchant, "_freeAbove") ? 0 : num(merchant, "_shipping");
                return json(object("pincode", visible(pin), "delivery", object("deliverable", String.valueOf(deliverable),
                        "supportedCOD", String.valueOf(flag(pin, "supportedCOD")), "deliveryCharge", String.valueOf(charge),
                        "deliveredBy", java.time.LocalDate.now().plusDays(pin.get("_days").getAsInt())
                                .format(java.time.format.DateTimeFormatter.ofPattern("d MMM yyyy", java.util.Locale.ENGLISH)))));
            }
            case "redirect": {
                Reply redirect = new Reply(302, null, new byte[0], "text/html");
                redirect.location = base + "/shops/" + str(p, "merchant") + "/" + second;
                return redirect;
            }
            case "skus": {
                JsonObject sku = findSku(p, s.get(3));
                if (sku == null) {
                    return fail("Unknown sku");
                }
                return json(object("success", true, "sku", sku));
            }
            default:
                return notFound();
        }
    }

    /** Whether the merchant delivers to the pincode (the seed's _deliverable); none delivers to an unknown one. */
    private static boolean delivers(JsonObject pin, String merchant) {
        return pin != null && pin.getAsJsonArray("_deliverable").contains(new com.google.gson.JsonPrimitive(merchant));
    }

    private static JsonObject findSku(JsonObject product, String skuId) {
        for (JsonElement sku : product.getAsJsonArray("skuSet")) {
            if (str(sku.getAsJsonObject(), "skuId").equals(skuId)) {
                return sku.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject page(List<JsonObject> matches, Map<String, String> q) {
        int index = Integer.parseInt(q.getOrDefault("index", "0"));
        int limit = Integer.parseInt(q.getOrDefault("limit", "16"));
        JsonArray list = new JsonArray();
        for (int i = index; i < Math.min(matches.size(), index + limit); i++) {
            list.add(visible(matches.get(i)));
        }
        return object("productList", list);
    }

    private static List<String> facetValues(JsonObject product, String facet) {
        JsonElement value = product.getAsJsonObject("_facets").get(facet);
        List<String> values = new ArrayList<>();
        if (value != null && value.isJsonArray()) {
            for (JsonElement v : value.getAsJsonArray()) {
                values.add(v.getAsString());
            }
        } else if (value != null) {
            values.add(value.getAsString());
        }
        return values;
    }

    private static int discount(JsonObject p) {
        return Math.round((num(p, "salePrice") - num(p, "offerPrice")) * 100 / num(p, "salePrice"));
    }

    private static final Set<String> KNOWN_SHOPPER_PARTS = new HashSet<>(Arrays.asList(
            "addresses", "orderhistory", "priceAlert", "stockAlert", "providers", "vault"));

    /** The key under which the app's ShopperResp reads the wishlist products: its one List field. */
    private static final String WISHLIST_KEY = listField(com.calvetec.app.pojo.ShopperResp.class);

    private static String listField(Class<?> type) {
        for (java.lang.reflect.Field field : type.getDeclaredFields()) {
            if (List.class.isAssignableFrom(field.getType())) {
                return field.getName();
            }
        }
        throw new IllegalStateException("no list field in " + type);
    }

    /** Orders products by offer price or by discount, lowest first. */
    static final class ProductOrder implements Comparator<JsonObject> {
        final String field;

        ProductOrder(String field) {
            this.field = field;
        }

        @Override
        public int compare(JsonObject a, JsonObject b) {
            return field.equals("discount") ? Integer.compare(discount(a), discount(b)) : Float.compare(num(a, "offerPrice"), num(b, "offerPrice"));
        }
    }

    private static final String[] PRICE_BUCKETS = {"0 - 500", "500 - 1000", "1000 - 2000", "2000 & above"};
    /** The facets listed with a search: those the app has labels for. */
    private static final String[] FACETS = {"silhouette", "brand", "primaryColor", "merchant", "size"};

    JsonObject search(Map<String, String> q) {
        String text = q.getOrDefault("q", "*").trim().toLowerCase();
        List<JsonObject> matches = new ArrayList<>();
        for (JsonObject p : products.values()) {
            if (matches(p, text, q)) {
                matches.add(p);
            }
        }
        String sortField = q.getOrDefault("sortField", "default");
        boolean descending = "desc".equals(q.get("sortOrder"));
        if (sortField.equals("offerPrice") || sortField.equals("discount")) {
            matches.sort(new ProductOrder(sortField));
        } else if (sortField.equals("lastModified")) {
            Collections.reverse(matches);
            descending = false;
        }
        if (descending && !sortField.equals("default")) {
            Collections.reverse(matches);
        }
        JsonObject response = "lite".equals(q.get("mode")) ? new JsonObject() : page(matches, q);
        JsonArray facets = new JsonArray();
        for (String facet : FACETS) {
            Map<String, Integer> counts = new TreeMap<>();
            for (JsonObject p : matches) {
                for (String v : facetValues(p, facet)) {
                    v = v.toLowerCase();
                    counts.put(v, counts.getOrDefault(v, 0) + 1);
                }
            }
            facets.add(facet(facet, counts));
        }
        Map<String, Integer> prices = new LinkedHashMap<>();
        Map<String, Integer> discounts = new LinkedHashMap<>();
        for (JsonObject p : matches) {
            float price = num(p, "offerPrice");
            String bucket = PRICE_BUCKETS[price < 500 ? 0 : price < 1000 ? 1 : price < 2000 ? 2 : 3];
            prices.put(bucket, prices.getOrDefault(bucket, 0) + 1);
            for (int d = 10; d <= discount(p) && d <= 40; d += 10) {
                discounts.put(String.valueOf(d), discounts.getOrDefault(String.valueOf(d), 0) + 1);
            }
        }
        facets.add(facet("price", prices));
        facets.add(facet("discount", discounts));
        response.add("facets", facets);
        Set<String> silhouettes = new LinkedHashSet<>();
        for (JsonObject p : matches) {
            silhouettes.addAll(facetValues(p, "silhouette"));
        }
        if (silhouettes.size() > 1) {
            response.add("featuredFacets", object("silhouette", String.join(",", silhouettes)));
        }
        return response;
    }

    private static JsonObject facet(String name, Map<String, Integer> counts) {
        JsonObject values = new JsonObject();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            values.addProperty(e.getKey(), e.getValue());
        }
        return object("name", name, "value", values);
    }

    private boolean matches(JsonObject p, String text, Map<String, String> q) {
        if (!text.isEmpty() && !text.equals("*")) {
            StringBuilder blob = new StringBuilder(str(p, "title")).append(' ').append(facetValues(p, "division"));
            for (String facet : FACETS) {
                blob.append(' ').append(String.join(" ", facetValues(p, facet)));
            }
            String haystack = blob.toString().toLowerCase();
            for (String word : text.split("\\s+")) {
                if (!haystack.contains(word.endsWith("s") ? word.substring(0, word.length() - 1) : word)) {
                    return false;
                }
            }
        }
        for (Map.Entry<String, String> e : q.entrySet()) {
            String key = e.getKey();
            String value = e.getValue();
            if (key.equals("lowPriceFilter")) {
                if (num(p, "offerPrice") < Float.parseFloat(value)) return false;
            } else if (key.equals("highPriceFilter")) {
                if (num(p, "offerPrice") > Float.parseFloat(value)) return false;
            } else if (key.equals("discountFilter")) {
                if (discount(p) < Integer.parseInt(value)) return false;
            } else if (key.equals("trueDealFilter")) {
                if (Boolean.parseBoolean(value) && num(p, "trueDiscount") <= 0) return false;
            } else if (key.equals("campaignFilter")) {
                if (!p.getAsJsonArray("_campaigns").toString().contains("\"" + value + "\"")) return false;
            } else if (key.endsWith("Filter")) {
                String facet = key.substring(0, key.length() - "Filter".length());
                boolean any = false;
                for (String wanted : value.split(",")) {
                    for (String have : facetValues(p, facet)) {
                        any |= have.equalsIgnoreCase(wanted.trim());
                    }
                }
                if (!any) return false;
            }
        }
        return true;
    }

    private Reply shopSpots() {
        JsonArray groups = new JsonArray();
        for (JsonElement g : seed.getAsJsonArray("shopSpots")) {
            JsonObject group = g.getAsJsonObject().deepCopy();
            for (JsonElement spot : group.getAsJsonArray("shopspots")) {
                JsonObject storefront = spot.getAsJsonObject().getAsJsonObject("storefront");
                if (storefront.has("products")) {
                    JsonArray full = new JsonArray();
                    for (JsonElement id : storefront.getAsJsonArray("products")) {
                        full.add(product(id.getAsString()));
                    }
                    storefront.add("products", full);
                }
            }
            groups.add(group);
        }
        return json(object("shopSpotsList", groups));
    }

    // ---- shoppers ----

    private Shopper shopper(String shopperId) {
        Shopper shopper = shoppers.get(shopperId);
        if (shopper == null) {
            shopper = new Shopper();
            shopper.profile = object("shopperId", shopperId);
            shoppers.put(shopperId, shopper);
        }
        return shopper;
    }

    private JsonObject shopperResponse(Shopper shopper) {
        JsonArray wishlist = new JsonArray();
        for (String id : shopper.wishlist) {
            if (products.containsKey(id)) {
                wishlist.add(product(id));
            }
        }
        JsonObject profile = shopper.profile.deepCopy();
        profile.remove("password");
        return object("success", true, "shopper", profile, "addressBook", array(shopper.addresses.values()), WISHLIST_KEY, wishlist);
    }

    private Reply authenticate(JsonObject credentials, String token) {
        if (token == null) {
            return fail("Access token required");
        }
        String provider = str(credentials, "provider");
        Shopper shopper = null;
        if (provider != null) {
            String socialToken = str(credentials, "token");
            if (socialToken == null) {
                return fail("Social token required");
            }
            String key = provider + ":" + socialToken;
            String shopperId = socialAccounts.get(key);
            if (shopperId == null) {
                shopperId = nextId("s-");
                int n = counter;
                shopper(shopperId).profile = object("shopperId", shopperId, "logonId", "shopper" + n + "@example.com",
                        "firstName", "Shopper", "lastName", String.valueOf(n), "provider", provider);
                socialAccounts.put(key, shopperId);
            }
            shopper = shoppers.get(shopperId);
        } else {
            for (Shopper candidate : shoppers.values()) {
                if (str(credentials, "logonId") != null && str(credentials, "logonId").equals(str(candidate.profile, "logonId"))
                        && str(credentials, "password") != null && str(credentials, "password").equals(str(candidate.profile, "password"))) {
                    shopper = candidate;
                }
            }
            if (shopper == null) {
                return fail("Wrong login id or password");
            }
        }
        tokenShopper.put(token, str(shopper.profile, "shopperId"));
        return json(shopperResponse(shopper));
    }

    private Reply shopperRoute(String method, List<String> s, JsonElement body, String token) {
        Shopper shopper = shopper(s.get(1));
        String what = s.get(2);
        String route = method + " " + what;
        if (!KNOWN_SHOPPER_PARTS.contains(what)) {
            // The house wishlist: shoppers/{shopperId}/<list>[/{productId}]
            if (method.equals("GET")) {
                return json(object("productList", shopperResponse(shopper).get(WISHLIST_KEY)));
            }
            if (method.equals("PUT")) {
                shopper.wishlist.add(s.get(3));
            } else {
                shopper.wishlist.remove(s.get(3));
            }
            return json(object("success", true, "message", "Saved"));
        }
        switch (route) {
            case "PUT addresses": {
                JsonObject address = body.getAsJsonObject();
                address.addProperty("addressId", s.get(3));
                shopper.addresses.put(s.get(3), address);
                return json(object("success", true, "address", address));
            }
            case "DELETE addresses":
                shopper.addresses.remove(s.get(3));
                return json(object("success", true));
            case "GET orderhistory":
                return json(array(shopper.history));
            case "POST priceAlert":
            case "POST stockAlert": {
                JsonObject alert = body.getAsJsonObject();
                alert.addProperty("type", what);
                shopper.alerts.add(alert);
                return json(object("success", true, "message", "Alert created"));
            }
            case "PUT providers":
                shopper.profile.addProperty("provider", s.get(3));
                return json(object("success", true));
            case "GET vault": {
                JsonArray list = new JsonArray();
                for (String merchant : shopper.vault.keySet()) {
                    list.add(object("merchant", merchant, "message", "Connected", "statusCode", 0));
                }
                return json(list);
            }
            case "DELETE vault":
                shopper.vault.remove(s.get(4));
                return json(object("success", true));
            case "POST vault": {
                String merchant = s.get(4);
                JsonObject credentials = body.getAsJsonObject();
                if (str(credentials, "logonId") == null || str(credentials, "logonId").isEmpty()) {
                    return json(object("success", false, "merchantMessages", array(List.of(object("merchant", merchant, "message", "Login id required", "statusCode", 1)))));
                }
                if ("otp".equals(str(merchants.get(merchant), "_auth"))) {
                    challenge(token, merchant, "vault", credentials);
                    return json(object("success", false, "requireOtp", true,
                            "merchantMessages", array(List.of(object("merchant", merchant, "message", "Enter the OTP sent to you", "statusCode", 1)))));
                }
                shopper.vault.put(merchant, credentials);
                return json(object("success", true, "merchantMessages", array(List.of(object("merchant", merchant, "message", "Connected", "statusCode", 0)))));
            }
            default:
                return notFound();
        }
    }

    private void challenge(String token, String merchant, String purpose, JsonObject credentials) {
        String code = String.format("%04d", random.nextInt(10000));
        challenges.put(token + "|" + merchant, new Challenge(code, purpose, credentials));
        lastCode = code;
        System.out.println("OTP for " + merchant + " (" + purpose + "): " + code);
    }

    // ---- checkout ----

    private Reply checkout(String method, List<String> s, Map<String, String> q, JsonElement body, String token) {
        String first = s.get(0);
        if (first.equals("token")) {
            String newToken = "tok-" + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
            return json(object("access_token", newToken, "pincode", q.get("pincode")));
        }
        if (first.equals("pincodes")) {
            JsonObject pin = seed.getAsJsonObject("pincodes").getAsJsonObject(s.get(1));
            return pin == null ? fail("Unknown pincode") : json(object("success", true, "pincode", visible(pin)));
        }
        if (first.equals("shoppers")) {
            if (s.get(1).equals("authenticate")) {
                return authenticate(body.getAsJsonObject(), token);
            }
            String shopperId = s.get(1);
            Shopper shopper = shopper(shopperId);
            switch (method + " " + s.get(2)) {
                case "PUT guest":
                    tokenShopper.put(token, shopperId);
                    return json(object("success", true));
                case "POST orders": {
                    Order order = new Order();
                    order.orderId = nextId("o-");
                    order.shopperId = shopperId;
                    order.token = token;
                    orders.put(order.orderId, order);
                    return json(orderResponse(order));
                }
                case "POST addresses": {
                    JsonObject address = body.getAsJsonObject();
                    String addressId = nextId("a-");
                    address.addProperty("addressId", addressId);
                    shopper.addresses.put(addressId, address);
                    return json(object("success", true, "address", address));
                }
                case "GET addresses":
                    return json(object("success", true, "addresses", array(shopper.addresses.values())));
                case "POST merchants":
                    return s.size() == 4 ? autoAuthenticate(shopper, body.getAsJsonArray(), token)
                            : merchantAuthenticate(shopper, s.get(3), s.get(4).equals("guestAuthenticate"), body.getAsJsonObject(), q, token);
                default:
                    return notFound();
            }
        }
        if (first.equals("merchants")) {
            return merchantsRoute(method, s, q, body, token);
        }
        Order order = orders.get(s.get(1));
        if (order == null || !order.token.equals(token)) {
            return fail("Unknown order");
        }
        String route = method + " " + String.join("/", s.subList(2, s.size()));
        if (route.equals("POST orderItems")) {
            return addItem(order, body.getAsJsonObject(), q.get("pincode"));
        }
        if (route.startsWith("DELETE orderItems/")) {
            java.util.Iterator<MerchantOrder> merchantOrders = order.merchants.values().iterator();
            while (merchantOrders.hasNext()) {
                MerchantOrder mo = merchantOrders.next();
                java.util.Iterator<JsonObject> items = mo.items.iterator();
                while (items.hasNext()) {
                    if (str(items.next(), "orderItemId").equals(s.get(3))) {
                        items.remove();
                    }
                }
                if (mo.items.isEmpty()) {
                    merchantOrders.remove();
                }
            }
            return json(orderResponse(order));
        }
        if (route.equals("GET orderItems")) {
            return json(orderResponse(order));
        }
        if (route.equals("GET payments")) {
            JsonArray modes = new JsonArray();
            for (JsonElement mode : seed.getAsJsonArray("paymentModes")) {
                modes.add(visible(mode.getAsJsonObject()));
            }
            return json(object("success", true, "paymentModes", modes));
        }
        if (route.startsWith("PUT addresses/")) {
            order.addressId = s.get(3);
            JsonObject response = orderResponse(order);
            response.addProperty("__require_area_selection__", needsDelivery(order, "area"));
            return json(response);
        }
        if (route.startsWith("PUT payments/")) {
            return addPayment(order, s.get(3), body == null ? new JsonObject() : body.getAsJsonObject());
        }
        if (route.equals("GET merchants/captcha")) {
            JsonArray captchas = new JsonArray();
            for (MerchantOrder mo : order.merchants.values()) {
                boolean required = flag(merchants.get(mo.merchant), "_captcha") && !granted.contains(token + "|" + mo.merchant + "|captcha");
                captchas.add(object("merchant", mo.merchant, "isRequired", required, "captcha", required ? newCaptcha(mo) : null));
            }
            return json(object("success", true, "merchantCaptchas", captchas));
        }
        if (route.equals("PUT merchants/captcha")) {
            boolean ok = true;
            for (JsonElement answer : body.getAsJsonArray()) {
                MerchantOrder mo = order.merchants.get(str(answer.getAsJsonObject(), "merchant"));
                boolean right = mo != null && mo.captcha != null && mo.captcha.equals(str(answer.getAsJsonObject(), "captchaCode"));
                if (right) {
                    granted.add(token + "|" + mo.merchant + "|captcha");
                }
                ok &= right;
            }
            return json(ok ? orderResponse(order) : object("success", false, "message", "Wrong captcha"));
        }
        if (route.startsWith("GET merchants/") && route.endsWith("/captcha")) {
            MerchantOrder mo = order.merchants.get(s.get(3));
            return mo == null ? fail("Unknown merchant") : json(object("success", true, "captcha", newCaptcha(mo)));
        }
        if (route.startsWith("PUT merchants/") && s.get(4).equals("coupons")) {
            return applyCoupon(order, s.get(3), s.get(5));
        }
        if (route.startsWith("DELETE merchants/") && s.get(4).equals("coupons")) {
            MerchantOrder mo = order.merchants.get(s.get(3));
            if (mo == null || !mo.coupons.remove(s.get(5).toUpperCase())) {
                return fail("Coupon not applied");
            }
            return json(orderResponse(order));
        }
        if (route.equals("POST confirm")) {
            return confirm(order);
        }
        return notFound();
    }

    private String newCaptcha(MerchantOrder mo) {
        mo.captcha = String.format("%05d", random.nextInt(100000));
        lastCode = mo.captcha;
        System.out.println("Captcha for " + mo.merchant + ": " + mo.captcha);
        return Base64.getEncoder().encodeToString(Png.digits(mo.captcha, 6));
    }

    private Reply addItem(Order order, JsonObject body, String pincode) {
        JsonObject product = products.get(str(body, "productId"));
        JsonObject sku = product == null ? null : findSku(product, str(body, "sku"));
        if (sku == null) {
            return fail("Unknown product or sku");
        }
        String merchant = str(product, "merchant");
        MerchantOrder mo = order.merchants.get(merchant);
        if (mo == null) {
            mo = new MerchantOrder(merchant);
            order.merchants.put(merchant, mo);
        }
        // An item the merchant cannot deliver to the address's pincode is left out of the order;
        // without a pincode the item is taken as it is.
        JsonObject pin = pincode == null ? null : seed.getAsJsonObject("pincodes").getAsJsonObject(pincode);
        if (pincode != null && !delivers(pin, merchant)) {
            return json(orderResponse(order));
        }
        int qty = Integer.parseInt(str(body, "qty"));
        JsonObject item = object("orderItemId", nextId("oi-"), "productId", str(product, "productId"), "sku", str(sku, "skuId"),
                "quantity", qty, "name", str(product, "title"), "image", str(product, "imageUrl"), "salePrice", num(sku, "salePrice"),
                "offerPrice", num(sku, "offerPrice"), "subTotal", num(sku, "offerPrice") * qty, "shippingCost", 0,
                "available", flag(sku, "available"), "skuSize", str(sku, "size"), "skuColor", str(sku, "color"),
                "attributeMap", object("Size", str(sku, "size")));
        mo.items.add(item);
        return json(orderResponse(order));
    }

    private JsonObject totals(MerchantOrder mo) {
        float value = 0;
        float savings = 0;
        JsonArray items = new JsonArray();
        for (JsonObject item : mo.items) {
            if (flag(item, "available")) {
                value += num(item, "subTotal");
                savings += (num(item, "salePrice") - num(item, "offerPrice")) * num(item, "quantity");
            }
            items.add(item);
        }
        JsonObject merchant = merchants.get(mo.merchant);
        float shipping = value == 0 || value >= num(merchant, "_freeAbove") ? 0 : num(merchant, "_shipping");
        float discount = 0;
        JsonArray coupons = new JsonArray();
        for (String code : mo.coupons) {
            JsonObject coupon = seed.getAsJsonObject("coupons").getAsJsonObject(code);
            discount += coupon.has("percent") ? Math.round(value * num(coupon, "percent") / 100) : num(coupon, "amount");
            coupons.add(object("couponCode", code));
        }
        return object("merchant", mo.merchant, "orderValue", value, "shippingCost", shipping, "discount", discount, "tax", 0,
                "savingsTotal", savings + discount, "orderTotal", value + shipping - discount, "orderItems", items, "coupons", coupons);
    }

    private JsonObject orderResponse(Order order) {
        JsonArray merchantOrders = new JsonArray();
        float total = 0;
        for (MerchantOrder mo : order.merchants.values()) {
            JsonObject t = totals(mo);
            total += num(t, "orderTotal");
            merchantOrders.add(t);
        }
        return object("success", true, "universalOrder", object("orderId", order.orderId, "merchantOrders", merchantOrders,
                "amount", object("orderTotal", total)));
    }

    private Reply applyCoupon(Order order, String merchant, String code) {
        MerchantOrder mo = order.merchants.get(merchant);
        String key = code.toUpperCase();
        JsonObject coupon = seed.getAsJsonObject("coupons").getAsJsonObject(key);
        if (mo == null || coupon == null) {
            return fail("Invalid coupon");
        }
        if (coupon.has("merchant") && !str(coupon, "merchant").equals(merchant)) {
            return fail("This coupon is not valid at " + merchant);
        }
        if (num(totals(mo), "orderValue") < num(coupon, "min")) {
            return fail("Order value too low for this coupon");
        }
        if (!mo.coupons.contains(key)) {
            mo.coupons.add(key);
        }
        return json(orderResponse(order));
    }

    /** Whether a merchant of the order needs a delivery area ("area") or slot ("slot") not chosen yet. */
    private boolean needsDelivery(Order order, String what) {
        for (MerchantOrder mo : order.merchants.values()) {
            if (flag(merchants.get(mo.merchant), "is_location_required") && !granted.contains(order.token + "|" + mo.merchant + "|" + what)) {
                return true;
            }
        }
        return false;
    }

    private Reply addPayment(Order order, String code, JsonObject body) {
        JsonObject mode = null;
        for (JsonElement m : seed.getAsJsonArray("paymentModes")) {
            if (str(m.getAsJsonObject(), "code").equalsIgnoreCase(code)) {
                mode = m.getAsJsonObject();
            }
        }
        if (mode == null) {
            return fail("Unknown payment mode");
        }
        if (order.addressId == null) {
            return fail("Add a shipping address first");
        }
        String firstMerchant = order.merchants.keySet().iterator().next();
        if (flag(mode, "_login")) {
            if (str(body, "logonId") == null || str(body, "password") == null) {
                return fail("Log in to your wallet first");
            }
            if (!granted.contains(order.token + "|" + firstMerchant + "|payment")) {
                body.addProperty("mode", str(mode, "code"));
                challenge(order.token, firstMerchant, "payment", body);
                JsonObject response = object("success", false, "requireOtp", true, "message", "Enter the OTP sent by your wallet");
                response.add("merchantOTPs", array(List.of(object("merchant", firstMerchant, "otpRequired", true))));
                return json(response);
            }
        }
        order.payment = str(mode, "code");
        JsonObject response = orderResponse(order);
        if (flag(mode, "_gateway") && !order.paid) {
            JsonArray requests = new JsonArray();
            requests.add(object("gateway", str(mode, "name"), "action", base + "/gateway/" + order.orderId, "merchant", firstMerchant,
                    "parameters", object("orderId", order.orderId)));
            response.add("paymentGatewayRequests", requests);
        } else {
            // Delivery is scheduled once the payment is settled.
            response.addProperty("__require_delivery_scheduling__", needsDelivery(order, "slot"));
        }
        return json(response);
    }

    private Reply gateway(String orderId) {
        Order order = orders.get(orderId);
        if (order != null) {
            order.paid = true;
        }
        String page = "<html><body><h1>" + (order != null ? "Payment received" : "Unknown order") + "</h1></body></html>";
        return new Reply(200, null, page.getBytes(StandardCharsets.UTF_8), "text/html; charset=UTF-8");
    }

    private Reply confirm(Order order) {
        if (order.merchants.isEmpty() || order.addressId == null || order.payment == null) {
            return fail("The order is not ready");
        }
        if (needsDelivery(order, "area") || needsDelivery(order, "slot")) {
            return fail("Choose a delivery area and slot first");
        }
        if (order.payment.equals("NETBANKING") && !order.paid) {
            return fail("The payment has not been made");
        }
        JsonArray ids = new JsonArray();
        Shopper shopper = shopper(order.shopperId);
        for (MerchantOrder mo : order.merchants.values()) {
            if (!granted.contains(order.token + "|" + mo.merchant + "|auth")) {
                return fail("Sign in to " + mo.merchant + " first");
            }
            if (flag(merchants.get(mo.merchant), "_captcha") && !granted.contains(order.token + "|" + mo.merchant + "|captcha")) {
                return fail("Captcha required for " + mo.merchant);
            }
        }
        for (MerchantOrder mo : order.merchants.values()) {
            String merchantOrderId = mo.merchant.substring(0, 3).toUpperCase() + "-" + (++counter);
            ids.add(object("merchant", mo.merchant, "merchantOrderId", merchantOrderId));
            JsonObject details = totals(mo);
            JsonArray coupons = new JsonArray();
            for (String c : mo.coupons) {
                coupons.add(c);
            }
            details.add("coupons", coupons);
            shopper.history.add(0, object("dateCreated", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()),
                    "merchantOrderId", merchantOrderId, "merchant", mo.merchant, "orderDetails", details));
        }
        orders.remove(order.orderId);
        return json(object("success", true, "merchantOrderIds", ids));
    }

    private Reply autoAuthenticate(Shopper shopper, JsonArray appliesTo, String token) {
        JsonArray messages = new JsonArray();
        for (JsonElement m : appliesTo) {
            boolean known = shopper.vault.containsKey(m.getAsString());
            if (known) {
                granted.add(token + "|" + m.getAsString() + "|auth");
            }
            messages.add(object("merchant", m.getAsString(), "statusCode", known ? 0 : 1, "message", known ? "Signed in" : "Not connected"));
        }
        return json(object("success", true, "merchantMessages", messages));
    }

    private Reply merchantAuthenticate(Shopper shopper, String merchant, boolean guest, JsonObject credentials, Map<String, String> q, String token) {
        JsonObject m = merchants.get(merchant);
        if (m == null) {
            return fail("Unknown merchant");
        }
        if (guest && !flag(m, "guest_checkout")) {
            return fail("Guest checkout is not available at " + merchant);
        }
        String logonId = str(credentials, "logonId");
        String password = str(credentials, "password");
        if (!guest) {
            if (logonId == null && password == null) {
                JsonObject stored = shopper.vault.get(merchant);
                if (stored == null) {
                    return fail("No saved account for " + merchant);
                }
                logonId = str(stored, "logonId");
                password = str(stored, "password");
            }
            boolean needsPassword = !flag(m, "login_using_mobile") || flag(m, "is_mobile_password_required");
            if (logonId == null || !knownAccount(logonId, password, needsPassword)) {
                return fail("Wrong login id or password");
            }
            if ("otp".equals(str(m, "_auth")) && !granted.contains(token + "|" + merchant + "|auth")) {
                challenge(token, merchant, "auth", credentials);
                return json(object("success", false, "requireOtp", true, "message", "Enter the OTP sent to " + logonId));
            }
            if (Boolean.parseBoolean(q.get("isVault"))) {
                shopper.vault.put(merchant, object("logonId", logonId, "password", password));
            }
        }
        granted.add(token + "|" + merchant + "|auth");
        return json(object("success", true, "message", "Signed in"));
    }

    /** Whether a seed account has this login id (its e-mail or phone) and, where one is needed, this password. */
    private boolean knownAccount(String logonId, String password, boolean needsPassword) {
        for (JsonElement a : seed.getAsJsonArray("accounts")) {
            JsonObject account = a.getAsJsonObject();
            if ((logonId.equals(str(account, "logonId")) || logonId.equals(str(account, "phone")))
                    && (!needsPassword || str(account, "password").equals(password))) {
                return true;
            }
        }
        return false;
    }

    private Reply merchantsRoute(String method, List<String> s, Map<String, String> q, JsonElement body, String token) {
        if (s.get(1).equals("otp")) {
            boolean ok = true;
            JsonArray failed = new JsonArray();
            for (JsonElement e : body.getAsJsonArray()) {
                String merchant = str(e.getAsJsonObject(), "merchant");
                Challenge challenge = challenges.get(token + "|" + merchant);
                if (challenge != null && challenge.code.equals(str(e.getAsJsonObject(), "otp"))) {
                    challenges.remove(token + "|" + merchant);
                    // A passed sign-in OTP signs the order in to the merchant.
                    granted.add(token + "|" + merchant + "|" + challenge.purpose);
                    if (challenge.purpose.equals("vault")) {
                        shopper(tokenShopper.get(token)).vault.put(merchant, challenge.credentials);
                    }
                    if (challenge.purpose.equals("payment")) {
                        // The wallet payment is made once its OTP is confirmed.
                        for (Order order : orders.values()) {
                            if (order.token.equals(token)) {
                                order.payment = str(challenge.credentials, "mode");
                            }
                        }
                    }
                } else {
                    ok = false;
                    failed.add(object("merchant", merchant, "otpRequired", true));
                }
            }
            return json(object("success", ok, "merchantOTPs", failed, "message", ok ? "Verified" : "Incorrect OTP"));
        }
        if (s.get(1).equals("servicearea") && method.equals("POST")) {
            for (String merchant : body.getAsJsonObject().keySet()) {
                granted.add(token + "|" + merchant + "|area");
            }
            return json(object("success", true, "stage", "1", "message", "Delivery area set"));
        }
        if (s.get(1).equals("deliveryslot") && method.equals("POST")) {
            for (String merchant : body.getAsJsonObject().keySet()) {
                granted.add(token + "|" + merchant + "|slot");
            }
            return json(object("success", true, "statusCode", "0", "message", "Delivery slot set"));
        }
        String merchant = s.get(1);
        if (s.get(2).equals("servicearea")) {
            String term = q.getOrDefault("searchTerm", "").toLowerCase();
            JsonArray list = new JsonArray();
            JsonArray areas = seed.getAsJsonObject("deliveryAreas").getAsJsonArray(merchant);
            if (areas != null) {
                for (JsonElement area : areas) {
                    if (str(area.getAsJsonObject(), "areaDisplayName").toLowerCase().contains(term)) {
                        list.add(area);
                    }
                }
            }
            return json(object("success", true, "statuscode", 0, "area_list", list));
        }
        if (s.get(2).equals("deliveryslot")) {
            return json(object("success", true, "statusCode", "0", "delivery_slots", seed.getAsJsonArray("deliverySlots")));
        }
        return notFound();
    }

    /** The orders placed so far by a shopper, newest first. */
    public synchronized List<JsonObject> history(String shopperId) {
        return new ArrayList<>(shopper(shopperId).history);
    }

    /** A shopper's address book, by address id. */
    public synchronized Map<String, JsonObject> addresses(String shopperId) {
        return new LinkedHashMap<>(shopper(shopperId).addresses);
    }

    /** The merchants a shopper has connected. */
    public synchronized Set<String> vault(String shopperId) {
        return new LinkedHashSet<>(shopper(shopperId).vault.keySet());
    }

    /** Alerts a shopper has asked for. */
    public synchronized List<JsonObject> alerts(String shopperId) {
        return new ArrayList<>(shopper(shopperId).alerts);
    }
}
