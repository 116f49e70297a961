package com.fenvitor.player.channels24.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the news site's WordPress REST API, GET /wp-json/wp/v2/posts: the posts of
 * stubs/data/posts.json, newest first, filtered by "categories" (comma-separated ids) when given,
 * at most "per_page" of them (1 to 100, default 10), with WordPress's error for a bad parameter.
 */
public class NewsServer implements HttpHandler {

    private final List<JsonElement> posts = new ArrayList<>();

    public NewsServer() throws IOException {
        try (Reader reader = Files.newBufferedReader(StubServers.DATA.resolve("posts.json"), StandardCharsets.UTF_8)) {
            for (JsonElement post : new JsonParser().parse(reader).getAsJsonArray()) {
                posts.add(post);
            }
        }
        posts.sort((a, b) -> date(b).compareTo(date(a)));
    }

    private static String date(JsonElement post) {
        return post.getAsJsonObject().get("date").getAsString();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!"GET".equals(exchange.getRequestMethod())) {
            StubServers.send(exchange, 404, "{\"code\":\"rest_no_route\","
                    + "\"message\":\"No route was found matching the URL and request method.\",\"data\":{\"status\":404}}");
            return;
        }
        Map<String, String> query = StubServers.query(exchange);
        int perPage;
        try {
            perPage = Integer.parseInt(query.getOrDefault("per_page", "10"));
        } catch (NumberFormatException e) {
            perPage = 0;
        }
        if (perPage < 1 || perPage > 100) {
            StubServers.send(exchange, 400, "{\"code\":\"rest_invalid_param\","
                    + "\"message\":\"Invalid parameter(s): per_page\",\"data\":{\"status\":400}}");
            return;
        }
        List<String> categories = query.containsKey("categories")
                ? Arrays.asList(query.get("categories").split(",")) : null;

        // Always the first page. WordPress serves later pages through a "page" parameter and
        // reports totals in X-WP-Total and X-WP-TotalPages headers; this stub ignores "page" and
        // sends neither header.
        JsonArray page = new JsonArray();
        for (JsonElement post : posts) {
            if (page.size() == perPage) {
                break;
            }
            if (categories == null || inAny(post, categories)) {
                page.add(post);
            }
        }
        StubServers.send(exchange, 200, page.toString());
    }

    private static boolean inAny(JsonElement post, List<String> categories) {
        for (JsonElement category : post.getAsJsonObject().getAsJsonArray("categories")) {
            if (categories.contains(category.getAsString())) {
                return true;
            }
        }
        return false;
    }
}
