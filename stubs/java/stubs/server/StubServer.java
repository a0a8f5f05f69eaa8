package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's server (http://mapi.shop.example/), which can't be had (stubs/, see README): a small HTTP
 * server on 127.0.0.1 that answers the app's GET "/?r=area/action&..." requests from its data file stub-data.json
 * (stubs/data), computing each answer from the request. Start it with {@link #start(int)} (port 0 picks a free one)
 * and point the app at {@link #getBaseUrl()} through the system property shop.api.url.
 *
 * Every answer is {"status":0,"msg":"ok","data":...} plus the members named below; an unknown r answers status 404.
 * The text "{base}" in the data file is replaced by this server's base URL. Any other path than "/" serves the file of
 * that path under stubs/data/files (placeholder images and the like), or 404.
 *
 * Data file members and the requests that read them:
 * - goods: [{id, cid, title, image, price, coupon_value, sell_num}]; sorts: {sort value:
 *   "member" (ascending) or "-member" (descending)}.
 *   r=list/cid: goods of that cid (all goods for cid 0), sorted by the sort value (data-file order for an unknown
 *   one, as "average"), a page of size goods from the cursor cac_id (else from (page - 1) * size); also total
 *   (matching goods) and cac_id (the cursor of the next page). A page past the end is empty.
 * - classifies: [{cid, name}]: r=home/classify answers them, the home tab's classify pages in order.
 * - float_ad: {image}: r=home/float_ad answers it, the home tab's floating ad.
 * - featured: [goods id, ...]. r=home/featured: those goods in that order, paged like list/cid (page, size).
 * - search_hot: [{name, describe, assign}] (assign 1: the default word), search_category: [{name}].
 *   r=search/hot and r=search/category: those words. r=search/suggest&kw=...: the distinct first words of the goods
 *   titles that contain kw. r=search/goods&kw=...: the goods whose title contains kw, sorted and paged as list/cid.
 * - nine_categories: [{cid, title}], the categories of the nine tab (cid 0: all goods).
 *   r=nine/category: that list. r=nine/goods: the goods of the category titled cat priced at most 9.9, paged as
 *   list/cid.
 * - ddq_now: the clock time "HH:mm"; ddq_rounds: [{round, round_show (its time "HH:mm"), goods: [goods ids]}].
 *   r=ddq/rounds: the rounds without their goods, each with status 0 (started), 1 (on now: the last one whose time
 *   is not after ddq_now) or 2 (to come).
 *   r=ddq/goods: the goods of that round in that order, paged like list/cid; none for an unknown round.
 * - version: {channel: {version_code, version_name, download_url}} for the channels "old" and "pro".
 *   r=app/version&channel=...: data is that channel's newest version (null for an unknown channel).
 * - agg_class: {type: [{cid, name, banner, jump_type, jump_value, sub_class: [{name, icon, jump_type, jump_value}]}]},
 *   the category tree per type (0: the category tab); jump_type 1 goods detail (value: goods id), 2 web page (value:
 *   its address), 3 search results (value: the keyword).
 *   r=home/agg-class: the tree of that type (an empty list for an unknown type).
 * Files: apk/shop.apk (the update package, a few bytes), page/footprint|suggestion|service|about.html (the personal
 * center's web pages), page/life.html (a category's web page).
 */
public class StubServer {

    private final JsonObject data;
    private HttpServer server;

    public StubServer() {
        data = new JsonParser().parse(new InputStreamReader(
                StubServer.class.getResourceAsStream("/stub-data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    public static void main(String[] args) throws IOException {
        StubServer stubServer = new StubServer();
        stubServer.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stub server at " + stubServer.getBaseUrl());
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                respond(exchange);
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void respond(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        InputStream file = "/".equals(path) ? null : StubServer.class.getResourceAsStream("/files" + path);
        if (file != null) {
            send(exchange, 200, readAll(file), path.endsWith(".png") ? "image/png"
                    : path.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream");
            return;
        }
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        JsonObject answer = answer(query.containsKey("r") ? query.get("r") : "", query);
        send(exchange, "/".equals(path) ? 200 : 404,
                new Gson().toJson(answer).replace("{base}", getBaseUrl()).getBytes(StandardCharsets.UTF_8),
                "application/json; charset=utf-8");
    }

    private static void send(HttpExchange exchange, int code, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toByteArray();
    }

    JsonObject answer(String r, Map<String, String> query) {
        switch (r) {
            case "list/cid":
                return goodsOfCid(query);
            case "home/classify":
                return ok(data.get("classifies"));
            case "home/float_ad":
                return ok(data.get("float_ad"));
            case "ddq/rounds":
                return rushBuyRounds();
            case "ddq/goods":
                return rushBuyGoods(value(query, "round", ""), query);
            case "home/featured":
                return featured(query);
            case "search/hot":
                return ok(data.get("search_hot"));
            case "search/category":
                return ok(data.get("search_category"));
            case "search/suggest":
                return suggest(value(query, "kw", ""));
            case "search/goods":
                return page(sort(goodsWith(value(query, "kw", "")), value(query, "sort", "")), query);
            case "nine/category":
                return ok(data.get("nine_categories"));
            case "nine/goods":
                return nineGoods(query);
            case "app/version":
                return ok(data.getAsJsonObject("version").get(value(query, "channel", "pro")));
            case "home/agg-class":
                return aggClass(query);
            default:
                JsonObject unknown = ok(null);
                unknown.addProperty("status", 404);
                unknown.addProperty("msg", "unknown request " + r);
                return unknown;
        }
    }

    private JsonObject goodsOfCid(Map<String, String> query) {
        String cid = value(query, "cid", "0");
        List<JsonObject> goods = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("goods")) {
            JsonObject item = element.getAsJsonObject();
            if ("0".equals(cid) || cid.equals(item.get("cid").getAsString())) {
                goods.add(item);
            }
        }
        return page(sort(goods, value(query, "sort", "")), query);
    }

    private JsonObject nineGoods(Map<String, String> query) {
        String cid = "";
        for (JsonElement category : data.getAsJsonArray("nine_categories")) {
            if (category.getAsJsonObject().get("title").getAsString().equals(value(query, "cat", ""))) {
                cid = category.getAsJsonObject().get("cid").getAsString();
            }
        }
        List<JsonObject> goods = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("goods")) {
            JsonObject item = element.getAsJsonObject();
            if (("0".equals(cid) || cid.equals(item.get("cid").getAsString())) && item.get("price").getAsDouble() <= 9.9) {
                goods.add(item);
            }
        }
        return page(goods, query);
    }

    private JsonObject rushBuyRounds() {
        String now = data.get("ddq_now").getAsString();
        JsonArray rounds = new JsonArray();
        int current = -1;
        for (JsonElement element : data.getAsJsonArray("ddq_rounds")) {
            JsonObject round = new JsonObject();
            round.add("round", element.getAsJsonObject().get("round"));
            round.add("round_show", element.getAsJsonObject().get("round_show"));
            boolean started = round.get("round_show").getAsString().compareTo(now) <= 0;
            round.addProperty("status", started ? 0 : 2);
            if (started) {
                current = rounds.size();
            }
            rounds.add(round);
        }
        if (current >= 0) {
            rounds.get(current).getAsJsonObject().addProperty("status", 1);
        }
        return ok(rounds);
    }

    private JsonObject rushBuyGoods(String roundName, Map<String, String> query) {
        List<JsonObject> goods = new ArrayList<>();
        for (JsonElement round : data.getAsJsonArray("ddq_rounds")) {
            if (roundName.equals(round.getAsJsonObject().get("round").getAsString())) {
                goods = goodsOf(round.getAsJsonObject().getAsJsonArray("goods"));
            }
        }
        return page(goods, query);
    }

    private JsonObject featured(Map<String, String> query) {
        return page(goodsOf(data.getAsJsonArray("featured")), query);
    }

    /**
     * The goods of these ids, in that order.
     */
    private List<JsonObject> goodsOf(JsonArray ids) {
        Map<String, JsonObject> byId = new HashMap<>();
        for (JsonElement element : data.getAsJsonArray("goods")) {
            byId.put(element.getAsJsonObject().get("id").getAsString(), element.getAsJsonObject());
        }
        List<JsonObject> goods = new ArrayList<>();
        for (JsonElement id : ids) {
            goods.add(byId.get(id.getAsString()));
        }
        return goods;
    }

    private List<JsonObject> goodsWith(String keyword) {
        List<JsonObject> goods = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("goods")) {
            if (element.getAsJsonObject().get("title").getAsString().contains(keyword)) {
                goods.add(element.getAsJsonObject());
            }
        }
        return goods;
    }

    private JsonObject suggest(String keyword) {
        List<String> words = new ArrayList<>();
        JsonArray list = new JsonArray();
        for (JsonObject goods : goodsWith(keyword)) {
            String word = goods.get("title").getAsString().split(" ")[0];
            if (!words.contains(word)) {
                words.add(word);
                JsonObject item = new JsonObject();
                item.addProperty("name", word);
                list.add(item);
            }
        }
        return ok(list);
    }

    private JsonObject aggClass(Map<String, String> query) {
        JsonObject types = data.getAsJsonObject("agg_class");
        String type = value(query, "type", "0");
        return ok(types.has(type) ? types.get(type) : new JsonArray());
    }

    /**
     * Sorts by the member the data file's sorts name for this sort value; a stable sort, so ties keep file order.
     */
    List<JsonObject> sort(List<JsonObject> items, String sortValue) {
        JsonObject sorts = data.getAsJsonObject("sorts");
        if (sorts == null || !sorts.has(sortValue)) {
            return items;
        }
        String spec = sorts.get(sortValue).getAsString();
        final boolean descending = spec.startsWith("-");
        final String member = descending ? spec.substring(1) : spec;
        List<JsonObject> sorted = new ArrayList<>(items);
        Collections.sort(sorted, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int order = Double.compare(a.get(member).getAsDouble(), b.get(member).getAsDouble());
                return descending ? -order : order;
            }
        });
        return sorted;
    }

    /**
     * One page of items: size items from the cursor cac_id, or from (page - 1) * size without one; with total and
     * the next page's cac_id.
     */
    JsonObject page(List<JsonObject> items, Map<String, String> query) {
        int size = Integer.parseInt(value(query, "size", "20"));
        String cursor = value(query, "cac_id", "");
        int start = cursor.isEmpty()
                ? (Integer.parseInt(value(query, "page", "1")) - 1) * size : Integer.parseInt(cursor);
        int end = Math.min(items.size(), start + size);
        JsonArray list = new JsonArray();
        for (int i = start; i < end; i++) {
            list.add(items.get(i));
        }
        JsonObject answer = ok(list);
        answer.addProperty("total", items.size());
        answer.addProperty("cac_id", String.valueOf(Math.max(start, end)));
        return answer;
    }

    JsonObject ok(JsonElement payload) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 0);
        answer.addProperty("msg", "ok");
        answer.add("data", payload);
        return answer;
    }


    static String value(Map<String, String> query, String name, String fallback) {
        String value = query.get(name);
        return value == null || value.isEmpty() ? fallback : value;
    }

    private static Map<String, String> parseQuery(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                query.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }
}
