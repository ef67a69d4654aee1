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
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/**
 * The insert, update and delete screens of juser in the application generated from the
 * system-models definition (GeneratedApplication), with the actions and presentations the Excel
 * compiler writes, used as a browser uses them by the logged-on guest on the test's own user
 * editor (id 4, from the test resources' init/juser). Runs with 008_jfc/srcgen as the working
 * directory (surefire execution generator-home).
 */
class GeneratedApplicationEditScreensJobTest {

    @Test
    void updatesAndDeletesAUserAndRefusesAnInsert() throws Exception {
        GeneratedApplication application = GeneratedApplication.of("appschema-system.xml");
        String base = application.base;
        HttpClient guest = application.loggedOn("guest", "guest");

        // The pages draw the panels of the compiler's definition around their body: the result list
        // its page title, navigation bar (the New link) and the count line of the users found, the
        // show page its side bar and breadcrumb (back to the search).
        String total = json(guest, base + "/v3/juser").headers().firstValue("X-Total-Count").orElse("");
        String list = get(guest, base + "/showListJuser$2.do").body();
        assertTrue(list.contains("id=\"showListJuser$2\">User Showlist</div>") && list.contains("'insertJuser.do', 'action_New'")
                && list.contains(total + " records found, 1 to " + Math.min(10, Integer.parseInt(total)) + " shown."), list);
        String details = get(guest, base + "/showJuser.do?id=4").body();
        assertTrue(details.contains("<div class=\"sidebar\">")
                && details.contains("<div class=\"pankuzu\"><a href=\"showListJuser.do\">User Search</a> &gt; User Details</div>"), details);

        // The result list's Show button of the user leads to its show page, whose Update button opens the
        // update form with the user's values.
        String showButton = "action_Show:id:4";
        assertTrue(get(guest, base + "/showListJuser$2.do").body().contains("<form name=\"" + showButton + "\" action=\"showJuser.do\""));
        HttpResponse<String> show = post(guest, base + "/showJuser.do", encode(showButton) + "=&" + encode("btn_" + showButton) + "=Show");
        HttpResponse<String> page = post(guest, base + "/updateJuser.do", form(show.body(), "LinkupdateJuser.do", Map.of("action_Update", "")));
        String name = "name=\"juser_p$002fname\" class=\"field\" autocomplete=\"off\" value=\"";
        assertTrue(page.body().contains(name + "editor\"")
                && page.body().contains("name=\"juser_p$002fuserid\" value=\"editor\""), page.body());

        // An emptied userid (read-only on this form) is not taken: the user keeps it.
        HttpResponse<String> emptied = post(guest, base + "/updateJuser.do", form(page.body(), "updatejuser_p",
                Map.of("juser_p$002fuserid", "", "action_Send", "")));
        assertTrue(emptied.body().contains("name=\"juser_p$002fuserid\">editor<"), emptied.body());

        // No item of this form that the user may edit is required (userid is read-only), but its
        // input check holds: an out-of-range level comes back on the form with its message, nothing saved.
        page = post(guest, base + "/updateJuser.do", form(show.body(), "LinkupdateJuser.do", Map.of("action_Update", "")));
        page = post(guest, base + "/updateJuser.do", form(page.body(), "updatejuser_p",
                Map.of("juser_p$002flevel", "99999999999", "juser_p$002fname", "Out of range", "action_Send", "")));
        assertTrue(page.uri().getPath().endsWith("/updateJuser.do") && page.body().contains(
                "<p class=\"error\">Level must be between -2,147,483,648 and 2,147,483,647.</p>"), page.body());
        assertTrue(json(guest, base + "/v3/juser/4").body().contains("\"name\":\"editor\""));

        // A changed name is saved: the show page and the REST API give it, the password is kept.
        page = post(guest, base + "/updateJuser.do", form(show.body(), "LinkupdateJuser.do", Map.of("action_Update", "")));
        page = post(guest, base + "/updateJuser.do", form(page.body(), "updatejuser_p",
                Map.of("juser_p$002fname", "Editor Renamed", "action_Send", "")));
        assertTrue(page.uri().getPath().endsWith("/showJuser.do") && page.body().contains("name=\"juser_p$002fname\">Editor Renamed<")
                && page.body().contains(" record has been updated.</p>"), page.body());
        String user = json(guest, base + "/v3/juser/4").body();
        assertTrue(user.contains("\"name\":\"Editor Renamed\"") && user.contains("\"passwd\":\"x9wYof"), user);

        // A password typed on the form is stored as its digest: the form logon's password check
        // passes it (up to the licence refusal of the logon) and refuses the old one.
        page = post(guest, base + "/updateJuser.do", form(show.body(), "LinkupdateJuser.do", Map.of("action_Update", "")));
        post(guest, base + "/updateJuser.do", form(page.body(), "updatejuser_p", Map.of("juser_p$002fpasswd", "secret", "action_Send", "")));
        HttpClient browser = HttpClient.newBuilder().cookieHandler(new CookieManager()).followRedirects(HttpClient.Redirect.NORMAL).build();
        assertTrue(post(browser, base + "/logon.do", "user=editor&pass=secret").body().contains("The licence does not allow this logon."));
        assertTrue(post(browser, base + "/logon.do", "user=editor&pass=guest").uri().toString().endsWith("/logonPage.do?error"));

        // The user changes its own password from the menu: the form holds its own record, the
        // new password passes the form logon's password check and the one set above is refused.
        HttpClient editor = application.loggedOn("editor", "secret");
        String menuUrl = "mainMenu.do?name=changeJuserPassword&amp;action_Update=password";
        assertTrue(get(editor, base + "/mainMenu.do").body().contains("<a href=\"" + menuUrl + "\">"));
        page = get(editor, base + "/" + menuUrl.replace("&amp;", "&"));
        assertTrue(page.body().contains("name=\"juser_p$002fuserid\" value=\"editor\"") && page.body().contains(">Change password</div>"), page.body());
        page = post(editor, base + "/changeJuserPassword.do", form(page.body(), "updatejuser_p",
                Map.of("juser_p$002fpasswd", "changed", "action_Send", "")));
        assertTrue(page.uri().getPath().endsWith("/mainMenu.do") && page.body().contains(" record has been updated.</p>"), page.body());
        assertTrue(post(browser, base + "/logon.do", "user=editor&pass=changed").body().contains("The licence does not allow this logon."));
        assertTrue(post(browser, base + "/logon.do", "user=editor&pass=secret").uri().toString().endsWith("/logonPage.do?error"));

        // The show page's Delete button removes the user: the list and the REST count have one fewer.
        int count = Integer.parseInt(json(guest, base + "/v3/juser").headers().firstValue("X-Total-Count").orElse(""));
        show = get(guest, base + "/showJuser.do?id=4");
        page = post(guest, base + "/deleteJuser.do", form(show.body(), "LinkdeleteJuser.do", Map.of("action_Send", "")));
        String row = "name=\"juser_lp$002fuserid\">";
        assertTrue(page.body().contains(" record has been deleted.</p>") && page.body().contains(row + "guest<")
                && !page.body().contains(row + "editor<"), page.body());
        assertEquals(String.valueOf(count - 1), json(guest, base + "/v3/juser").headers().firstValue("X-Total-Count").orElse(""));

        // An insert is refused by the licence checks: the main menu with the licence message, nothing added.
        page = get(guest, base + "/insertJuser.do");
        assertTrue(page.body().contains("<p class=\"error\">No more user accounts can be added within the licence.</p>")
                && page.body().contains("<h2>Administration</h2>"), page.body());
        assertEquals(String.valueOf(count - 1), json(guest, base + "/v3/juser").headers().firstValue("X-Total-Count").orElse(""));
    }

