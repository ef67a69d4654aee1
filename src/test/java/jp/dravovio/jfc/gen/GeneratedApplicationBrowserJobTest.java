package jp.dravovio.jfc.gen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Base64;
import java.util.List;
import java.util.logging.Level;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.Cookie;
import org.openqa.selenium.SessionNotCreatedException;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.chrome.ChromeDriverService;
import org.openqa.selenium.chrome.ChromeOptions;
import org.openqa.selenium.logging.LogEntry;
import org.openqa.selenium.logging.LogType;
import org.openqa.selenium.logging.LoggingPreferences;
import org.openqa.selenium.remote.RemoteWebDriver;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.WebDriverWait;

/**
 * The screens of the generated applications in a real browser: Debian's headless Chromium (and its
 * chromedriver, which .ci/run installs) driven by Selenium, holding the session of a user whom the
 * tests' launcher logged on behind the licence check. The pages' buttons run the framework's
 * scripts (system/common.js) on dojo's widgets; on each page the console shows no error and every
 * script and style sheet the page loaded answered 200. The test's own users browser1 to browser7
 * (ids 13 to 19, from the test resources' init/juser) fill more than one page of the user list.
 */
class GeneratedApplicationBrowserJobTest {

    private String base;

    @Test
    void pagesUpdatesDeletesAndChangesAPasswordOnTilesPages() throws Exception {
        GeneratedApplication application = GeneratedApplication.of("appschema-system.xml");
        String guest = application.logOn("guest", "guest");
        RemoteWebDriver browser = browser(application, guest);
        try {
            // The user list's Next shows the rows after the first ten.
            open(browser, "/showListJuser$2.do");
            click(browser, "btnNext");
            assertTrue(text(browser).contains("records found, 11 to ") && text(browser).contains("browser7") && !text(browser).contains("admin"), text(browser));

            // The show page's Update opens the form, whose Save stores the changed name.
            open(browser, "/showJuser.do?id=19");
            click(browser, "btnUpdateUpdateJuser");
            WebElement name = browser.findElement(By.name("juser_p$002fname"));
            name.clear();
            name.sendKeys("Renamed In Browser");
            click(browser, "btnSend");
            assertTrue(browser.getCurrentUrl().contains("/showJuser.do") && text(browser).contains("Renamed In Browser"), text(browser));
            assertTrue(json(application, guest, "/v3/juser/19").body().contains("\"name\":\"Renamed In Browser\""));

            // The Delete button asks, and the user is deleted.
            open(browser, "/showJuser.do?id=18");
            WebElement page = browser.findElement(By.tagName("html"));
            browser.findElement(By.id("btnSendDeleteJuser")).click();
            new WebDriverWait(browser, Duration.ofSeconds(30)).until(ExpectedConditions.alertIsPresent()).accept();
            loaded(browser, page);
            assertTrue(text(browser).contains("record has been deleted.") && !text(browser).contains("browser6"), text(browser));
            assertEquals(404, json(application, guest, "/v3/juser/18").statusCode());

            // A user changes its own password: the launcher then logs on with the new one.
            browser.manage().addCookie(new Cookie("JSESSIONID", application.logOn("browser5", "guest"), "/"));
            open(browser, "/mainMenu.do?name=changeJuserPassword&action_Update=password");
            browser.findElement(By.name("juser_p$002fpasswd")).sendKeys("changed");
            click(browser, "btnSend");
            assertTrue(text(browser).contains("The User record has been updated."), text(browser));
            application.logOn("browser5", "changed");
        } finally {
            browser.quit();
        }
    }

