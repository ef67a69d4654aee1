/*
 * Starts the generated application once, keeps its base address, and has each test log users on
 * through GeneratedApplication to get HttpClients that carry their sessions; the tests then drive
 * screens and REST handlers with the static get and post helpers and assert on status codes, the
 * URI reached after redirects, and fragments of HTML or JSON. All tests work against the one
 * application and its mail server, so sessions, mails and saved preferences left by one test stay
 * visible to the others. For that reason some checks count relative to a value read first, such as
 * the guest rows listed or the mails received. The hidden helper turns a form's named inputs into
 * an encoded query string, so a screen's button can be posted as the browser posts it.
 */
package jp.dravovio.jfc.gen;

import static jp.dravovio.jfc.gen.GeneratedApplication.get;
import static jp.dravovio.jfc.gen.GeneratedApplication.post;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.mail.internet.MimeMessage;

import jp.dravovio.util.StringUtil;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The framework's own screens and REST handlers of the application generated from the
 * system-models definition (GeneratedApplication), each answering from its own controller: admin
 * holds the principal "all" that the definition's acl grants admin/all, guest does not; both are
 * logged on behind the licence check.
 */
class GeneratedApplicationSystemScreensJobTest {

    static GeneratedApplication application;
    static String base;

    /**
     * Runs once before any test, so each test builds its addresses from base rather than asking
     * the application for it again.
     */
    @BeforeAll
    static void start() throws Exception {
        application = GeneratedApplication.of("appschema-system.xml");
        base = application.base;
    }

    /**
     * Admin sees the about screens; guest, who lacks the "all" principal, is refused the same
     * page.
     */
    @Test
    void adminScreensShowTheRunningApplicationAndAreRefusedToOthers() throws Exception {
        HttpClient admin = application.loggedOn("admin", "wagby");
        // The launcher runs the application on this test's Java.
        HttpResponse<String> page = get(admin, base + "/showAboutApp.do");
        assertEquals(200, page.statusCode(), page.body());
        // Both values are matched between an element's id and its closing "<", so the page must
        // show exactly the test JVM's version and OS name, not merely contain them.
        assertTrue(page.body().contains("id=\"javaVersion\">" + System.getProperty("java.version") + "<")
                && page.body().contains("id=\"osName\">" + System.getProperty("os.name") + "<"), page.body());
        page = get(admin, base + "/showAboutCluster.do");
        assertTrue(page.body().contains("id=\"useCluster\">false<"), page.body());

        // A second client with its own session, so the refusal below is judged on guest's rights
        // alone.
        HttpClient guest = application.loggedOn("guest", "guest");
        page = get(guest, base + "/showAboutApp.do");
        // Any status other than 200 passes, whether an error status or a refusal page.
        assertNotEquals(200, page.statusCode());
        // The body must not even mention the element id, so no part of the about data reaches
        // guest.
        assertTrue(!page.body().contains("javaVersion"), page.body());
    }

    /**
     * Guest logons are counted before and after one release, because other tests may have left
     * guest sessions listed as well.
     */
    @Test
    void loggedOnUsersAreListedAndOneIsReleased() throws Exception {
        HttpClient admin = application.loggedOn("admin", "wagby");
        application.loggedOn("guest", "guest");
        HttpResponse<String> page = get(admin, base + "/showListLogonUsers.do");
        assertEquals(200, page.statusCode(), page.body());
        // Pairs a sessionId hidden input with the userName input of guest that directly follows
        // it; the first such pair gives the session key of one guest row as the list prints it.
        Matcher release = Pattern.compile("name=\"sessionId\" value=\"([^\"]+)\"/>\\s*<input type=\"hidden\" name=\"userName\" value=\"guest\"")
                .matcher(page.body());
        assertTrue(release.find(), page.body());
        // Splitting on the attribute gives one more piece than there are occurrences while text
        // follows the last one; with two guest rows that is 3 pieces. The check below uses the
        // same formula, so the extra piece cancels and one fewer row means one fewer piece.
        int guests = page.body().split("value=\"guest\"").length;

        // The captured key is URL-encoded because it is sent back in a form body, where reserved
        // characters would otherwise be misread.
        page = post(admin, base + "/releaseLogonUser.do", "userName=guest&sessionId=" + URLEncoder.encode(release.group(1), StandardCharsets.UTF_8));
        assertTrue(page.body().contains("id=\"released\">Released: guest<"), page.body());
        page = get(admin, base + "/showListLogonUsers.do");
        assertEquals(guests - 1, page.body().split("value=\"guest\"").length, page.body());
    }

