/*
 * Sends each kind of ApiService request to an HttpServer on a free local port and checks what
 * reaches the server and what comes back. The server records every request in sent and routes by
 * path; the test class is the NetworkListener, filing each answer in responses or errors under its
 * request tag. Answers come on the main looper, so await runs that looper until the expected tags
 * or counts appear. The slow path blocks on a latch so a request can be cancelled while in flight.
 */
package com.allania.news.api;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.allania.news.Exceptions.CacheNotFoundException;
import com.allania.news.R;
import com.allania.news.listeners.NetworkListener;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The network requests through the app's own ApiService against a server on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest implements NetworkListener {

    /** What the server was sent: method, path with its raw query, Authorization header, body. */
    record Sent(String method, String uri, String auth, String body) {
    }

    /**
     * The expected header for HTTP Basic authentication: the scheme name, then Base64 of the user
     * name, a colon and the password.
     */
    private static final String BASIC_AUTH = "Basic "
            + Base64.getEncoder().encodeToString("API_USERNAME:API_PASSWORD".getBytes(StandardCharsets.UTF_8));

    /**
     * Server threads add while the test thread reads, so the list is synchronized; iterating it
     * still needs its lock, which sentTo takes.
     */
    private final List<Sent> sent = Collections.synchronizedList(new ArrayList<>());
    /**
     * Filled by the listener callbacks, which run on the main looper inside await, so a plain map
     * is read from the test thread.
     */
    private final Map<String, Object> responses = new HashMap<>();
    private final Map<String, Object> errors = new HashMap<>();
    /**
     * Holds the /slow handler until a test releases it; stopServer counts down too, so no handler
     * stays blocked.
     */
    private final CountDownLatch slowAnswer = new CountDownLatch(1);
    private HttpServer server;
    private String base;
    private ApiService apiService;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, which is read back for base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::answer);
        // A thread per exchange keeps a blocked /slow handler from delaying other requests.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        apiService = new ApiService(RuntimeEnvironment.getApplication(), this, "ApiServiceTest");
    }

    @After
    public void stopServer() {
        slowAnswer.countDown();
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        // Routing uses the decoded path, while sent keeps the raw URI.
        String path = exchange.getRequestURI().getPath();
        // The request URI as sent, its query still encoded.
        sent.add(new Sent(exchange.getRequestMethod(), exchange.getRequestURI().toString(),
                exchange.getRequestHeaders().getFirst("Authorization"), body));
        int status = 200;
        byte[] reply;
        if (path.equals("/missing")) {
            status = 404;
            reply = "no such item".getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/image.png")) {
            // The app's own loading image, read relative to the working directory, so a real PNG
            // decodes on the client.
            reply = Files.readAllBytes(Paths.get("src/main/res/drawable/loading_image.png"));
        } else {
            if (path.equals("/slow")) {
                try {
                    slowAnswer.await();
                } catch (InterruptedException e) {
                    // Restores the interrupt flag; the handler then answers anyway.
                    Thread.currentThread().interrupt();
                }
            }
            // Any other path echoes the method and the received body as JSON, which the tests read
            // back from responses.
            reply = new JSONObject(Map.of("method", exchange.getRequestMethod(), "body", body)).toString()
                    .getBytes(StandardCharsets.UTF_8);
        }
        // A positive length sends a fixed Content-Length; each reply here has at least one byte.
        exchange.sendResponseHeaders(status, reply.length);
        exchange.getResponseBody().write(reply);
        exchange.close();
    }

    @Override
    public <T> void onResponse(T response, String requestTag) {
        responses.put(requestTag, response);
    }

    @Override
    public void onError(Object errorResponse, String requestTag) {
        errors.put(requestTag, errorResponse);
    }

    /**
     * Volley answers on the main looper, and ImageLoader batches its answers for 100 ms: run the
     * looper and its clock until the condition holds, for at most 10 s.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // 1000 rounds of 10 ms bound the wait at about 10 s; idleFor moves the looper's clock so
        // delayed deliveries such as ImageLoader's batch run, and sleep gives the network threads
        // real time.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // Checked once more so a timeout fails with a message rather than passing.
        assertTrue("no answer in time", condition.getAsBoolean());
    }

    private void awaitTags(String... tags) throws InterruptedException {
        await(() -> {
            for (String tag : tags) {
                // A tag counts as answered when it sits in either map.
                if (!responses.containsKey(tag) && !errors.containsKey(tag)) {
                    return false;
                }
            }
            return true;
        });
    }

    private Sent sentTo(String uri) {
        synchronized (sent) {
            for (Sent s : sent) {
                if (s.uri().equals(uri)) {
                    return s;
                }
            }
        }
        fail("nothing sent to " + uri);
        // Unreachable, since fail throws, but the method must return a value.
        return null;
    }

    private static RequestQueue queue() {
        // The singleton's queue, where the tests see ApiService's requests queued and finished.
        return RequestManager.getInstance(null).getRequestQueue();
    }

    @Test
    public void jsonRequestsAnswerUnderTheirTags() throws Exception {
        JSONObject item = new JSONObject().put("id", 7);
        apiService.makeJSONObjectGetRequest(base + "/json/get", null, "get");
        apiService.makeJSONObjectPostRequest(base + "/json/post", item, "post", false);
        apiService.makeJSONObjectPutRequest(base + "/json/put", item, "put", false);
        apiService.makeJSONObjectDeleteRequest(base + "/json/delete", null, "delete", false);
        // The 404 path checks the error route.
        apiService.makeJSONObjectGetRequest(base + "/missing", null, "missing");
        awaitTags("get", "post", "put", "delete", "missing");

        assertEquals("GET", ((JSONObject) responses.get("get")).getString("method"));
        // POST and PUT send the JSONObject as its JSON text, which the server echoes back as body.
        assertEquals("{\"id\":7}", ((JSONObject) responses.get("post")).getString("body"));
        assertEquals("{\"id\":7}", ((JSONObject) responses.get("put")).getString("body"));
        assertEquals("DELETE", ((JSONObject) responses.get("delete")).getString("method"));
        // An error with a body reaches onError as that body's text.
        assertEquals("no such item", errors.get("missing"));
    }

    @Test
    public void jsonPutOfflineAnswersWithAnErrorAndAToast() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Called with no active network: the test reads the error and the toast without awaiting,
        // and nothing reaches the server.
        apiService.makeJSONObjectPutRequest(base + "/json/put", new JSONObject(), "put", false);

        assertTrue(errors.get("put") instanceof VolleyError);
        assertEquals(app.getString(R.string.no_internet_connection_text), ShadowToast.getTextOfLatestToast());
        assertTrue(sent.isEmpty());
    }

    @Test
    public void stringRequestsSendAuthorizationAndForm() throws Exception {
        HashMap<String, String> form = new HashMap<>();
        // Form values are encoded with '+' for a space, while the GET URL's space arrives as %20.
        form.put("title", "a b");
        apiService.setParams(form);
        apiService.makeStringGetRequest(base + "/text?q=a b", "get");
        apiService.makeStringPostRequest(base + "/text/post", "post");
        apiService.makeStringPutRequest(base + "/text/put", "put");
        apiService.makeStringDeleteRequest(base + "/text/delete", "delete");
        awaitTags("get", "post", "put", "delete");

        assertTrue(responses.get("get") instanceof String);
        // sent keeps the raw URI, so lookups use the encoded form.
        assertEquals(BASIC_AUTH, sentTo("/text?q=a%20b").auth());
        // Volley ends each form field with '&'.
        assertEquals("title=a+b&", sentTo("/text/post").body());
        assertEquals("title=a+b&", sentTo("/text/put").body());
        assertEquals(BASIC_AUTH, sentTo("/text/delete").auth());
        // A string GET is never cached.
        try {
            // Looked up by the encoded URL; the exception carries the key that missed.
            apiService.getCache(base + "/text?q=a%20b");
            fail();
        } catch (CacheNotFoundException expected) {
            assertEquals(base + "/text?q=a%20b", expected.getUrl());
        }
    }

    @Test
    public void cacheServesOnlyTheRequestsAskedToBeCached() throws Exception {
        // Same method and body, differing only in the cache flag.
        apiService.makeJSONObjectPostRequest(base + "/json/cached", new JSONObject(), "cached", true);
        apiService.makeJSONObjectPostRequest(base + "/json/posted", new JSONObject(), "posted", false);
        apiService.makeJSONObjectGetRequest(base + "/json/never", null, "never");
        awaitTags("cached", "posted", "never");

        // Volley keys a request other than a GET by its method and URL.
        assertEquals("POST", apiService.getCache(Request.Method.POST + "-" + base + "/json/cached").getString("method"));
        // Neither the uncached POST nor the JSON GET may be found.
        for (String key : new String[] {Request.Method.POST + "-" + base + "/json/posted", base + "/json/never"}) {
            try {
                apiService.getCache(key);
                fail(key);
            } catch (CacheNotFoundException expected) {
            }
        }
    }

    @Test
    public void sanitizedRequestEncodesTheQuery() throws Exception {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("q", "a b&c");
        params.put("page", "2");
        // The LinkedHashMap fixes parameter order; the space becomes %20 and the & inside a value
        // becomes %26, so it cannot split the query.
        assertEquals("news/search?q=a%20b%26c&page=2", apiService.buildSanitizedRequest("news/search", params));
    }

    @Test
    public void cancelledRequestIsNotAnswered() throws Exception {
        List<Request<?>> finished = Collections.synchronizedList(new ArrayList<>());
        // Registered before sending, so the finish event of the slow request cannot be missed;
        // other requests are ignored by their tag.
        queue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED && "slow".equals(request.getTag())) {
                finished.add(request);
            }
        });
        apiService.makeStringGetRequest(base + "/slow", "slow");
        // Cancelled while the server still holds the answer.
        apiService.cancelRequest("slow");
        // Releasing the handler lets the exchange end, so the queue reports the request finished.
        slowAnswer.countDown();
        await(() -> !finished.isEmpty());

        assertTrue(finished.get(0).isCanceled());
        // A cancelled request is finished, but its answer never reaches onResponse.
        assertFalse(responses.containsKey("slow"));
    }

    @Test
    public void titleRequestGoesToItsOwnListenersWithoutAuthorization() throws Exception {
        List<String> titles = new ArrayList<>();
        // The title request reports to the two lambdas passed here, not to this class's listener
        // methods; any error fails the test.
        apiService.makeTitleRequest("title", base + "/title", titles::add, error -> fail(error.toString()));
        await(() -> !titles.isEmpty());

        assertEquals("GET", new JSONObject(titles.get(0)).getString("method"));
        assertNull(sentTo("/title").auth());
        assertTrue(responses.isEmpty());
    }

    @Test
    public void liveVideoSearchLeavesForItsAddressAndAnswersUnderItsTag() throws Exception {
        List<String> queued = Collections.synchronizedList(new ArrayList<>());
        queue().addRequestEventListener((request, event) -> {
            // Every queued URL is recorded, so the check below also proves that no other request
            // was queued.
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                queued.add(request.getUrl());
            }
        });
        assertTrue(apiService.getYouTubeChannelId());
        awaitTags(ApiBase.GET_YOU_TUBE_CHANNEL_TAG);

        assertEquals(Collections.singletonList(ApiBase.YOU_TUBE_CHANNEL_URL), queued);
        // The tests' hosts file points the address at this machine, where nothing answers it.
        assertTrue(errors.get(ApiBase.GET_YOU_TUBE_CHANNEL_TAG) instanceof VolleyError);
    }

    @Test
    public void imagesAreFetchedOnceAndDroppedFromTheCache() throws Exception {
        String url = base + "/image.png";
        ImageLoader imageLoader = apiService.getImageLoader();
        List<ImageLoader.ImageContainer> loaded = new ArrayList<>();
        ImageLoader.ImageListener listener = new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                // ImageLoader first reports a miss at once with a null bitmap; only calls carrying
                // a bitmap are counted.
                if (response.getBitmap() != null) {
                    loaded.add(response);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                fail(error.toString());
            }
        };

        imageLoader.get(url, listener);
        await(() -> loaded.size() == 1);
        // From the memory cache at once, without a second fetch.
        imageLoader.get(url, listener);
        // The cached bitmap is delivered inside get, so no await is needed: two bitmaps, one
        // fetch.
        assertEquals(2, loaded.size());
        assertEquals(1, sent.size());

        // Dropping this URL from the cache makes the next get fetch again, the second request.
        RequestManager.getInstance(null).removeImageByUrl(url);
        imageLoader.get(url, listener);
        await(() -> loaded.size() == 3);
        assertEquals(2, sent.size());

        // Emptying the whole image cache forces a third fetch.
        RequestManager.getInstance(null).clearAllCacheImages();
        imageLoader.get(url, listener);
        await(() -> loaded.size() == 4);
        assertEquals(3, sent.size());
        assertNotNull(loaded.get(3).getBitmap());
    }
}