    @Test
    void searchesAndShowsOnThymeleafPages() throws Exception {
        GeneratedApplication application = GeneratedApplication.of("appschema-csslayout.xml");
        RemoteWebDriver browser = browser(application, application.logOn("guest", "guest"));
        try {
            // The search page's Search, then its Showlist button and the row's Show button.
            open(browser, "/showListJuser.do");
            browser.findElement(By.name("juser_cp$002fuserid")).sendKeys("guest");
            click(browser, "btnSearchCondition2");
            assertTrue(text(browser).contains("1 records found."), text(browser));
            click(browser, "btnshowListJuser$2");
            assertTrue(text(browser).contains("guest") && !text(browser).contains("admin"), text(browser));
            click(browser, By.cssSelector("[widgetid^=btn_showJuser_action_Show]"));
            assertTrue(browser.getTitle().equals("Users User Details") && text(browser).contains("guest"), text(browser));
        } finally {
            browser.quit();
        }
    }

    @Test
    void uploadsAnImageOnTheUpdateForm() throws Exception {
        GeneratedApplication application = GeneratedApplication.of("appschema-csslayout.xml");
        String user = application.logOn("browser4", "guest");
        RemoteWebDriver browser = browser(application, user);
        try {
            // A new name and an image of the test's own, chosen through the file widget, which puts it
            // to the update form's rest/juser/edit/file/avatarImage; Save stores both.
            byte[] png = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");
            Path image = Files.write(Files.createTempDirectory(Path.of("../../target"), "upload").resolve("avatar.png"), png);
            open(browser, "/showJuser.do?id=16");
            click(browser, "btnUpdateUpdateJuser");
            WebElement name = browser.findElement(By.name("juser_p$002fname"));
            name.clear();
            name.sendKeys("Uploaded In Browser");
            browser.findElement(By.cssSelector("[id='juser_p$002favatarImage'] input[type=file]")).sendKeys(image.toRealPath().toString());
            new WebDriverWait(browser, Duration.ofSeconds(30)).until(ExpectedConditions.presenceOfElementLocated(By.linkText("avatar.png")));
            click(browser, "btnSend");
            assertTrue(browser.getCurrentUrl().contains("/showJuser.do") && text(browser).contains("Uploaded In Browser"), text(browser));
            String link = browser.findElement(By.xpath("//a[contains(., 'avatar.png')]")).getAttribute("href");
            assertArrayEquals(png, application.withSession(user).send(HttpRequest.newBuilder(URI.create(link)).build(), HttpResponse.BodyHandlers.ofByteArray()).body());
        } finally {
            browser.quit();
        }
    }

    @Test
    void showsTheSubWindowSearchPageAndItsList() throws Exception {
        GeneratedApplication application = GeneratedApplication.of("appschema-csslayout.xml");
        RemoteWebDriver browser = browser(application, application.logOn("guest", "guest"));
        try {
            // The search window, opened by a page whose item (getSearchListTarget) it searches for, and its Showlist.
            open(browser, "/showListJuser.do");
            String opener = browser.getWindowHandle();
            browser.executeScript("window.getSearchListTarget = () => 'userid'; window.open(arguments[0])", base + "/searchListJuser.do");
            browser.switchTo().window(browser.getWindowHandles().stream().filter(w -> !w.equals(opener)).findFirst().get());
            loaded(browser, null);
            assertTrue(browser.findElement(By.id("bodyarea")).isDisplayed() && text(browser).contains("records found."), text(browser));
            click(browser, "btnsearchListJuser$2");
            assertTrue(browser.findElement(By.id("bodyarea")).isDisplayed() && text(browser).contains("browser1"), text(browser));
            // The framework's modules that are dijit's widgets (pages with choices, dates, numbers, long texts, groups).
            assertEquals(List.of("function", "function", "function", "function", "function", "function", "function"), browser.executeAsyncScript(
                    "var done = arguments[0]; require(['Select', 'TitlePane', 'DateTextBox', 'TimeTextBox', 'NumberTextBox', 'SimpleTextarea', 'Editor']"
                    + ".map(m => 'wagby/' + m), function() { done(Array.prototype.map.call(arguments, m => typeof m)); })"));
            loaded(browser, null);
        } finally {
            browser.quit();
        }
    }