    @Test
    void aReleasedLogonAsksForALogonAndTheLogonIsLoggedWithItsCode() throws Exception {
        HttpClient admin = application.loggedOn("admin", "wagby");
        // logOn yields the raw session id, which is needed both to build guest's client and to
        // compute the key the release screen expects.
        String session = application.logOn("guest", "guest");
        HttpClient guest = application.withSession(session);
        // The path is read after redirects are followed; a live session stays on mainMenu.do.
        assertTrue(get(guest, base + "/mainMenu.do").uri().getPath().endsWith("/mainMenu.do"));
        // The list names each session by the MD5 hash of its id.
        HttpResponse<String> page = post(admin, base + "/releaseLogonUser.do", "userName=guest&sessionId="
                + URLEncoder.encode(StringUtil.getMD5Hash(session), StandardCharsets.UTF_8));
        assertTrue(page.body().contains("id=\"released\">Released: guest<"), page.body());
        // The same cookie now lands on the logon page, showing the release ended that session.
        assertTrue(get(guest, base + "/mainMenu.do").uri().getPath().endsWith("/logonPage.do"));

        // LocalDate prints the ISO day form the search takes; INFO and the JFC-00001 keyword
        // narrow the log to logon entries.
        page = post(admin, base + "/showListLog.do", "action_Search=&target_day=" + LocalDate.now() + "&logType=INFO&keyword=JFC-00001");
        assertTrue(page.body().contains("<td>LogonService</td><td>JFC-00001:User guest logged on"), page.body());
    }

    /**
     * Each bad request is answered with a message naming the mistake instead of a result.
     */
    @Test
    void mistakenInputAnswersItsMessage() throws Exception {
        HttpClient admin = application.loggedOn("admin", "wagby");
        // A date with no time part is rejected with 400 and the message shown.
        HttpResponse<String> page = get(admin, base + "/rest/logdata?conddate=" + LocalDate.now() + "&limitSize=10");
        assertEquals(400, page.statusCode(), page.body());
        assertTrue(page.body().contains("Conddate must be a date and time."), page.body());
        // Leaving conddate out is rejected as well.
        page = get(admin, base + "/rest/logdata?limitSize=10");
        assertEquals(400, page.statusCode(), page.body());
        // Differing password and passwordchk keep the settings from being saved and print the
        // mismatch as an error paragraph.
        page = post(admin, base + "/licenseUpdatorConfig.do", "account=acme&password=one&passwordchk=two&action_Save=Save");
        assertTrue(page.body().contains("<p class=\"error\">The two passwords do not match.</p>"), page.body());
    }

