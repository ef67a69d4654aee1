package jp.dravovio.jfc.gen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static jp.dravovio.jfc.gen.GeneratedApplication.get;
import static jp.dravovio.jfc.gen.GeneratedApplication.post;

import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import jp.dravovio.jfc.core.support.spring.security.XAuthorizationHeaderAuthenticationFilter;

import org.junit.jupiter.api.Test;

/**
 * The application generated from the system-models definition, started as a user starts it
 * (GeneratedApplication): over HTTP the logon page, a wrong password and a right one refused by the
 * licence check, and with a session of the user guest logged on behind that check the main menu,
 * the model screens, the REST API and logoff. Runs with 008_jfc/srcgen as the working directory
 * (surefire execution generator-home).
 */
class GeneratedApplicationJobTest {

    @Test
    void loadsUsersStartsAndAnswersLogonAndLogoff() throws Exception {
        GeneratedApplication application = GeneratedApplication.of("appschema-system.xml");
        String base = application.base;
        HttpClient http = HttpClient.newBuilder().cookieHandler(new CookieManager())
                .followRedirects(HttpClient.Redirect.NORMAL).build();
        HttpResponse<String> page = get(http, base + "/logonPage.do");
        assertEquals(200, page.statusCode());
        assertTrue(page.body().contains("name=\"user\"") && page.body().contains("name=\"pass\""));

        // The main menu asks for a logon.
        page = get(http, base + "/mainMenu.do");
        assertTrue(page.uri().getPath().endsWith("/logonPage.do") && page.body().contains("name=\"pass\""));

        page = post(http, base + "/logon.do", "user=guest&pass=wrong");
        assertTrue(page.uri().toString().endsWith("/logonPage.do?error"));
        assertTrue(page.body().contains("<p class=\"error\">The user name or the password is not correct.</p>"));
        // A phone's browser (Mobile Safari) gets the logon page of its own views, and a wrong password its message there.
        HttpClient phone = HttpClient.newBuilder().cookieHandler(new CookieManager()).followRedirects(HttpClient.Redirect.NORMAL).build();
        page = GeneratedApplication.texts(phone.send(HttpRequest.newBuilder(URI.create(base + "/logon.do")).header("User-Agent", GeneratedApplication.IPHONE)
                .header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString("user=guest&pass=wrong")).build(),
                HttpResponse.BodyHandlers.ofString()));
        assertEquals(200, page.statusCode(), page.body());
        assertTrue(page.body().contains("name=\"pass\"") && page.body().contains("<p class=\"error\">The user name or the password is not correct.</p>"), page.body());

        // A loaded user's password passes the check of the security configuration, and the
        // runtime's logon (LogonService) takes over: its login module and user pass, and its
        // licence check of the logon count refuses (the runtime licence validation is not in
        // this code base), so the form logon comes back to the logon page with its message.
        page = post(http, base + "/logon.do", "user=admin&pass=wagby");
        assertTrue(!page.uri().toString().endsWith("?error"), page.uri().toString());
        assertTrue(page.body().contains("<p class=\"error\">The licence does not allow this logon.</p>"), page.uri() + page.body());

        // So the model screens ask for a logon as well. The REST v3 API of juser answers the
        // header logon through its generated controller, whose permission check refuses the
        // request that no runtime logon reached (403); a model without the API is not found.
        page = get(http, base + "/showListJuser.do");
        assertTrue(page.uri().getPath().endsWith("/logonPage.do"), page.uri().toString());
        String auth = Base64.getEncoder().encodeToString("guest:guest".getBytes(StandardCharsets.UTF_8));
        for (String[] rest : new String[][] { { "/v3/juser", "403" }, { "/v3/customer", "404" } }) {
            HttpResponse<String> answer = http.send(HttpRequest.newBuilder(URI.create(base + rest[0]))
                    .header(XAuthorizationHeaderAuthenticationFilter.HEADER_NAME, auth).build(), HttpResponse.BodyHandlers.ofString());
            assertEquals(Integer.parseInt(rest[1]), answer.statusCode(), rest[0] + answer.body());
        }

