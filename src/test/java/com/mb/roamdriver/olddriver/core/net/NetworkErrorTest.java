/*
 * Runs the old-driver network stack against a local JDK HttpServer. setUp starts the server on a
 * free port, points route.server.url at it and initializes OldDriverManager, and getNetWork() then
 * builds services that reach this server. Each request takes one queued status/body pair from
 * replies, and the raw request body is kept in lastRequest. The tests read the result envelope
 * from replies, then hand business, HTTP and connection errors to ErrorManager and check which
 * toast or logout follows.
 */
package com.mb.roamdriver.olddriver.core.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.lorvonix.lib.account.AccountService;
import com.lorvonix.lib.account.PlainAccountService;
import com.lorvonix.lib.componentcore.ApiManager;
import com.mb.lib.network.core.Call;
import com.mb.lib.network.core.Response;
import com.mb.roamdriver.olddriver.OldDriverManager;
import com.mb.roamdriver.olddriver.core.base.BaseResponse;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Deque;
import java.util.Map;

import retrofit2.HttpException;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** The old-driver HTTP layer (MBNetwork, Call, the BaseResponse envelope) and ErrorManager's dispatch. */
@RunWith(RobolectricTestRunner.class)
public class NetworkErrorTest {
    interface Api {
        @POST("/columbus-app/segmentRoute/test")
        Call<BaseResponse<Map<String, Object>>> post(@Body Map<String, Object> body);
    }

    private static final String BUSY = "服务器繁忙，请稍后再试";
    /**
     * Holds {status, body} pairs; the handler takes one per request, so each post() queues exactly
     * the reply its own request receives.
     */
    private final Deque<Object[]> replies = new ArrayDeque<>();
    private String lastRequest;
    private HttpServer server;
    private String oldUrl;

    @Before
    public void setUp() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Serves every path: it stores the request body and answers with the next queued status
        // and body as JSON.
        server.createContext("/", ex -> {
            lastRequest = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Object[] reply = replies.poll();
            byte[] body = ((String) reply[1]).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("Content-Type", "application/json");
            ex.sendResponseHeaders((Integer) reply[0], body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        oldUrl = System.getProperty("route.server.url");
        // Port 0 lets the system choose a free port; the chosen one goes into the address property
        // before OldDriverManager is initialized.
        System.setProperty("route.server.url", "http://127.0.0.1:" + server.getAddress().getPort());
        OldDriverManager.INSTANCE.init(RuntimeEnvironment.getApplication(), "flutter");
    }

    @After
    public void tearDown() {
        server.stop(0);
        // Restores the address the suite had before, or clears it if there was none, so later
        // tests do not reach a stopped server.
        if (oldUrl != null) System.setProperty("route.server.url", oldUrl);
        else System.clearProperty("route.server.url");
    }

    /**
     * Queues the reply first, then sends {"orderId":5001} through a service from the manager's
     * network and executes it synchronously.
     */
    private Response<BaseResponse<Map<String, Object>>> post(int status, String json) throws IOException {
        replies.add(new Object[]{status, json});
        Api api = OldDriverManager.INSTANCE.getNetWork().getService(Api.class);
        return api.post(Collections.singletonMap("orderId", 5001)).execute();
    }

    @Test
    public void envelopeIsReadFromTheServer() throws IOException {
        BaseResponse<Map<String, Object>> ok = post(200, "{\"result\":1,\"data\":{\"routeId\":7}}").body();
        // The map body is sent as compact JSON.
        assertEquals("{\"orderId\":5001}", lastRequest);
        assertTrue(ok.isSuccess());
        assertEquals(1, ok.getResult());
        // Gson reads untyped JSON numbers as doubles, so routeId 7 comes back as 7.0.
        assertEquals(7.0, ok.getData().get("routeId"));

        BaseResponse<Map<String, Object>> refused = post(200, "{\"result\":0,\"errorMsg\":\"无此订单\",\"errorCode\":\"E1\"}").body();
        assertFalse(refused.isSuccess());
        assertEquals("无此订单", refused.getErrorMsg());
        assertEquals("E1", refused.getErrorCode());
    }

    @Test
    public void errorsToastOrLogOut() throws IOException {
        PlainAccountService account = new PlainAccountService(42);
        // The registered account service records in logouts the argument of each logout call, for
        // the 401 case below.
        ApiManager.registerImpl(AccountService.class, account);
        ErrorManager errors = ErrorManager.Companion.getInstance();

        // A business error shows its own message as a toast.
        errors.handle(new BizException(0, "无此订单"));
        assertEquals("无此订单", ShadowToast.getTextOfLatestToast());

        Response<?> busy = post(500, "{}");
        assertFalse(busy.isSuccessful());
        // A 500 answer is wrapped in an HttpException and shows the busy message.
        errors.handle(new HttpException(busy.getRawResponse()));
        assertEquals(BUSY, ShadowToast.getTextOfLatestToast());

        int toasts = ShadowToast.shownToastCount();
        // A 401 leads to one logout with argument 3 and no toast, which the unchanged toast count
        // proves.
        errors.handle(new HttpException(post(401, "{}").getRawResponse()));
        assertEquals(Collections.singletonList(3), account.logouts);
        assertEquals(toasts, ShadowToast.shownToastCount());

        // With the server stopped, execute throws ConnectException; handling it adds exactly one
        // toast, the busy message.
        server.stop(0);
        try {
            post(200, "{}");
            fail("server is down");
        } catch (ConnectException e) {
            errors.handle(e);
        }
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(BUSY, ShadowToast.getTextOfLatestToast());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, even a business error is reported as the network being off
        // instead of with its own message.
        shadowOf(cm).setActiveNetworkInfo(null);
        errors.handle(new BizException(0, "无此订单"));
        assertEquals("你似乎断网了，请检查网络配置", ShadowToast.getTextOfLatestToast());
    }
}