    @Test
    void systemLogShowsWhatTheApplicationLogged() throws Exception {
        HttpClient admin = application.loggedOn("admin", "wagby");
        // The postal-code lookup logs what it found.
        get(admin, base + "/rest/zipcode/1000001");
        // The plain list screen offers the log types; the web access log is one of the choices.
        HttpResponse<String> page = get(admin, base + "/showListLog.do");
        assertEquals(200, page.statusCode(), page.body());
        assertTrue(page.body().contains(">Web access log</option>"), page.body());
        page = post(admin, base + "/showListLog.do", "action_Search=&target_day=" + LocalDate.now() + "&logType=INFO&keyword=1000001");
        assertTrue(page.body().contains("<td>ZipcodeToAddressController</td><td>Zip-code [1000001] exactly matched"), page.body());

        // "%20" encodes the space between the date and 00:00:00, giving the date-and-time form the
        // handler accepts, unlike the bare date earlier; the large limit keeps the lookup's line
        // from being cut off.
        page = get(admin, base + "/rest/logdata?conddate=" + LocalDate.now() + "%2000:00:00&limitSize=100000");
        assertEquals(200, page.statusCode(), page.body());
        assertTrue(page.body().contains("\"logdata\":[") && page.body().contains("Zip-code [1000001] exactly matched"), page.body());
        // A limit of one answers one line.
        page = get(admin, base + "/rest/logdata?conddate=" + LocalDate.now() + "%2000:00:00&limitSize=1");
        // Jackson parses the answer, and the size of its logdata array is the number of lines
        // returned.
        assertEquals(1, new ObjectMapper().readTree(page.body()).get("logdata").size(), page.body());
    }

    @Test
    void maintenanceModeIsSwitchedOnAndOff() throws Exception {
        HttpClient admin = application.loggedOn("admin", "wagby");
        // Only the admin's own page is checked here; posting Normal afterwards returns the shared
        // application to normal mode, so later requests by other users do not get the maintenance
        // page.
        HttpResponse<String> page = post(admin, base + "/maintenanceApp.do", "__jfc_app_mode=Maintenance&__condition=keep");
        assertTrue(page.body().contains("id=\"now_mode\">Maintenance<"), page.body());
        page = post(admin, base + "/maintenanceApp.do", "__jfc_app_mode=Normal");
        assertTrue(page.body().contains("id=\"now_mode\">Normal<"), page.body());
    }

    @Test
    void analyticsShowTheMonthAndTheUsersOfTheDay() throws Exception {
        HttpClient admin = application.loggedOn("admin", "wagby");
        HttpResponse<String> page = get(admin, base + "/analyticsLog.do");
        // The range starts on the first day of the current month: run on the 17th, it shows the
        // 1st of that month followed by " - ".
        assertTrue(page.body().contains("id=\"range\">" + LocalDate.now().withDayOfMonth(1) + " - "), page.body());
        page = get(admin, base + "/rest/statistics/userIds?date=" + LocalDate.now());
        assertEquals(200, page.statusCode(), page.body());
        // Admin logged on earlier in this test, so today's user list contains admin as both label
        // and value.
        assertTrue(page.body().contains("{\"label\":\"admin\",\"value\":\"admin\"}"), page.body());
    }

    @Test
    void licenceUpdaterSettingsAreSavedAndTheUpdateIsRefused() throws Exception {
        HttpClient admin = application.loggedOn("admin", "wagby");
        // Save writes the account and licence id into WEB-INF/licenseUpdator.properties under the
        // application folder, read straight from disk below.
        post(admin, base + "/licenseUpdatorConfig.do", "account=acme&licenseid=L-1&action_Save=Save");
        String saved = GeneratedApplication.read(application.app.resolve("webpage/WEB-INF/licenseUpdator.properties"));
        assertTrue(saved.contains("account=acme") && saved.contains("licenseid=L-1"), saved);
        // The licence server's stand-in refuses, and the page says so.
        HttpResponse<String> page = post(admin, base + "/licenseUpdatorConfig.do", "account=acme&action_SaveAndUpdate=Update");
        assertTrue(page.body().contains("<p class=\"error\">"), page.body());
        // A refused update writes no licence key file.
        assertTrue(!Files.exists(application.app.resolve("webpage/WEB-INF/classes/wagby-licensekey.xml")));
    }

    @Test
    void postalCodeGivesTheAddressOfTheMaster() throws Exception {
        HttpClient guest = application.loggedOn("guest", "guest");
        // The hyphenated code is accepted, and the answer keeps the code exactly as it was asked.
        HttpResponse<String> page = get(guest, base + "/rest/zipcode/100-0001");
        assertEquals(200, page.statusCode(), page.body());
        assertEquals("[{\"ZIPCODE\":\"100-0001\",\"ADDRESS\":\"東京都千代田区千代田\"}]", page.body());
        // Eight digits, one more than a full code, are rejected with 400.
        assertEquals(400, get(guest, base + "/rest/zipcode/10000011").statusCode());
        // A part of a code answers the codes that begin with it, each with its address.
        assertEquals("[{\"ZIPCODE\":\"1000001\",\"ADDRESS\":\"東京都千代田区千代田\"}]", get(guest, base + "/rest/zipcode/1000").body());
    }

