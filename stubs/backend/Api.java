// Stand-in for the app's backend: the TaxiProApi account, preference, address, favourite, payment, flight and
// travel-program methods, and the gateway's passenger image and rating.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import static backend.Server.fail;
import static backend.Server.m;
import static backend.Server.ok;

class Api {
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS");
    /** Set when the server starts: a client holding another value gets the full preference list. */
    static final String LAST_MODIFIED = LocalDateTime.now(ZoneOffset.UTC).format(DATE);
    static final JsonArray TRAVEL = read("travel-programs.json").getAsJsonArray();
    private static final String[] CARD_TYPES = {"NONE", "MASTERCARD", "VISA", "AMEX", "DISCOVER", "MAESTRO", "DINERS_CLUB"};

    static JsonElement read(String name) {
        try {
            return JsonParser.parseString(Files.readString(Server.DATA.resolve(name)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Content (wrapper body) of one TaxiProApi method, or null for an unknown method. */
    static Object call(Server.Req r) {
        Store.User u = r.user;
        switch (r.method) {
            case "GetAppPreferences":
                return ok(m("Preferences", LAST_MODIFIED.equals(r.str("lastModified")) ? List.of() : preferences(),
                        "ExpiryTimeInSeconds", 3600, "LastModified", LAST_MODIFIED));
            case "GetCabXOperatorCoverage":
                return ok(Trips.coverage());
            case "ValidateEmailAddress": {
                Store.User found = Store.byEmail(r.str("emailAddress"));
                return ok(m("UserExists", found != null, "Name", found == null ? null : found.firstName + " " + found.lastName,
                        "Telephone", found == null ? null : found.telephone));
            }
            case "ValidateTelephone":
                return ok(Store.byPhone(r.str("telephone")) != null);
            case "SendValidationCode": {
                String key = r.str("telephone") != null ? Store.phone(r.str("telephone")) : r.str("email");
                if (key == null) return fail("ERROR", "error003", "A telephone number or e-mail address is needed");
                Store.sendCode(key);
                return ok(true);
            }
            case "ConfirmValidationCode": {
                String key = r.str("telephone") != null ? Store.phone(r.str("telephone")) : r.str("email");
                String token = Store.confirmCode(key, r.str("code"));
                return token != null ? ok(token) : fail("ERROR", "error001", "The validation code is not valid");
            }
            case "ConfirmValidationCodeForEmail": {
                String phone = Store.phone(r.str("telephone"));
                Store.User found = Store.byPhone(phone);
                if (found == null || Store.confirmCode(phone, r.str("code")) == null)
                    return fail("ERROR", "error001", "The validation code is not valid");
                return ok(found.email);
            }
            case "Register":
                return register(r);
            case "Login": {
                JsonObject app = read("app.json").getAsJsonObject();
                if (older(r.str("appVersion"), System.getProperty("backend.minAppVersion", app.get("MinimumAppVersion").getAsString())))
                    return m("Info", Server.info("ERROR", "Err007", "This version of the app is out of date", app.get("UpdateUrl").getAsString()));
                Store.User found = Store.byEmail(r.str("userName"));
                if (found == null || !found.md5.equalsIgnoreCase(String.valueOf(r.str("password"))))
                    return fail("ERROR", "Err002", "The e-mail address or password is wrong");
                return ok(m("Token", Store.token(found), "BookingId", null, "MyProfile", Store.profile(found)));
            }
            case "SendPasswordEmail": {
                Store.User found = Store.byEmail(r.str("email"));
                if (found == null) return fail("WARNING", "warning001", "No account uses this e-mail address");
                System.out.println("[backend] password e-mail sent to " + found.email);
                return ok(true);
            }
            case "SaveProfile":
                return saveProfile(r);
            case "RegisterDeviceForNotifications":
                if (r.str("deviceToken") != null && !u.deviceTokens.contains(r.str("deviceToken"))) u.deviceTokens.add(r.str("deviceToken"));
                return ok(true);
            case "UnRegisterDeviceForNotifications":
                u.deviceTokens.remove(r.str("deviceToken"));
                return ok(true);
            case "AppGetAddressesByQuery": {
                List<Object> found = new ArrayList<>();
                for (Geo.Place p : Geo.search(r.str("query"), new double[]{r.dbl("latitude", 51.5), r.dbl("longitude", -0.12)}))
                    found.add(withFavourite(Geo.popular(p), u, p.lat, p.lng));
                return ok(found);
            }
            case "GetAppRecents":
                return ok(Trips.recents(u, null, (int) r.dbl("count", 5)));
            case "GetAppRecentsForLocation":
                return ok(Trips.recents(u, new double[]{r.dbl("latitude", 0), r.dbl("longitude", 0)}, 10));
            case "GetMapMarkers": {
                List<Object> list = new ArrayList<>();
                for (Store.Favourite f : u.favourites) list.add(favouriteAddress(f));
                return m("Content", list);
            }
            case "SaveFavourite":
                return saveFavourite(r);
            case "DeleteFavourite": {
                long id = r.lng("favouriteId", -1);
                boolean removed = u.favourites.removeIf(f -> f.id == id);
                return removed ? ok(id) : fail("ERROR", "Err010", "Favourite not found");
            }
            case "GetPaymentMethods": {
                List<Object> list = new ArrayList<>();
                for (Store.PayMethod p : u.payMethods)
                    list.add(m("PaymentMethodId", m("Id", p.id, "Type", p.type), "Description", p.description,
                            "IsDefault", p.isDefault, "IsInUse", true, "CreditCardData", p.type != 2 ? null
                                    : m("CreditCardLastFour", p.lastFour, "CreditCardType", p.cardType, "ExpiryDate", p.expiry, "PaymentMethod", "0")));
                // Where the operator takes cards, an unused card entry offers adding one.
                String provider = preference("CreditCardProvider");
                if (provider != null && !provider.equals("None"))
                    list.add(m("PaymentMethodId", m("Id", 0, "Type", 2), "Description", "Card", "IsDefault", false, "IsInUse", false, "CreditCardData", null));
                return ok(list);
            }
            case "SetAppDefaultPaymentMethod": {
                Store.PayMethod p = payMethod(u, r.obj("paymentMethod"));
                if (p == null) return fail("ERROR", "Err020", "Payment method not found");
                for (Store.PayMethod o : u.payMethods) o.isDefault = o == p;
                return ok(m("Id", p.id, "Type", p.type));
            }
            case "AppDeletePaymentMethod": {
                Store.PayMethod p = payMethod(u, r.obj("paymentMethod"));
                if (p == null) return fail("ERROR", "Err020", "Payment method not found");
                if (p.type == 1) return fail("ERROR", "Err021", "Cash can't be removed");
                u.payMethods.remove(p);
                if (p.isDefault) u.payMethods.get(0).isDefault = true;
                return ok(m("Id", p.id, "Type", p.type));
            }
            case "SaveCreditCardUsingTransaction":
                return saveCard(r);
            case "SaveJudoPayCreditCardUsingToken": {
                String number = String.valueOf(r.str("creditCardNumber"));
                String type = switch ((int) r.dbl("judoType", 0)) {
                    case 1, 3, 11, 13 -> "VISA";
                    case 2, 12 -> "MASTERCARD";
                    case 8 -> "AMEX";
                    case 10 -> "MAESTRO";
                    case 14 -> "DISCOVER";
                    case 17 -> "DINERS_CLUB";
                    default -> "NONE";
                };
                if (r.str("creditCardToken") == null) return fail("ERROR", "Err022", "The card token is missing");
                return ok(addCard(u, type, number.substring(Math.max(0, number.length() - 4)), r.str("expirationMonth"), r.str("expirationYear")).id);
            }
            case "GetAirlines":
                return ok(airlines(r.str("searchText"), r.str("dateTime")));
            case "GetFlightsByAirportAndAirline":
                return ok(flights(r.str("airportCode"), r.str("airlineCode"), r.str("dateTime"), r.str("direction")));
            case "GetTravelPrograms":
                return ok(travelPrograms(u));
            case "ValidateTravelProgramQA":
                return ok(validateAnswer(u, r.lng("travelProgramId", 0), r.lng("questionId", 0), r.str("answer")));
            default:
                return Trips.call(r);
        }
    }

    /** preferences.json, where a system property backend.pref.Name=Type:value (JSON for Object and List) replaces or adds a row. */
    private static JsonArray preferenceRows() {
        JsonArray rows = read("preferences.json").getAsJsonArray();
        for (String key : System.getProperties().stringPropertyNames()) {
            if (!key.startsWith("backend.pref.")) continue;
            String name = key.substring("backend.pref.".length()), v = System.getProperty(key), type = v.substring(0, v.indexOf(':'));
            JsonArray row = new JsonArray();
            row.add(name);
            row.add(type);
            row.add(type.equals("Object") || type.equals("List") ? JsonParser.parseString(v.substring(type.length() + 1)) : new JsonPrimitive(v.substring(type.length() + 1)));
            for (int i = rows.size() - 1; i >= 0; i--) if (rows.get(i).getAsJsonArray().get(0).getAsString().equals(name)) rows.remove(i);
            rows.add(row);
        }
        return rows;
    }

    private static List<Object> preferences() {
        List<Object> prefs = new ArrayList<>();
        for (JsonElement e : preferenceRows()) {
            JsonArray row = e.getAsJsonArray();
            String type = row.get(1).getAsString();
            JsonElement v = row.get(2);
            Object value = switch (type) {
                case "Object", "List" -> v.toString();
                case "Blob" -> Server.PROXY_HOST + v.getAsString();
                case "Boolean" -> v.getAsBoolean();
                case "Int", "Float" -> v.getAsNumber();
                default -> v.getAsString();
            };
            prefs.add(pref(row.get(0).getAsString(), type, value));
        }
        List<Object> specs = new ArrayList<>();
        for (String[] v : Geo.tsv("vehicles.tsv"))
            specs.add(m("id", Integer.parseInt(v[0]), "name", v[1], "position", specs.size(), "display", v[2], "color", v[3],
                    "passengerCount", Integer.parseInt(v[4]), "luggageCount", Integer.parseInt(v[5])));
        prefs.add(pref("VehicleSpecifications", "Object", Server.GSON.toJson(specs)));
        return prefs;
    }

    private static Object pref(String name, String type, Object value) {
        return m("Name", name, "Value", value, "ValueType", type, "MimeType", type.equals("Blob") ? "application/json" : "",
                "Platform", "All", "Stage", 0);
    }

    static String preference(String name) {
        for (JsonElement e : preferenceRows())
            if (e.getAsJsonArray().get(0).getAsString().equals(name)) return e.getAsJsonArray().get(2).getAsString();
        return null;
    }

    /** Whether a dotted version number is older than another; a missing one is not. */
    static boolean older(String version, String minimum) {
        if (version == null) return false;
        String[] v = version.split("\\."), m = minimum.split("\\.");
        for (int i = 0; i < Math.max(v.length, m.length); i++) {
            int a = i < v.length ? Integer.parseInt(v[i]) : 0, b = i < m.length ? Integer.parseInt(m[i]) : 0;
            if (a != b) return a < b;
        }
        return false;
    }

    private static Object register(Server.Req r) {
        String email = r.str("email"), md5 = r.str("password"), phone = Store.phone(r.str("phoneNo"));
        if (email == null || !email.contains("@") || md5 == null || r.str("fullName") == null)
            return fail("ERROR", "Err003", "Name, e-mail address and password are required");
        if (Store.byEmail(email) != null) return fail("ERROR", "Err004", "Email already in use");
        if (Store.byPhone(phone) != null) return fail("ERROR", "Err005", "Phone number already registered");
        String validated = Store.VALIDATION_TOKENS.get(String.valueOf(r.str("validationToken")));
        if (!"none".equalsIgnoreCase(preference("TelephoneNumberValidationType")) && !phone.equals(validated) && !email.equalsIgnoreCase(String.valueOf(validated)))
            return fail("ERROR", "Err006", "The telephone number has not been validated");
        Store.User u = Store.addUser(email, md5, r.str("fullName"), phone, r.str("countrycode"));
        return ok(m("Token", Store.token(u), "BookingId", null, "MyProfile", Store.profile(u)));
    }

    private static Object saveProfile(Server.Req r) {
        Store.User u = r.user;
        if (r.str("password") != null && r.str("userName") == null && r.str("telephone") == null && r.str("firstName") == null) {
            u.md5 = r.str("password").toLowerCase();
            return ok(true);
        }
        String email = r.str("userName"), phone = r.str("telephone");
        String validated = Store.VALIDATION_TOKENS.get(String.valueOf(r.str("validationToken")));
        if (email != null && !email.equalsIgnoreCase(u.email)) {
            if (Store.byEmail(email) != null) return fail("WARNING", "warning002", "Email already in use");
            if ("email".equalsIgnoreCase(preference("TelephoneNumberValidationType")) && !email.equalsIgnoreCase(String.valueOf(validated)))
                return fail("ERROR", "Err006", "The e-mail address has not been validated");
        }
        if (phone != null && !Store.phone(phone).equals(u.telephone)) {
            Store.User other = Store.byPhone(phone);
            if (other != null) return fail("WARNING", "warning004", "Phone number already registered");
            if ("SMS".equalsIgnoreCase(preference("TelephoneNumberValidationType")) && !Store.phone(phone).equals(validated))
                return fail("ERROR", "Err006", "The telephone number has not been validated");
        }
        if (email != null) u.email = email.trim();
        if (phone != null) u.telephone = Store.phone(phone);
        if (r.str("countrycode") != null) u.countryCode = r.str("countrycode");
        if (r.str("firstName") != null) u.firstName = r.str("firstName");
        if (r.str("lastName") != null) u.lastName = r.str("lastName");
        return ok(true);
    }

    static Map<String, Object> favouriteAddress(Store.Favourite f) {
        return m("FavouriteId", f.id, "AddressId", f.placeId == null ? String.valueOf(f.id) : f.placeId, "Title", f.name, "Text", f.text,
                "FavouriteCategoryType", category(f.category), "Latitude", f.lat, "Longitude", f.lng);
    }

    private static String category(String type) {
        return "Home".equalsIgnoreCase(type) ? "1" : "Work".equalsIgnoreCase(type) ? "2" : "0";
    }

    /** The Favourite object for a saved favourite within 30 m of the point, or null. */
    static Map<String, Object> favouriteNear(Store.User u, double lat, double lng) {
        if (u != null) for (Store.Favourite f : u.favourites)
            if (Geo.distance(lat, lng, f.lat, f.lng) <= 30)
                return m("FavouriteId", f.id, "FavouriteCategoryType", category(f.category), "Title", f.name);
        return null;
    }

    static Map<String, Object> withFavourite(Map<String, Object> address, Store.User u, double lat, double lng) {
        address.put("Favourite", favouriteNear(u, lat, lng));
        return address;
    }

    private static Object saveFavourite(Server.Req r) {
        Store.User u = r.user;
        long id = r.lng("favouriteId", 0);
        String category = r.str("categoryType") == null ? "Custom" : r.str("categoryType");
        Store.Favourite f = null;
        for (Store.Favourite o : u.favourites)
            if (id != 0 ? o.id == id : !category.equalsIgnoreCase("Custom") && o.category.equalsIgnoreCase(category)) f = o;
        if (id != 0 && f == null) return fail("ERROR", "Err010", "Favourite not found");
        if (r.str("latitude") == null || r.str("longitude") == null) return fail("ERROR", "Err011", "The favourite has no location");
        if (f == null) {
            f = new Store.Favourite();
            f.id = Store.nextId();
            u.favourites.add(f);
        }
        f.name = r.str("favouriteName");
        f.text = r.str("addressText") != null ? r.str("addressText") : r.str("address");
        f.category = category;
        f.lat = r.dbl("latitude", 0);
        f.lng = r.dbl("longitude", 0);
        f.placeId = r.str("pointOfInterestId") != null ? r.str("pointOfInterestId") : r.str("placeId");
        return ok(f.id);
    }

    private static Store.PayMethod payMethod(Store.User u, JsonObject id) {
        if (id == null) return null;
        for (Store.PayMethod p : u.payMethods)
            if (id.has("Id") && p.id == id.get("Id").getAsInt() && (!id.has("Type") || p.type == id.get("Type").getAsInt())) return p;
        return null;
    }

    private static Object saveCard(Server.Req r) {
        String number = String.valueOf(r.str("creditCardNumber")).replaceAll("\\D", "");
        if (number.length() < 12 || !luhn(number)) return fail("ERROR", "Err030", "The card number is not valid");
        int month = (int) r.dbl("expirationMonth", 0), year = (int) r.dbl("expirationYear", 0);
        if (month < 1 || month > 12 || LocalDate.of(year, month, 1).plusMonths(1).isBefore(LocalDate.now()))
            return fail("ERROR", "Err031", "The card has expired");
        if (String.valueOf(r.str("CVCCode")).replaceAll("\\D", "").length() < 3) return fail("ERROR", "Err032", "The security code is not valid");
        String type = switch (String.valueOf(r.str("creditCardType"))) {
            case "VISA", "DELTA" -> "VISA";
            case "MC", "MCDEBIT" -> "MASTERCARD";
            case "AMEX" -> "AMEX";
            case "MAESTRO" -> "MAESTRO";
            case "DC" -> "DINERS_CLUB";
            default -> "NONE";
        };
        addCard(r.user, type, number.substring(number.length() - 4), String.valueOf(month), String.valueOf(year));
        return ok(true);
    }

    private static boolean luhn(String digits) {
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int d = digits.charAt(digits.length() - 1 - i) - '0';
            if (i % 2 == 1) d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            sum += d;
        }
        return sum % 10 == 0;
    }

    private static Store.PayMethod addCard(Store.User u, String type, String lastFour, String month, String year) {
        Store.PayMethod p = new Store.PayMethod();
        p.id = Store.nextId();
        p.type = 2;
        p.cardType = List.of(CARD_TYPES).indexOf(type);
        p.lastFour = lastFour;
        p.description = (type.equals("NONE") ? "Card" : type.charAt(0) + type.substring(1).toLowerCase(Locale.UK).replace('_', ' ')) + " ending " + lastFour;
        try {
            LocalDate end = LocalDate.of(Integer.parseInt(year.length() == 2 ? "20" + year : year), Integer.parseInt(month), 1).plusMonths(1).minusDays(1);
            p.expiry = end + " 00:00";
        } catch (RuntimeException e) {
            p.expiry = null;
        }
        for (Store.PayMethod o : u.payMethods) o.isDefault = false;
        p.isDefault = true;
        u.payMethods.add(p);
        return p;
    }

    /** Users whose e-mail domain belongs to a travel account get that account as a payment method (type 6). */
    static void addTravelAccounts(Store.User u) {
        for (JsonElement e : TRAVEL) {
            JsonObject a = e.getAsJsonObject();
            if (u.email.toLowerCase(Locale.UK).endsWith("@" + a.get("EmailDomain").getAsString())) {
                Store.PayMethod p = new Store.PayMethod();
                p.id = a.get("AccountId").getAsInt();
                p.type = 6;
                p.description = a.get("AccountName").getAsString();
                u.payMethods.add(p);
            }
        }
    }

    private static List<Object> travelPrograms(Store.User u) {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : TRAVEL) {
            JsonObject a = e.getAsJsonObject();
            if (u.payMethods.stream().noneMatch(p -> p.type == 6 && p.id == a.get("AccountId").getAsInt())) continue;
            for (JsonElement pe : a.getAsJsonArray("Programs")) {
                JsonObject p = pe.getAsJsonObject();
                List<Object> budgets = new ArrayList<>(), questions = new ArrayList<>();
                for (JsonElement b : p.getAsJsonArray("Budgets")) {
                    JsonArray v = b.getAsJsonArray();
                    budgets.add(m("AllowanceType", v.get(0).getAsInt(), "Amount", v.get(1).getAsFloat(),
                            "AmountFormatted", String.format(Locale.UK, "£%.2f", v.get(1).getAsFloat()), "Rides", v.get(2).getAsInt()));
                }
                for (JsonElement qe : p.getAsJsonArray("Questions")) {
                    JsonObject q = qe.getAsJsonObject();
                    questions.add(m("Id", q.get("Id").getAsLong(), "Question", q.get("Question").getAsString(), "AnswerMode", q.get("AnswerMode").getAsString(),
                            "Answers", q.get("Answers"), "Answer", "", "ValidationField", q.get("ValidationField").getAsLong()));
                }
                list.add(m("Id", p.get("Id").getAsLong(), "TravelProgramId", p.get("TravelProgramId").getAsLong(), "AccountId", a.get("AccountId").getAsLong(),
                        "AccountName", a.get("AccountName").getAsString(), "CabExchangeIdentifier", a.get("CabExchangeIdentifier").getAsString(),
                        "Name", p.get("Name").getAsString(), "Description", p.get("Description").getAsString(),
                        "RequireApproval", p.get("RequireApproval").getAsBoolean(), "RequireApprovalIfLimitSurpassed", p.get("RequireApprovalIfLimitSurpassed").getAsBoolean(),
                        "StartDate", p.get("StartDate").getAsString(), "EndDate", p.get("EndDate").getAsString(),
                        "RemainingBudgets", budgets, "ValidationQuestions", questions));
            }
        }
        return list;
    }

    /** Free text: not blank; select: one of the answers; exact and hidden: one of the accepted values; regex: matches. */
    private static boolean validateAnswer(Store.User u, long programId, long questionId, String answer) {
        String a = answer == null ? "" : answer.trim();
        for (Object po : travelPrograms(u)) {
            @SuppressWarnings("unchecked") Map<String, Object> p = (Map<String, Object>) po;
            if (!p.get("TravelProgramId").equals(programId)) continue;
            for (JsonElement ae : TRAVEL)
                for (JsonElement pe : ae.getAsJsonObject().getAsJsonArray("Programs"))
                    for (JsonElement qe : pe.getAsJsonObject().getAsJsonArray("Questions")) {
                        JsonObject q = qe.getAsJsonObject();
                        if (pe.getAsJsonObject().get("TravelProgramId").getAsLong() != programId || q.get("Id").getAsLong() != questionId) continue;
                        String check = q.has("Check") ? q.get("Check").getAsString() : "";
                        switch (q.get("AnswerMode").getAsString()) {
                            case "1":
                                return !a.isEmpty();
                            case "3":
                                for (JsonElement o : q.getAsJsonArray("Answers")) if (o.getAsString().equalsIgnoreCase(a)) return true;
                                return false;
                            case "5":
                                return a.matches(check);
                            default:
                                for (String o : check.split("\\|")) if (o.equalsIgnoreCase(a)) return true;
                                return false;
                        }
                    }
        }
        return false;
    }

    private static List<Object> airlines(String airport, String date) {
        Set<String> seen = new TreeSet<>();
        List<Object> list = new ArrayList<>();
        for (String[] f : Geo.tsv("flights.tsv"))
            if (f[8].equalsIgnoreCase(String.valueOf(airport)) && seen.add(f[0])) list.add(m("Code", f[0], "Name", f[1]));
        return list;
    }

    /** Flights arriving at the airport on the given day (direction 2: arrivals), with times in each airport's zone. */
    private static List<Object> flights(String airport, String airline, String date, String direction) {
        LocalDate day;
        try {
            day = LocalDate.parse(String.valueOf(date).substring(0, 10));
        } catch (RuntimeException e) {
            day = LocalDate.now();
        }
        List<Object> list = new ArrayList<>();
        for (String[] f : Geo.tsv("flights.tsv")) {
            if (!f[8].equalsIgnoreCase(String.valueOf(airport)) || !f[0].equalsIgnoreCase(String.valueOf(airline))) continue;
            ZoneId fromZone = ZoneId.of(f[7]), toZone = ZoneId.of(f[12]);
            var arrival = LocalDateTime.of(day, LocalTime.parse(f[13])).atZone(fromZone).plusMinutes(Long.parseLong(f[14])).withZoneSameInstant(toZone);
            if (!arrival.toLocalDate().equals(day)) arrival = arrival.minusDays(1);
            var departure = arrival.minusMinutes(Long.parseLong(f[14])).withZoneSameInstant(fromZone);
            String arr = arrival.toLocalDateTime().format(DATE), dep = departure.toLocalDateTime().format(DATE);
            Map<String, Object> flight = new LinkedHashMap<>(m("FlightId", f[0] + f[2] + "-" + day, "Airline", m("Code", f[0], "Name", f[1]),
                    "FlightNumber", f[2], "FlightDirection", direction == null ? "2" : direction,
                    "Status", arrival.isBefore(java.time.ZonedDateTime.now()) ? "Landed" : "Scheduled", "ReferenceCode", f[0] + f[2],
                    "DepartureAirportCode", f[3], "DepartureAirport", m("Name", f[4], "CityName", f[5], "CountryName", f[6]),
                    "DepartureDate", dep, "DepartureDateLocal", dep,
                    "DepartureDateUtc", departure.withZoneSameInstant(ZoneOffset.UTC).toLocalDateTime().format(DATE),
                    "DepartureGate", "", "DepartureTerminal", f[15],
                    "ArrivalAirportCode", f[8], "ArrivalAirport", m("Name", f[9], "CityName", f[10], "CountryName", f[11]),
                    "ArrivalDate", arr, "ArrivalDateLocal", arr,
                    "ArrivalDateUtc", arrival.withZoneSameInstant(ZoneOffset.UTC).toLocalDateTime().format(DATE),
                    "ArrivalGate", "", "ArrivalTerminal", f[16]));
            list.add(flight);
        }
        return list;
    }

    /** Gateway: POST/GET /passengerprofile/image and GET /passengerprofile/rating. */
    static Object gateway(String path, String httpMethod, Server.Req r) {
        if (r.user == null) return new Server.Raw(403, "text/plain", "no valid token".getBytes(StandardCharsets.UTF_8));
        if (path.endsWith("/passengerprofile/rating")) return m("Content", Store.rating(r.user), "Info", m("Status", "OK", "Messages", List.of()));
        if (!path.endsWith("/passengerprofile/image")) return new Server.Raw(404, "text/plain", new byte[0]);
        if (httpMethod.equals("POST")) {
            if (r.raw.length == 0) return m("Content", false, "Info", Server.info("ERROR", "Err040", "No image", ""));
            r.user.image = r.raw;
            return m("Content", true, "Info", m("Status", "OK", "Messages", List.of()));
        }
        return r.user.image == null ? new Server.Raw(404, "text/plain", new byte[0]) : new Server.Raw(200, "image/png", r.user.image);
    }
}
