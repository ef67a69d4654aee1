package jp.dravovio.jfc.gen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static jp.dravovio.jfc.gen.GeneratedApplication.get;

import java.net.ServerSocket;
import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;

import io.lettuce.core.RedisClient;
import io.lettuce.core.api.sync.RedisCommands;

import org.junit.jupiter.api.Test;

/**
 * The application of the system-models definition whose HTTP sessions are kept in Redis (the
 * compiler's store type springsession_redis) on the Redis database of the definition, a redis-server
 * that the test starts on 127.0.0.1, started as a user starts it (GeneratedApplication): the session
 * of a user logged on behind the licence check is stored in Redis and still holds the logon after the
 * application restarts with the definition's flush of the sessions switched off; restarted as
 * generated, the flush initializer empties the sessions, and the user is asked to log on.
 */
class GeneratedApplicationRedisSessionJobTest {

    @Test
    void keepsTheSessionsInRedisAcrossARestart() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Process redis = new ProcessBuilder("redis-server", "--port", String.valueOf(port), "--bind", "127.0.0.1", "--save", "")
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        RedisClient client = RedisClient.create("redis://127.0.0.1:" + port);
        try {
            Path definition = Path.of("../../target/appschema-redis.xml");
            Files.writeString(definition, Files.readString(Path.of("appschema-system.xml"))
                    .replace("httpSessionStoreType=\"httpsession\"", "httpSessionStoreType=\"springsession_redis\"")
                    .replace("<redisdatabase/>", "<redisdatabase host=\"127.0.0.1\" port=\"" + port + "\"/>"));
            GeneratedApplication application = GeneratedApplication.of(definition.toString());
            String session = application.logOn("guest", "guest");
            RedisCommands<String, String> commands = client.connect().sync();
            String key = "spring:session:sessions:" + new String(Base64.getDecoder().decode(session), StandardCharsets.US_ASCII);
            assertEquals(1, commands.exists(key));
            HttpClient guest = application.withSession("SESSION", session);
            assertMenu(get(guest, application.base + "/mainMenu.do"));

            application.restart("--wagby.autoconfiguration.redisFlushallInitializer=false");
            assertMenu(get(guest, application.base + "/mainMenu.do"));

            application.restart();
            assertEquals(0, commands.exists(key));
            HttpResponse<String> page = get(guest, application.base + "/mainMenu.do");
            assertTrue(page.uri().getPath().endsWith("/logonPage.do") && page.body().contains("name=\"pass\""), page.uri().toString());
        } finally {
            client.shutdown();
            redis.destroy();
        }
    }

    private static void assertMenu(HttpResponse<String> page) {
        assertTrue(page.uri().getPath().endsWith("/mainMenu.do")
                && page.body().contains("<a href=\"mainMenu.do?name=showListLogonUsers\">Show list logon users</a>"), page.body());
    }
}