    @Test
    void menusAndTheGridSettingAnswer() throws Exception {
        HttpClient guest = application.loggedOn("guest", "guest");
        // The submenu answers JSON whose entries carry the same mainMenu.do links the HTML menu
        // shows.
        HttpResponse<String> page = get(guest, base + "/rest/submenu");
        assertEquals(200, page.statusCode(), page.body());
        assertTrue(page.body().contains("\"url\":\"mainMenu.do?name=showListLogonUsers\""), page.body());
        // With no mobile User-Agent, the global forward redirects to the desktop main menu.
        page = get(guest, base + "/globalForwardMenu.do");
        assertTrue(page.uri().getPath().endsWith("/mainMenu.do") && page.body().contains("Show list logon users</a>"), page.body());

        // Sent with guest's session cookie, so the grid setting is stored for guest; the GET below
        // must return the JSON unchanged.
        HttpResponse<String> put = guest.send(HttpRequest.newBuilder(URI.create(base + "/rest/jfcpref/gridsetting/juser"))
                .header("Content-Type", "application/json").PUT(HttpRequest.BodyPublishers.ofString("{\"columns\":[\"userid\"]}")).build(),
                HttpResponse.BodyHandlers.ofString());
        assertEquals(200, put.statusCode(), put.body());
        assertEquals("{\"columns\":[\"userid\"]}", get(guest, base + "/rest/jfcpref/gridsetting/juser").body());
        // Kept for the user (jfcpreferenceitem): logged off and on again, the user gets it back.
        get(guest, base + "/logoff.do");
        // A fresh client gets a new session, so the setting read next comes from what was stored,
        // not from the old session.
        guest = application.loggedOn("guest", "guest");
        assertEquals("{\"columns\":[\"userid\"]}", get(guest, base + "/rest/jfcpref/gridsetting/juser").body());

        // An iPhone goes to the mobile menu (WEB-INF/mobileMenu.xml): the definition has no screen for
        // mobile browsers, so it has no item, says so and ends the session.
        page = GeneratedApplication.texts(guest.send(HttpRequest.newBuilder(URI.create(base + "/globalForwardMenu.do"))
                .header("User-Agent", GeneratedApplication.IPHONE).build(), HttpResponse.BodyHandlers.ofString()));
        assertTrue(page.uri().getPath().endsWith("/mobileMenu.do") && page.body().contains("id=\"noMenuItem\""), page.body());
        assertTrue(get(guest, base + "/mainMenu.do").uri().getPath().endsWith("/logonPage.do"));
    }

