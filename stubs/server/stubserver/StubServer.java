/*
 * StubServer: a small working stand-in for the app's back-end API, which can't be had, for tests
 * and for getting started. It answers the routes of EndPointInterface with the JSON shapes the
 * app's Gson classes expect. All state is kept in memory, seeded from stubs/seed.json; nothing is
 * written back. The OTP is printed on the server's output, standing in for the SMS.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {
    private static final Set<String> ROUTES = Set.of("/App/GetBalance", "/App/GetEKYCDetail", "/App/GetOperatorList",
            "/App/GetPincodeArea", "/FASTag/GetVehicleList", "/FASTag/CheckCustomerExistence", "/FASTag/VerifyIssuance",
            "/FASTag/CustomerOnboarding", "/FASTag/ManageVRN", "/FASTag/ValidateVRN", "/FASTag/TagVehicelList",
            "/FASTag/TagIssuance");
    private static final String[][] WALLETS = {   // seed wallet, shown flag, name field, amount field
        {"prepaid", "isBalance", "prepaidWalletName", "balance"},
        {"utility", "isUBalance", "utilityWalletName", "uBalance"},
        {"card", "isCBalance", "cardWalletName", "cBalance"},
        {"regID", "isIDBalance", "regIDWalletName", "idBalnace"},
        {"aeps", "isAEPSBalance", null, "aepsBalnace"},
        {"package", "isPacakgeBalance", "packageWalletName", "packageBalnace"}};

    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final SecureRandom random = new SecureRandom();
    private final JsonObject seed, account, customers, bankCustomers;   // customers: linked, keyed by mobile
    private final Map<String, String[]> pendingOtps = new HashMap<>();  // mobile -> {otp, refferenceNo, requestId}
    private final Map<String, String> lastOtps = new HashMap<>();
    private final Set<String> verified = new HashSet<>();
    private String lastLookedUp;
    private int nextCustomer = 3001;

    private StubServer(int port, Path seedFile) throws IOException {
        seed = JsonParser.parseString(Files.readString(seedFile)).getAsJsonObject();
        account = seed.getAsJsonObject("account");
        customers = seed.getAsJsonObject("customers");
        bankCustomers = seed.getAsJsonObject("bankCustomers");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    public static StubServer start(int port, Path seed) {
        try {
            return new StubServer(port, seed);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdown();
    }

    public synchronized String lastOtp(String mobile) {
        return lastOtps.get(mobile);
    }

    public synchronized JsonObject customer(String mobile) {
        return customers.has(mobile) ? customers.getAsJsonObject(mobile).deepCopy() : null;
    }

    public static void main(String[] args) {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, Path.of("stubs/seed.json"));
        System.out.println("Stub API listening on http://127.0.0.1:" + server.port() + "/");
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            int code = !ROUTES.contains(path) ? 404 : "POST".equals(ex.getRequestMethod()) ? 200 : 405;
            JsonObject reply = new JsonObject();
            if (code == 200) {
                try (InputStream in = ex.getRequestBody()) {
                    JsonElement body = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                    reply = dispatch(path, query(ex.getRequestURI().getRawQuery(), "pincode"),
                            body.isJsonObject() ? body.getAsJsonObject() : new JsonObject());
                } catch (RuntimeException bad) {   // malformed JSON or a field of the wrong type
                    reply = reply(-1, "Invalid request");
                }
            }
            byte[] out = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(code, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        }
    }

    private synchronized JsonObject dispatch(String path, String pincode, JsonObject req) {
        if (str(req, "session").isEmpty() || !str(req, "userID").equals(str(account, "userID"))
                || !str(req, "sessionID").equals(str(account, "sessionID"))
                || !str(req, "session").equals(str(account, "session"))) {
            return reply(-1, "Session expired, please login again");
        }
        if (!versionOk(str(req, "version"), str(seed, "minAppVersion"))) {
            return reply(-1, "Please update the app", "isVersionValid", false);
        }
        String mobile = str(req, "mobileNo").trim(), vrn = vrn(req);
        switch (path) {
            case "/App/GetBalance": return balance();
            case "/App/GetEKYCDetail": return reply(1, "Success", "data", obj("isEKYCDone", bool(account, "isEKYCDone")));
            case "/App/GetOperatorList": return reply(1, "Success", "operators", seed.get("operators"));
            case "/App/GetPincodeArea": {
                JsonObject pins = seed.getAsJsonObject("pincodes");
                return reply(1, "Success", "areas", pins.has(pincode) ? pins.get(pincode) : new JsonArray());
            }
            case "/FASTag/GetVehicleList": return vehicleList(mobile);
            case "/FASTag/CheckCustomerExistence": return sendOtp(mobile);
            case "/FASTag/VerifyIssuance": return verifyOtp(mobile, req);
            case "/FASTag/CustomerOnboarding": return onboard(mobile, req.get("issuanceOnboardRequest"));
            case "/FASTag/ManageVRN": return reply(1, "Success", "manageVRNResponse", manageVrn(vrn, bool(req, "isRemove")));
            case "/FASTag/ValidateVRN":
                if (vrn.isEmpty()) return reply(-1, "Invalid VRN");
                return ownerOf(vrn) != null ? reply(1, "VRN is already taken") : reply(2, "VRN is available");
            case "/FASTag/TagVehicelList":
                return reply(1, "Success", "issuanceTagRequest", obj("tagVehicleList", seed.get("tagClasses")));
            default: return reply(1, "Success", "issuanceCommonResponse", issueTag(req));
        }
    }

    private JsonObject balance() {
        JsonObject data = new JsonObject(), wallets = account.getAsJsonObject("wallets");
        for (String[] w : WALLETS) {
            JsonObject wallet = wallets.has(w[0]) ? wallets.getAsJsonObject(w[0]) : new JsonObject();
            put(data, w[1], bool(wallet, "shown"), w[3], wallet.has("amount") ? wallet.get("amount").getAsDouble() : 0.0);
            if (w[2] != null) put(data, w[2], str(wallet, "name"));
        }
        return reply(1, "Success", "isEKYCForced", bool(account, "isEKYCForced"), "balanceData", data);
    }

    private JsonObject vehicleList(String mobile) {
        lastLookedUp = mobile;
        if (!customers.has(mobile)) return reply(1, "Customer not found", "isCustomerExist", false);
        JsonObject c = customers.getAsJsonObject(mobile);
        JsonArray list = new JsonArray();
        for (JsonElement e : c.getAsJsonArray("vehicles")) {
            JsonObject v = e.getAsJsonObject();
            list.add(obj("vrn", str(v, "vrn"), "vehDesc", str(v, "vehDesc"), "vehClass", str(v, "vehClass"),
                    "availableBal", v.get("availableBal").getAsDouble()));
        }
        return reply(1, "Success", "isCustomerExist", true, "vehicleListResponse", obj("customerId", str(c, "customerId"),
                "name", str(c, "name"), "vehicleList", list, "operatorId", seed.get("fastagOperatorId")));
    }

    private JsonObject sendOtp(String mobile) {
        if (!mobile.matches("\\d{10}")) return reply(-1, "Please enter a valid 10 digit mobile number");
        String otp = String.format("%06d", random.nextInt(1_000_000));
        String ref = "REF" + System.currentTimeMillis() + String.format("%04d", random.nextInt(10_000));
        String requestId = UUID.randomUUID().toString();
        pendingOtps.put(mobile, new String[] {otp, ref, requestId});
        lastOtps.put(mobile, otp);
        System.out.println("OTP for " + mobile + ": " + otp);
        return reply(1, "OTP sent", "isOTPRequired", true,
                "issuanceOTPResponse", obj("refferencNo", ref, "requestId", requestId, "customerId", ""));
    }

    private JsonObject verifyOtp(String mobile, JsonObject req) {
        String[] p = pendingOtps.get(mobile);
        if (p == null || !p[0].equals(str(req, "otp").trim()) || !p[1].equals(str(req, "refferenceNo"))
                || !p[2].equals(str(req, "requestId"))) {
            return reply(-1, "Invalid OTP");
        }
        pendingOtps.remove(mobile);
        verified.add(mobile);
        if (bankCustomers.has(mobile)) customers.add(mobile, bankCustomers.remove(mobile));
        boolean found = customers.has(mobile);
        return reply(1, found ? "OTP verified, customer linked" : "OTP verified, please register the customer",
                "issuanceMatchOTPResponse", obj("isCustomerFound", found));
    }

    private JsonObject onboard(String mobile, JsonElement form) {
        if (customers.has(mobile)) return reply(-1, "Customer is already registered");
        if (!verified.contains(mobile)) return reply(-1, "Please verify the mobile number by OTP first");
        if (form == null || !form.isJsonObject()) return reply(-1, "Registration details are missing");
        JsonObject f = form.getAsJsonObject();
        JsonArray docs = f.has("documents") && f.get("documents").isJsonArray()
                ? f.getAsJsonArray("documents") : new JsonArray();
        JsonObject doc0 = docs.size() > 0 && docs.get(0).isJsonObject() ? docs.get(0).getAsJsonObject() : new JsonObject();
        if (str(f, "firstName").isBlank() || str(f, "lastName").isBlank()) {
            return reply(-1, "Please enter first and last name");
        }
        if (str(doc0, "docNo").isBlank()) return reply(-1, "Please enter the document number");
        String name = str(f, "firstName") + " " + str(f, "middleName") + " " + str(f, "lastName");
        JsonObject c = obj("customerId", "CUST" + nextCustomer++, "name", name.trim().replaceAll("\\s+", " "),
                "vehicles", new JsonArray(), "mobileNo", mobile);
        for (String k : new String[] {"firstName", "middleName", "lastName", "gender", "dob", "customerMobileNo", "emailId",
                "address1", "address2", "address3", "district", "city", "state", "country", "pincode", "consent"}) {
            put(c, k, str(f, k));
        }
        JsonArray kept = new JsonArray();
        for (JsonElement e : docs) {
            JsonObject d = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            kept.add(obj("docType", str(d, "docType"), "docTypeName", str(d, "docTypeName"), "docNo", str(d, "docNo"),
                    "docImageSize", str(d, "docImage").length()));
        }
        customers.add(mobile, put(c, "documents", kept));
        return reply(1, "Customer registered successfully");
    }

    private JsonObject manageVrn(String vrn, boolean remove) {
        if (lastLookedUp == null || !customers.has(lastLookedUp)) return result(-1, "Customer not found");
        if (vrn.isEmpty()) return result(-1, "Invalid VRN");
        JsonArray vehicles = customers.getAsJsonObject(lastLookedUp).getAsJsonArray("vehicles");
        JsonObject own = findVehicle(vehicles, vrn);
        if (remove) {
            if (own == null) return result(-1, "VRN not found");
            vehicles.remove(own);
            return result(1, "Vehicle removed successfully");
        }
        if (ownerOf(vrn) != null) return result(-1, "VRN already exists");
        vehicles.add(obj("vrn", vrn, "vehDesc", "", "vehClass", "", "availableBal", 0.0));
        return result(1, "Vehicle added successfully");
    }

    private JsonObject issueTag(JsonObject req) {
        JsonObject tag = req.has("issuanceTagRequest") && req.get("issuanceTagRequest").isJsonObject()
                ? req.getAsJsonObject("issuanceTagRequest") : new JsonObject();
        String mobile = null, customerId = str(tag, "customerId"), vrn = vrn(tag), barcode = str(tag, "barcode").trim();
        for (String m : customers.keySet()) {
            if (!customerId.isEmpty() && customerId.equals(str(customers.getAsJsonObject(m), "customerId"))) mobile = m;
        }
        if (mobile == null) return result(-1, "Customer not found");
        if (vrn.isEmpty()) return result(-1, "Invalid VRN");
        if (barcode.isEmpty()) return result(-1, "Please enter the barcode");
        for (JsonObject c : allCustomers().values()) {
            for (JsonElement e : c.getAsJsonArray("vehicles")) {
                if (barcode.equalsIgnoreCase(str(e.getAsJsonObject(), "barcode").trim())) {
                    return result(-1, "Barcode is already issued");
                }
            }
        }
        // The app sends the tag class's oid at the top level; the form's own oid is the fallback.
        int oid = req.has("oid") && req.get("oid").getAsInt() != 0 ? req.get("oid").getAsInt()
                : tag.has("oid") ? tag.get("oid").getAsInt() : 0;
        JsonObject tagClass = null;
        for (JsonElement e : seed.getAsJsonArray("tagClasses")) {
            if (e.getAsJsonObject().get("oid").getAsInt() == oid) tagClass = e.getAsJsonObject();
        }
        if (tagClass == null) return result(-1, "Invalid tag class");
        String owner = ownerOf(vrn);
        if (owner != null && !owner.equals(mobile)) return result(-1, "VRN belongs to another customer");
        JsonArray vehicles = customers.getAsJsonObject(mobile).getAsJsonArray("vehicles");
        JsonObject v = findVehicle(vehicles, vrn);
        if (v == null) vehicles.add(v = obj("vrn", vrn));
        put(v, "vehDesc", str(tagClass, "description"), "vehClass", str(tagClass, "tagVehicleClass"),
                "availableBal", 0.0, "barcode", barcode, "docNo", str(tag, "docNo"), "docImageSize", str(tag, "docImage").length());
        return result(2, "FASTag issued successfully");
    }

    /** The mobile number of the customer (linked, or known to the bank only) who has this VRN, or null. */
    private String ownerOf(String vrn) {
        for (Map.Entry<String, JsonObject> c : allCustomers().entrySet()) {
            if (findVehicle(c.getValue().getAsJsonArray("vehicles"), vrn) != null) return c.getKey();
        }
        return null;
    }

    private Map<String, JsonObject> allCustomers() {
        Map<String, JsonObject> all = new HashMap<>();
        for (String m : bankCustomers.keySet()) all.put(m, bankCustomers.getAsJsonObject(m));
        for (String m : customers.keySet()) all.put(m, customers.getAsJsonObject(m));
        return all;
    }

    private static JsonObject findVehicle(JsonArray vehicles, String vrn) {
        for (JsonElement e : vehicles) {
            if (str(e.getAsJsonObject(), "vrn").trim().equalsIgnoreCase(vrn)) return e.getAsJsonObject();
        }
        return null;
    }

    /** A top-level reply: status, message, isVersionValid true, then any extra key/value pairs. */
    private static JsonObject reply(int status, String msg, Object... extra) {
        return put(obj("statuscode", status, "msg", msg, "isVersionValid", true), extra);
    }

    /** A nested result (manageVRNResponse, issuanceCommonResponse). */
    private static JsonObject result(int status, String msg) {
        return obj("statuscode", status, "msg", msg);
    }

    private static JsonObject obj(Object... keysAndValues) {
        return put(new JsonObject(), keysAndValues);
    }

    /** Adds key/value pairs: strings, numbers, booleans, or JSON elements (copied, so seed data stays apart). */
    private static JsonObject put(JsonObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) {
            String k = (String) kv[i];
            if (kv[i + 1] instanceof JsonElement e) o.add(k, e.deepCopy());
            else if (kv[i + 1] instanceof Number n) o.addProperty(k, n);
            else if (kv[i + 1] instanceof Boolean b) o.addProperty(k, b);
            else o.addProperty(k, (String) kv[i + 1]);
        }
        return o;
    }

    /** Versions are compared part by part as numbers ("1.10" is above "1.8"); missing or non-numeric fails. */
    private static boolean versionOk(String version, String min) {
        if (!version.trim().matches("\\d+(\\.\\d+)*")) return false;
        String[] a = version.trim().split("\\."), b = min.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length ? Long.parseLong(a[i]) : 0, y = i < b.length ? Long.parseLong(b[i]) : 0;
            if (x != y) return x > y;
        }
        return true;
    }

    private static String vrn(JsonObject o) {
        return str(o, "vrn").trim().toUpperCase(Locale.ROOT);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : "";
    }

    private static boolean bool(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonPrimitive() && e.getAsBoolean();
    }

    private static String query(String rawQuery, String name) {
        for (String part : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] kv = part.split("=", 2);
            if (kv[0].equals(name)) return URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8).trim();
        }
        return "";
    }
}
