package com.lorvevia.ergedd.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lorvevia.ergedd.model.video.VideoModel;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** A Retrofit call reaches the server named by the ergedd.baseUrl setting and its models parse. */
@RunWith(RobolectricTestRunner.class)
public class RetrofitApiTest {

    private static HttpServer server;
    private static String query;

    @BeforeClass
    public static void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/v1/albums/7/videos", exchange -> {
            query = exchange.getRequestURI().getQuery();
            byte[] body = "[{\"id\":3,\"name\":\"Twinkle\",\"image\":\"t.png\",\"show\":true,\"download_type\":2}]"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.createContext("/api/v1/banners", exchange -> {
            byte[] body = "{\"message\":\"no banners\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("ergedd.baseUrl", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    private static void idleUntil(Object[] box) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (box[0] == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void albumVideosArriveOnTheMainThreadAndParse() throws Exception {
        final Object[] box = new Object[1];
        RetrofitAdapter.getInstance().create(AlbumAPI.class).getAlbumVideos(7, "B", 2, 20)
                .enqueue(new BaseApiListener<VideoModel[]>() {
                    @Override
                    protected void onApiSuccess(VideoModel[] result) {
                        assertTrue(Looper.myLooper() == Looper.getMainLooper());
                        box[0] = result;
                    }

                    @Override
                    protected void onApiFailure(ApiErrorMessage error) {
                        box[0] = error;
                    }
                });
        idleUntil(box);
        VideoModel[] videos = (VideoModel[]) box[0];
        assertEquals(1, videos.length);
        assertEquals(3, videos[0].getId());
        assertEquals("Twinkle", videos[0].getName());
        assertTrue(videos[0].isShow());
        assertEquals(2, videos[0].getDownload_type());
        assertEquals("group=B&page=2&page_size=20", query);
    }

    @Test
    public void anErrorStatusGivesItsCodeAndTheBodysMessage() throws Exception {
        final Object[] box = new Object[1];
        RetrofitAdapter.getInstance().create(BannerAPI.class).banners("A")
                .enqueue(new BaseApiListener() {
                    @Override
                    protected void onApiSuccess(Object result) {
                        box[0] = "success";
                    }

                    @Override
                    protected void onApiFailure(ApiErrorMessage error) {
                        box[0] = error;
                    }
                });
        idleUntil(box);
        ApiErrorMessage error = (ApiErrorMessage) box[0];
        assertEquals(404, error.getCode());
        assertEquals("no banners", error.getMessage());
    }
}
