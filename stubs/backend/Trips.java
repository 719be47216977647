// Stand-in for the app's backend: offers, bookings and their lifecycle (confirmed, dispatched, arrived, on board,
// completed; one step every backend.stepMillis; no fare when no car is within reach), the fleet on the map and its
// coverage, car location and details, events, recents, the driver photo, the vehicle types' partner vendors and the
// 3-D Secure pages of card bookings (backend.threeDSecure).
package backend;

import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static backend.Server.STEP;
import static backend.Server.fail;
import static backend.Server.m;
import static backend.Server.ok;

class Trips {
    static final ZoneId LONDON = ZoneId.of("Europe/London");
    static final String OWN_FLEET = "72877";
    /** Metres from the pickup within which a car of the fleet is sent. */
    static final int REACH = 8000;
    static final List<String[]> VEHICLES = Geo.tsv("vehicles.tsv");
    static final List<String[]> DRIVERS = Geo.tsv("drivers.tsv");
    static final List<String[]> PROMOS = Geo.tsv("promos.tsv");
    /** A booking for now (type Now) whose nearest car is further off than this many seconds gets no offer, only the ASAP wait. */
    static final long NOW_ETA = Long.getLong("backend.nowEtaSeconds", Long.MAX_VALUE);
    /** Card bookings wait for the cardholder's 3-D Secure check before they move on. */
    static final boolean THREE_D_SECURE = Boolean.getBoolean("backend.threeDSecure");
    /** Lifecycle, in steps after the start: confirmed, dispatched, arrived, on board, completed. */
    static final String[] STATUS = {"CONFIRMED", "DISPATCHED", "DISPATCHED", "VEHICLEARRIVED", "PASSENGERONBOARD", "PASSENGERONBOARD", "PASSENGERONBOARD", "COMPLETED"};

    static class Offer {
        int id, userId, bookingType, spec, payId, payType;
        double price, discount;
        long pickupMs;
        String promo, note;
        JsonObject[] stops;
        List<double[]> path;
    }

    static class Booking {
        int id, userId, spec, bookingType, payId, payType, rating;
        String reference, status = "CONFIRMED", payDescription, promo, flight, note, route, feedback;
        /** 3-D Secure: null (none), PENDING, ACCEPTED or DECLINED, and the PaReq that names the check. */
        String secure, paReq;
        double price, discount;
        long created, start, pickupMs, endMs;
        JsonObject[] stops;
        List<double[]> path;
        double[] carStart;
        String[] driver;
        boolean cancelled;
    }

    static final Map<Integer, Offer> OFFERS = new HashMap<>();
    static final Map<Integer, Booking> BOOKINGS = new LinkedHashMap<>();

