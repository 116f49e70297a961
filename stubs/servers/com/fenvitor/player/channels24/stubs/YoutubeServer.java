package com.fenvitor.player.channels24.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/**
 * Stand-in for the YouTube Data API v3, GET /youtube/v3/playlistItems with part, playlistId,
 * maxResults (0 to 50, default 5) and key: the items of stubs/data/playlist-items.json that
 * belong to that playlist, in playlist order. A missing key, part or playlistId, a bad maxResults
 * or an unknown playlist gets an HTTP error with the API's JSON error body.
 */
public class YoutubeServer implements HttpHandler {

    private final JsonArray items;

    public YoutubeServer() throws IOException {
        try (Reader reader = Files.newBufferedReader(StubServers.DATA.resolve("playlist-items.json"), StandardCharsets.UTF_8)) {
            items = new JsonParser().parse(reader).getAsJsonObject().getAsJsonArray("items");
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = StubServers.query(exchange);
        String playlistId = query.get("playlistId");
        int maxResults;
        try {
            maxResults = Integer.parseInt(query.getOrDefault("maxResults", "5"));
        } catch (NumberFormatException e) {
            maxResults = -1;
        }
        // Any non-empty key is accepted, whereas the real API rejects keys it does not recognise.
        if (query.getOrDefault("key", "").isEmpty()) {
            error(exchange, 403, "forbidden", "The request is missing a valid API key.");
        } else if (query.getOrDefault("part", "").isEmpty()) {
            error(exchange, 400, "required", "No filter selected. Expected one of: part");
        } else if (playlistId == null || playlistId.isEmpty()) {
            error(exchange, 400, "required", "No filter selected. Expected one of: playlistId, id");
        } else if (maxResults < 0 || maxResults > 50) {
            error(exchange, 400, "invalidValue", "Invalid value for maxResults: " + query.get("maxResults"));
        } else {
            // Items are returned whole, whatever "part" asks for, and with no nextPageToken. The
            // real API trims items to the requested parts and pages through longer playlists.
            JsonArray page = new JsonArray();
            int total = 0;
            for (JsonElement item : items) {
                JsonObject snippet = item.getAsJsonObject().getAsJsonObject("snippet");
                if (playlistId.equals(snippet.get("playlistId").getAsString()) && total++ < maxResults) {
                    page.add(item);
                }
            }
            if (total == 0) {
                error(exchange, 404, "playlistNotFound",
                        "The playlist identified with the request's playlistId parameter cannot be found.");
                return;
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("kind", "youtube#playlistItemListResponse");
            answer.add("items", page);
            JsonObject pageInfo = new JsonObject();
            pageInfo.addProperty("totalResults", total);
            pageInfo.addProperty("resultsPerPage", maxResults);
            answer.add("pageInfo", pageInfo);
            StubServers.send(exchange, 200, answer.toString());
        }
    }

    private static void error(HttpExchange exchange, int code, String reason, String message) throws IOException {
        JsonObject detail = new JsonObject();
        detail.addProperty("message", message);
        detail.addProperty("reason", reason);
        JsonArray errors = new JsonArray();
        errors.add(detail);
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        error.add("errors", errors);
        JsonObject body = new JsonObject();
        body.add("error", error);
        StubServers.send(exchange, code, body.toString());
    }
}