    @Test
    void passwordReminderMailsTheLinkToTheUsersAddressAndRefusesAnUnknownUser() throws Exception {
        // The user's own preference: the reminder with the address, kept in the session.
        HttpClient guest = application.loggedOn("guest", "guest");
        // The preference screen offers the reminder address field and the font size choices.
        HttpResponse<String> page = get(guest, base + "/mainMenu.do?name=userPreference");
        assertTrue(page.body().contains("name=\"passwordReminderEMail\"") && page.body().contains("value=\"fontsize_s\">Small</option>"), page.body());
        // Sets large font, tab layout and a reminder address, which the next page reflects as
        // selected and filled values.
        page = post(guest, base + "/userPreference.do", "fontsizefilename=fontsize_l&layoutType=tab&passwordReminder=true&passwordReminderEMail=guest@example.com&action_Update=Update");
        assertTrue(page.body().contains("id=\"layoutType\" value=\"tab\"") && page.body().contains("value=\"fontsize_l\" selected>Large</option>")
                && page.body().contains("value=\"guest@example.com\""), page.body());
        // A post carrying no fields still shows the tab layout kept earlier.
        page = post(guest, base + "/userPreference.do", "action_Update=Update");
        assertTrue(page.body().contains("id=\"layoutType\" value=\"tab\""), page.body());

        // A client with no logon, keeping its own cookies and following redirects like a browser,
        // as someone who forgot a password would.
        HttpClient anonymous = HttpClient.newBuilder().cookieHandler(new CookieManager())
                .followRedirects(HttpClient.Redirect.NORMAL).build();
        // A user id with no account cannot be reminded and gets an error paragraph.
        page = post(anonymous, base + "/remindPassword.do", "userid=nobody");
        assertTrue(page.body().contains("<p class=\"error\">The password reminder is not available for this user.</p>"), page.body());

        // Mails already received by the shared server are counted first, so the new mail is the
        // one at that index.
        int received = application.mail.getReceivedMessages().length;
        page = post(anonymous, base + "/remindPassword.do", "userid=guest");
        assertTrue(page.body().contains("id=\"sent\">") && page.body().contains("guest@example.com"), page.body());
        // Waits up to ten seconds until the server holds one mail more than before.
        assertTrue(application.mail.waitForIncomingEmail(10000, received + 1));
        MimeMessage mail = application.mail.getReceivedMessages()[received];
        assertEquals("guest@example.com", mail.getAllRecipients()[0].toString());
        Matcher link = Pattern.compile("http://127\\.0\\.0\\.1:\\d+/setNewPassword\\.do\\?id=\\w+").matcher(mail.getContent().toString());
        assertTrue(link.find(), mail.getContent().toString());
        page = get(anonymous, link.group());
        // Following the link opens the form asking for the new password twice.
        assertTrue(page.body().contains("name=\"password2\""), page.body());
    }

    @Test
    void missingRecordAndMissingDownloadAreAnswered() throws Exception {
        HttpClient guest = application.loggedOn("guest", "guest");
        // A missing record still answers 200, with the error on the page.
        HttpResponse<String> page = get(guest, base + "/showJuser.do?id=99");
        assertEquals(200, page.statusCode(), page.body());
        // Splitting with limit -1 keeps empty trailing pieces, so pieces minus one is the exact
        // number of occurrences: one message gives 2 pieces; a repeated message would fail.
        assertEquals(1, page.body().split("<p class=\"error\">The record was not found.</p>", -1).length - 1, page.body());
        // A download path that names no stored file ends at fileNotFound.jsp.
        page = get(guest, base + "/wagbyDownload.do?path=juser_p/avatarImage");
        assertTrue(page.uri().getPath().endsWith("/fileNotFound.jsp") && page.body().contains("id=\"fileNotFound\""), page.body());
    }