    static Object call(Server.Req r) {
        Store.User u = r.user;
        switch (r.method) {
            case "SearchBestOfferPapp3":
                return search(r);
            case "AppConfirmOffer":
                return confirm(r);
            case "GetAppBookingListForUser": {
                List<Object> list = new ArrayList<>();
                List<Booking> sorted = new ArrayList<>(u.bookings);
                sorted.sort(Comparator.comparingLong((Booking b) -> b.pickupMs).reversed());
                int size = (int) r.dbl("pageSize", 25), page = Math.max(1, (int) r.dbl("page", 1));
                for (int i = (page - 1) * size; i < Math.min(sorted.size(), page * size); i++) list.add(content(sorted.get(i)));
                return ok(list);
            }
            case "GetVehicleMarkers":
                return markers(r);
            case "GetAppEventsForUser": {
                long cursor = r.lng("lastUpdate", -1), last = cursor;
                List<Object> events = new ArrayList<>();
                for (Store.Event e : u.events)
                    if (e.stamp > cursor) {
                        last = Math.max(last, e.stamp);
                        events.add(m("BookingId", e.bookingId, "EventId", e.id, "EventType", e.type, "EventMessage", e.message,
                                "EventStatusLabel", e.label, "EventTime", utc(e.stamp), "DisplayEventToUser", true, "EventDetails", e.details));
                    }
                return ok(m("LastEvent", last, "Events", events));
            }
            case "GetTransactionStatus": {
                Booking b = booking(r);
                return b == null ? fail("ERROR", "Err050", "Booking not found") : ok(b.secure == null ? "ACCEPTED" : b.secure);
            }
            case "GetBookingRoute": {
                Booking b = booking(r);
                return b == null ? fail("ERROR", "Err050", "Booking not found") : ok(b.route);
            }
        }
        Booking b = booking(r);
        if (b == null) {
            return switch (r.method) {
                case "GetAppBookingById", "AppCancelBooking", "GetCarLocation", "GetCarDetails", "ReleaseBooking", "RateJourney" ->
                        fail("ERROR", "Err050", "Booking not found");
                default -> null;
            };
        }
        long now = System.currentTimeMillis();
        switch (r.method) {
            case "GetAppBookingById":
                return ok(content(b));
            case "AppCancelBooking": {
                boolean done = !complete(b.status) && !b.status.equals("PASSENGERONBOARD");
                if (done) {
                    if (b.driver != null) u.cancellations++;
                    b.cancelled = true;
                    b.status = "CANCELLED";
                    b.endMs = now;
                    Store.event(u, b, "BookingCancelled", "Your booking " + b.reference + " has been cancelled", "");
                }
                return done ? ok(m("BookingId", b.id, "Success", true)) : fail("ERROR", "Err051", "This booking can no longer be cancelled");
            }
            case "ReleaseBooking":
                if (!b.status.equals("BOOKEDNOTACTIVE")) return fail("ERROR", "Err052", "This booking has already been released");
                b.start = now;
                sync(u);
                return ok(true);
            case "GetCarLocation": {
                if (b.driver == null) return fail("ERROR", "Err053", "No car has been dispatched yet");
                double[][] car = car(b, now);
                return ok(m("LocationLatitude", car[0][0], "LocationLongitude", car[0][1], "Heading", (float) car[1][0],
                        "Distance", (float) car[1][1], "Speed", b.status.equals("VEHICLEARRIVED") || complete(b.status) ? 0.0 : Geo.SPEED,
                        "EtaSeconds", (long) car[1][2], "LocationDateTime", utc(now), "VehicleCallSign", b.driver[0]));
            }
            case "GetCarDetails":
                return b.driver == null ? fail("ERROR", "Err053", "No car has been dispatched yet") : ok(vehicleDetails(b, now));
            case "RateJourney": {
                if (!b.status.equals("COMPLETED")) return fail("ERROR", "Err054", "Only completed journeys can be rated");
                String[] words = {"ZeroStar", "OneStar", "TwoStar", "ThreeStar", "FourStar", "FiveStar"};
                int rating = List.of(words).indexOf(String.valueOf(r.str("rating")));
                if (rating < 0) return fail("ERROR", "Err055", "Unknown rating");
                b.rating = rating;
                b.feedback = r.str("feedback");
                return ok(true);
            }
        }
        return null;
    }

    private static Booking booking(Server.Req r) {
        Booking b = BOOKINGS.get((int) r.dbl("bookingId", -1));
        return b != null && b.userId == r.user.id ? b : null;
    }

    static boolean complete(String status) {
        return List.of("CANCELLED", "NOFARE", "COMPLETED", "STOPPED").contains(status);
    }

    static String[] vehicle(int spec) {
        for (String[] v : VEHICLES) if (Integer.parseInt(v[0]) == spec) return v;
        return null;
    }

    /** The vendor that serves a vehicle type, {id, name, telephone}: the partner vehicles.tsv names, else the own fleet. */
    static String[] vendor(int spec) {
        String[] v = vehicle(spec);
        return v != null && !v[8].isEmpty() ? new String[]{v[8], v[9], v[10]}
                : new String[]{OWN_FLEET, Api.preference("AppTitle"), Api.preference("Telephone")};
    }

