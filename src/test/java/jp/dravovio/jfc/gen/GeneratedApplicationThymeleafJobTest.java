package jp.dravovio.jfc.gen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static jp.dravovio.jfc.gen.GeneratedApplication.get;
import static jp.dravovio.jfc.gen.GeneratedApplication.post;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/**
 * The application generated from appschema-csslayout.xml, the system-models definition at version 5
 * whose juser search, list and show screens have the Excel compiler's CSS layout (Thymeleaf),
 * started as a user starts it (GeneratedApplication): with the session of the guest logged on behind
 * the licence check, the search page's condition form searches and the result list shows the user
 * found, the show page shows one user, each page rendered by the template engine in the runtime's
 * layout with the dialect jfc and the bundle jfcapp; a missing record answers the Tiles page noData,
 * the main menu and the update form of the same definition are Tiles pages with their JSP bodies, and a missing page
 * answers the runtime's error page.
 */
class GeneratedApplicationThymeleafJobTest {

    @Test
    void searchesListsAndShowsUsersOnThymeleafPages() throws Exception {
        GeneratedApplication application = GeneratedApplication.of("appschema-csslayout.xml");
        HttpClient guest = application.loggedOn("guest", "guest");
        String row = "$005d$002fuserid\">";
        HttpResponse<String> page = get(guest, application.base + "/showListJuser.do");
        assertEquals(200, page.statusCode(), page.body());
        String body = page.body();
        assertTrue(body.contains("<title>Users User Search</title>") && body.contains("<a href=\"/logoff.do\">Logoff</a>")
                && !body.contains("jfc:") && !body.contains("th:") && body.matches("(?s).*<div class=\"pagetitle\">\\s*<div [^>]*>User Search</div>.*"), body);
        assertTrue(body.contains("name=\"juser_cp$002fuserid\" value=\"\"")
                && body.contains("onClick=\"doSubmitForm(this.valueNode.form, 'action_Search_Condition');\">Search</button>"), body);
        page = get(guest, application.base + "/showListJuser$2.do");
        assertTrue(page.body().contains(row + "admin<") && page.body().contains(row + "guest<"), page.body());

        // The search of the condition form: its fields with the action the button names.
        String sessionId = body.replaceAll("(?s).*name=\"sessionId\" value=\"([^\"]*)\".*", "$1");
        page = post(guest, application.base + "/showListJuser.do", "SENDACTION=&sessionId="
                + URLEncoder.encode(sessionId, StandardCharsets.UTF_8) + "&juser_cp%24002fuserid=guest&action_Search_Condition=");
        assertTrue(page.body().contains("value=\"guest\""), page.body());
        page = get(guest, application.base + "/showListJuser$2.do");
        assertTrue(!page.body().contains(row + "admin<") && page.body().contains(row + "guest<"), page.body());

        page = get(guest, application.base + "/showJuser.do?id=1");
        assertTrue(page.body().contains("<title>Users User Details</title>")
                && page.body().contains("name=\"juser_p$002fuserid\">admin<")
                && page.body().contains("name=\"juser_p$002fname\">admin<"), page.body());

        // A missing record: the common page noData with the message.
        page = get(guest, application.base + "/showJuser.do?id=4711");
        assertTrue(page.body().contains("<title>Users No data</title>")
                && page.body().contains("<p class=\"error\">The record was not found.</p>"), page.body());

        // The show page's Update button: the Tiles form, whose JSP body draws the inputs (tags:input_text).
        page = post(guest, application.base + "/updateJuser.do", "SENDACTION=&sessionId="
                + URLEncoder.encode(sessionId, StandardCharsets.UTF_8) + "&id=1&action_Update=");
        assertTrue(page.body().contains("<title>Users User Edit</title>")
                && page.body().contains("<input type=\"text\" name=\"juser_p$002fname\" class=\"field\" autocomplete=\"off\" value=\"admin\"")
                && !page.body().matches("(?s).*<(tags|c|fmt|jfc):.*"), page.body());

        // The main menu, a Tiles page whose menu bar the stylesheet of the compiler's menu name draws.
        page = get(guest, application.base + "/mainMenu.do");
        assertTrue(page.body().contains("<a href=\"mainMenu.do?name=userPreference\">User preference</a>")
                && !page.body().matches("(?s).*<(tags|c|fmt|jfc|relaxer):.*"), page.body());

        // A browser's page that does not exist: the error view of the runtime's error view resolver.
        page = GeneratedApplication.texts(guest.send(HttpRequest.newBuilder(URI.create(application.base + "/nothing.do")).header("Accept", "text/html").build(),
                HttpResponse.BodyHandlers.ofString()));
        assertEquals(404, page.statusCode());
        assertTrue(page.body().contains("<h1>Error 404</h1>") && page.body().contains("<p>/nothing.do</p>"), page.body());
    }
}