    @Test
    void anAvatarImageUploadedOnTheUpdateScreenIsDownloadedFromTheShowPage() throws Exception {
        // The test's user pictured (id 5): its update form, posted as the browser posts it (multipart,
        // with a PNG as the avatar image), leads to its show page, whose link the download handler answers.
        HttpClient guest = application.loggedOn("guest", "guest");
        HttpResponse<String> page = get(guest, base + "/showJuser.do?id=5");
        // Pressing the show page's update link means posting that link's form again: its hidden
        // inputs plus action_Update.
        page = post(guest, base + "/updateJuser.do", "action_Update=&" + hidden(page.body(), "LinkupdateJuser.do"));
        // DOTALL lets the form's body span lines; the reluctant group stops at the first closing
        // tag.
        Matcher form = Pattern.compile("<form[^>]*name=\"updatejuser_p\"[^>]*>(.*?)</form>", Pattern.DOTALL).matcher(page.body());
        assertTrue(form.find(), page.body());
        // A boundary from nanoTime is unlikely to occur in any field value or in the image bytes,
        // which would break the multipart parts.
        String boundary = "avatar" + System.nanoTime();
        StringBuilder body = new StringBuilder();
        Matcher input = Pattern.compile("<input ([^>]*)>").matcher(form.group(1));
        while (input.find()) {
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(input.group(1));
            Matcher value = Pattern.compile("value=['\"]([^'\"]*)['\"]").matcher(input.group(1));
            // Submit and file inputs are left out: action_Send stands for the button and the PNG
            // part for the file field. An input with no value attribute is sent empty.
            if (name.find() && !input.group(1).matches(".*type=\"(submit|file)\".*")) {
                body.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"").append(name.group(1))
                        .append("\"\r\n\r\n").append(value.find() ? value.group(1) : "").append("\r\n");
            }
        }
        // The action_Send part is empty; its name alone selects the screen's send command.
        body.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"action_Send\"\r\n\r\n\r\n");
        body.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"juser_p$002favatarImage\"; filename=\"face.png\"\r\nContent-Type: image/png\r\n\r\n");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 3 by 2 black RGB image, encoded as PNG in memory, so the same bytes can be compared
        // after download.
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", png);
        ByteArrayOutputStream multipart = new ByteArrayOutputStream();
        multipart.write(body.toString().getBytes(StandardCharsets.UTF_8));
        multipart.write(png.toByteArray());
        // The closing boundary with its trailing "--" ends the multipart body.
        multipart.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        page = GeneratedApplication.texts(guest.send(HttpRequest.newBuilder(URI.create(base + "/updateJuser.do"))
                .header("Content-Type", "multipart/form-data; boundary=" + boundary)
                .POST(HttpRequest.BodyPublishers.ofByteArray(multipart.toByteArray())).build(), HttpResponse.BodyHandlers.ofString()));
        // The show page reached after saving links the stored image through wagbyDownload.do.
        Matcher link = Pattern.compile("href=\"(wagbyDownload\\.do\\?[^\"]*)\"").matcher(page.body());
        assertTrue(link.find(), page.body());
        // "&amp;" in the href is turned back into "&" before the link is requested.
        HttpResponse<byte[]> download = guest.send(HttpRequest.newBuilder(URI.create(base + "/" + link.group(1).replace("&amp;", "&"))).build(),
                HttpResponse.BodyHandlers.ofByteArray());
        assertEquals(200, download.statusCode());
        assertTrue(download.headers().firstValue("Content-Type").orElse("").startsWith("image/png"), download.headers().toString());
        // The download must match the uploaded bytes exactly.
        assertArrayEquals(png.toByteArray(), download.body());
    }

    /**
     * Finds the form by name and joins its inputs as URL-encoded name=value pairs separated by
     * "&"; an input whose value attribute comes before its name, or that has none, is not matched
     * and is left out.
     */
    private static String hidden(String page, String formName) {
        Matcher form = Pattern.compile("<form[^>]*name=\"" + Pattern.quote(formName) + "\"[^>]*>(.*?)</form>", Pattern.DOTALL).matcher(page);
        // Fails the test with the page's text when no form of that name exists.
        assertTrue(form.find(), page);
        StringBuilder sb = new StringBuilder();
        Matcher input = Pattern.compile("<input [^>]*name=\"([^\"]*)\"[^>]*value=['\"]([^'\"]*)['\"]").matcher(form.group(1));
        while (input.find()) {
            sb.append(sb.length() == 0 ? "" : "&").append(URLEncoder.encode(input.group(1), StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(input.group(2), StandardCharsets.UTF_8));
        }
        return sb.toString();
    }

    @Test
    void initialDataScreenListsTheTablesOfTheDefinition() throws Exception {
        HttpClient admin = application.loggedOn("admin", "wagby");
        HttpResponse<String> page = get(admin, base + "/initLoader.do");
        assertEquals(200, page.statusCode(), page.body());
        // The juser table is offered with an unchecked checkbox, its label and its init/juser
        // folder in one row.
        assertTrue(page.body().contains("<input type=\"checkbox\" name=\"check_juser\"/></td><td>User</td><td>init/juser</td>"), page.body());
    }
}