    /** Chromium holding the session, with the console's messages kept, started with the given further arguments. */
    RemoteWebDriver browser(GeneratedApplication application, String sessionId, String... arguments) throws Exception {
        base = application.base;
        RemoteWebDriver browser = null;
        // A Chromium that dies while it starts (seen on a loaded machine: "DevToolsActivePort file doesn't exist") is started again.
        for (int attempt = 1; browser == null; attempt++) {
            ChromeDriverService driver = ChromeDriverService.createDefaultService();
            driver.start();
            ChromeOptions options = new ChromeOptions();
            options.addArguments("--headless", "--no-sandbox", "--disable-gpu", "--disable-dev-shm-usage", "--disable-quic", "--no-first-run",
                    "--disable-background-networking", "--disable-component-update", "--disable-sync",
                    "--user-data-dir=" + Files.createTempDirectory(Path.of("../../target"), "chromium").toRealPath());
            options.addArguments(arguments);
            LoggingPreferences logs = new LoggingPreferences();
            logs.enable(LogType.BROWSER, Level.ALL);
            options.setCapability("goog:loggingPrefs", logs);
            try {
                browser = new RemoteWebDriver(driver.getUrl(), options) {
                    @Override
                    public void quit() {
                        super.quit();
                        driver.stop();
                    }
                };
            } catch (SessionNotCreatedException e) {
                driver.stop();
                if (attempt == 3) {
                    throw e;
                }
            }
        }
        browser.get(application.base + "/logonPage.do");
        browser.manage().addCookie(new Cookie("JSESSIONID", sessionId, "/"));
        return browser;
    }

    void open(RemoteWebDriver browser, String path) {
        browser.get(base + path);
        loaded(browser, null);
    }

    /** Clicks the button, which posts its form, and waits for the next page. */
    static void click(RemoteWebDriver browser, String id) {
        click(browser, By.id(id));
    }

    static void click(RemoteWebDriver browser, By button) {
        WebElement page = browser.findElement(By.tagName("html"));
        browser.findElement(button).click();
        loaded(browser, page);
    }

    /**
     * Waits until the page that follows the given one has made its widgets, then checks that the
     * console holds no error (the favicon aside, which no application ships), that the page shows no
     * message key that no bundle holds and that each script and style sheet answered 200.
     */
    static void loaded(RemoteWebDriver browser, WebElement previous) {
        WebDriverWait wait = new WebDriverWait(browser, Duration.ofSeconds(30));
        if (previous != null) {
            wait.until(ExpectedConditions.stalenessOf(previous));
        }
        wait.until(b -> (Boolean) browser.executeScript("return document.readyState == 'complete' && !document.querySelector('[data-dojo-type]:not([widgetid])')"));
        List<String> errors = browser.manage().logs().get(LogType.BROWSER).getAll().stream()
                .filter(e -> e.getLevel() == Level.SEVERE && !e.getMessage().contains("/favicon.ico")).map(LogEntry::getMessage)
                .collect(Collectors.toList());
        assertEquals(List.of(), errors, browser.getCurrentUrl());
        assertFalse(GeneratedApplication.MISSING_TEXT.matcher(browser.getPageSource()).find(), browser.getPageSource());
        assertEquals(List.of(), browser.executeScript("return performance.getEntriesByType('resource')"
                + ".filter(e => e.responseStatus != 200 && !e.name.endsWith('/favicon.ico')).map(e => e.name + ' ' + e.responseStatus)"), browser.getCurrentUrl());
    }

    static String text(RemoteWebDriver browser) {
        return browser.findElement(By.tagName("body")).getText();
    }

    private static HttpResponse<String> json(GeneratedApplication application, String sessionId, String path) throws Exception {
        return application.withSession(sessionId).send(HttpRequest.newBuilder(URI.create(application.base + path))
                .header("Accept", "application/json").build(), HttpResponse.BodyHandlers.ofString());
    }
}
