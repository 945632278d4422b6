/*
 * Stand-in for the app's REST server, which cannot be had here. It serves the endpoints that
 * retrofit/QuoteFactory calls on 127.0.0.1, each answer computed from the request and from a
 * sample data file (quoteserver/sample.json), which it loads and then changes in memory.
 */
package quoteserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class QuoteServer {

    private static final String SAMPLE = "/quoteserver/sample.json";

    private final HttpServer mServer;
    private final Map<String, JsonObject> mAnimes = new LinkedHashMap<>();
    private final Map<String, JsonObject> mCharacters = new LinkedHashMap<>();
    private final Map<String, JsonObject> mQuotes = new LinkedHashMap<>();
    private final List<JsonObject> mQuoteChecks = new ArrayList<>();
    private final List<String> mRequests = new ArrayList<>();

    /**
     * Loads the sample data and listens on 127.0.0.1 at the port; 0 picks a free one.
     */
    public static QuoteServer start(int port) throws IOException {
        return new QuoteServer(port);
    }

    private QuoteServer(int port) throws IOException {
        JsonObject data = new JsonParser().parse(new InputStreamReader(
                QuoteServer.class.getResourceAsStream(SAMPLE), "UTF-8")).getAsJsonObject();
        load(data.getAsJsonArray("animes"), mAnimes, true);
        load(data.getAsJsonArray("characters"), mCharacters, true);
        load(data.getAsJsonArray("quotes"), mQuotes, false);
        for (JsonObject quote : mQuotes.values()) {
            JsonPrimitive id = quote.getAsJsonPrimitive("_id");
            mAnimes.get(quote.get("anime").getAsString()).getAsJsonArray("quotes").add(id);
            mCharacters.get(quote.get("character").getAsString()).getAsJsonArray("quotes").add(id);
        }
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        mServer.start();
    }

    /**
     * Anime and characters get the list of their quote ids, which the constructor fills.
     */
    private static void load(JsonArray records, Map<String, JsonObject> into, boolean withQuotes) {
        for (JsonElement record : records) {
            JsonObject object = record.getAsJsonObject();
            if (withQuotes) object.add("quotes", new JsonArray());
            object.addProperty("__v", 0);
            into.put(object.get("_id").getAsString(), object);
        }
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    /**
     * The quote as the server holds it now, with its counters.
     */
    public synchronized JsonObject getQuote(String id) {
        return mQuotes.get(id);
    }

    /**
     * The quotes sent to /api/quotechecks, waiting for review.
     */
    public synchronized List<JsonObject> getQuoteChecks() {
        return new ArrayList<>(mQuoteChecks);
    }

    /**
     * Every request so far, as "METHOD path?query".
     */
    public synchronized List<String> getRequests() {
        return new ArrayList<>(mRequests);
    }

    private void answer(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonElement body;
        synchronized (this) {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getRawPath();
            String query = exchange.getRequestURI().getRawQuery();
            mRequests.add(method + " " + path + (query == null ? "" : "?" + query));
            Map<String, String> params = parse(query);
            String[] parts = path.split("/");
            String last = parts[parts.length - 1];
            try {
                if (method.equals("POST") && path.equals("/api/quotechecks")) {
                    body = saveQuoteCheck(parse(read(exchange.getRequestBody())));
                } else if (path.equals("/api/quotes")) {
                    body = quotes(params);
                } else if (path.equals("/api/custom/quote/random")) {
                    body = randomQuotes(params);
                } else if (path.equals("/api/animes")) {
                    body = list(mAnimes, "anime_text", params);
                } else if (path.equals("/api/characters")) {
                    body = list(mCharacters, "character_text", params);
                } else if (path.startsWith("/api/custom/anime/") && mAnimes.containsKey(last)) {
                    body = wrap("anime", mAnimes.get(last));
                } else if (path.startsWith("/api/custom/character/") && mCharacters.containsKey(last)) {
                    body = wrap("character", mCharacters.get(last));
                } else if (path.startsWith("/update/view/inc/")) {
                    body = count(last, "views", 1);
                } else if (path.startsWith("/update/fav/inc/")) {
                    body = count(last, "favs", 1);
                } else if (path.startsWith("/update/fav/dec/")) {
                    body = count(last, "favs", -1);
                } else {
                    status = 404;
                    body = message("Not found: " + path);
                }
            } catch (RuntimeException e) {
                status = 400;
                body = message(String.valueOf(e.getMessage()));
            }
        }
        byte[] bytes = new Gson().toJson(body).getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private JsonArray quotes(Map<String, String> params) {
        List<JsonObject> found = new ArrayList<>();
        Pattern text = pattern(params.get("quote_text__regex"));
        for (JsonObject quote : mQuotes.values()) {
            if (matches(quote, "anime", params.get("anime__in"))
                    && matches(quote, "character", params.get("character__in"))
                    && (text == null || text.matcher(quote.get("quote_text").getAsString()).find())) {
                found.add(quote);
            }
        }
        String populate = params.containsKey("populate") ? params.get("populate") : "";
        JsonArray page = new JsonArray();
        for (JsonObject quote : page(found, params)) {
            page.add(populate(quote, populate.contains("anime"), populate.contains("character")));
        }
        return page;
    }

    private JsonArray randomQuotes(Map<String, String> params) {
        List<JsonObject> all = new ArrayList<>(mQuotes.values());
        Collections.shuffle(all);
        int limit = params.containsKey("limit") ? Integer.parseInt(params.get("limit")) : all.size();
        JsonArray quotes = new JsonArray();
        for (JsonObject quote : all.subList(0, Math.min(limit, all.size()))) {
            quotes.add(populate(quote, true, true));
        }
        return quotes;
    }

    /**
     * Anime or characters: filtered by the name pattern and by quotes__in, then sorted and paged.
     */
    private JsonArray list(Map<String, JsonObject> records, String textField, Map<String, String> params) {
        List<JsonObject> found = new ArrayList<>();
        Pattern text = pattern(params.get(textField + "__regex"));
        String quoteId = params.get("quotes__in");
        for (JsonObject record : records.values()) {
            if ((text == null || text.matcher(record.get(textField).getAsString()).find())
                    && (quoteId == null || record.getAsJsonArray("quotes").contains(new JsonPrimitive(quoteId)))) {
                found.add(record);
            }
        }
        JsonArray page = new JsonArray();
        for (JsonObject record : page(found, params)) {
            page.add(record);
        }
        return page;
    }

    /**
     * The anime or character with its quotes in full, under the given name.
     */
    private JsonObject wrap(String name, JsonObject record) {
        JsonObject copy = copy(record);
        JsonArray quotes = new JsonArray();
        for (JsonElement id : record.getAsJsonArray("quotes")) {
            quotes.add(populate(mQuotes.get(id.getAsString()), true, true));
        }
        copy.add("quotes", quotes);
        JsonObject wrapped = new JsonObject();
        wrapped.add(name, copy);
        return wrapped;
    }

    private JsonObject count(String id, String counter, int by) {
        JsonObject quote = mQuotes.get(id);
        if (quote != null) {
            quote.addProperty(counter, quote.get(counter).getAsInt() + by);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", quote != null);
        return answer;
    }

    private JsonObject saveQuoteCheck(Map<String, String> form) {
        JsonObject check = new JsonObject();
        check.addProperty("_id", "qc" + (mQuoteChecks.size() + 1));
        check.addProperty("quote", form.get("quote"));
        check.addProperty("anime", form.get("anime"));
        check.addProperty("character", form.get("character"));
        check.addProperty("__v", 0);
        mQuoteChecks.add(check);
        return check;
    }

    /**
     * Sorts by the "sort" field (a leading "-" for descending; numbers by value, the rest as
     * text), then skips "skip" and keeps "limit".
     */
    private static List<JsonObject> page(List<JsonObject> records, Map<String, String> params) {
        String sort = params.get("sort");
        if (sort != null && !sort.isEmpty()) {
            final boolean descending = sort.startsWith("-");
            final String field = descending ? sort.substring(1) : sort;
            Collections.sort(records, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    JsonElement x = a.get(field);
                    JsonElement y = b.get(field);
                    int order = x == null || y == null ? 0
                            : x.getAsJsonPrimitive().isNumber() ? Double.compare(x.getAsDouble(), y.getAsDouble())
                            : x.getAsString().compareTo(y.getAsString());
                    return descending ? -order : order;
                }
            });
        }
        int skip = params.containsKey("skip") ? Integer.parseInt(params.get("skip")) : 0;
        int limit = params.containsKey("limit") ? Integer.parseInt(params.get("limit")) : records.size();
        int from = Math.min(skip, records.size());
        return records.subList(from, Math.min(from + limit, records.size()));
    }

    private JsonObject populate(JsonObject quote, boolean anime, boolean character) {
        JsonObject copy = copy(quote);
        if (anime) copy.add("anime", mAnimes.get(quote.get("anime").getAsString()));
        if (character) copy.add("character", mCharacters.get(quote.get("character").getAsString()));
        return copy;
    }

    private static JsonObject copy(JsonObject object) {
        JsonObject copy = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            copy.add(entry.getKey(), entry.getValue());
        }
        return copy;
    }

    private static boolean matches(JsonObject quote, String field, String id) {
        return id == null || quote.get(field).getAsString().equals(id);
    }

    /**
     * "/text/i" is the pattern "text", matched ignoring case; null when no pattern is given.
     */
    private static Pattern pattern(String regex) {
        if (regex == null) return null;
        int end = regex.lastIndexOf('/');
        if (regex.startsWith("/") && end > 0) {
            int flags = regex.substring(end + 1).contains("i") ? Pattern.CASE_INSENSITIVE : 0;
            return Pattern.compile(regex.substring(1, end), flags);
        }
        return Pattern.compile(regex);
    }

    private static JsonObject message(String text) {
        JsonObject message = new JsonObject();
        message.addProperty("message", text);
        return message;
    }

    /**
     * Form or query fields; a field with an empty name is left out.
     */
    private static Map<String, String> parse(String encoded) throws IOException {
        Map<String, String> fields = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) return fields;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            if (!name.isEmpty()) fields.put(name, value);
        }
        return fields;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("UTF-8");
    }
}
