package com.example.auction.backend;

import com.example.auction.utils.UrlUtils;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stand-in for the auction server (both UrlUtils.online and UrlUtils.payUrl) on loopback, for the
 * start and the tests. It answers each path the app calls with the JSON body that the data files
 * backend/*.json give for it (404 for any other path) and keeps every request it got.
 */
public class Backend {
    private static final String[] DATA = {"login", "home", "auction", "my", "margin"};
    private final MockWebServer server = new MockWebServer();
    private final Map<String, MockResponse> replies = new HashMap<>();
    private final List<RecordedRequest> requests = new ArrayList<>();

    /**
     * Starts the server and points both base URLs of the app at it.
     */
    public static Backend start() throws Exception {
        Backend backend = new Backend();
        for (String name : DATA) {
            InputStream in = Backend.class.getResourceAsStream("/backend/" + name + ".json");
            JSONObject paths = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            Iterator<String> keys = paths.keys();
            while (keys.hasNext()) {
                String path = keys.next();
                backend.put(path, 200, paths.get(path).toString());
            }
        }
        backend.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath().split("\\?")[0];
                synchronized (backend) {
                    backend.requests.add(request);
                    backend.notifyAll();
                    MockResponse reply = backend.replies.get(path);
                    return reply != null ? reply : new MockResponse().setResponseCode(404).setBody("{}");
                }
            }
        });
        backend.server.start(0);
        String url = backend.server.url("").toString();
        UrlUtils.online = url.substring(0, url.length() - 1);
        UrlUtils.payUrl = UrlUtils.online;
        return backend;
    }

    /**
     * Answers path (without its query) with this status and body from now on.
     */
    public synchronized void put(String path, int status, String body) {
        replies.put(path, new MockResponse().setResponseCode(status)
                .setHeader("Content-Type", "application/json; charset=utf-8").setBody(body));
    }

    /**
     * The latest request to path (without its query), waiting up to 5 s for one; null if none came.
     */
    public synchronized RecordedRequest request(String path) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            for (int i = requests.size() - 1; i >= 0; i--) {
                if (requests.get(i).getPath().split("\\?")[0].equals(path)) {
                    return requests.get(i);
                }
            }
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return null;
            }
            wait(left);
        }
    }

    /**
     * Every request to path (without its query) so far, oldest first.
     */
    public synchronized List<RecordedRequest> requests(String path) {
        List<RecordedRequest> found = new ArrayList<>();
        for (RecordedRequest request : requests) {
            if (request.getPath().split("\\?")[0].equals(path)) {
                found.add(request);
            }
        }
        return found;
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }
}
