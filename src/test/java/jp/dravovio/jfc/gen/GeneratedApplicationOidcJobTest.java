package jp.dravovio.jfc.gen;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static jp.dravovio.jfc.gen.GeneratedApplication.get;

import java.net.CookieManager;
import java.net.InetAddress;
import java.net.http.HttpClient;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import no.nav.security.mock.oauth2.MockOAuth2Server;
import no.nav.security.mock.oauth2.token.DefaultOAuth2TokenCallback;

import org.junit.jupiter.api.Test;

/**
 * The application of the system-models definition whose security settings (<security>, as the Excel
 * compiler writes the OIDC properties of the project) name an OIDC client of a sign-in provider that
 * the test starts on 127.0.0.1 (the stand-in mock-oauth2-server), started as a user starts it
 * (GeneratedApplication): a browser asking for the logon signs in at the provider, comes back with
 * its code, and the runtime's logon takes the provider's subject as the user: a loaded user reaches
 * the licence check of the logon count, which refuses, an unknown one is refused as a wrong user.
 */
class GeneratedApplicationOidcJobTest {

    @Test
    void signsInThroughTheProviderToTheRuntimesLogon() throws Exception {
        // (its issuer names the provider's host by its name, which the application asks for)
        MockOAuth2Server provider = new MockOAuth2Server();
        provider.start(InetAddress.getByName("127.0.0.1"), 0);
        try {
            String registration = "spring.security.oauth2.client.registration.test.";
            String security = "<security>" + param(registration + "client-id", "app") + param(registration + "client-secret", "secret")
                    + param(registration + "scope", "openid")
                    + param("spring.security.oauth2.client.provider.test.issuer-uri", provider.issuerUrl("test").toString())
                    + "</security>";
            Path definition = Path.of("../../target/appschema-oidc.xml");
            Files.writeString(definition, Files.readString(Path.of("appschema-system.xml")).replace("<redisdatabase/>", "<redisdatabase/>" + security));
            GeneratedApplication application = GeneratedApplication.of(definition.toString());

            provider.enqueueCallback(new DefaultOAuth2TokenCallback("test", "guest", "JWT", List.of("app")));
            String page = signIn(application);
            assertTrue(page.contains("The licence does not allow this logon."), page);
            provider.enqueueCallback(new DefaultOAuth2TokenCallback("test", "nobody", "JWT", List.of("app")));
            page = signIn(application);
            assertTrue(page.contains("The user name or the password is not correct."), page);
        } finally {
            provider.shutdown();
        }
    }

    private static String param(String key, String value) {
        return "<param><key>" + key + "</key><value>" + value + "</value></param>";
    }

    /** A browser of its own asks for the logon and follows the redirects through the provider. */
    private static String signIn(GeneratedApplication application) throws Exception {
        HttpClient browser = HttpClient.newBuilder().cookieHandler(new CookieManager()).followRedirects(HttpClient.Redirect.NORMAL).build();
        return get(browser, application.base + "/logon.do").body();
    }
}
