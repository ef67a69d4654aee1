package jp.dravovio.jfc.gen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static jp.dravovio.jfc.gen.GeneratedApplication.get;

import java.net.CookieManager;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import no.nav.security.mock.oauth2.MockOAuth2Server;
import no.nav.security.mock.oauth2.token.DefaultOAuth2TokenCallback;

import org.junit.jupiter.api.Test;

/**
 * The application of the system-models definition whose security settings (<security>) carry the
 * Azure AD sign-in (tenant, the client of the registration "azure", the allowed groups), started as
 * a user starts it (GeneratedApplication): it starts, its logon sends the browser to the provider's
 * authorize address with the definition's client and the application's callback, and a sign-in at
 * the test's own stand-ins on 127.0.0.1, where the library's provider and directory settings point
 * (the OIDC provider mock-oauth2-server, the directory's token and group addresses), goes through the
 * runtime's AADOAuth2UserDetailsService to the runtime's logon and its licence check, which refuses.
 */
class GeneratedApplicationAzureAdJobTest {

    @Test
    void logonGoesToTheAuthorizeAddressAndTheSignInThroughTheRuntimesUserService() throws Exception {
        MockOAuth2Server provider = new MockOAuth2Server();
        provider.start(InetAddress.getByName("127.0.0.1"), 0);
        HttpsServer directory = directory();
        try {
            String directoryUri = "https://127.0.0.1:" + directory.getAddress().getPort() + "/";
            String registration = "spring.security.oauth2.client.registration.azure.";
            String endpoint = "spring.security.oauth2.client.provider.azure.";
            // (the directory stand-in is asked as an AD FS authority, "adfs", which the library's
            // token client asks without the discovery of the authority at the provider's own host)
            String security = "<security>" + param("azure.activedirectory.tenant-id", "adfs")
                    + param(registration + "client-id", "app") + param(registration + "client-secret", "secret")
                    + param("azure.activedirectory.user-group.allowed-groups", "staff")
                    + param("azure.activedirectory.allow-telemetry", "false")
                    + param(endpoint + "authorization-uri", provider.authorizationEndpointUrl("tenant").toString())
                    + param(endpoint + "token-uri", provider.tokenEndpointUrl("tenant").toString())
                    + param(endpoint + "jwk-set-uri", provider.jwksUrl("tenant").toString())
                    + param(endpoint + "user-info-uri", provider.userInfoUrl("tenant").toString())
                    + param("azure.service.endpoints.global.aadSigninUri", directoryUri)
                    + param("azure.service.endpoints.global.aadMembershipRestUri", directoryUri + "memberOf")
                    + "</security>";
            Path definition = Path.of("../../target/appschema-azuread.xml");
            Files.writeString(definition, Files.readString(Path.of("appschema-system.xml")).replace("<redisdatabase/>", "<redisdatabase/>" + security)
                    .replace("tomcatOption=\"", "tomcatOption=\"-Djavax.net.ssl.trustStore=" + KEYSTORE.toAbsolutePath() + " -Djavax.net.ssl.trustStorePassword=secret "));
            GeneratedApplication application = GeneratedApplication.of(definition.toString());

            HttpClient browser = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
            HttpResponse<String> logon = get(browser, application.base + "/logon.do");
            assertEquals(302, logon.statusCode());
            String authorize = get(browser, logon.headers().firstValue("Location").orElseThrow()).headers().firstValue("Location").orElseThrow();
            authorize = URLDecoder.decode(authorize, StandardCharsets.UTF_8);
            assertTrue(authorize.startsWith(provider.authorizationEndpointUrl("tenant") + "?"), authorize);
            assertTrue(authorize.contains("client_id=app&"), authorize);
            assertTrue(authorize.contains("redirect_uri=" + application.base + "/login/oauth2/code/azure"), authorize);

            provider.enqueueCallback(new DefaultOAuth2TokenCallback("tenant", "guest", "JWT", List.of("app"), Map.of("name", "guest")));
            browser = HttpClient.newBuilder().cookieHandler(new CookieManager()).followRedirects(HttpClient.Redirect.NORMAL).build();
            String page = get(browser, application.base + "/logon.do").body();
            assertTrue(page.contains("The licence does not allow this logon."), page);
            // the library asked the directory for the on-behalf-of token with the ID token, then for the user's groups with it
            assertEquals(List.of("/adfs/oauth2/token", "/memberOf"), directoryRequests);
        } finally {
            directory.stop(0);
            provider.shutdown();
        }
    }

    private static final Path KEYSTORE = Path.of("../../target/azuread-directory.p12");

    private final List<String> directoryRequests = new ArrayList<>();
    private final Set<String> issued = new HashSet<>();

    /**
     * The directory's stand-in on 127.0.0.1 over HTTPS (a key of its own, which the application
     * trusts): its token endpoint gives an on-behalf-of token for the ID token it is sent, and its
     * membership address answers the group "staff" to a token that it gave, and 401 to any other.
     */
    private HttpsServer directory() throws Exception {
        Files.deleteIfExists(KEYSTORE);
        Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(), "-genkeypair",
                "-alias", "directory", "-keyalg", "RSA", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-validity", "2",
                "-storetype", "PKCS12", "-keystore", KEYSTORE.toString(), "-storepass", "secret").inheritIO().start();
        assertEquals(0, keytool.waitFor());
        KeyStore keys = KeyStore.getInstance(KEYSTORE.toFile(), "secret".toCharArray());
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, "secret".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", exchange -> {
            directoryRequests.add(exchange.getRequestURI().getPath());
            String answer;
            int status = 200;
            if (exchange.getRequestURI().getPath().endsWith("/token")) {
                String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                String idToken = URLDecoder.decode(form.replaceAll(".*assertion=([^&]*).*", "$1"), StandardCharsets.UTF_8);
                String token = "graph-" + idToken.hashCode();
                issued.add(token);
                answer = "{\"token_type\":\"Bearer\",\"access_token\":\"" + token + "\",\"id_token\":\"" + idToken
                        + "\",\"expires_in\":3600,\"scope\":\"https://graph.windows.net/user.read\"}";
            } else if (issued.contains(String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")).replace("Bearer ", ""))) {
                answer = "{\"value\":[{\"objectId\":\"1\",\"objectType\":\"Group\",\"displayName\":\"staff\"}]}";
            } else {
                answer = "{\"error\":\"invalid token\"}";
                status = 401;
            }
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    private static String param(String key, String value) {
        return "<param><key>" + key + "</key><value>" + value + "</value></param>";
    }
}