    private static double[] point(JsonObject stage) {
        return new double[]{stage.get("Latitude").getAsDouble(), stage.get("Longitude").getAsDouble()};
    }

    private static long parseDate(String s, long fallback) {
        try {
            return ZonedDateTime.parse(s, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSSZ")).toInstant().toEpochMilli();
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    static String utc(long ms) {
        return Instant.ofEpochMilli(ms).atZone(ZoneOffset.UTC).toLocalDateTime().format(Api.DATE);
    }

    static String local(long ms) {
        return Instant.ofEpochMilli(ms).atZone(LONDON).toLocalDateTime().format(Api.DATE);
    }

    /** The fleet: cars of each vehicle type near the addresses of the table, each circling its spot slowly. */
    static List<Object[]> fleet(long now) {
        List<Object[]> cars = new ArrayList<>();
        int n = 0;
        for (Geo.Place p : Geo.PLACES)
            for (String[] v : VEHICLES) {
                int spec = Integer.parseInt(v[0]);
                if ((p.id + spec) % 2 != 0) continue;
                n++;
                double angle = 2 * Math.PI * ((now / 1000.0 + n * 37) % 600) / 600;
                double[] pos = {p.lat + 0.003 * Math.sin(angle), p.lng + 0.0045 * Math.cos(angle)};
                cars.add(new Object[]{200 + n, spec, pos, (float) ((Math.toDegrees(angle) + 360) % 360)});
            }
        return cars;
    }

    /** The operator's area: a circle of REACH around each spot its fleet circles. */
    static List<Object> coverage() {
        List<Object> circles = new ArrayList<>();
        for (Geo.Place p : Geo.PLACES)
            circles.add(m("Id", OWN_FLEET, "Name", Api.preference("AppTitle"), "Centre", m("Latitude", p.lat, "Longitude", p.lng), "Radius", REACH));
        return circles;
    }

    static Object[] nearestCar(double[] at, int spec, long now) {
        Object[] best = null;
        for (Object[] c : fleet(now))
            if ((spec == 0 || (int) c[1] == spec) && (best == null || Geo.distance(at, (double[]) c[2]) < Geo.distance(at, (double[]) best[2])))
                best = c;
        return best;
    }

    private static Object markers(Server.Req r) {
        double[] at = {r.dbl("latitude", 51.5), r.dbl("longitude", -0.12)};
        double radius = r.dbl("radius", 5000);
        int spec = (int) r.dbl("vehicleSpecification", 0), number = (int) r.dbl("number", 10);
        long now = System.currentTimeMillis();
        List<Object[]> near = new ArrayList<>();
        for (Object[] c : fleet(now))
            if ((spec == 0 || (int) c[1] == spec) && Geo.distance(at, (double[]) c[2]) <= radius) near.add(c);
        near.sort(Comparator.comparingDouble(c -> Geo.distance(at, (double[]) c[2])));
        List<Object> list = new ArrayList<>();
        long sum = 0, min = Long.MAX_VALUE, max = 0;
        for (Object[] c : near.subList(0, Math.min(Math.max(number, 1), near.size()))) {
            double[] pos = (double[]) c[2];
            long eta = Math.round(Geo.distance(at, pos) / Geo.SPEED) + 60;
            sum += eta;
            min = Math.min(min, eta);
            max = Math.max(max, eta);
            list.add(m("VendorId", OWN_FLEET, "Callsign", String.valueOf(c[0]), "PlateNumber", "PH" + c[0], "Registration", "LX" + c[0] + " TXI",
                    "VehicleType", c[1], "VehicleCategory", vehicle((int) c[1])[1], "Latitude", pos[0], "Longitude", pos[1],
                    "Heading", c[3], "UpdateTime", utc(now), "Speed", String.valueOf(Geo.SPEED)));
        }
        Map<String, Object> eta = list.isEmpty() || !Boolean.parseBoolean(String.valueOf(r.str("includeEta"))) ? null
                : m("MaximumAsapETAInSeconds", max, "MinimumAsapETAInSeconds", min, "AverageETAInSeconds", sum / list.size(), "SpecificBookingAllowed", true);
        return ok(m("VehicleMarkers", list, "ROUTE_TYPE", eta, "AverageEta", list.isEmpty() ? null : sum / list.size()));
    }

    private static Object search(Server.Req r) {
        Store.User u = r.user;
        long now = System.currentTimeMillis();
        JsonObject pickup = r.obj("pickupAddress");
        if (pickup == null) return fail("ERROR", "Err060", "A pickup address is needed");
        List<JsonObject> stops = new ArrayList<>(List.of(pickup));
        for (String k : new String[]{"via1Address", "via2Address", "destinationAddress"}) if (r.obj(k) != null) stops.add(r.obj(k));
        Offer o = new Offer();
        o.userId = u.id;
        o.bookingType = (int) r.dbl("bookingType", 3);
        o.spec = (int) r.dbl("vehicleSpecification", 1);
        o.pickupMs = (o.bookingType & 3) != 0 ? now : parseDate(r.str("pickUpDate"), now);
        o.stops = stops.toArray(new JsonObject[0]);
        o.path = new ArrayList<>();
        for (JsonObject s : stops) o.path.add(point(s));
        o.note = r.str("driverNote");
        JsonObject pay = r.obj("paymentType");
        Store.PayMethod pm = null;
        if (pay != null) for (Store.PayMethod p : u.payMethods)
            if (pay.has("Id") && p.id == pay.get("Id").getAsInt() && (!pay.has("Type") || p.type == pay.get("Type").getAsInt())) pm = p;
        String[] v = vehicle(o.spec), vendor = vendor(o.spec);
        Map<String, Object> c = m("OfferId", 0, "Price", 0.0, "PreAuthPrice", 0.0, "Currency", "GBP", "PricingMethod", "estimated",
                "CabExchangeVendorId", vendor[0], "VendorName", vendor[1], "PromotionCodeDiscount", 0.0,
                "VendorMessage", "", "FailureReason", "", "FailureCode", "0", "IsAvailable", true);
        if (v == null) return failure(c, "1", "This vehicle type is not available");
        if (pm == null) return failure(c, "2", "Please choose a payment method");
        if ((o.bookingType & 3) == 0 && o.pickupMs < now - 5 * 60000) return failure(c, "3", "The pickup time has passed");
        o.payId = pm.id;
        o.payType = pm.type;
        double km = Geo.length(o.path) / 1000;
        double price = Math.round((Double.parseDouble(v[6]) + Double.parseDouble(v[7]) * km) * 100) / 100.0;
        String promo = r.str("loyaltyCardNumber");
        if (promo != null && !promo.isBlank()) {
            String[] row = null;
            for (String[] p : PROMOS) if (p[0].equalsIgnoreCase(promo.trim())) row = p;
            if (row == null) return failure(c, "70", "This promotion code is not valid");
            if (!row[2].equals("0")) return failure(c, row[2], row[3]);
            o.promo = row[0];
            o.discount = Math.round(price * Double.parseDouble(row[1])) / 100.0;
        }
        o.price = Math.round((price - o.discount) * 100) / 100.0;
        Object[] car = nearestCar(o.path.get(0), o.spec, now);
        long eta = car == null ? 900 : Math.round(Geo.distance(o.path.get(0), (double[]) car[2]) / Geo.SPEED) + 60;
        if (o.bookingType == 1 && eta > NOW_ETA) {
            failure(c, "4", "No car can reach you that soon");
            c.put("IsAvailable", true);
            return ok(c);
        }
        o.id = Store.nextId();
        OFFERS.put(o.id, o);
        c.putAll(m("OfferId", o.id, "Price", o.price, "PreAuthPrice", o.price, "PricingMethod", stops.size() > 1 ? "fixed" : "estimated",
                "PromotionCodeDiscount", o.discount, "AverageEta", eta, "EtaInSeconds", eta, "SearchId", String.valueOf(o.id)));
        return ok(c);
    }

    private static Object failure(Map<String, Object> c, String code, String reason) {
        c.put("FailureCode", code);
        c.put("FailureReason", reason);
        c.put("IsAvailable", false);
        return ok(c);
    }

    private static Object confirm(Server.Req r) {
        Store.User u = r.user;
        Offer o = OFFERS.get((int) r.dbl("offerId", -1));
        if (o == null || o.userId != u.id) return fail("ERROR", "Err061", "This offer has expired, please try again");
        long now = System.currentTimeMillis();
        if (!Boolean.FALSE.toString().equals(String.valueOf(r.str("detectDuplicateBookings"))))
            for (Booking b : u.bookings)
                if (!complete(b.status) && Geo.distance(b.path.get(0), o.path.get(0)) < 100 && Math.abs(b.pickupMs - o.pickupMs) < 30 * 60000)
                    return fail("WARNING", "warning003", "You already have a booking from this address at this time (" + b.reference + ")");
        OFFERS.remove(o.id);
        Booking b = new Booking();
        b.id = 1000 + Store.nextId();
        b.reference = "V1-A2-" + b.id;
        b.userId = u.id;
        b.spec = o.spec;
        b.bookingType = o.bookingType;
        b.payId = o.payId;
        b.payType = o.payType;
        for (Store.PayMethod p : u.payMethods) if (p.id == o.payId) b.payDescription = p.description;
        b.price = o.price;
        b.discount = o.discount;
        b.promo = o.promo;
        b.note = o.note;
        b.stops = o.stops;
        b.path = o.path;
        b.route = Geo.encode(b.path);
        b.created = now;
        b.pickupMs = o.pickupMs;
        b.start = (o.bookingType & 3) != 0 ? now : Math.max(now, o.pickupMs - 3 * STEP);
        JsonObject flight = r.obj("flightDetails");
        if (flight != null && flight.has("FlightNumber")) b.flight = flight.get("FlightNumber").getAsString();
        BOOKINGS.put(b.id, b);
        u.bookings.add(b);
        b.status = b.start > now ? "BOOKEDNOTACTIVE" : "CONFIRMED";
        System.out.println("[backend] booking " + b.reference + " for user " + u.id + " (" + b.status + ")");
        if (THREE_D_SECURE && b.payType == 2) {
            b.secure = "PENDING";
            b.paReq = UUID.randomUUID().toString().replace("-", "");
            Map<String, Object> c = content(b);
            c.put("ThreeDAuthResult", m("ThreeDSecurePostPage", Server.PROXY_HOST + "/ThreeDSecure/Post", "PaReq", b.paReq,
                    "AcsUrl", Server.PROXY_HOST + "/ThreeDSecure/Acs"));
            return m("Content", c, "Info", Server.info("ERROR", "Err070", "The card needs a 3-D Secure check", ""));
        }
        Store.event(u, b, "BookingConfirmed", "Your booking " + b.reference + " is confirmed", "");
        return ok(content(b));
    }

    /** Moves every booking of the user on to the status its time has reached, with an event for each change. */
    static void sync(Store.User u) {
        long now = System.currentTimeMillis();
        for (Booking b : u.bookings) {
            if (b.cancelled || complete(b.status) || "PENDING".equals(b.secure)) continue;
            if (now < b.start) continue;
            int step = (int) Math.min(STATUS.length - 1, (now - b.start) / STEP);
            String next = STATUS[step];
            if (next.equals(b.status)) continue;
            if (b.driver == null && step >= 1) {
                Object[] car = nearestCar(b.path.get(0), b.spec, b.start + STEP);
                if (car == null || Geo.distance(b.path.get(0), (double[]) car[2]) >= REACH) {
                    b.status = "NOFARE";
                    b.endMs = b.start + STEP;
                    Store.event(u, b, "NoFare", "Sorry, no car is free for your booking " + b.reference, "");
                    continue;
                }
                b.carStart = (double[]) car[2];
                b.driver = DRIVERS.get(b.id % DRIVERS.size());
            }
            int from = List.of(STATUS).indexOf(b.status);
            b.status = next;
            if (from < 1 && step >= 1) Store.event(u, b, "BookingDispatched", "Your driver " + b.driver[1] + " is on the way", "");
            if (from < 3 && step >= 3) Store.event(u, b, "VehicleArrived", "Your " + b.driver[6] + " " + b.driver[4] + " " + b.driver[5] + " (" + b.driver[7] + ") has arrived", "");
            if (from < 4 && step >= 4) Store.event(u, b, "PassengerOnBoard", "Enjoy your journey", b.stops.length > 2 ? "1" : "");
            if (step == STATUS.length - 1) {
                b.endMs = b.start + step * STEP;
                Store.event(u, b, "BookingCompleted", "Your journey " + b.reference + " is complete", "");
            }
        }
    }

    /** The car's position, and {heading, metres to the pickup, seconds to the pickup}. */
    static double[][] car(Booking b, long now) {
        double t = (now - b.start) / (double) STEP;
        List<double[]> approach = List.of(b.carStart, b.path.get(0));
        double[] pos, prev;
        if (b.status.equals("DISPATCHED")) {
            pos = Geo.along(approach, (t - 1) / 2);
            prev = b.carStart;
        } else if (b.status.equals("PASSENGERONBOARD")) {
            pos = Geo.along(b.path, (t - 4) / 3);
            prev = b.path.get((int) pos[2]);
        } else if (b.status.equals("COMPLETED")) {
            pos = b.path.get(b.path.size() - 1);
            prev = b.path.size() > 1 ? b.path.get(b.path.size() - 2) : b.carStart;
        } else {
            pos = b.path.get(0);
            prev = b.carStart;
        }
        double toPickup = b.status.equals("DISPATCHED") ? Geo.distance(pos, b.path.get(0)) : 0;
        double eta = b.status.equals("DISPATCHED") ? Math.max(0, (3 - t) * STEP / 1000) : 0;
        return new double[][]{pos, {Geo.bearing(prev, pos), toPickup, eta, pos.length > 2 ? pos[2] : 0}};
    }

    static Map<String, Object> vehicleDetails(Booking b, long now) {
        double[][] car = car(b, now);
        String[] d = b.driver;
        return m("CarDetailsId", b.id, "BookingId", b.id, "BookingReference", b.reference, "CabExchangeVendorId", vendor(b.spec)[0],
                "DriverForename", d[1], "DriverSurname", d[2], "DriverTelephoneNumber", d[3], "DriverCallSign", d[0],
                "VehicleCallSign", d[0], "VehicleMake", d[4], "VehicleModel", d[5], "VehicleColour", d[6], "VehicleRegistrationNumber", d[7],
                "TaxiLicenceNumber", d[8], "DriverRating", d[9], "LocationLatitude", car[0][0], "LocationLongitude", car[0][1],
                "Heading", (float) car[1][0], "Distance", (float) car[1][1], "EtaSeconds", (long) car[1][2], "LocationDateTime", utc(now));
    }

    private static Map<String, Object> address(JsonObject s, int stage) {
        if (s == null) return null;
        return m("AddressId", stage, "FirstLine", str(s, "FirstLine"), "SecondLine", str(s, "SecondLine"), "OriginalFirstLine", str(s, "OriginalFirstLine"),
                "Source", str(s, "Source"), "Latitude", point(s)[0], "Longitude", point(s)[1],
                "FavouriteId", s.has("FavouriteId") ? s.get("FavouriteId").getAsLong() : null);
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    static Map<String, Object> content(Booking b) {
        long now = System.currentTimeMillis();
        int n = b.stops.length;
        Integer stage = null;
        if (b.status.equals("PASSENGERONBOARD")) {
            int leg = (int) car(b, now)[1][3];
            if (leg < n - 2) stage = leg + 1;
        }
        String[] vendor = vendor(b.spec);
        return m("BookingId", b.id, "BookingReference", "PENDING".equals(b.secure) ? "PendingAuthorisation" : b.reference, "AuthorizationReference", OWN_FLEET + "-" + b.userId + "-" + b.id, "CabExchangeVendorId", vendor[0],
                "Status", b.status, "StatusLabel", b.status, "Stage", stage, "BookingType", b.bookingType, "PickUpASAP", (b.bookingType & 3) != 0,
                "LocalPickupDate", local(b.pickupMs), "utcPickUpDate", utc(b.pickupMs), "utcBookingDate", utc(b.created),
                "FromAddress", address(b.stops[0], 0), "Via1Address", n > 2 ? address(b.stops[1], 1) : null,
                "Via2Address", n > 3 ? address(b.stops[2], 2) : null, "ToAddress", n > 1 ? address(b.stops[n - 1], n - 1) : null,
                "PaymentMethod", m("Id", b.payId, "Type", b.payType), "PaymentType", b.payType, "PaymentAccount", b.payDescription,
                "Price", b.price, "ConfirmedPrice", b.status.equals("COMPLETED") ? b.price : 0.0, "PromotionCodeDiscount", b.discount,
                "Currency", "GBP", "PricingMethod", n > 1 ? "fixed" : "estimated", "VehicleSpecification", vehicle(b.spec)[1],
                "VehicleDetails", b.driver == null ? null : vehicleDetails(b, now), "VendorName", vendor[1],
                "VendorPhone", vendor[2], "VendorRating", b.rating, "FlightNumber", b.flight,
                "PickupMessage", b.note, "PickupMessageLabel", b.note == null ? null : "Note for the driver", "IsAvailable", true,
                "IsChanged", false, "JobNumber", b.id, "HasLoyalty", false, "HasPromo", b.promo != null);
    }

    /** Addresses from the user's bookings, newest first, one per place; near a point when one is given. */
    static List<Object> recents(Store.User u, double[] near, int count) {
        List<Object> list = new ArrayList<>();
        List<double[]> seen = new ArrayList<>();
        List<Booking> sorted = new ArrayList<>(u.bookings);
        sorted.sort(Comparator.comparingLong((Booking b) -> b.created).reversed());
        for (Booking b : sorted)
            for (int i = 0; i < b.stops.length && list.size() < count; i++) {
                JsonObject s = b.stops[i];
                double[] p = point(s);
                if (str(s, "FirstLine") == null || seen.stream().anyMatch(q -> Geo.distance(p, q) < 30)) continue;
                if (near != null && Geo.distance(p, near) > 1000) continue;
                seen.add(p);
                Map<String, Object> a = m("AddressId", b.id * 10 + i, "FirstLine", str(s, "FirstLine"), "SecondLine", str(s, "SecondLine"),
                        "OriginalFirstLine", str(s, "OriginalFirstLine"), "Latitude", p[0], "Longitude", p[1], "Source", "RECENT",
                        "RecentId", String.valueOf(b.id * 10 + i), "RecentType", i == 0 ? "1" : "2");
                list.add(Api.withFavourite(a, u, p[0], p[1]));
            }
        return list;
    }

    /**
     * POST /ThreeDSecure/{Post, Acs, termurl}, forms named by the booking's PaReq. Post: the merchant's page, which
     * hands on to the AcsUrl with the PaReq and TermUrl; Acs: the bank's challenge, which sends the cardholder a code by
     * SMS and asks for it, then checks the code, records whether the cardholder passed (a failed check cancels the
     * booking) and hands back to the TermUrl; termurl: the end page the app watches for.
     */
    static Object threeDSecure(String page, Server.Req r) {
        Map<String, String> form = Server.query(new String(r.raw, StandardCharsets.UTF_8));
        Booking b = null;
        for (Booking o : BOOKINGS.values()) if (o.paReq != null && o.paReq.equals(form.get("PaReq"))) b = o;
        if (b == null) return html(404, "No such payment", null, Map.of(), false);
        Store.User u = Store.USERS.get(b.userId);
        switch (page) {
            case "Post":
                return html(200, "Taking you to your bank", form.get("AcsUrl"),
                        Map.of("PaReq", b.paReq, "TermUrl", Server.PROXY_HOST + "/ThreeDSecure/termurl"), false);
            case "Acs":
                if (form.get("Code") == null) {
                    Store.sendCode(u.telephone);
                    return html(200, "Enter the code we sent to your phone", Server.PROXY_HOST + "/ThreeDSecure/Acs",
                            Map.of("PaReq", b.paReq, "TermUrl", form.get("TermUrl")), true);
                }
                if ("PENDING".equals(b.secure)) {
                    long now = System.currentTimeMillis();
                    if (Store.confirmCode(u.telephone, form.get("Code")) != null) {
                        b.secure = "ACCEPTED";
                        if ((b.bookingType & 3) != 0) b.start = now;
                        Store.event(u, b, "BookingConfirmed", "Your booking " + b.reference + " is confirmed", "");
                    } else {
                        b.secure = "DECLINED";
                        b.cancelled = true;
                        b.status = "CANCELLED";
                        b.endMs = now;
                    }
                }
                return html(200, "Returning to the shop", form.get("TermUrl"), Map.of("PaReq", b.paReq, "PaRes", b.secure), false);
            case "termurl":
                return html(200, "ACCEPTED".equals(b.secure) ? "Payment authorised" : "Payment not authorised", null, Map.of(), false);
            default:
                return html(404, "No such page", null, Map.of(), false);
        }
    }

    /** A page with a text and, where an action is given, a form of hidden fields (and a code field) posted to it. */
    private static Server.Raw html(int status, String text, String action, Map<String, String> fields, boolean askCode) {
        StringBuilder s = new StringBuilder("<html><body><p>").append(text).append("</p>");
        if (action != null) {
            s.append("<form method=\"post\" action=\"").append(action).append("\">");
            fields.forEach((k, v) -> s.append("<input type=\"hidden\" name=\"").append(k).append("\" value=\"").append(v).append("\">"));
            if (askCode) s.append("<input name=\"Code\" inputmode=\"numeric\">");
            s.append("<input type=\"submit\" value=\"Continue\"></form>");
            if (!askCode) s.append("<script>document.forms[0].submit()</script>");
        }
        return new Server.Raw(status, "text/html; charset=utf-8", s.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    /** papp: GET …/GetDriverImageForBooking/…/{bookingId}: a drawn portrait in the driver's own colour. */
    static Object driverImage(Server.Req r, String bookingId) throws IOException {
        Booking b;
        try {
            b = BOOKINGS.get(Integer.parseInt(bookingId));
        } catch (NumberFormatException e) {
            b = null;
        }
        if (b == null || b.driver == null || r.user == null || b.userId != r.user.id) return new Server.Raw(404, "text/plain", new byte[0]);
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((b.driver[0].hashCode() % 360) / 360f, 0.5f, 0.8f));
        g.fillRect(0, 0, 96, 96);
        g.setColor(Color.WHITE);
        g.fillOval(30, 14, 36, 36);
        g.fillOval(14, 56, 68, 60);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new Server.Raw(200, "image/png", out.toByteArray());
    }
}