    private static HttpResponse<String> json(HttpClient http, String url) throws Exception {
        return http.send(HttpRequest.newBuilder(URI.create(url)).header("Accept", "application/json").build(),
                HttpResponse.BodyHandlers.ofString());
    }

    /** The inputs of the named form of a page as a browser posts them, the given values put in or added. */
    static String form(String page, String formName, Map<String, String> values) {
        Matcher form = Pattern.compile("<form[^>]*name=\"" + Pattern.quote(formName) + "\"[^>]*>(.*?)</form>", Pattern.DOTALL).matcher(page);
        assertTrue(form.find(), page);
        StringBuilder sb = new StringBuilder();
        Map<String, String> rest = new java.util.HashMap<>(values);
        Matcher input = Pattern.compile("<input ([^>]*)>").matcher(form.group(1));
        while (input.find()) {
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(input.group(1));
            Matcher value = Pattern.compile("value=['\"]([^'\"]*)['\"]").matcher(input.group(1));
            if (name.find() && !input.group(1).contains("type=\"submit\"")) {
                String v = rest.containsKey(name.group(1)) ? rest.remove(name.group(1)) : value.find() ? value.group(1) : "";
                sb.append(sb.length() == 0 ? "" : "&").append(encode(name.group(1))).append('=').append(encode(v));
            }
        }
        rest.forEach((key, value) -> sb.append('&').append(encode(key)).append('=').append(encode(value)));
        return sb.toString();
    }

    private static String encode(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }
}
