// Stand-in/replacement for the app's backend: a small HTTP server answering the app's API from stubs/backend/data.json.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

public class BackendServer {

    static final String T = "yyyy-MM-dd HH:mm:ss", TIME = "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d";
    static final String SHOWN = "dd-MM-yyyy hh:mm a", DEVICE = "dd-MM-yyyy hh:mm:ss a";
    static final long MIN = 60000L, HOUR = 60 * MIN, DAY = 24 * HOUR;
    static final Object lock = new Object();
    static final Map<String, String[]> keys = new HashMap<>();          // mobile -> {key, expiry millis}
    static final Map<String, List<Long>> keyRequests = new HashMap<>(); // mobile -> times a key was asked for
    static final Random random = new Random();
    static JsonObject db;
    static HttpServer server;

    /** Starts the server once per JVM and returns its base URL (also in System property priberix.service.url). */
    public static synchronized String start() {
        String url = System.getProperty("priberix.service.url");
        if (url != null && answers(url)) return url;
        try {
            load();
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("priberix.backend.port", 0)), 0);
            server.createContext("/", BackendServer::exchange);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend");
                t.setDaemon(true);
                return t;
            }));
            // Started from a daemon thread so that its dispatcher thread is a daemon too and does not keep the JVM alive.
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        System.setProperty("priberix.service.url", url);
        System.setProperty("priberix.monitoring.url", url + "service.asmx/");
        return url;
    }

    public static void main(String[] args) throws InterruptedException {
        if (System.getProperty("priberix.backend.port") == null) System.setProperty("priberix.backend.port", "8080");
        System.out.println("Backend listening at " + start());
        Thread.currentThread().join();
    }

    static boolean answers(String url) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url + "ping").openConnection();
            c.setConnectTimeout(1000);
            c.setReadTimeout(2000);
            return c.getResponseCode() == 200;
        } catch (IOException e) {
            return false;
        }
    }

    /** Reads the data file; timestamps are moved so that its "dataNow" becomes the present minute. */
    static void load() throws IOException {
        try (Reader r = new InputStreamReader(new FileInputStream(System.getProperty("priberix.backend.data", "stubs/backend/data.json")), StandardCharsets.UTF_8)) {
            db = new JsonParser().parse(r).getAsJsonObject();
        }
        shift(db, System.currentTimeMillis() / MIN * MIN - time(db.get("dataNow").getAsString()));
    }

    static void shift(JsonElement e, long by) {
        if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) shift(x, by);
        if (!e.isJsonObject()) return;
        for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
            JsonElement v = x.getValue();
            if (v.isJsonPrimitive() && v.getAsString().matches(TIME)) x.setValue(new JsonPrimitive(fmt(time(v.getAsString()) + by, T)));
            else shift(v, by);
        }
    }

    static void exchange(HttpExchange ex) throws IOException {
        String out;
        try {
            Map<String, String> q = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), q);
            form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), q);
            String path = ex.getRequestURI().getPath(), name = path.substring(path.lastIndexOf('/') + 1);
            // Kept in the system properties, which every class loader of the JVM shares: requests per endpoint, and the
            // endpoints that a test has the server fail with HTTP 500.
            System.getProperties().merge("priberix.backend.hits." + name, 1, (a, b) -> (Integer) a + (Integer) b);
            if (Arrays.asList(System.getProperty("priberix.backend.failing", "").split(",")).contains(name)) {
                ex.sendResponseHeaders(500, -1);
                ex.close();
                return;
            }
            synchronized (lock) {
                out = handle(name, q).toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            out = "{\"data\":2,\"Data\":2,\"data1\":[]}";
        }
        byte[] b = out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, b.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(b);
        }
    }

    static void form(String s, Map<String, String> q) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) return;
        for (String p : s.split("&")) {
            int i = p.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(p.substring(0, i), "UTF-8"), URLDecoder.decode(p.substring(i + 1), "UTF-8"));
        }
    }

    static JsonObject handle(String n, Map<String, String> q) {
        switch (n) {
            case "ping": return status(0);
            case "getVTSUserkey_1_0": return userKey(q.get("mobile"));
            case "LoginVTSUser_1_0": return login(q);
            case "MonitoringByInvoice_1_6": case "MonitoringByVehicle_1_6": case "MonitoringByBarCode_1_6": return monitoring(n, q);
        }
        JsonObject u = first("users", "UserId", q.containsKey("UserId") ? q.get("UserId") : q.get("complaintFrom"));
        List<JsonObject> rows = new ArrayList<>();
        if (u == null) {
            JsonObject r = list(rows);
            r.addProperty("Data", 1);
            return r;
        }
        String uid = s(u, "UserId"), owner = s(u, "VehicleOwnerId");
        List<JsonObject> vs = where("vehicles", "VehicleOwnerId", owner);
        JsonObject v = vehicle(vs, q), r;
        long now = System.currentTimeMillis();
        switch (n) {
            case "getUserGeneralSetting_VTS_1_0":
                rows.add(pick(u, "IsAddressLocationService", "MonitoringMsg", "GpsMsg", "IsGpsService", "IsMonitoringService", "IsSnapToRoadService", "IsUserAppBlock", "UserAppBlockMsg"));
                return list(rows);
            case "getVehicleStatusCount_1_0": {
                int[] c = new int[6];
                for (JsonObject x : vs) {
                    c[status(x)]++;
                    rows.add(pick(x, "VehicleId", "VehicleNo", "DeviceId"));
                }
                JsonObject d = obj("TotalVehicles", "" + vs.size());
                d.addProperty("RunningVehicles", "" + c[1]);
                d.addProperty("StopVehicles", "" + c[2]);
                d.addProperty("IdleVehicles", "" + c[3]);
                d.addProperty("NoPollingVehicles", "" + c[4]);
                d.addProperty("OfflineVehicles", "" + c[5]);
                d.addProperty("IsGpsService", "true".equals(s(u, "IsGpsService")));
                r = list(one(d));
                r.add("data2", json(rows));
                return r;
            }
            case "getVehicleCountDashboard_VTS_1_0": {
                int over = 0, fuel = 0;
                for (JsonObject x : vs) {
                    if (!overspeed(x, now).isEmpty()) over++;
                    if (fuelDrop(x, now)) fuel++;
                }
                JsonObject d = obj("OverSpeedVehicles", "" + over);
                d.addProperty("FuelDropVehicles", "" + fuel);
                d.addProperty("POIVehicles", "" + poiVehicles(owner, vs).size());
                d.addProperty("MaterialOrderEnquiries", "" + where("enquiries", "SupplierId", owner).size());
                return list(one(d));
            }
            case "getInvoiceDetails_VTS_1_0":
                for (JsonObject x : vs) rows.addAll(activeInvoices(x, now));
                return list(rows);
            case "getVehicleCurrentLocation_1_0": {
                int f = q.get("GpsStatus") == null ? 0 : Integer.parseInt(q.get("GpsStatus"));
                String no = q.get("VehicleNo");
                List<JsonObject> msgs = new ArrayList<>(), dates = new ArrayList<>();
                for (JsonObject x : vs) {
                    int st = status(x);
                    if ((no != null && !no.isEmpty() && !no.equalsIgnoreCase(s(x, "VehicleNo"))) || (f != 0 && f != st)) continue;
                    JsonObject d = device(x, last(x), st);
                    rows.add(d);
                    msgs.add(obj("ContactMsg", s(x, "ContactMsg")));
                    JsonObject dd = pick(d, "VehicleNo", "DeviceDatetime");
                    dd.add("DeviceDate", d.get("DATE"));
                    dates.add(dd);
                }
                r = list(rows);
                r.add("Data", r.get("data"));
                r.add("data2", json(msgs));
                r.add("Device_Report_details", json(dates));
                return r;
            }
            case "getVehicleCurrentLocationAndInvoice_VTS_1_0": {
                if (v == null) return list(rows);
                // The current position only: the app builds the route from the positions of its refreshes.
                rows.add(device(v, last(v), status(v)));
                r = status(0);
                r.add("data1", json(rows));
                r.add("data2", json(activeInvoices(v, now)));
                return r;
            }
            case "getGPRSDataByDatetime_1_0":
                if (v != null) for (JsonObject p : points(v, from(q), to(q))) rows.add(device(v, p, state(p)));
                return list(rows);
            case "getTripReport_1_0": case "getWeeklyTripReport_VTS_1_0":
                return list(v == null ? rows : trips(points(v, from(q), to(q))));
            case "getVTSSummaryReport_1_0": {
                List<JsonObject> ps = v == null ? rows : points(v, from(q), to(q));
                if (ps.isEmpty()) return list(rows);
                long[] times = new long[4];
                int max = 0;
                for (int i = 0; i < ps.size(); i++) {
                    max = Math.max(max, speed(ps.get(i)));
                    if (i + 1 < ps.size()) times[state(ps.get(i))] += time(ps.get(i + 1)) - time(ps.get(i));
                }
                JsonObject d = obj("RunningTime", "" + times[1] / MIN);
                d.addProperty("StoppageTime", "" + times[2] / MIN);
                d.addProperty("IdleTime", "" + times[3] / MIN);
                d.addProperty("MaxSpeed", "" + max);
                d.addProperty("TravelledDistance", km(ps));
                d.addProperty("StartLatLong", latLng(ps.get(0)));
                d.addProperty("EndLatLong", latLng(ps.get(ps.size() - 1)));
                return list(one(d));
            }
            case "getVTSOverSpeedReport_1_0": {
                int lo = Integer.parseInt(q.getOrDefault("FromSpeed", "0")), hi = Integer.parseInt(q.getOrDefault("ToSpeed", "999"));
                List<JsonObject> over = new ArrayList<>();
                if (v != null) for (JsonObject p : points(v, from(q), to(q))) if (speed(p) >= lo && speed(p) <= hi) over.add(p);
                for (JsonObject p : over) {
                    JsonObject d = pick(v, "VehicleNo", "VehicleId", "DriverName", "DriverMobileNo", "DeviceId");
                    d.addProperty("SpeedCount", "" + over.size());
                    put(d, device(v, p, 1), "Latitude", "Longitude", "Speed", "DeviceDatetime");
                    rows.add(d);
                }
                return list(rows);
            }
            case "getTrackingAddress_VTS_1_0":
                if (v != null) for (JsonObject p : points(v, from(q), to(q))) {
                    JsonObject d = pick(device(v, p, 1), "Latitude", "Longitude", "DeviceDatetime");
                    d.addProperty("DeviceDatetime1", fmt(time(p), SHOWN));
                    rows.add(d);
                }
                return list(rows);
            case "getInvoiceHistory_VTS_1_0": {
                long f = from(q), t = to(q);
                // the device and vehicle ids must be those of the vehicle, each in its own parameter
                boolean ids = v != null && s(v, "DeviceId").equals(q.get("DeviceId")) && s(v, "VehicleId").equals(q.get("VehicleId"));
                if (ids) for (JsonObject i : where("invoices", "VehicleId", s(v, "VehicleId"))) {
                    long vf = time(s(i, "ValidityFrom"));
                    if (vf >= f && vf <= t) rows.add(invoice(i));
                }
                return list(rows);
            }
            case "getComplaintDetails_VTS_1_0":
                for (JsonObject c : where("complaints", "ComplaintFrom", uid)) rows.add(complaint(c, u, null));
                return list(rows);
            case "getComplaintChat_VTS_1_0": {
                JsonObject c = first("complaints", "ComplaintId", q.get("ComplaintId"));
                if (c != null && uid.equals(s(c, "ComplaintFrom"))) for (JsonObject m : where("chats", "ComplaintId", s(c, "ComplaintId"))) rows.add(complaint(c, u, m));
                return list(rows);
            }
            case "SaveUpdateComplaint_VTS_1_0": {
                JsonObject c;
                if ("0".equals(q.get("id"))) {
                    c = obj("ComplaintId", nextId("complaints", "ComplaintId"));
                    c.addProperty("Subject", q.get("subject"));
                    c.addProperty("Message", q.get("message"));
                    c.addProperty("ComplaintFrom", uid);
                    c.addProperty("VehicleId", q.get("VehicleId"));
                    c.addProperty("ComplaintTypeId", q.get("ComplaintTypeId"));
                    c.addProperty("ComplaintStatusId", "1");
                    c.addProperty("ComplaintDate", q.get("complaintDate"));
                    table("complaints").add(c);
                } else {
                    c = first("complaints", "ComplaintId", q.get("id"));
                    if (c != null && (!uid.equals(s(c, "ComplaintFrom")) || "2".equals(s(c, "ComplaintStatusId")))) c = null;
                }
                if (c != null) {
                    JsonObject m = obj("ComplaintTransactionId", nextId("chats", "ComplaintTransactionId"));
                    m.add("ComplaintId", c.get("ComplaintId"));
                    m.addProperty("Message", q.get("message"));
                    m.add("Sender", u.get("Name"));
                    m.addProperty("Complainter", "1");
                    m.addProperty("ComplaintDate", q.get("complaintDate"));
                    table("chats").add(m);
                }
                r = status(0);
                r.add("data1", json(one(obj("complaintid", c == null ? "0" : s(c, "ComplaintId")))));
                return r;
            }
            case "getVehiclePayment_VTS_1_0": {
                List<JsonObject> rates = where("rates", "RateTypeId", q.get("RateTypeId"));
                for (JsonObject x : vs) {
                    JsonObject d = pick(x, "DeviceId", "RenewalRemainingDays", "VehicleId", "VehicleNo", "VehicleTypeId", "DeviceSimNo");
                    d.addProperty("VehTypeName", typeName(x));
                    d.addProperty("RenewalRatePerVehicle", rates.isEmpty() ? "0" : s(rates.get(0), "Rate"));
                    rows.add(d);
                }
                r = list(rows);
                r.add("data2", json(rates));
                r.add("data3", table("paymentGateway"));
                return r;
            }
            case "getVehiclePaymentHistory_VTS_1_0": {
                long f = from(q), t = to(q);
                for (JsonObject p : where("payments", "VehicleOwnerId", owner)) {
                    long pt = time(s(p, "PaymentDate"));
                    if (pt >= f && pt <= t) rows.add(out(p));
                }
                return list(rows);
            }
            case "getServicePoint_VTS_1_0": {
                for (JsonObject p : all("servicePoints")) if (in(q.get("DistrictId"), s(p, "DistrictId")) && in(q.get("TalukaId"), s(p, "TalukaId"))) rows.add(p);
                r = list(rows);
                r.addProperty("data", rows.isEmpty() ? "1" : "0");
                r.add("data2", json(positions(vs)));
                return r;
            }
            case "getDistrict_VTS_1_0":
                return list(where("districts", "StateId", q.get("StateId")));
            case "getTaluka_VTS_1_0": case "getTalukaByDistrictIds_VTS_1_0": {
                String ids = q.containsKey("DistrictIds") ? q.get("DistrictIds") : q.get("DistrictId");
                for (JsonObject t : all("talukas")) if (ids != null && in(ids, s(t, "DistrictId"))) rows.add(t);
                return list(rows);
            }
            case "getOverSpeedVehicleDetails_VTS_1_0":
                for (JsonObject x : vs) if (!overspeed(x, now).isEmpty()) rows.add(vehicleInfo(x));
                return list(rows);
            case "getOverSpeedDetails_Vehicle_VTS_1_0":
                if (v != null) for (JsonObject p : overspeed(v, now)) rows.add(pick(device(v, p, 1), "Longitude", "Latitude", "VehicleId", "DeviceDatetime", "Speed"));
                return list(rows);
            case "getPOIVehicleDetails_VTS_1_0":
                for (JsonObject x : poiVehicles(owner, vs)) rows.add(vehicleInfo(x));
                return list(rows);
            case "getPOIDetails_VTS_1_0":
                return list(where("pois", "VehicleOwnerId", owner));
            case "getPOI_InOut_VTS_1_0":
                return list(v == null ? rows : poiInOut(v, pois(owner, v)));
            case "SaveUpdatePOI_VTS_1_0": {
                String flag = q.get("Flag");
                JsonObject p = "i".equals(flag) ? obj("Id", nextId("pois", "Id")) : first("pois", "Id", q.get("Id"));
                if (p != null && !"i".equals(flag) && !owner.equals(s(p, "VehicleOwnerId"))) p = null;
                String msg;
                if (p == null) msg = "POI not found";
                else if ("d".equals(flag)) {
                    table("pois").remove(p);
                    msg = "POI deleted";
                } else {
                    for (String k : new String[]{"UserId", "Title", "Latitude", "Longitude", "Distance", "POIAddress", "VehicleId"}) p.addProperty(k, q.get(k));
                    p.addProperty("VehicleOwnerId", owner);
                    if ("i".equals(flag)) table("pois").add(p);
                    msg = "i".equals(flag) ? "POI saved" : "POI updated";
                }
                r = result(p != null, msg);
                r.getAsJsonArray("data1").get(0).getAsJsonObject().addProperty("Id", p == null ? "0" : s(p, "Id"));
                return r;
            }
            case "getNearestPlotDetails_VTS_1_0": {
                JsonObject p = v == null ? null : last(v);
                double radius = Double.parseDouble(q.getOrDefault("RadiusInKm", "10")) * 1000;
                if (p != null) for (JsonObject pl : all("plots"))
                    if (in(q.get("MaterialId"), s(pl, "MaterialId")) && pl.has("Longitude") && metres(p, pl.get("Latitude").getAsDouble(), pl.get("Longitude").getAsDouble()) <= radius) rows.add(pl);
                r = list(rows);
                r.add("data2", json(p == null ? new ArrayList<>() : one(device(v, p, status(v)))));
                return r;
            }
            case "getPlotDetails_VTS_1_0":
                for (JsonObject pl : all("plots"))
                    if (in(q.get("DistrictId"), s(pl, "DistrictId")) && in(q.get("TalukaId"), s(pl, "TalukaId")) && in(q.get("MaterialId"), s(pl, "MaterialId"))) rows.add(pl);
                r = list(rows);
                r.add("data2", json(positions(vs)));
                return r;
            case "getMaterialOrderEnquiry_VTS_1_0": {
                List<JsonObject> orders = where("enquiries", "SupplierId", owner);
                for (JsonObject o : orders) rows.addAll(where("enquiryMaterials", "MaterialOrderId", s(o, "MaterialOrderId")));
                r = list(orders);
                r.add("data2", new JsonArray());
                r.add("data3", json(rows));
                return r;
            }
            case "getVehicleVTSDetails_VTS_1_0":
                if (v != null) rows.add(pick(v, "VehicleId", "VehicleNo", "DeviceId", "OverspeedLimit", "VehicleEngineCapacity", "VehicleModel", "DeviceSimNo", "VehicleMake", "RenewalRemainingDays", "VehicleTypeId", "FuelTypeId"));
                return list(rows);
            case "SaveUpdateVehicleVTSDetails_VTS_1_0":
                if (v != null) {
                    for (String k : new String[]{"VehicleMake", "VehicleModel", "VehicleEngineCapacity", "OverspeedLimit"}) v.addProperty(k, q.get(k));
                    v.addProperty("VehicleTypeId", Integer.parseInt(q.get("VehicleTypeId")));
                    v.addProperty("FuelTypeId", q.get("FuelTypeId") == null ? 0 : Integer.parseInt(q.get("FuelTypeId")));
                }
                return result(v != null, v != null ? "Vehicle details updated" : "Vehicle not found");
            case "registerBreakdown_vts_1_0": {
                JsonObject i = first("invoices", "InvoiceNo", q.get("InvoiceNo"));
                boolean ok = v != null && i != null && s(v, "VehicleId").equals(s(i, "VehicleId"));
                if (ok) {
                    JsonObject b = pick(toJson(q), "UserId", "VehicleId", "InvoiceNo", "MobileNo", "SubKeyword");
                    b.addProperty("Time", fmt(now, T));
                    table("breakdowns").add(b);
                }
                return result(ok, !ok ? "Invoice " + q.get("InvoiceNo") + " is not issued for this vehicle" : "BKD".equals(q.get("SubKeyword")) ? "Breakdown registered" : "Vehicle start registered");
            }
            case "getSupplyDetails_VTS_1_0": {
                for (JsonObject a : where("supplyAreas", "UserId", uid)) {
                    JsonObject d = pick(a, "DistrictId", "TalukaId");
                    d.add("District", first("districts", "Id", s(a, "DistrictId")).get("District"));
                    d.add("Taluka", first("talukas", "Id", s(a, "TalukaId")).get("Taluka"));
                    rows.add(d);
                }
                List<JsonObject> ms = new ArrayList<>();
                for (JsonObject m : where("supplyMaterials", "UserId", uid)) ms.add(pick(m, "MaterialId"));
                r = status(0);
                r.add("data1", json(rows));
                r.add("data2", json(ms));
                return r;
            }
            case "SaveUpdateSupplyDetails_VTS_1_0": {
                remove("supplyAreas", uid);
                remove("supplyMaterials", uid);
                for (String m : split(q.get("MaterialIds"))) {
                    JsonObject d = obj("UserId", uid);
                    d.addProperty("MaterialId", m);
                    table("supplyMaterials").add(d);
                }
                List<String[]> areas = new ArrayList<>();
                for (JsonElement e : new JsonParser().parse(q.getOrDefault("SupplyArea", "[]")).getAsJsonArray())
                    areas.add(new String[]{s(e.getAsJsonObject(), "DistrictId"), s(e.getAsJsonObject(), "TalukaId")});
                for (String d : split(q.get("DistrictIdsAllTalukas")))
                    for (JsonObject t : where("talukas", "DistrictId", d)) areas.add(new String[]{d, s(t, "Id")});
                for (String[] a : areas) {
                    JsonObject d = obj("UserId", uid);
                    d.addProperty("DistrictId", a[0]);
                    d.addProperty("TalukaId", a[1]);
                    table("supplyAreas").add(d);
                }
                r = status(0);
                r.add("data1", json(one(obj("Msg", "Supply details saved"))));
                return r;
            }
            case "SaveUpdateFeedback_VTS_1_0": {
                JsonObject f = pick(toJson(q), "UserId", "Feedback", "Description");
                f.addProperty("Id", nextId("feedback", "Id"));
                f.addProperty("Time", fmt(now, T));
                table("feedback").add(f);
                return status(0);
            }
        }
        System.err.println("backend: unknown endpoint " + n);
        r = status(2);
        r.add("data1", new JsonArray());
        return r;
    }

    // ---- login ----

    static String mobile(String m) {
        String d = m == null ? "" : m.replaceAll("\\D", "");
        return d.length() > 10 ? d.substring(d.length() - 10) : d;
    }

    static JsonObject userKey(String m) {
        String mob = mobile(m), id;
        JsonObject u = first("users", "MobileNo", mob);
        long now = System.currentTimeMillis();
        List<Long> asked = keyRequests.computeIfAbsent(mob, k -> new ArrayList<>());
        asked.removeIf(t -> t < now - 10 * MIN);
        if (u == null) id = "user is not valid";
        else if (asked.size() >= 5) id = "Your app is locked.";
        else {
            asked.add(now);
            String key = String.valueOf(10000 + random.nextInt(90000));
            keys.put(mob, new String[]{key, String.valueOf(now + 10 * MIN)});
            SmsGateway.send(mob, "Your OTP for VTS app is " + key + " Please do not share it with anyone.");
            id = s(u, "UserId");
        }
        JsonObject r = status(0);
        r.add("data1", json(one(obj("Id", id))));
        return r;
    }

    static JsonObject login(Map<String, String> q) {
        String mob = mobile(q.get("mobno"));
        JsonObject u = first("users", "MobileNo", mob), r = status(0);
        String[] k = keys.get(mob);
        for (int i = 2; i <= 6; i++) r.add("data" + i, new JsonArray());
        if (u == null || k == null || !k[0].equals(q.get("key")) || Long.parseLong(k[1]) < System.currentTimeMillis()) {
            r.add("data1", json(one(obj("Column1", "Invalid User"))));
            return r;
        }
        keys.remove(mob);
        keyRequests.remove(mob); // the lock is for keys asked for and not used: a login starts the count again
        u.addProperty("Token", UUID.randomUUID().toString());
        u.addProperty("RegistraionId", q.get("RegistraionId"));
        u.addProperty("AppVersion", q.get("version"));
        JsonObject d = pick(u, "Token", "AppId", "UserId", "Name", "ConsumerId", "ProjectId", "IsGpsService", "VehicleOwnerId");
        d.addProperty("Column1", "Open User");
        r.add("data1", json(one(d)));
        r.add("data2", table("vehicleTypes"));
        JsonObject d3 = pick(u, "Name", "UserAddress");
        d3.add("MobileNo1", u.get("MobileNo"));
        r.add("data3", json(one(d3)));
        r.add("data4", json(one(pick(first("owners", "VehicleOwnerId", s(u, "VehicleOwnerId")), "Name", "MobileNo", "Address", "State", "StateId", "District", "DistrictId"))));
        r.add("data5", table("fuelTypes"));
        r.add("data6", table("materials"));
        return r;
    }

    // ---- monitoring service (service.asmx) ----

    static JsonObject monitoring(String n, Map<String, String> q) {
        JsonObject inv = null;
        String msg;
        long now = System.currentTimeMillis();
        if (n.contains("Invoice")) {
            inv = first("invoices", "InvoiceNo", q.get("invoicenum"));
            msg = "5";
        } else if (n.contains("BarCode")) {
            for (JsonObject i : all("invoices")) if (i.getAsJsonArray("Barcodes").contains(new JsonPrimitive(String.valueOf(q.get("barcode"))))) inv = i;
            msg = "1";
        } else if ("true".equals(q.get("IsWithoutVehicleNo"))) {
            msg = "12";
        } else {
            String no = plate(q.get("state") + q.get("district") + q.get("series") + q.get("number")), old = plate(q.get("oldstate") + q.get("oldnum"));
            JsonObject v = null;
            for (JsonObject x : all("vehicles")) if (plate(s(x, "VehicleNo")).equals(no) || plate(s(x, "VehicleNo")).equals(old)) v = x;
            msg = v == null ? "6" : "9";
            if (v != null) for (JsonObject i : where("invoices", "VehicleId", s(v, "VehicleId")))
                if (inv == null || time(s(i, "ValidityFrom")) > time(s(inv, "ValidityFrom"))) inv = i;
        }
        JsonArray data2 = new JsonArray(), data3 = new JsonArray();
        if (inv != null) {
            JsonObject v = first("vehicles", "VehicleId", s(inv, "VehicleId")), pl = first("plots", "PlotId", s(inv, "PlotId"));
            JsonObject o = first("owners", "VehicleOwnerId", s(v, "VehicleOwnerId"));
            boolean valid = time(s(inv, "ValidityFrom")) <= now && now <= time(s(inv, "ValidityUpto"));
            msg = !valid ? "3" : Double.parseDouble(s(inv, "Quantity")) > Double.parseDouble(s(v, "Capacity")) ? "4" : "7";
            JsonObject d = pick(inv, "Destination", "Distance", "Quantity", "InvoiceNo", "Type");
            d.addProperty("ValidityUpto", fmt(time(s(inv, "ValidityUpto")), "MM/dd/yy hh:mm:ss a"));
            d.addProperty("InvoiceTimeStamp", fmt(time(s(inv, "ValidityFrom")), "MM/dd/yy hh:mm:ss a"));
            put(d, pl, "OrderNo", "DurationFrom", "DurationTo", "PlotName", "PlotNo");
            d.add("name", pl.get("OwnerName"));
            d.add("Address", pl.get("PlotAddress"));
            d.add("taluka1", pl.get("Taluka"));
            d.add("district", pl.get("District"));
            d.add("vehical", v.get("VehicleNo"));
            d.add("OwnerMobileNo", o.get("MobileNo"));
            d.add("OwnerName", o.get("Name"));
            data2.add(d);
            for (JsonElement b : inv.getAsJsonArray("Barcodes")) data3.add(obj("Barcode", b.getAsString()));
        }
        JsonObject log = obj("LogId", nextId("monitoringLogs", "LogId"));
        log.addProperty("userId", q.get("userId"));
        log.addProperty("msgid", msg);
        log.addProperty("InvoiceNo", inv == null ? "" : s(inv, "InvoiceNo"));
        log.addProperty("location", q.get("location"));
        log.addProperty("Time", fmt(now, T));
        table("monitoringLogs").add(log);
        Set<String> trips = new HashSet<>();
        int[] c = new int[16];
        int scans = 0;
        for (JsonObject l : where("monitoringLogs", "userId", q.get("userId"))) {
            scans++;
            if (!s(l, "InvoiceNo").isEmpty()) trips.add(s(l, "InvoiceNo"));
            c[Integer.parseInt(s(l, "msgid"))]++;
        }
        JsonObject t = obj("totaltrip", "" + trips.size());
        t.addProperty("totalscan", "" + scans);
        t.addProperty("totalvalid", "" + c[7]);
        t.addProperty("totalinvalid", "" + c[3]);
        t.addProperty("totaloverloadin", "" + c[4]);
        t.addProperty("totalsuspecious", "" + c[8]);
        JsonObject m = obj("msgid", msg);
        put(m, db.getAsJsonObject("monitoringMessages").getAsJsonObject(msg), db.getAsJsonObject("monitoringMessages").getAsJsonObject(msg).keySet().toArray(new String[0]));
        JsonObject r = new JsonObject();
        r.add("data1", json(one(m)));
        r.add("data2", data2);
        r.add("data3", data3);
        r.add("data4", json(one(t)));
        r.add("data5", json(one(pick(log, "LogId"))));
        return r;
    }

    static String plate(String s) {
        return s.toUpperCase(Locale.ENGLISH).replaceAll("[^A-Z0-9]", "").replaceAll("0+(\\d+)$", "$1");
    }

    // ---- vehicles and GPS points ----

    static JsonObject vehicle(List<JsonObject> vs, Map<String, String> q) {
        String no = q.get("VehicleNo");
        for (JsonObject x : vs) if (no != null && !no.isEmpty() && no.equalsIgnoreCase(s(x, "VehicleNo"))) return x;
        for (JsonObject x : vs) if (s(x, "VehicleId").equals(q.get("VehicleId"))) return x;
        return null;
    }

    static List<JsonObject> points(JsonObject v, long from, long to) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonElement e : v.getAsJsonArray("points")) if (time(e.getAsJsonObject()) >= from && time(e.getAsJsonObject()) <= to) r.add(e.getAsJsonObject());
        return r;
    }

    static JsonObject last(JsonObject v) {
        JsonArray a = v.getAsJsonArray("points");
        return a.size() == 0 ? null : a.get(a.size() - 1).getAsJsonObject();
    }

    static int speed(JsonObject p) {
        return p.get("speed").getAsInt();
    }

    /** 1 running, 2 stopped, 3 idle (ignition on, not moving). */
    static int state(JsonObject p) {
        return speed(p) > 0 ? 1 : p.get("ign").getAsInt() == 1 ? 3 : 2;
    }

    /** Adds 4 non-GPS (no points) and 5 offline (no point for 6 hours). */
    static int status(JsonObject v) {
        JsonObject p = last(v);
        return p == null ? 4 : System.currentTimeMillis() - time(p) > 6 * HOUR ? 5 : state(p);
    }

    static JsonObject device(JsonObject v, JsonObject p, int st) {
        JsonObject d = pick(v, "VehicleId", "VehicleNo", "DriverName", "DriverMobileNo", "Capacity", "RenewalRemainingDays", "VehicleTypeId");
        d.add("Unit", v.get("DeviceId"));
        d.add("VehicleOwner", v.get("VehicleOwnerId"));
        d.addProperty("VehTypeName", typeName(v));
        d.addProperty("GpsStatus", st);
        d.addProperty("FuelInLiter", "0");
        d.addProperty("FuleInPercentage", "0");
        if (p == null) return d;
        long t = time(p);
        d.addProperty("Latitude", s(p, "lat"));
        d.addProperty("Longitude", s(p, "lng"));
        d.addProperty("Speed", s(p, "speed"));
        d.addProperty("Ignition", p.get("ign").getAsInt());
        d.addProperty("Direction", p.get("dir").getAsInt());
        d.addProperty("DeviceDatetime", fmt(t, DEVICE));
        d.addProperty("DATE", fmt(t, "dd-MM-yyyy"));
        d.addProperty("Time", fmt(t, "hh:mm:ss a"));
        double tank = Double.parseDouble(s(v, "TankLiters"));
        if (p.has("fuel") && tank > 0) {
            d.addProperty("FuelInLiter", s(p, "fuel"));
            d.addProperty("FuleInPercentage", String.format(Locale.ROOT, "%.1f", p.get("fuel").getAsDouble() * 100 / tank));
        }
        return d;
    }

    static List<JsonObject> positions(List<JsonObject> vs) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject x : vs) if (last(x) != null) r.add(device(x, last(x), status(x)));
        return r;
    }

    static String typeName(JsonObject v) {
        JsonObject t = first("vehicleTypes", "VehicleTypeId", s(v, "VehicleTypeId"));
        return t == null ? "Other" : s(t, "VehTypeName");
    }

    static JsonObject vehicleInfo(JsonObject v) {
        JsonObject d = pick(v, "VehicleNo", "DeviceId", "VehicleId", "DriverName", "Capacity", "DriverMobileNo", "DeviceSimNo");
        d.addProperty("VehTypeName", typeName(v));
        return d;
    }

    /** Points of the last 24 hours above the vehicle's overspeed limit. */
    static List<JsonObject> overspeed(JsonObject v, long now) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject p : points(v, now - DAY, now)) if (speed(p) > Integer.parseInt(s(v, "OverspeedLimit"))) r.add(p);
        return r;
    }

    /** More than 5 litres lost between two points of the last 24 hours while standing. */
    static boolean fuelDrop(JsonObject v, long now) {
        List<JsonObject> ps = points(v, now - DAY, now);
        for (int i = 1; i < ps.size(); i++)
            if (ps.get(i).has("fuel") && ps.get(i - 1).has("fuel") && speed(ps.get(i)) == 0
                    && ps.get(i - 1).get("fuel").getAsDouble() - ps.get(i).get("fuel").getAsDouble() > 5) return true;
        return false;
    }

    static List<JsonObject> trips(List<JsonObject> ps) {
        List<JsonObject> r = new ArrayList<>();
        int start = -1;
        for (int i = 0; i < ps.size(); i++) {
            boolean moving = speed(ps.get(i)) > 0;
            if (moving && start < 0) start = Math.max(0, i - 1);
            if (start >= 0 && (!moving || i == ps.size() - 1)) {
                List<JsonObject> t = ps.subList(start, i + 1);
                JsonObject a = t.get(0), b = t.get(t.size() - 1), d = obj("StartLatLong", latLng(a));
                d.addProperty("EndLatLong", latLng(b));
                d.addProperty("StartDatetime", fmt(time(a), SHOWN));
                d.addProperty("EndDatetime", fmt(time(b), SHOWN));
                d.addProperty("TripDurationInMins", "" + (time(b) - time(a)) / MIN);
                d.addProperty("TravelledDistance", km(t));
                r.add(d);
                start = -1;
            }
        }
        return r;
    }

    static String latLng(JsonObject p) {
        return s(p, "lat") + "," + s(p, "lng");
    }

    static double metres(JsonObject p, double lat, double lng) {
        double a = Math.toRadians(p.get("lat").getAsDouble()), b = Math.toRadians(lat);
        double h = Math.pow(Math.sin((b - a) / 2), 2) + Math.cos(a) * Math.cos(b) * Math.pow(Math.sin(Math.toRadians(lng - p.get("lng").getAsDouble()) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    static String km(List<JsonObject> ps) {
        double m = 0;
        for (int i = 1; i < ps.size(); i++) m += metres(ps.get(i - 1), ps.get(i).get("lat").getAsDouble(), ps.get(i).get("lng").getAsDouble());
        return String.format(Locale.ROOT, "%.2f", m / 1000);
    }

    // ---- POIs, invoices, complaints ----

    static List<JsonObject> pois(String owner, JsonObject v) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject p : where("pois", "VehicleOwnerId", owner)) if ("0".equals(s(p, "VehicleId")) || split(s(p, "VehicleId")).contains(s(v, "VehicleId"))) r.add(p);
        return r;
    }

    static List<JsonObject> poiVehicles(String owner, List<JsonObject> vs) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject x : vs) if (!pois(owner, x).isEmpty()) r.add(x);
        return r;
    }

    /** Every entry into ("1") and exit from ("0") each POI circle along the vehicle's points, in time order. */
    static List<JsonObject> poiInOut(JsonObject v, List<JsonObject> pois) {
        List<JsonObject> r = new ArrayList<>();
        List<Long> at = new ArrayList<>();
        for (JsonObject poi : pois) {
            boolean in = false;
            for (JsonElement e : v.getAsJsonArray("points")) {
                JsonObject p = e.getAsJsonObject();
                boolean inside = metres(p, poi.get("Latitude").getAsDouble(), poi.get("Longitude").getAsDouble()) <= poi.get("Distance").getAsDouble();
                if (inside == in) continue;
                in = inside;
                JsonObject d = pick(poi, "Distance", "POIAddress", "Title", "Latitude", "Longitude");
                d.add("PoiId", poi.get("Id"));
                d.addProperty("InOutFlag", in ? "1" : "0");
                d.addProperty("StartDatetime", fmt(time(p), SHOWN));
                d.addProperty("StartLatLong", latLng(p));
                int i = 0;
                while (i < at.size() && at.get(i) <= time(p)) i++;
                at.add(i, time(p));
                r.add(i, d);
            }
        }
        return r;
    }

    static List<JsonObject> activeInvoices(JsonObject v, long now) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject i : where("invoices", "VehicleId", s(v, "VehicleId")))
            if (time(s(i, "ValidityFrom")) <= now && now <= time(s(i, "ValidityUpto"))) r.add(invoice(i));
        return r;
    }

    static JsonObject invoice(JsonObject i) {
        JsonObject r = out(i), v = first("vehicles", "VehicleId", s(i, "VehicleId")), pl = first("plots", "PlotId", s(i, "PlotId"));
        JsonObject o = first("owners", "VehicleOwnerId", s(v, "VehicleOwnerId"));
        put(r, pl, "PlotName", "Taluka", "District");
        r.addProperty("SourceLatLong", s(pl, "Latitude") + "," + s(pl, "Longitude"));
        put(r, v, "DriverName", "DriverMobileNo", "Capacity");
        r.add("Vehicle", v.get("VehicleNo"));
        r.add("UserName", o.get("Name"));
        r.add("UserMobileNo", o.get("MobileNo"));
        return r;
    }

    static JsonObject complaint(JsonObject c, JsonObject u, JsonObject m) {
        JsonObject r = pick(c, "ComplaintId", "Subject", "Message", "ComplaintFrom", "VehicleId", "ComplaintTypeId", "ComplaintStatusId", "ComplaintDate");
        JsonObject v = first("vehicles", "VehicleId", s(c, "VehicleId"));
        r.addProperty("VehicleNo", v == null ? "" : s(v, "VehicleNo"));
        r.addProperty("ComplaintType", "2".equals(s(c, "ComplaintTypeId")) ? "Device" : "Other");
        r.addProperty("ComplaintStatus", "2".equals(s(c, "ComplaintStatusId")) ? "Closed" : "Open");
        r.add("UserMobileNo", u.get("MobileNo"));
        r.add("Sender", u.get("Name"));
        r.addProperty("Complainter", "1");
        if (m != null) put(r, m, "ComplaintTransactionId", "Message", "Sender", "Complainter", "ComplaintDate");
        return r;
    }

    // ---- dates ----

    static long time(String s) {
        return new SimpleDateFormat(T, Locale.ENGLISH).parse(s, new ParsePosition(0)).getTime();
    }

    static long time(JsonObject p) {
        return time(s(p, "t"));
    }

    static String fmt(long t, String f) {
        return new SimpleDateFormat(f, Locale.ENGLISH).format(new Date(t));
    }

    /** Parses the app's "dd-MM-yyyy hh:mm AM", "dd-MM-yyyy hh : mm AM", "dd/MM/yyyy" and "dd-MM-yyyy" forms. */
    static long date(String s, boolean end) {
        String x = s.trim().replaceAll("\\s*:\\s*", ":").replaceAll("\\s+", " ").replace('/', '-').toUpperCase(Locale.ENGLISH);
        for (String f : new String[]{"dd-MM-yyyy hh:mm a", "dd-MM-yyyy hh:mm:ss a", "dd-MM-yyyy HH:mm", "dd-MM-yyyy"}) {
            SimpleDateFormat df = new SimpleDateFormat(f, Locale.ENGLISH);
            df.setLenient(false);
            ParsePosition pos = new ParsePosition(0);
            Date d = df.parse(x, pos);
            if (d != null && pos.getIndex() == x.length()) return d.getTime() + (end ? (f.length() == 10 ? DAY : MIN) - 1 : 0);
        }
        throw new IllegalArgumentException("unreadable date " + s);
    }

    static long from(Map<String, String> q) {
        return date(q.get("FromDate"), false);
    }

    static long to(Map<String, String> q) {
        return date(q.get("ToDate"), true);
    }

    // ---- JSON helpers ----

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static JsonObject obj(String k, String v) {
        JsonObject o = new JsonObject();
        o.addProperty(k, v);
        return o;
    }

    static JsonObject put(JsonObject to, JsonObject from, String... keys) {
        for (String k : keys) if (from != null && from.has(k)) to.add(k, from.get(k));
        return to;
    }

    static JsonObject pick(JsonObject from, String... keys) {
        return put(new JsonObject(), from, keys);
    }

    static JsonObject toJson(Map<String, String> q) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, String> e : q.entrySet()) o.addProperty(e.getKey(), e.getValue());
        return o;
    }

    /** Copy with stored times shown as the app shows them. */
    static JsonObject out(JsonObject o) {
        JsonObject r = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            JsonElement v = e.getValue();
            r.add(e.getKey(), v.isJsonPrimitive() && v.getAsString().matches(TIME) ? new JsonPrimitive(fmt(time(v.getAsString()), SHOWN)) : v);
        }
        return r;
    }

    static JsonArray table(String k) {
        if (!db.has(k)) db.add(k, new JsonArray());
        return db.getAsJsonArray(k);
    }

    static List<JsonObject> all(String k) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonElement e : table(k)) r.add(e.getAsJsonObject());
        return r;
    }

    static List<JsonObject> where(String k, String f, String value) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject o : all(k)) if (value != null && value.equals(s(o, f))) r.add(o);
        return r;
    }

    static JsonObject first(String k, String f, String value) {
        List<JsonObject> r = where(k, f, value);
        return r.isEmpty() ? null : r.get(0);
    }

    static void remove(String k, String userId) {
        for (JsonObject o : where(k, "UserId", userId)) table(k).remove(o);
    }

    static String nextId(String k, String f) {
        int max = 0;
        for (JsonObject o : all(k)) max = Math.max(max, Integer.parseInt(s(o, f)));
        return String.valueOf(max + 1);
    }

    static List<String> split(String csv) {
        List<String> r = new ArrayList<>();
        if (csv != null) for (String x : csv.split(",")) if (!x.trim().isEmpty()) r.add(x.trim());
        return r;
    }

    /** A missing, empty or "0" filter takes every value; otherwise the value must be in the comma list. */
    static boolean in(String filter, String value) {
        return filter == null || filter.trim().isEmpty() || filter.trim().equals("0") || split(filter).contains(value);
    }

    static List<JsonObject> one(JsonObject o) {
        return new ArrayList<>(Arrays.asList(o));
    }

    static JsonArray json(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject o : rows) a.add(o);
        return a;
    }

    static JsonObject status(int data) {
        JsonObject r = new JsonObject();
        r.addProperty("data", data);
        return r;
    }

    /** data 0 with rows, 1 without. */
    static JsonObject list(List<JsonObject> rows) {
        JsonObject r = status(rows.isEmpty() ? 1 : 0);
        r.add("data1", json(rows));
        return r;
    }

    static JsonObject result(boolean ok, String msg) {
        JsonObject d = obj("IsSuccess", ok ? "true" : "false"), r = status(0);
        d.addProperty("Msg", msg);
        r.add("data1", json(one(d)));
        return r;
    }
}
