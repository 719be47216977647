// Stand-in for the app's backend: in-memory state (users, tokens, validation codes, favourites, payment methods,
// bookings and events). Tokens are HMAC-signed user ids, so a token stays valid while its user exists.
package backend;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import static backend.Server.m;

class Store {
    static class User {
        int id;
        String email, md5, firstName, lastName, telephone, countryCode;
        byte[] image;
        int cancellations;
        final List<Favourite> favourites = new ArrayList<>();
        final List<PayMethod> payMethods = new ArrayList<>();
        final List<Trips.Booking> bookings = new ArrayList<>();
        final List<Event> events = new ArrayList<>();
        final List<String> deviceTokens = new ArrayList<>();
    }

    static class Favourite {
        long id;
        String name, text, category, placeId;
        double lat, lng;
    }

    static class PayMethod {
        int id, type, cardType;
        String description, lastFour, expiry;
        boolean isDefault;
    }

    static class Event {
        long stamp;
        int id, bookingId;
        String type, message, label, details;
    }

    static final Map<Integer, User> USERS = new LinkedHashMap<>();
    /** Codes sent, keyed by telephone or e-mail, and the validation tokens issued for them. */
    static final Map<String, String> CODES = new HashMap<>();
    static final Map<String, String> VALIDATION_TOKENS = new HashMap<>();
    static final Random RANDOM = new Random();
    private static final byte[] KEY = System.getProperty("backend.tokenKey", "backend-token-key").getBytes(StandardCharsets.UTF_8);
    private static int nextId = 1;
    private static long lastStamp;

    static int nextId() {
        return nextId++;
    }

    /** Event cursor: epoch milliseconds, strictly increasing, so it keeps rising across restarts. */
    static long stamp() {
        lastStamp = Math.max(System.currentTimeMillis(), lastStamp + 1);
        return lastStamp;
    }

    static String token(User u) {
        return u.id + "." + sign(String.valueOf(u.id));
    }

    static User userForToken(String token) {
        if (token == null || !token.contains(".")) return null;
        String id = token.substring(0, token.indexOf('.'));
        if (!sign(id).equals(token.substring(id.length() + 1))) return null;
        try {
            return USERS.get(Integer.parseInt(id));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String sign(String s) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(KEY, "HmacSHA256"));
            return HexFormat.of().formatHex(mac.doFinal(s.getBytes(StandardCharsets.UTF_8))).substring(0, 32);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static User byEmail(String email) {
        for (User u : USERS.values()) if (u.email.equalsIgnoreCase(String.valueOf(email).trim())) return u;
        return null;
    }

    static User byPhone(String phone) {
        String p = phone(phone);
        for (User u : USERS.values()) if (u.telephone.equals(p)) return u;
        return null;
    }

    static String phone(String phone) {
        return String.valueOf(phone).replaceAll("[^+0-9]", "");
    }

    static String sendCode(String key) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        CODES.put(key, code);
        System.out.println("[backend] validation code for " + key + ": " + code);
        return code;
    }

    /** Returns a validation token when the code matches the one sent to the key, else null. */
    static String confirmCode(String key, String code) {
        if (key == null || code == null || !code.trim().equals(CODES.get(key))) return null;
        CODES.remove(key);
        String token = UUID.randomUUID().toString();
        VALIDATION_TOKENS.put(token, key);
        return token;
    }

    /** GET /debug/codes[?key=telephone-or-email]: the validation codes sent and not yet confirmed. */
    static Object debugCodes(Map<String, String> query) {
        String key = query.get("key");
        if (key == null) return CODES;
        String k = key.contains("@") ? key : phone(key);
        return m("key", k, "code", CODES.get(k));
    }

    /** GET /debug/user?email=...: what the backend holds for a user, for tests to check. */
    static Object debugUser(Map<String, String> query) {
        User u = byEmail(query.get("email"));
        if (u == null) return m("user", null);
        List<Object> bookings = new ArrayList<>();
        for (Trips.Booking b : u.bookings) {
            bookings.add(m("id", b.id, "reference", b.reference, "status", b.status, "spec", b.spec, "price", b.price,
                    "promo", b.promo, "flight", b.flight, "note", b.note, "rating", b.rating, "feedback", b.feedback, "cancelled", b.cancelled,
                    "payType", b.payType, "pickupMs", b.pickupMs));
        }
        return m("id", u.id, "email", u.email, "md5", u.md5, "firstName", u.firstName, "lastName", u.lastName,
                "telephone", u.telephone, "hasImage", u.image != null, "favourites", u.favourites,
                "payMethods", u.payMethods, "bookings", bookings, "deviceTokens", u.deviceTokens);
    }

    static User addUser(String email, String md5, String fullName, String phone, String countryCode) {
        User u = new User();
        u.id = nextId();
        u.email = email.trim();
        u.md5 = md5.toLowerCase();
        String[] names = fullName == null ? new String[]{""} : fullName.trim().split("\\s+", 2);
        u.firstName = names[0];
        u.lastName = names.length > 1 ? names[1] : "";
        u.telephone = phone(phone);
        u.countryCode = countryCode == null ? "" : countryCode;
        PayMethod cash = new PayMethod();
        cash.id = nextId();
        cash.type = 1;
        cash.description = "Cash";
        cash.isDefault = true;
        u.payMethods.add(cash);
        Api.addTravelAccounts(u);
        USERS.put(u.id, u);
        return u;
    }

    static void event(User u, Trips.Booking b, String type, String message, String details) {
        Event e = new Event();
        e.stamp = stamp();
        e.id = nextId();
        e.bookingId = b.id;
        e.type = type;
        e.message = message;
        e.label = switch (type) {
            case "BookingDispatched" -> "DISPATCHED";
            case "VehicleArrived" -> "VEHICLEARRIVED";
            case "PassengerOnBoard" -> "PASSENGERONBOARD";
            case "BookingCompleted" -> "COMPLETED";
            case "BookingCancelled" -> "CANCELLED";
            default -> b.status;
        };
        e.details = details;
        u.events.add(e);
    }

    static double rating(User u) {
        return Math.max(1.0, Math.round((5.0 - 0.2 * u.cancellations) * 10) / 10.0);
    }

    static Map<String, Object> profile(User u) {
        return m("UserId", u.id, "UserName", u.email, "FirstName", u.firstName, "LastName", u.lastName,
                "Telephone", u.telephone, "CountryCode", u.countryCode,
                "lastUpdate", u.events.isEmpty() ? stamp() : u.events.get(u.events.size() - 1).stamp, "rating", rating(u));
    }
}
