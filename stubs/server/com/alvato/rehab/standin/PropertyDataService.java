// Stand-in server for the app's API host and the property-data service, which can't be reached here (see README).
package com.alvato.rehab.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stands in for the property-data web service that AddPropertyActivity and AddPropertyActivity1
 * call through RestClient.propertyData (the GetDeepSearchResults and GetDeepComps calls). It answers
 * the same XML shape those screens read with org.json.XML, from the fictional records in
 * data/property-records.json: a search matches records by street and city/state/zip, and the
 * comparables of a zpid are the records nearest to it.
 */
class PropertyDataService {

    private final List<JsonObject> records = new ArrayList<>();

    PropertyDataService(JsonObject data) {
        for (JsonElement e : data.getAsJsonArray("records")) {
            records.add(e.getAsJsonObject());
        }
    }

    /** address is the street, citystatezip is "City,ST" or a zip code (either part may be missing). */
    String searchResults(Map<String, String> q) {
        String address = q.get("address");
        String cityStateZip = q.get("citystatezip");
        StringBuilder xml = new StringBuilder();
        xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
        xml.append("<SearchResults:searchresults xmlns:SearchResults=\"urn:standin:searchresults\">");
        xml.append("<request><address>").append(esc(address)).append("</address><citystatezip>")
                .append(esc(cityStateZip)).append("</citystatezip></request>");
        if (address == null || address.trim().isEmpty()) {
            xml.append(message("Error: invalid or missing address parameter", 500));
            return xml.append("</SearchResults:searchresults>").toString();
        }
        String city = null, state = null, zip = null;
        if (cityStateZip != null) {
            for (String part : cityStateZip.split(",")) {
                String p = part.trim();
                if (p.isEmpty()) {
                    continue;
                }
                if (p.matches("\\d{5}(-\\d{4})?")) {
                    zip = p.substring(0, 5);
                } else if (city == null) {
                    city = p;
                } else {
                    state = p;
                }
            }
            // "City ST" without a comma
            if (state == null && city != null && city.matches(".*\\s[A-Za-z]{2}")) {
                state = city.substring(city.length() - 2);
                city = city.substring(0, city.length() - 3).trim();
            }
        }
        String street = norm(address);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject r : records) {
            if (!norm(r.get("street").getAsString()).contains(street)) {
                continue;
            }
            if (zip != null && !zip.equals(r.get("zipcode").getAsString())) {
                continue;
            }
            if (city != null && !norm(city).equals(norm(r.get("city").getAsString()))) {
                continue;
            }
            if (state != null && !state.equalsIgnoreCase(r.get("state").getAsString())) {
                continue;
            }
            found.add(r);
        }
        if (found.isEmpty()) {
            xml.append(message("Error: no exact match found for input address", 508));
            return xml.append("</SearchResults:searchresults>").toString();
        }
        xml.append(message("Request successfully processed", 0));
        xml.append("<response><results>");
        for (JsonObject r : found) {
            xml.append("<result>").append(recordBody(r)).append("</result>");
        }
        xml.append("</results></response>");
        return xml.append("</SearchResults:searchresults>").toString();
    }

    String comps(Map<String, String> q) {
        String zpid = q.get("zpid");
        int count = 10;
        try {
            count = Integer.parseInt(q.get("count"));
        } catch (Exception ignored) {
        }
        StringBuilder xml = new StringBuilder();
        xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
        xml.append("<Comps:comps xmlns:Comps=\"urn:standin:comps\">");
        xml.append("<request><zpid>").append(esc(zpid)).append("</zpid><count>").append(count).append("</count></request>");
        JsonObject principal = null;
        for (JsonObject r : records) {
            if (r.get("zpid").getAsString().equals(zpid)) {
                principal = r;
            }
        }
        if (principal == null) {
            xml.append(message("Error: no exact match found for the specified zpid", 503));
            return xml.append("</Comps:comps>").toString();
        }
        final JsonObject p = principal;
        List<JsonObject> others = new ArrayList<>(records);
        others.remove(p);
        Collections.sort(others, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Double.compare(distanceKm(p, a), distanceKm(p, b));
            }
        });
        xml.append(message("Request successfully processed", 0));
        xml.append("<response><properties><principal>").append(recordBody(p)).append("</principal><comparables>");
        for (int i = 0; i < others.size() && i < count; i++) {
            JsonObject r = others.get(i);
            // Closer records score higher: 10 at the same spot, one point less per kilometre.
            double score = Math.max(0.1, 10 - distanceKm(p, r));
            xml.append("<comp score=\"").append(String.format(Locale.US, "%.1f", score)).append("\">")
                    .append(recordBody(r)).append("</comp>");
        }
        xml.append("</comparables></properties></response>");
        return xml.append("</Comps:comps>").toString();
    }

    private static String recordBody(JsonObject r) {
        StringBuilder b = new StringBuilder();
        b.append("<zpid>").append(r.get("zpid").getAsString()).append("</zpid>");
        b.append("<address>");
        b.append("<street>").append(esc(r.get("street").getAsString())).append("</street>");
        b.append("<zipcode>").append(r.get("zipcode").getAsString()).append("</zipcode>");
        b.append("<city>").append(esc(r.get("city").getAsString())).append("</city>");
        b.append("<state>").append(r.get("state").getAsString()).append("</state>");
        b.append("<latitude>").append(r.get("latitude").getAsString()).append("</latitude>");
        b.append("<longitude>").append(r.get("longitude").getAsString()).append("</longitude>");
        b.append("</address>");
        b.append("<useCode>").append(r.get("useCode").getAsString()).append("</useCode>");
        b.append("<yearBuilt>").append(r.get("yearBuilt").getAsString()).append("</yearBuilt>");
        b.append("<lotSizeSqFt>").append(r.get("lotSizeSqFt").getAsString()).append("</lotSizeSqFt>");
        b.append("<finishedSqFt>").append(r.get("finishedSqFt").getAsString()).append("</finishedSqFt>");
        b.append("<bathrooms>").append(r.get("bathrooms").getAsString()).append("</bathrooms>");
        b.append("<bedrooms>").append(r.get("bedrooms").getAsString()).append("</bedrooms>");
        b.append("<lastSoldDate>").append(r.get("lastSoldDate").getAsString()).append("</lastSoldDate>");
        b.append("<lastSoldPrice currency=\"USD\">").append(r.get("lastSoldPrice").getAsString()).append("</lastSoldPrice>");
        long z = r.get("zestimate").getAsLong();
        b.append("<zestimate><amount currency=\"USD\">").append(z).append("</amount>");
        // In this stub, the valuation range is always a fixed band of 94% to 106% of the
        // zestimate, rounded to whole dollars, rather than a range set per property by a valuation
        // model. For example, a zestimate of 200000 gives 188000 to 212000.
        b.append("<valuationRange><low currency=\"USD\">").append(Math.round(z * 0.94))
                .append("</low><high currency=\"USD\">").append(Math.round(z * 1.06)).append("</high></valuationRange>");
        b.append("</zestimate>");
        return b.toString();
    }

    private static String message(String text, int code) {
        return "<message><text>" + esc(text) + "</text><code>" + code + "</code></message>";
    }

    private static double distanceKm(JsonObject a, JsonObject b) {
        double lat1 = Math.toRadians(a.get("latitude").getAsDouble());
        double lat2 = Math.toRadians(b.get("latitude").getAsDouble());
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(b.get("longitude").getAsDouble() - a.get("longitude").getAsDouble());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371.0 * Math.asin(Math.sqrt(h));
    }

    private static String norm(String s) {
        return s.toLowerCase(Locale.US).replace(".", "").replace(",", " ").replaceAll("\\s+", " ").trim();
    }

    static String esc(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
