// Local replacement of the photo-store server used by the tests; start: java -cp <gson-2.10.1.jar> stubs/server/photostore/PhotoStoreServer.java [port]
package photostore;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

public class PhotoStoreServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    final HttpServer http;
    final String origin;
    final JsonObject st;
    final Map<String, byte[]> pngs = new HashMap<>();
    JsonObject last;
    long seq = 5000;

    PhotoStoreServer(HttpServer http, JsonObject seed) {
        this.http = http;
        this.st = seed;
        origin = "http://127.0.0.1:" + http.getAddress().getPort();
        st.add("orders", new JsonObject());
        st.add("links", new JsonObject());
    }

    public static PhotoStoreServer start(int port) throws IOException {
        Path p = Path.of("stubs/server/seed.json");
        if (!Files.exists(p) && System.getProperty("photostore.seed") != null) p = Path.of(System.getProperty("photostore.seed"));
        // Binds to the loopback address only, so just processes on the same machine can reach it,
        // unlike the remote store the app normally calls.
        HttpServer h = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        PhotoStoreServer s = new PhotoStoreServer(h, JsonParser.parseString(Files.readString(p)).getAsJsonObject());
        h.createContext("/", s::handle);
        h.start();
        return s;
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8765).origin());
    }

    public String origin() { return origin; }

    public void stop() { http.stop(0); }

    /** The live state (seed plus everything the calls changed), for tests to inspect. */
    public synchronized JsonObject state() { return st; }

    /** The only way an order becomes paid: a test's own call. */
    public synchronized boolean markPaid(String orderId) {
        JsonObject o = st.getAsJsonObject("orders").getAsJsonObject(orderId);
        if (o == null) return false;
        o.addProperty("status", "paid");
        JsonObject u = find(users(), "GUID", s(o, "uguid"));
        for (JsonElement it : a(o, "items")) a(u, "cart").remove(find(a(u, "cart"), "id", s(it.getAsJsonObject(), "id")));
        return true;
    }

    void handle(HttpExchange ex) throws IOException {
        String raw = ex.getRequestURI().toString(), path = raw.replaceFirst("\\?.*", "").replaceAll("/+", "/");
        Object out;
        int code = 200;
        try {
            JsonObject q = new JsonObject(), b = new JsonObject();
            form(raw.contains("?") ? raw.substring(raw.indexOf('?') + 1) : null, q);
            String body = new String(ex.getRequestBody().readAllBytes(), UTF_8).trim();
            if (body.startsWith("{")) {
                b = JsonParser.parseString(body).getAsJsonObject();
                b.entrySet().forEach(e -> q.add(e.getKey(), e.getValue()));
            } else form(body, q);
            // Every route runs under one lock on this object, so requests are handled one at a
            // time against the single in-memory state; nothing is written back to the seed file,
            // and all changes are lost when the process stops.
            synchronized (this) { out = route(path, q, b); }
        } catch (Exception e) {
            code = 500;
            out = err(String.valueOf(e));
        }
        if (out == null) {
            code = 404;
            out = err("unknown endpoint " + path);
        }
        byte[] bytes;
        String type = "application/json; charset=utf-8";
        if (out instanceof byte[]) {
            bytes = (byte[]) out;
            type = "image/png";
        } else if (out instanceof String) {
            bytes = ((String) out).getBytes(UTF_8);
            type = "text/html; charset=utf-8";
        } else bytes = GSON.toJson(abs(((JsonElement) out).deepCopy())).getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    Object route(String path, JsonObject q, JsonObject b) throws IOException {
        if (path.startsWith("/img/")) return png(path);
        int i = path.lastIndexOf("/api/");
        String k = path.endsWith("/store/index.php") ? s(q, "method")
                : path.endsWith("/server/api.php") || path.endsWith("/api-for-facebook-php/api.php") ? s(q, "request")
                : path.startsWith("/print/") ? "print"
                : path.contains("/albums/quick-album") ? "quick-album"
                : path.contains("/albums/shopping-cart-item") ? "cart-item"
                : i < 0 ? path : path.substring(i + 5);
        JsonObject u = user(q), ph = st.getAsJsonObject("photographer");
        switch (k) {
            // start, login, selection, themes
            case "photographerApp.php": return ph;
            case "user.php": {
                JsonObject m = find(users(), "username", s(q, "username"));
                if (m == null || !s(m, "password").equals(s(q, "password")) || n(q, "sapakID") != 0 && n(q, "sapakID") != n(ph, "id"))
                    return err("Wrong username or password");
                last = m;
                return login(m);
            }
            case "notify.php": return obj("notifications", q.has("sapakID") && n(q, "sapakID") != n(ph, "id") ? new JsonArray() : st.get("notifications"));
            case "getAlbumStyle.php": {
                JsonArray r = st.getAsJsonArray("albumStyles").deepCopy();
                for (JsonElement e : r) e.getAsJsonObject().addProperty("selected", s(e.getAsJsonObject(), "guid").equals(s(u, "theme")));
                return obj("facebookImages", r);
            }
            case "updateCurrentTheme.php": {
                if (find(st.getAsJsonArray("albumStyles"), "guid", s(q, "tguid")) == null) return err("Unknown album style");
                u.addProperty("theme", s(q, "tguid"));
                return msg("Album style updated");
            }
            case "facebookDet.php": {
                JsonArray r = new JsonArray();
                for (JsonElement e : a(ph, "images")) {
                    JsonArray im = new JsonArray();
                    for (JsonElement f : a(e.getAsJsonObject(), "files")) im.add(obj("id", "" + im.size(), "url", f, "url_s", f));
                    r.add(obj("name", s(e.getAsJsonObject(), "title"), "images", im));
                }
                return obj("facebookImages", r);
            }
            case "getImages7.php": return obj("status", "success", "movies", u.getAsJsonObject("info").get("movies"));
            case "done.php":
                u.addProperty("doneGallery", n(q, "done"));
                if (q.has("moodboardID")) u.addProperty("moodboardID", n(q, "moodboardID"));
                return obj("status", "success", "doneGallery", n(q, "done"));
            case "galHandlerAlbum.php": return select(u, q, false);
            case "galHandlerAlbumDynamic.php": return select(u, q, true);
            case "galHandlerAlbumFinish.php": {
                JsonObject p = find(a(u, "products"), "id", s(q, "albumkey"));
                if (p == null) return err("Unknown product");
                p.addProperty("finished", true);
                return obj("nextAlbumKeyProof", "" + next(u));
            }
            case "share/putImage.php":
                // The share is only recorded in the user's state and the album key is made up from
                // the user id; nothing is sent to Facebook.
                a(u, "shared").add(obj("via", "facebook", "file", s(q, "file")));
                if (s(u, "facebookAlbumKey").isEmpty()) u.addProperty("facebookAlbumKey", "fb-album-" + s(u, "id"));
                return obj("result", "success", "facebookAlbumKey", s(u, "facebookAlbumKey"), "message", "Photo shared");
            case "share/putImageWhatsup.php":
                a(u, "shared").add(obj("via", s(q, "app")));
                return msg("ok");
            case "addUserNotify.php":
                u.addProperty("pushToken", s(q, "token"));
                return msg("Registered");
            // No transaction is attempted here: this endpoint always answers with an error, where
            // the real one handles a Braintree payment.
            case "braintree/trans.php": return err("Payment is not available on this server");
            // shop catalogue
            case "getProductGroupsByGuidAndroid": return det(st.get("groups"));
            case "getProductCategoriesByGuidAndroidByGroup": return det(filter(st.getAsJsonArray("categories"), "groupID", s(q, "groupID")));
            case "getProductCategoriesByGuidAndroid": return det("false".equals(s(q, "allProducts")) ? filter(st.getAsJsonArray("categories"), "available", "1") : st.get("categories"));
            case "getProductCategoriesQuickAlbom": {
                JsonArray r = new JsonArray();
                for (JsonElement c : st.getAsJsonArray("categories"))
                    if (products(s(c.getAsJsonObject(), "id"), n(q, "imagesSelected")).size() > 0) r.add(c);
                return det(r);
            }
            case "getProductsAndroid": {
                JsonArray r = new JsonArray();
                for (JsonElement e : st.getAsJsonArray("products")) {
                    JsonObject p = e.getAsJsonObject();
                    if ((!q.has("categoryID") || s(p, "categoryID").equals(s(q, "categoryID"))) && (!"false".equals(s(q, "allProducts")) || p.get("available").getAsBoolean()))
                        r.add(flat(p));
                }
                return det(r);
            }
            case "getClientsProductsWithFilter": return det(products(n(q, "categoryID") > 0 ? s(q, "categoryID") : null, n(q, "imagesSelected")));
            case "getProduct": {
                JsonObject p = find(st.getAsJsonArray("products"), "id", s(q, "id"));
                return p == null ? err("Unknown product") : det(p);
            }
            case "getPrivacyPolicy": return det(arr(obj("privacyPolicyContent", s(ph, "privacyPolicy"))));
            case "getCountriesWithShippingMethodAndroid": return det(st.get("countries"));
            case "getStates": return det(filter(st.getAsJsonArray("states"), "countryID", s(q, "countryID")));
            case "getShipmentPricingByCountryAndroid": return det(filter(st.getAsJsonArray("shipping"), "countryID", s(q, "countryID")));
            // favourites and share links
            case "addImageToFavourites":
            case "removeImageFromFavourites": {
                String f = canon(u, s(q, "file"));
                if (f == null) return obj("data", "Unknown photo", "numOfFavorite", a(u, "favourites").size());
                toggle(a(u, "favourites"), f, k.startsWith("add"), Integer.MAX_VALUE);
                return obj("data", "Ok", "numOfFavorite", a(u, "favourites").size());
            }
            case "getFavoriteList": return obj("favourites", a(u, "favourites"));
            case "getbuyAlbumJsonBuGuid": return det(a(u, "quickAlbum"));
            case "setDynamoLink":
            case "setDynamoLinkMess": {
                String id = "L" + ++seq;
                st.getAsJsonObject("links").add(id, obj("uguid", s(u, "GUID"), "pics", a(q, "pic_names")));
                return obj("status", "success", "urlID", id);
            }
            // cart and checkout
            case "saveProductInCart":
            case "saveProductAndPicInCart": return addCart(u, q);
            case "getCart": return det(a(u, "cart"));
            case "getCountCart": return obj("count", a(u, "cart").size());
            case "updateCartNumItems": {
                JsonObject it = cartItem(s(q, "id"));
                if (it == null) return err("Unknown cart item");
                if (n(q, "count") < 1) return removeCart(it);
                it.addProperty("count", n(q, "count"));
                it.addProperty("totalPrice", d(it, "unitPrice") * n(q, "count"));
                return msg("Cart updated");
            }
            case "deleteProductFromCart": {
                JsonObject it = cartItem(s(q, q.has("id") ? "id" : q.has("cartID") ? "cartID" : "cartId"));
                return it == null ? err("Unknown cart item") : removeCart(it);
            }
            case "updateDateCover":
                u.add("dateCover", b);
                return msg("Saved");
            case "saveShippingAddress": {
                JsonObject ad = b.deepCopy();
                ad.remove("uguid");
                if (n(ad, "id") == 0) ad.addProperty("id", ++seq);
                ad.addProperty("clientID", n(u, "id"));
                JsonObject sp = find(st.getAsJsonArray("shipping"), "id", s(ad, "shipmentPricingID"));
                if (sp != null) ad.addProperty("price", d(sp, "price"));
                u.add("address", ad);
                return det(ad);
            }
            case "getLastShippingAddress": return u.has("address") ? det(u.get("address")) : msg("No address saved");
            case "getShipmentPricingAndTotalByUguidAndroid": {
                JsonObject sp = find(st.getAsJsonArray("shipping"), "id", s(q, "shipmentPricingID"));
                double ship = sp == null ? 0 : d(sp, "price");
                return obj("shipment", money(ship), "total", money(ship + cartTotal(u)));
            }
            case "getPaymentSplit": return obj("status", "success", "total", money(cartTotal(u)), "det", new JsonArray());
            case "getPaymentIframe": {
                JsonObject o = order(u, "unpaid");
                if (o == null) return err("The cart is empty");
                String id = s(o, "orderID");
                // The iframe URL points at this server's own pay.php page, which shows the order
                // status and reloads every 3 seconds while unpaid, instead of a payment provider's
                // form.
                return det(obj("iframeUrl", origin + "/api/store/pay.php?order=" + id, "orderID", id));
            }
            // payment pages (never mark paid; see markPaid)
            case "store/payment-success.php": {
                if ("free".equals(s(q, "paymentType"))) {
                    JsonObject o = order(u, "offer");
                    return o == null ? err("The cart is empty") : obj("status", "success", "orderID", s(o, "orderID"), "paymentStatus", "offer");
                }
                JsonObject o = null;
                for (Map.Entry<String, JsonElement> e : st.getAsJsonObject("orders").entrySet())
                    if (s(e.getValue().getAsJsonObject(), "uguid").equals(s(u, "GUID"))) o = e.getValue().getAsJsonObject();
                return o == null ? err("No order") : obj("status", s(o, "status"), "orderID", s(o, "orderID"), "message", "Payment is confirmed only by the payment provider");
            }
            case "store/pay.php":
            case "store/success.php":
            case "store/payment-cancel.php": {
                JsonObject o = st.getAsJsonObject("orders").getAsJsonObject(s(q, "order"));
                if (o == null) return page("Payment", "<p id=\"status\">unknown order</p>");
                if (k.endsWith("cancel.php") && !"paid".equals(s(o, "status"))) o.addProperty("status", "cancelled");
                String stt = s(o, "status"), id = s(o, "orderID");
                if ("json".equals(s(q, "format"))) return obj("orderID", id, "status", stt, "total", o.get("total"));
                if (k.equals("store/pay.php") && stt.equals("paid"))
                    return page("Payment", "<meta http-equiv=\"refresh\" content=\"0;url=success.php?order=" + id + "\"><p id=\"status\">paid</p>");
                return page("Payment", (k.equals("store/pay.php") && stt.equals("unpaid") ? "<meta http-equiv=\"refresh\" content=\"3\">" : "") + "<h1>Order " + id + "</h1><p>Total: " + s(o, "total") + "</p><p id=\"status\">" + stt + "</p>"
                        + (stt.equals("unpaid") ? "<a href=\"payment-cancel.php?order=" + id + "\">Cancel</a>" : ""));
            }
            case "store/crop_prev.php":
            case "cart-item": {
                JsonObject it = cartItem(s(q, q.has("shoppingCartID") ? "shoppingCartID" : "id"));
                return page("Cart item", it == null ? "<p>unknown item</p>" : imgs(a(it, "pictures").size() > 0 ? a(it, "pictures") : arr(it.get("image")), ""));
            }
            case "quick-album": return page("Quick album", imgs(a(u, "quickAlbum"), origin + s(u, "baseUrl")));
            case "print": {
                JsonObject l = st.getAsJsonObject("links").getAsJsonObject(path.substring(7));
                JsonObject lu = l == null ? null : find(users(), "GUID", s(l, "uguid"));
                return lu == null ? page("Print", "<p>unknown link</p>") : page("Print", imgs(a(l, "pics"), origin + s(lu, "baseUrl")));
            }
            // guests
            case "ListVisitorsByStatus": return obj("base", s(u, "visitorBase"), "data", arr(stat(u, n(q, "status"), true)));
            case "statistics_visitors": {
                JsonArray r = new JsonArray();
                for (int v = 0; v < 4; v++) r.add(stat(u, v, false));
                return obj("data_array", r);
            }
            case "add_visitor":
                addGuest(u, s(q, "Name"), s(q, "Phone"));
                return msg("Guest added");
            case "BulkAddVisitors": {
                String v = s(q, "visitors").trim();
                int c = 0;
                if (v.startsWith("[")) for (JsonElement e : JsonParser.parseString(v).getAsJsonArray()) {
                    addGuest(u, s(e.getAsJsonObject(), "Name"), s(e.getAsJsonObject(), "Phone"));
                    c++;
                }
                else for (String line : v.split("[\n;]")) if (line.contains(",")) {
                    addGuest(u, line.substring(0, line.indexOf(',')).trim(), line.substring(line.indexOf(',') + 1).trim());
                    c++;
                }
                return msg(c + " guests added");
            }
            case "update_single_visitors": {
                JsonObject g = find(a(u, "visitors"), "id", s(q, "id"));
                if (g == null) return err("Unknown guest");
                for (String f : new String[]{"Name", "Phone"}) if (q.has(f)) g.addProperty(f, s(q, f));
                for (String f : new String[]{"status", "comming", "maybe"}) if (q.has(f)) g.addProperty(f, n(q, f));
                return msg("Guest saved");
            }
            case "delete_visitor": {
                JsonObject g = find(a(u, "visitors"), "id", s(q, "del_id"));
                if (g == null) return err("Unknown guest");
                a(u, "visitors").remove(g);
                return msg("Guest deleted");
            }
            case "sendBulkSMS": {
                // No SMS is sent: the phone list is only logged under the user's sms entries, and
                // for type 1 each listed guest still at status 0 is moved to status 2.
                List<String> phones = new ArrayList<>(Arrays.asList(s(q, "phones").split(",")));
                phones.removeIf(String::isEmpty);
                a(u, "sms").add(obj("type", n(q, "type"), "phones", phones));
                if (n(q, "type") == 1) for (JsonElement e : a(u, "visitors")) {
                    JsonObject g = e.getAsJsonObject();
                    if (n(g, "status") == 0 && phones.contains(s(g, "Phone"))) g.addProperty("status", 2);
                }
                return msg("SMS report saved for " + phones.size() + " phones");
            }
            case "UpdateEvent": {
                JsonObject ev = new JsonObject();
                for (String f : "CoupleNames DateWed Text Place Address CerTime RecTime BrideParent GroomParent".split(" ")) ev.addProperty(f, s(q, f));
                u.add("event", ev);
                return msg("Event saved");
            }
            case "UpdateImage":
                // Only the length of the uploaded image value is kept, not the image itself.
                u.addProperty("eventImageLength", s(q, "image").length());
                return msg("Image saved");
            // stack and Facebook share
            case "AddToStack":
                a(u, "stack").add(s(q, "image"));
                return obj("message", "Added to stack", "total", a(u, "stack").size());
            case "getStuck": return obj("result", obj("path", a(u, "stack")), "path", a(u, "stack"));
            case "shareImages": {
                JsonArray im = arr((Object[]) s(q, "images").split(","));
                a(u, "shared").add(obj("via", "facebook", "images", im));
                return msg("Shared " + im.size() + " photos");
            }
            default: return null;
        }
    }

    // ---- users, selections, login ----

    JsonArray users() { return st.getAsJsonArray("users"); }

    JsonObject user(JsonObject q) {
        for (String k : new String[]{"uguid", "clientguid", "cguid", "reference_client_guid", "g"}) {
            JsonObject u = find(users(), "GUID", s(q, k).split("\\$\\$\\$")[0]);
            if (u != null) return u;
        }
        JsonObject u = find(users(), "id", s(q, "user_id"));
        if (u == null) u = find(users(), "token", s(q, "http_token"));
        // When no identifier in the request matches a seeded user, the call acts on the last user
        // who logged in, or else the first seeded user, so requests with unknown or missing ids
        // are still served.
        return u != null ? u : last != null ? last : users().get(0).getAsJsonObject();
    }

    JsonObject login(JsonObject u) {
        JsonObject o = u.getAsJsonObject("info").deepCopy(), texts = st.getAsJsonObject("userTexts");
        texts.entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
        for (String k : new String[]{"id", "GUID", "baseUrl", "token", "doneGallery"}) o.add(k, u.get(k));
        JsonArray folders = new JsonArray(), prods = new JsonArray();
        for (JsonElement e : a(u, "folders")) {
            JsonArray files = new JsonArray();
            for (String p : photos(e.getAsJsonObject())) files.add(s(u, "baseUrl") + p);
            folders.add(obj("title", s(e.getAsJsonObject(), "title"), "files", files));
        }
        for (JsonElement e : a(u, "products")) {
            JsonObject p = e.getAsJsonObject().deepCopy(), im = new JsonObject();
            for (JsonElement x : a(p, "selected")) {
                String r = x.getAsString(), dir = r.substring(1, r.lastIndexOf('/'));
                if (!im.has(dir)) im.add(dir, new JsonArray());
                im.getAsJsonArray(dir).add(r.substring(r.lastIndexOf('/') + 1));
            }
            p.remove("selected");
            p.add("images", im);
            prods.add(p);
        }
        o.add("images", folders);
        o.add("products", prods);
        o.add("favourites", a(u, "favourites"));
        o.addProperty("numOfFavorite", a(u, "favourites").size());
        o.add("filesInQuickAlbum", a(u, "quickAlbum"));
        o.addProperty("numberOfImagesQuickAlbum", a(u, "quickAlbum").size());
        o.addProperty("nextAlbumKeyProof", next(u));
        return o;
    }

    long next(JsonObject u) {
        for (JsonElement e : a(u, "products")) if (!e.getAsJsonObject().get("finished").getAsBoolean()) return n(e.getAsJsonObject(), "id");
        return -1;
    }

    /** Paths relative to the user's baseUrl, e.g. /gallery/ceremony/c1.png. */
    List<String> photos(JsonObject folder) {
        List<String> r = new ArrayList<>();
        for (JsonElement f : a(folder, "files")) r.add("/" + s(folder, "dir") + "/" + f.getAsString());
        return r;
    }

    /** Maps any of the app's file-name forms (full URL, path after baseUrl, bare name) to the relative path. */
    String canon(JsonObject u, String f) {
        if (f.startsWith(origin)) f = f.substring(origin.length());
        if (f.startsWith(s(u, "baseUrl"))) f = f.substring(s(u, "baseUrl").length());
        String t = f.replaceFirst("^/+", "");
        if (t.isEmpty()) return null;
        for (JsonElement e : a(u, "folders"))
            for (String p : photos(e.getAsJsonObject()))
                if (p.endsWith("/" + t) || p.substring(p.lastIndexOf('/') + 1).replaceFirst("\\.[^.]*$", "").equals(t)) return p;
        return null;
    }

    JsonObject select(JsonObject u, JsonObject q, boolean quick) {
        JsonArray set;
        int limit = Integer.MAX_VALUE;
        if (quick) set = a(u, "quickAlbum");
        else {
            JsonObject p = find(a(u, "products"), "id", s(q, "albumkey"));
            if (p == null) return err("Unknown product");
            set = a(p, "selected");
            if (n(u.getAsJsonObject("info"), "isLimited") == 1) limit = (int) n(p, "limit");
        }
        String f = canon(u, s(q, "fileName"));
        if (f == null) return obj("status", "error", "message", "Unknown photo", "totalImagesSelected", set.size());
        if (!toggle(set, f, "add".equals(s(q, "action")), limit))
            return obj("status", "error", "message", "Limit of " + limit + " photos reached", "totalImagesSelected", set.size());
        return obj("status", "success", "totalImagesSelected", set.size());
    }

    boolean toggle(JsonArray set, String v, boolean add, int limit) {
        JsonPrimitive p = new JsonPrimitive(v);
        if (!add) set.remove(p);
        else if (!set.contains(p)) {
            if (set.size() >= limit) return false;
            set.add(p);
        }
        return true;
    }

    // ---- shop, cart, orders ----

    JsonObject flat(JsonObject p) {
        JsonObject c = p.deepCopy();
        c.addProperty("properties", p.get("properties").toString());
        c.addProperty("colors", p.get("colors").toString());
        c.add("variants", a(p.getAsJsonObject("properties"), "values"));
        return c;
    }

    /** Quick-album products (of one category, or all) whose photo range holds the selected count. */
    JsonArray products(String categoryID, long selected) {
        JsonArray r = new JsonArray();
        for (JsonElement e : st.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            String min = s(p, "minSelectedImage"), max = s(p, "maxSelectedImage");
            if ((categoryID == null || categoryID.equals(s(p, "categoryID"))) && !min.isEmpty() && !max.isEmpty()
                    && selected >= Long.parseLong(min) && selected <= Long.parseLong(max)) r.add(flat(p));
        }
        return r;
    }

    JsonObject addCart(JsonObject u, JsonObject q) {
        JsonObject p = find(st.getAsJsonArray("products"), "id", s(q, "productID")), it = new JsonObject();
        long count = Math.max(1, n(q, "count"));
        double total = q.has("totalPrice") ? d(q, "totalPrice") : p == null ? 0 : d(p, "price") * count;
        it.addProperty("id", ++seq);
        it.addProperty("productID", n(q, "productID"));
        it.addProperty("productName", p == null ? "" : s(p, "name"));
        it.addProperty("count", count);
        it.addProperty("unitPrice", total / count);
        it.addProperty("totalPrice", total);
        for (String k : new String[]{"variant", "options", "croppingData", "picture"}) if (q.has(k)) it.add(k, q.get(k));
        JsonElement pics = q.get("pictures");
        if (pics != null && pics.isJsonPrimitive()) {
            String t = pics.getAsString().trim();
            pics = JsonParser.parseString(t.startsWith("{[") ? t.substring(1, t.length() - 1) : t);
        }
        JsonArray urls = new JsonArray();
        if (pics != null && pics.isJsonArray()) for (JsonElement x : pics.getAsJsonArray()) urls.add(url(u, x.getAsString()));
        it.add("pictures", urls);
        it.addProperty("image", q.has("picture") ? url(u, s(q, "picture")) : urls.size() > 0 ? urls.get(0).getAsString()
                : p == null || a(p, "imageGallery").size() == 0 ? "" : a(p, "imageGallery").get(0).getAsString());
        a(u, "cart").add(it);
        return obj("status", "success", "message", "Added to cart", "id", n(it, "id"), "count", a(u, "cart").size());
    }

    /** A client's photo as the login reply gives it (under baseUrl, made absolute on the way out); other values stay. */
    String url(JsonObject u, String f) {
        String c = canon(u, f);
        return c == null ? f : s(u, "baseUrl") + c;
    }

    JsonObject cartItem(String id) {
        for (JsonElement u : users()) {
            JsonObject it = find(a(u.getAsJsonObject(), "cart"), "id", id);
            if (it != null) return it;
        }
        return null;
    }

    JsonObject removeCart(JsonObject it) {
        for (JsonElement u : users()) a(u.getAsJsonObject(), "cart").remove(it);
        return msg("Removed from cart");
    }

    double cartTotal(JsonObject u) {
        double t = 0;
        for (JsonElement e : a(u, "cart")) t += d(e.getAsJsonObject(), "totalPrice");
        return t;
    }

    /** Makes an order of the user's cart: "unpaid" (awaits markPaid) or "offer" (make-an-offer, free; empties the cart). */
    JsonObject order(JsonObject u, String status) {
        if (a(u, "cart").size() == 0) return null;
        JsonObject sp = u.has("address") ? find(st.getAsJsonArray("shipping"), "id", s(u.getAsJsonObject("address"), "shipmentPricingID")) : null;
        double ship = sp == null ? 0 : d(sp, "price");
        String id = "" + ++seq;
        JsonObject o = obj("orderID", id, "uguid", s(u, "GUID"), "status", status, "items", a(u, "cart").deepCopy(),
                "shipment", money(ship), "total", money(ship + cartTotal(u)));
        st.getAsJsonObject("orders").add(id, o);
        if (status.equals("offer")) u.add("cart", new JsonArray());
        return o;
    }

    // ---- guests ----

    void addGuest(JsonObject u, String name, String phone) {
        long id = ++seq;
        a(u, "visitors").add(obj("id", id, "Name", name, "Phone", phone, "status", 0, "comming", 0, "maybe", 0, "postfix", "g" + id));
    }

    JsonObject stat(JsonObject u, long status, boolean list) {
        long count = 0, comming = 0, maybe = 0;
        JsonArray vs = new JsonArray();
        for (JsonElement e : a(u, "visitors")) {
            JsonObject g = e.getAsJsonObject();
            if (n(g, "status") != status) continue;
            count++;
            comming += n(g, "comming");
            maybe += n(g, "maybe");
            vs.add(obj("id", g.get("id"), "Name", s(g, "Name"), "Phone", s(g, "Phone"), "comming", g.get("comming"), "maybe", g.get("maybe"), "postfix", s(g, "postfix")));
        }
        JsonObject o = obj("status", status, "count", count, "comming", comming, "maybe", maybe);
        if (list) o.add("visitors", vs);
        return o;
    }

    // ---- output helpers ----

    byte[] png(String path) throws IOException {
        // Each /img/ path gets a generated 64 by 48 PNG in one colour taken from the file name's
        // hash, cached per path, instead of a stored photo; any name yields an image, so these
        // paths never answer 404 here.
        byte[] b = pngs.get(path);
        if (b != null) return b;
        String name = path.substring(path.lastIndexOf('/') + 1);
        BufferedImage im = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        int[] px = new int[64 * 48];
        Arrays.fill(px, Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, .5f, .85f));
        im.setRGB(0, 0, 64, 48, px, 0, 64);
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        ImageIO.write(im, "png", o);
        pngs.put(path, b = o.toByteArray());
        return b;
    }

    /** Expands the seed's server-relative URLs (/img/, /video/, /invite/, /print/) to this origin. */
    JsonElement abs(JsonElement e) {
        if (e.isJsonObject()) e.getAsJsonObject().entrySet().forEach(en -> en.setValue(abs(en.getValue())));
        else if (e.isJsonArray()) for (int i = 0; i < e.getAsJsonArray().size(); i++) e.getAsJsonArray().set(i, abs(e.getAsJsonArray().get(i)));
        else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().matches("/(img|video|invite|print)/.*"))
            return new JsonPrimitive(origin + e.getAsString());
        return e;
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body + "</body></html>";
    }

    static String imgs(JsonArray pics, String prefix) {
        StringBuilder b = new StringBuilder();
        for (JsonElement e : pics) b.append("<img src=\"").append(prefix).append(e.getAsString()).append("\">");
        return b.toString();
    }

    static void form(String s, JsonObject q) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            q.addProperty(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
        }
    }

    static String dec(String s) {
        try {
            return URLDecoder.decode(s, UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double d(JsonObject o, String k) {
        try {
            return Double.parseDouble(s(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static long n(JsonObject o, String k) { return (long) d(o, k); }

    static String money(double v) { return String.format(java.util.Locale.ROOT, "%.2f", v); }

    static JsonArray a(JsonObject o, String k) {
        if (!(o.get(k) instanceof JsonArray)) o.add(k, new JsonArray());
        return o.getAsJsonArray(k);
    }

    static JsonObject find(JsonArray arr, String k, String v) {
        if (v == null || v.isEmpty()) return null;
        for (JsonElement e : arr) if (v.equals(s(e.getAsJsonObject(), k))) return e.getAsJsonObject();
        return null;
    }

    static JsonArray filter(JsonArray arr, String k, String v) {
        JsonArray r = new JsonArray();
        for (JsonElement e : arr) if (v.equals(s(e.getAsJsonObject(), k))) r.add(e);
        return r;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    static JsonArray arr(Object... items) {
        JsonArray r = new JsonArray();
        for (Object x : items) r.add(GSON.toJsonTree(x));
        return r;
    }

    static JsonObject det(Object x) { return obj("det", x); }

    static JsonObject msg(String m) { return obj("status", "success", "message", m); }

    static JsonObject err(String m) { return obj("status", "error", "message", m); }
}