        // Logging off ends the session: the main menu asks for a logon again.
        page = get(http, base + "/logout");
        assertTrue(page.uri().toString().endsWith("/logonPage.do?logout"), page.uri().toString());
        page = get(http, base + "/mainMenu.do");
        assertTrue(page.uri().getPath().endsWith("/logonPage.do"), page.uri().toString());

        // Behind the check, with the session of the logged-on guest: the main menu shows the
        // menu of menu.xml, and the runtime's logoff ends the session.
        HttpClient guest = application.loggedOn("guest", "guest");
        page = get(guest, base + "/mainMenu.do");
        assertEquals(200, page.statusCode(), page.body());
        assertTrue(page.uri().getPath().endsWith("/mainMenu.do"), page.uri().toString());
        assertTrue(page.body().contains("<h2>Administration</h2>")
                && page.body().contains("<a href=\"mainMenu.do?name=showListLogonUsers\">Show list logon users</a>"), page.body());

        // The model screens and the REST API of juser, which the generated subject policy grants
        // every user: the search page (the compiler's showListJuser) shows its condition form,
        // its result list (showListJuser$2) both loaded users; the form's search button posts
        // the condition item as a browser does, and the result list then gives one; the show
        // page the values of one, the REST list both as JSON, and a condition that matches no
        // user (the request parameter juser_cp/userid) the list's empty answer, a list form
        // without rows.
        String row = "name=\"juser_lp$002fuserid\">";
        page = get(guest, base + "/showListJuser.do");
        assertEquals(200, page.statusCode(), page.body());
        assertTrue(page.body().contains("<input type=\"text\" name=\"juser_cp$002fuserid\"")
                && page.body().contains("name=\"btnSearchCondition\" onClick=\"SENDACTION.name='action_Search_Condition'\" value=\"Search\"")
                && !page.body().contains(row), page.body());
        page = get(guest, base + "/showListJuser$2.do");
        assertEquals(200, page.statusCode(), page.body());
        assertTrue(page.body().contains(row + "admin<") && page.body().contains(row + "guest<"), page.body());
        String sessionId = page.body().replaceAll("(?s).*name=\"sessionId\" value=\"([^\"]*)\".*", "$1");
        page = post(guest, base + "/showListJuser.do", "action_Search_Condition=&sessionId=" + URLEncoder.encode(sessionId, StandardCharsets.UTF_8)
                + "&juser_cp%24002fuserid=guest&btnSearchCondition=Search");
        assertTrue(page.body().contains("action=\"showListJuser$2.do\""), page.body());
        page = get(guest, base + "/showListJuser$2.do");
        assertTrue(!page.body().contains(row + "admin<") && page.body().contains(row + "guest<"), page.body());
        page = get(guest, base + "/showJuser.do?id=1");
        assertTrue(page.body().contains("name=\"juser_p$002fuserid\">admin<")
                && page.body().contains("name=\"juser_p$002fname\">admin<"), page.body());
        page = get(guest, base + "/v3/juser");
        assertEquals("application/json", page.headers().firstValue("Content-Type").orElse(""), page.body());
        // (the users of the tests' own, which their tests change, counted as well)
        assertEquals(String.valueOf(page.body().split("\"userid\":").length - 1), page.headers().firstValue("X-Total-Count").orElse(""));
        assertTrue(page.body().startsWith("[{") && page.body().contains("\"userid\":\"admin\"")
                && page.body().contains("\"userid\":\"guest\""), page.body());
        page = get(guest, base + "/showListJuser$2.do?juser_cp/userid=nobody");
        assertEquals(200, page.statusCode(), page.body());
        assertTrue(page.body().contains("id=\"showListjuser_lp\"") && !page.body().contains(row), page.body());
        page = get(guest, base + "/logoff.do");
        assertTrue(page.uri().getPath().endsWith("/logonPage.do"), page.uri().toString());
        page = get(guest, base + "/mainMenu.do");
        assertTrue(page.uri().getPath().endsWith("/logonPage.do"), page.uri().toString());
    }

    /**
     * The compiler's search windows of juser (pages of the standard layout): each opens with its
     * condition form, its posted condition gives the count of the users found, and its result list
     * the one user found.
     */
    @Test
    void searchWindowsShowTheirConditionAndTheUserFound() throws Exception {
        GeneratedApplication application = GeneratedApplication.of("appschema-system.xml");
        HttpClient guest = application.loggedOn("guest", "guest");
        String row = "name=\"juser_lp$002fuserid\">";
        for (String[] window : new String[][] { { "searchListJuser", "juser_cp" }, { "searchListJuserJshparam", "juser_jshparam_cp" } }) {
            String url = application.base + "/" + window[0];
            String item = window[1] + "$002fuserid";
            HttpResponse<String> page = get(guest, url + ".do");
            assertEquals(200, page.statusCode(), page.body());
            assertTrue(page.body().contains("action=\"" + window[0] + ".do\"")
                    && page.body().contains("<input type=\"text\" name=\"" + item + "\""), page.body());
            String sessionId = page.body().replaceAll("(?s).*name=\"sessionId\" value=\"([^\"]*)\".*", "$1");
            page = post(guest, url + ".do", "action_Search_Condition=&sessionId=" + URLEncoder.encode(sessionId, StandardCharsets.UTF_8)
                    + "&" + URLEncoder.encode(item, StandardCharsets.UTF_8) + "=guest");
            assertEquals(200, page.statusCode(), page.body());
            assertTrue(page.body().contains("action=\"" + window[0] + "$2.do\""), page.body());
            page = get(guest, url + "$2.do");
            assertTrue(page.body().contains(row + "guest<") && !page.body().contains(row + "admin<"), page.body());
        }
        get(guest, application.base + "/logoff.do");
    }

    /**
     * The REST logon: a right password reaches the runtime's logon (LogonService), whose licence
     * check of the logon count refuses it with its message; a wrong password gets the failure
     * handler's answer. The messages of the errormsg bundle show their texts on a page (the logon
     * of the loaded user whose account has expired) and in a REST answer (a record not found).
     */
    @Test
    void restLogonReachesTheLogonServiceAndMessagesShowTheirTexts() throws Exception {
        GeneratedApplication application = GeneratedApplication.of("appschema-system.xml");
        String base = application.base;
        HttpClient http = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
        HttpResponse<String> answer = post(http, base + "/rest/session", "user=guest&pass=guest");
        assertEquals(401, answer.statusCode(), answer.body());
        assertTrue(answer.body().contains("\"code\":\"error.logon.license.over\"")
                && answer.body().contains("\"content\":\"The licence does not allow this logon.\"")
                && answer.body().contains("\"status\":\"logon.input\""), answer.body());
        answer = post(http, base + "/rest/session", "user=guest&pass=wrong");
        assertEquals(401, answer.statusCode(), answer.body());
        assertTrue(answer.body().contains("\"error\":\"Unauthorized\"") && !answer.body().contains("jfcerror"), answer.body());

        HttpClient browser = HttpClient.newBuilder().cookieHandler(new CookieManager())
                .followRedirects(HttpClient.Redirect.NORMAL).build();
        HttpResponse<String> page = post(browser, base + "/logon.do", "user=expired&pass=guest");
        assertTrue(page.body().contains("<p class=\"error\">This account has expired.</p>"), page.body());

        HttpClient guest = application.loggedOn("guest", "guest");
        answer = get(guest, base + "/v3/juser/999");
        assertEquals(404, answer.statusCode(), answer.body());
        assertTrue(answer.body().contains("\"code\":\"error.dbaccess.nodata\"")
                && answer.body().contains("\"content\":\"The record was not found.\""), answer.body());
        get(guest, base + "/logoff.do");
    }
}
