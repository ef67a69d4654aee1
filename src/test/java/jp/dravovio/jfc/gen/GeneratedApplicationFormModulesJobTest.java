package jp.dravovio.jfc.gen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.Keys;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.remote.RemoteWebDriver;
import org.openqa.selenium.support.ui.Select;
import org.openqa.selenium.support.ui.WebDriverWait;

/**
 * The framework's form modules and a form's relation script in headless Chromium (the helpers of
 * GeneratedApplicationBrowserJobTest: no console error, every module 200), on the holiday model of the
 * shipped definitions edited by the test, with a dateTime item in its default (calendar) form and in
 * lists, a zip code with its address (the tests' own zip-code data), a reference to the users with two
 * read-only ref items and a calculated item that follow it, and tab items. At version 5, on a second
 * update form of the CSS layout in JSP pages, the zip code finds its address (ZipCodeComboBox) and the
 * owner chosen fills its name (ReferenceLinkage); on the Thymeleaf show and update pages: the show page
 * writes the date in its subformat (ReferenceLinkage), the form opens on its default tab (TabManager), the dates are typed (DateTimeTextBox) and chosen
 * (DateTimeSelect), the zip code finds its address (ZipCodeComboBox), the owner chosen fills the ref
 * items and the calculated item through updateContent (coloured as changed), the name typed restricts a
 * combo's choices and a search item to the users of that name (restrict), a user is chosen in the
 * search window, two files go to two rows of a repeating group, and Save stores the values (each file
 * downloads its own bytes). A radio button and a check box of the name's choices are saved and drawn
 * again; on the JSP form, read-only there, they follow a new name, and a colour lasts until the next request.
 * At version 4 (XSL pages), the show page writes the date's subformat, the owner chosen reloads the
 * form with its name, the classic zip code's Address button gives the address, the calendar button a day, and Save stores them,
 * with three files in three rows, each downloading its own; the middle row removed, the others keep theirs.
 * The form and the show page open on their default tab, and the dates tab switches the dates in.
 */
class GeneratedApplicationFormModulesJobTest {

    /** The shipped definition (version 5, or 4) with the test's holiday model; at 5 its show and update pages are Thymeleaf's, and a second update form's JSP. */
    static String definition(String shipped, boolean thymeleaf) throws Exception {
        Path definition = Path.of("../../target/formmodules-" + shipped);
        String xml = Files.readString(Path.of(shipped))
                .replace("<permission name=\"juser\" action=\"menu,select,showlist,insert,update,delete,default\"/>",
                        "<permission name=\"juser\" action=\"menu,select,showlist,insert,update,delete,default\"/>"
                        + "<permission name=\"jholiday\" action=\"select,showlist,insert,update\"/>")
                .replace("<primaryKey name=\"id\" type=\"int\" useseq=\"jholiday_seq\"/>",
                        "<modelitem name=\"stamp\" rdbcolumnname=\"stamp\" type=\"dateTime\"><format>yyyy-MM-dd HH:mm:ss</format></modelitem>"
                        + "<modelitem name=\"stamp2\" rdbcolumnname=\"stamp2\" type=\"dateTime\"><format>yyyy-MM-dd HH:mm:ss</format></modelitem>"
                        + "<modelitem name=\"zip\" rdbcolumnname=\"zip\" type=\"zipcode\"><zipcodeinfo addressfield=\"address\"/></modelitem>"
                        + "<modelitem name=\"address\" rdbcolumnname=\"address\" type=\"string\"/>"
                        + "<modelitem name=\"owner\" rdbcolumnname=\"owner\" type=\"storeref\"><relation idref=\"juser\" type=\"combo\" roleid=\"id\" rolecontent=\"name\"/></modelitem>"
                        + "<modelitem name=\"ownerName\" type=\"storeref\"><relation idref=\"juser\" type=\"ref\" name=\"name\" relateditem=\"owner\"/></modelitem>"
                        + "<modelitem name=\"ownerLevel\" type=\"storeref\"><relation idref=\"juser\" type=\"ref\" name=\"level\" relateditem=\"owner\"/></modelitem>"
                        + "<modelitem name=\"nextLevel\" rdbcolumnname=\"nextLevel\" type=\"int\"><autocalc type=\"operation\">${ownerLevel}+1</autocalc></modelitem>"
                        + "<modelitem name=\"keeper\" rdbcolumnname=\"keeper\" type=\"storeref\"><relation idref=\"juser\" type=\"search\" roleid=\"id\" rolecontent=\"name\"/></modelitem>"
                        // the users of the holiday's name: a combo's choices and a search item restricted by it
                        + "<modelitem name=\"namesake\" rdbcolumnname=\"namesake\" type=\"storeref\"><relation idref=\"juser\" type=\"combo\" roleid=\"id\" rolecontent=\"name\" restrict=\"name\"/></modelitem>"
                        + "<modelitem name=\"sponsor\" rdbcolumnname=\"sponsor\" type=\"storeref\"><relation idref=\"juser\" type=\"search\" roleid=\"id\" rolecontent=\"name\" restrict=\"name\"/></modelitem>"
                        + "<modelitem name=\"twin\" rdbcolumnname=\"twin\" type=\"storeref\"><relation idref=\"juser\" type=\"radio\" roleid=\"id\" rolecontent=\"name\" restrict=\"name\"/></modelitem>"
                        + "<modelitem name=\"peers\" rdbcolumnname=\"peers\" type=\"storeref\"><relation idref=\"juser\" type=\"check\" roleid=\"id\" rolecontent=\"name\" restrict=\"name\"/></modelitem>"
                        + "<modelitem name=\"stamp3\" rdbcolumnname=\"stamp3\" type=\"dateTime\"><format>yyyy-MM-dd HH:mm:ss</format></modelitem>"
                        + "<modelitem hasChild=\"true\" multiple=\"true\" name=\"docs\" rdbcolumnname=\"docs\"/>"
                        + "<modelitem autokey=\"true\" name=\"docs/docid\" rdbcolumnname=\"docsjshid\" type=\"int\"/>"
                        + "<modelitem name=\"docs/doc\" rdbcolumnname=\"doc\" type=\"string\"/><modelitem name=\"docs/doc_jshfilename\" rdbcolumnname=\"doc_jshfilename\" type=\"string\"/>"
                        + "<primaryKey name=\"id\" type=\"int\" useseq=\"jholiday_seq\"/>")
                .replace("<modelitem filter=\"datefilter\" label=\"Date\" name=\"hdate\"/>",
                        "<modelitem filter=\"datefilter\" label=\"Date\" name=\"hdate\"/>"
                        + "<modelitem filter=\"datefilter\" label=\"Stamp\" name=\"stamp\" calendarinput=\"true\"/>"
                        + "<modelitem filter=\"datefilter\" label=\"Listed stamp\" name=\"stamp2\" selectinput=\"YMDHM:now-1,now+3\"/>"
                        + "<modelitem filter=\"commonfilter\" label=\"Zip\" name=\"zip\"/>"
                        + "<modelitem filter=\"commonfilter\" label=\"Address\" name=\"address\"/>"
                        + "<modelitem filter=\"intfilter\" label=\"Owner\" name=\"owner\"/><modelitem label=\"Owner name\" name=\"ownerName\"/>"
                        + "<modelitem label=\"Owner level\" name=\"ownerLevel\"/><modelitem filter=\"intfilter\" label=\"Next level\" name=\"nextLevel\"/>"
                        + "<modelitem filter=\"intfilter\" label=\"Keeper\" name=\"keeper\"/>"
                        + "<modelitem filter=\"intfilter\" label=\"Namesake\" name=\"namesake\"/><modelitem filter=\"intfilter\" label=\"Sponsor\" name=\"sponsor\"/><modelitem filter=\"intfilter\" label=\"Twin\" name=\"twin\"/><modelitem filter=\"intfilter\" label=\"Peers\" name=\"peers\"/>"
                        + "<modelitem filter=\"datefilter\" label=\"Typed stamp\" name=\"stamp3\" selectinput=\"input\"/>"
                        + "<modelitem label=\"Docs\" name=\"docs\"/><modelitem filter=\"intfilter\" label=\"Doc row\" name=\"docs/docid\"/>"
                        + "<modelitem filter=\"multipartfilter\" label=\"Doc\" name=\"docs/doc\"/><modelitem filter=\"minimalfilter\" label=\"Doc\" name=\"docs/doc_jshfilename\"/>")
                .replace("id=\"jholiday\" package=\"jp.dravovio.jfc.model.jholiday\"", "id=\"jholiday\" package=\"jp.dravovio.jfc.model.jholiday\" realFilenameRefModelitemFooter=\"_jshfilename\"")
                // the user search window hands back the user chosen by its name, as the compiler makes it
                .replace("<displayitem autocomplete=\"false\" name=\"name\"/>\n        </displaymodel>",
                        "<displayitem autocomplete=\"false\" name=\"name\" type=\"setValueToOpener\"/>\n        </displaymodel>");
        // the holiday's forms post files (multipart), their texts through the multipart filter, as the compiler writes a model with a file item
        xml = xml.replace("id=\"updateJholiday\" idref=\"jholiday\" rest=\"false\"", "id=\"updateJholiday\" idref=\"jholiday\" multipart=\"true\" rest=\"false\"")
                .replaceFirst("(<lockkey>hdate</lockkey>\\s*</lock>)", "$1<multipart savedirpropertyname=\"savedir.jholiday\" usetempfilename=\"true\"/>")
                .replace("<propertiesfile_item name=\"savedir.juser\">../../upload_dir/juser</propertiesfile_item>",
                        "<propertiesfile_item name=\"savedir.juser\">../../upload_dir/juser</propertiesfile_item><propertiesfile_item name=\"savedir.jholiday\">../../upload_dir/jholiday</propertiesfile_item>");
        Matcher holiday = Pattern.compile("(?s)<model description=\"Holiday\" id=\"jholiday_p\".*?</model>").matcher(xml);
        holiday.find();
        xml = xml.substring(0, holiday.start()) + holiday.group().replace("commonfilter", "multipartfilter") + xml.substring(holiday.end());
        if (!thymeleaf) {
            // at version 4 the zip code's classic form: an Address button that looks the code up
            xml = xml.replace("<zipcodeinfo addressfield=\"address\"/>", "<zipcodeinfo addressfield=\"address\" type=\"classic\"/>");
        }
        String[] parts = xml.split("(?=<presentation idref=\"(showJholiday|insertJholiday|updateJholiday)\">)|(?<=</presentation>)");
        StringBuilder edited = new StringBuilder();
        String layout = thymeleaf ? "outputmethod=\"CSSLayout\" type=\"thymeleaf\"" : "outputmethod=\"HTMLTable\" type=\"tiles:classic2\"";
        for (String part : parts) {
            if (part.startsWith("<presentation idref=\"showJholiday\">") || part.startsWith("<presentation idref=\"updateJholiday\">")) {
                part = part.replace("<displaymodel idref=\"jholiday_p\">", "<displaymodelgroup idref=\"jholiday_p\"><displaymodel>")
                        .replace("</displaymodel>", "</displaymodel></displaymodelgroup>");
            }
            if (part.startsWith("<presentation idref=\"showJholiday\">")) {
                part = part.replace("outputmethod=\"HTMLTable\" type=\"tiles:classic2\"", layout)
                        .replace("<displayitem labelnowrap=\"true\" name=\"hdate\"/>", "<displayitem labelnowrap=\"true\" name=\"hdate\" subformat=\"yyyy年M月d日（aaa）\"/>"
                                // at version 4 in two tabs too
                                + (thymeleaf ? "" : "<displayitemgroup id=\"datesTab\" title=\"Dates\" useTab=\"true\">")
                                + "<displayitem name=\"stamp\"/><displayitem name=\"stamp2\"/><displayitem name=\"stamp3\"/>"
                                + (thymeleaf ? "" : "</displayitemgroup><displayitemgroup id=\"placeTab\" title=\"Place\" useTab=\"true\" selected=\"true\">")
                                + "<displayitem name=\"zip\"/><displayitem name=\"address\"/>"
                                + "<displayitem name=\"ownerName\"/><displayitem name=\"keeper\"/><displayitem name=\"nextLevel\"/>" + (thymeleaf ? "" : "</displayitemgroup>"))
                        .replace("</displaymodel>", "</displaymodel>" + docs("show", "urlTarget=\"_blank\""));
            } else if (part.startsWith("<presentation idref=\"updateJholiday\">")) {
                part = part.replace("outputmethod=\"HTMLTable\" type=\"tiles:classic2\"", layout)
                        .replaceAll("(?s)<panel name=\"endbody\">.*?</panel>", "")
                        .replace("<displayitem autocomplete=\"false\" labelnowrap=\"true\" name=\"name\"/>",
                                "<displayitem autocomplete=\"false\" labelnowrap=\"true\" name=\"name\" onChange=\"updateContent(this)\"/>"
                                + "<displayitemgroup id=\"datesTab\" title=\"Dates\" useTab=\"true\" tabgroup=\"1\"><displayitem name=\"stamp\"/><displayitem name=\"stamp2\"/><displayitem name=\"stamp3\" dateformat=\"yyyy-MM-dd HH:mm:ss\"/></displayitemgroup>"
                                + "<displayitemgroup id=\"placeTab\" title=\"Place\" useTab=\"true\" tabgroup=\"1\" selected=\"true\">"
                                + "<displayitem name=\"zip\" type=\"zipcode\"/><displayitem name=\"address\"/><displayitem name=\"owner\" onChange=\"updateContent(this)\"/>"
                                + "<displayitem name=\"ownerName\" readonly=\"true\"/><displayitem name=\"ownerLevel\" readonly=\"true\"/><displayitem name=\"nextLevel\" readonly=\"true\"/>"
                                + "<displayitem name=\"keeper\" action=\"searchListJuser\"/><displayitem name=\"namesake\"/><displayitem name=\"sponsor\" action=\"searchListJuser\"/><displayitem name=\"twin\"/><displayitem name=\"peers\"/></displayitemgroup>")
                        .replace("</displaymodel>", "</displaymodel>" + docs("update", "readonly=\"true\""));
            } else if (part.startsWith("<presentation idref=\"insertJholiday\">")) {
                part = part.replace("<displayitem autocomplete=\"false\" labelnowrap=\"true\" name=\"name\"/>",
                        "<displayitem autocomplete=\"false\" labelnowrap=\"true\" name=\"name\"/><displayitem name=\"zip\" type=\"zipcode\"/><displayitem name=\"address\"/>");
            }
            edited.append(part);
        }
        String written = edited.toString();
        if (thymeleaf) {
            // a second update form of the holiday, of the CSS layout in JSP pages: the zip-code box, and the owner's name that follows the owner
            Matcher update = Pattern.compile("(?s)<action description=\"Holiday Edit\" id=\"updateJholiday\".*?</action>").matcher(written);
            update.find();
            written = written.substring(0, update.end()) + update.group().replace("id=\"updateJholiday\"", "id=\"updateJholidayCss\"")
                    + "<presentation idref=\"updateJholidayCss\"><layout outputmethod=\"CSSLayout\" type=\"tiles:classic2\"><panel name=\"header\" useDefaultComponent=\"true\"/>"
                    + "<panel name=\"errormsg\" useDefaultComponent=\"true\"/><panel name=\"body\"><displaymodel idref=\"jholiday_p\"><link action=\"Send\" idref=\"jholiday\" label=\"Save\" type=\"action\"/>"
                    + "<displayitem name=\"id\" readonly=\"true\"/><displayitem name=\"name\" onChange=\"updateContent(this)\"/><displayitem name=\"zip\" type=\"zipcode\"/><displayitem name=\"address\"/>"
                    + "<displayitem name=\"owner\" onChange=\"updateContent(this)\"/><displayitem name=\"ownerName\" readonly=\"true\"/>"
                    + "<displayitem name=\"namesake\" readonly=\"true\"/><displayitem name=\"peers\" readonly=\"true\"/></displaymodel></panel>"
                    + "<panel name=\"footer\" useDefaultComponent=\"true\"/></layout></presentation>" + written.substring(update.end());
        }
        Files.writeString(definition, written);
        return definition.toString();
    }

    /** The repeating group of files on a show or update page: the row's number, and its file. */
    private static String docs(String page, String rowAttributes) {
        return "<displaymodel multiple=\"true\" outputfilename=\"" + page + "Jholiday_docs\"><displayitem name=\"docs/docid\" " + rowAttributes + "/>"
                + "<displayitem name=\"docs/doc\" type=\"file\" prefixdir=\"../upload_dir/jholiday\" urlTarget=\"_blank\"/></displaymodel>";
    }

    /** browser1 chosen for the item in the user search window: the window hands back the user's number, which Save stores. */
    private static void chooseUser(RemoteWebDriver browser, String item) {
        String keeper = "jholiday_p$002f" + item + "$005b1$005d$002f$0040id", opener = browser.getWindowHandle();
        // the search button: a dijit button of its id at version 5, an input of its name at version 4
        browser.findElement(browser.findElements(By.id("btn_" + keeper)).isEmpty() ? By.name("btn_" + keeper) : By.id("btn_" + keeper)).click();
        browser.switchTo().window(browser.getWindowHandles().stream().filter(w -> !w.equals(opener)).findFirst().orElseThrow());
        GeneratedApplicationBrowserJobTest.loaded(browser, null);
        GeneratedApplicationBrowserJobTest.click(browser, "btnsearchListJuser$2");
        browser.findElement(By.xpath("//a[normalize-space(.)='browser1']")).click();
        browser.switchTo().window(opener);
        assertEquals("browser1", browser.findElement(By.name("_" + keeper + "_content")).getAttribute("value"));
    }

    /** The text that the page's session downloads from the address. */
    private static String download(RemoteWebDriver browser, String url) {
        return (String) browser.executeAsyncScript("fetch(arguments[0]).then(r => r.text()).then(arguments[1])", url);
    }

    /** The texts that the show page's file links of the repeating group download. */
    private static java.util.List<String> files(RemoteWebDriver browser) {
        return browser.findElements(By.cssSelector("a[href*='docs$005b']")).stream().map(link -> download(browser, link.getAttribute("href"))).toList();
    }

    @Test
    void typesAndChoosesDatesAndAZipCodeOnTheForms() throws Exception {
        GeneratedApplication application = GeneratedApplication.of(definition("appschema-csslayout.xml", true), GeneratedApplicationPanelTagFilesJobTest::initialData);
        GeneratedApplicationBrowserJobTest pages = new GeneratedApplicationBrowserJobTest();
        RemoteWebDriver browser = pages.browser(application, application.logOn("guest", "guest"));
        try {
            // The update form of the CSS layout in JSP pages: the zip code typed finds its address (ZipCodeComboBox),
            // the owner chosen fills the owner's name (ReferenceLinkage, through updateContent).
            pages.open(browser, "/updateJholidayCss.do?action_Update=1&id=1");
            browser.findElement(By.cssSelector("[widgetid='jholiday_p$002fzip'] input.dijitInputInner")).sendKeys("1000001");
            new WebDriverWait(browser, Duration.ofSeconds(30)).until(b -> "東京都千代田区千代田".equals(
                    browser.findElement(By.name("jholiday_p$002faddress")).getAttribute("value")));
            browser.findElement(By.id("jholiday_p$002fowner$005b1$005d$002f$0040id")).click();
            browser.findElement(By.xpath("//td[contains(@class, 'dijitMenuItemLabel') and normalize-space(.)='browser2']")).click();
            new WebDriverWait(browser, Duration.ofSeconds(30)).until(b -> "browser2".equals(browser.findElement(By.id("jholiday_p$002fownerName")).getText()));
            // The show page (Thymeleaf) writes the date in its subformat.
            pages.open(browser, "/showJholiday.do?id=1");
            String subformatted = GeneratedApplicationPanelTagFilesJobTest.HOLIDAY.format(DateTimeFormatter.ofPattern("yyyy年M月d日（EEE）", Locale.JAPAN));
            assertTrue(GeneratedApplicationBrowserJobTest.text(browser).contains(subformatted), GeneratedApplicationBrowserJobTest.text(browser));

            GeneratedApplicationBrowserJobTest.click(browser, "btnUpdateUpdateJholiday");
            // Two rows of the repeating group of files (each Add posts the form).
            GeneratedApplicationBrowserJobTest.click(browser, "btnAdd_jholiday_p$002fdocs$005b0$005d");
            GeneratedApplicationBrowserJobTest.click(browser, "btnAdd_jholiday_p$002fdocs$005b0$005d");
            // The form opens on its default tab (TabManager), the place; the dates tab shows the dates.
            assertTrue(browser.findElement(By.id("widget_jholiday_p$002fzip")).isDisplayed());
            browser.findElement(By.xpath("//span[contains(@class, 'tabLabel') and normalize-space(.)='Dates']")).click();
            // The dateTime typed in its date and time boxes, and chosen in its lists; the zip code typed finds its address.
            browser.findElement(By.id("jholiday_p$002fstamp_DateTextBox")).sendKeys("2030-03-04\t");
            browser.findElement(By.id("jholiday_p$002fstamp_TimeTextBox")).sendKeys("10:20:30\t");
            // The dateTime of selectinput "input": its date and time boxes too.
            browser.findElement(By.id("jholiday_p$002fstamp3_DateTextBox")).sendKeys("2031-01-02\t");
            browser.findElement(By.id("jholiday_p$002fstamp3_TimeTextBox")).sendKeys("11:12:13\t");
            int year = LocalDate.now().getYear() + 1;
            for (String[] unit : new String[][] {{"Y", String.valueOf(year)}, {"M", "5"}, {"D", "6"}, {"H", "7"}, {"m", "8"}}) {
                new Select(browser.findElement(By.name("jholiday_p$002fstamp2_" + unit[0]))).selectByValue(unit[1]);
            }
            // The place tab: the zip code, the owner and the items that follow it.
            browser.findElement(By.xpath("//span[contains(@class, 'tabLabel') and normalize-space(.)='Place']")).click();
            browser.findElement(By.cssSelector("[widgetid='jholiday_p$002fzip'] input.dijitInputInner")).sendKeys("1000001");
            new WebDriverWait(browser, Duration.ofSeconds(30)).until(b -> "東京都千代田区千代田".equals(
                    browser.findElement(By.name("jholiday_p$002faddress")).getAttribute("value")));
            // The owner chosen: its name and level (ref items) and the calculated next level follow through updateContent.
            browser.findElement(By.id("jholiday_p$002fowner$005b1$005d$002f$0040id")).click();
            browser.findElement(By.xpath("//td[contains(@class, 'dijitMenuItemLabel') and normalize-space(.)='browser2']")).click();
            new WebDriverWait(browser, Duration.ofSeconds(30)).until(b -> "browser2".equals(
                    browser.findElement(By.id("jholiday_p$002fownerName")).getText()));
            assertEquals("1", browser.findElement(By.id("content_jholiday_p$002fnextLevel")).getText());
            // change_ajax_element (on unless the definition says otherwise): the items that followed take the colour of a change.
            assertEquals("rgba(255, 255, 204, 1)", browser.findElement(By.id("content_jholiday_p$002fnextLevel")).getCssValue("background-color"));
            // The users of the holiday's name (restrict): a sponsor chosen, then the name typed; the namesake's
            // choices, the sponsor, the twin's radio buttons and the peers' check boxes follow the name.
            chooseUser(browser, "sponsor");
            WebElement nameBox = browser.findElement(By.name("jholiday_p$002fname"));
            nameBox.clear();
            nameBox.sendKeys("browser2\t");
            String sponsor = "_jholiday_p$002fsponsor$005b1$005d$002f$0040id_content";
            new WebDriverWait(browser, Duration.ofSeconds(30)).until(b -> "No such data: 13 (-)".equals(browser.findElement(By.name(sponsor)).getAttribute("value")));
            assertEquals("browser2=14 14", browser.executeScript("var namesake = require('dijit/registry').byId('jholiday_p$002fnamesake$005b1$005d$002f$0040id');"
                    + " return Array.prototype.map.call(namesake.getOptions(), function(o) { return o.label + '=' + o.value; }).join() + ' ' + namesake.get('value')"));
            // The radio's and the check boxes' choices follow the name too (setResponseXMLContent_radio and _check).
            assertEquals("jholiday_p$002ftwin$005b1$005d$002f$0040id=14 browser2,jholiday_p$002fpeers$005b14$005d$002f$0040id=14 browser2", browser.executeScript(
                    "return Array.prototype.map.call(document.querySelectorAll('[id=\"jholiday_p$002ftwin\"] input, [id=\"jholiday_p$002fpeers\"] input'),"
                    + " function(i) { return i.name + '=' + i.value + ' ' + i.parentNode.textContent.trim(); }).join()"));
            nameBox.clear();
            nameBox.sendKeys("browser1\t");
            new WebDriverWait(browser, Duration.ofSeconds(30)).until(b -> "browser1".equals(browser.findElement(By.name(sponsor)).getAttribute("value")));
            chooseUser(browser, "keeper");
            // Two files chosen in the first row's file widget go to the two rows, each read back from its own row.
            Path first = Files.writeString(application.app.resolve("first.txt"), "first file").toRealPath(), second = Files.writeString(application.app.resolve("second.txt"), "second file").toRealPath();
            browser.findElement(By.cssSelector("[widgetid='jholiday_p$002fdocs$005b1$005d$002fdoc'] input[type=file]")).sendKeys(first + "\n" + second);
            new WebDriverWait(browser, Duration.ofSeconds(30)).until(b -> !browser.findElements(By.linkText("first.txt")).isEmpty());
            assertEquals("second file", download(browser, "rest/jholiday/edit/file/docs/2/doc"));
            GeneratedApplicationBrowserJobTest.click(browser, "btnSend");
            String page = GeneratedApplicationBrowserJobTest.text(browser);
            assertTrue(page.contains("2030-03-04 10:20:30") && page.contains(year + "-05-06 07:08:00") && page.contains("2031-01-02 11:12:13")
                    && page.contains("1000001") && page.contains("東京都千代田区千代田") && page.contains("browser2") && page.contains("browser1"), page);
            // The show page's rows link each file, which downloads its own bytes.
            assertEquals(java.util.List.of("first file", "second file"), files(browser));
        } finally {
            browser.quit();
        }
    }

    @Test
    void savesTheRadioAndCheckChoicesThatARelationGives() throws Exception {
        GeneratedApplication application = GeneratedApplication.of(definition("appschema-csslayout.xml", true), GeneratedApplicationPanelTagFilesJobTest::initialData);
        GeneratedApplicationBrowserJobTest pages = new GeneratedApplicationBrowserJobTest();
        RemoteWebDriver browser = pages.browser(application, application.logOn("guest", "guest"));
        try {
            // The name typed gives the twin's radio button and the peers' check box (restrict); both chosen, and saved.
            pages.open(browser, "/showJholiday.do?id=1");
            GeneratedApplicationBrowserJobTest.click(browser, "btnUpdateUpdateJholiday");
            String name = browser.findElement(By.name("jholiday_p$002fname")).getAttribute("value");
            browser.findElement(By.name("jholiday_p$002fname")).sendKeys(Keys.chord(Keys.CONTROL, "a"), "browser2\t");
            By twin = By.cssSelector("[id='jholiday_p$002ftwin'] input[value='14']"), peers = By.cssSelector("[id='jholiday_p$002fpeers'] input[value='14']");
            new WebDriverWait(browser, Duration.ofSeconds(30)).until(b -> !b.findElements(twin).isEmpty() && !b.findElements(peers).isEmpty());
            browser.findElement(twin).click();
            browser.findElement(peers).click();
            GeneratedApplicationBrowserJobTest.click(browser, "btnSend");
            // On a form where they are read-only (the _hidden setters), the stored choices are shown and follow the name; the
            // owner's name coloured as changed at the owner's request loses its colour at the name's.
            pages.open(browser, "/updateJholidayCss.do?action_Update=1&id=1");
            By namesake = By.id("content_jholiday_p$002fnamesake$005b1$005d$002f$0040id"), peersShown = By.id("jholiday_p$002fpeers");
            assertEquals("browser2 browser2", browser.findElement(namesake).getText() + " " + browser.findElement(peersShown).getText());
            browser.findElement(By.id("jholiday_p$002fowner$005b1$005d$002f$0040id")).click();
            browser.findElement(By.xpath("//td[contains(@class, 'dijitMenuItemLabel') and normalize-space(.)='browser1']")).click();
            WebElement ownerName = browser.findElement(By.id("jholiday_p$002fownerName"));
            new WebDriverWait(browser, Duration.ofSeconds(30)).until(b -> "browser1".equals(ownerName.getText()));
            assertEquals("rgba(255, 255, 204, 1)", ownerName.getCssValue("background-color"));
            browser.findElement(By.name("jholiday_p$002fname")).sendKeys(Keys.chord(Keys.CONTROL, "a"), "browser1\t");
            new WebDriverWait(browser, Duration.ofSeconds(30)).until(b -> "".equals(b.findElement(namesake).getText()));
            assertEquals("", browser.findElement(By.cssSelector("input[name='jholiday_p$002fnamesake$005b1$005d$002f$0040id']")).getAttribute("value"));
            assertEquals("", browser.findElement(peersShown).getText());
            assertEquals("rgba(0, 0, 0, 0)", ownerName.getCssValue("background-color"));
            // The form opened again draws them chosen, the radio with its text; its Save ends the edit (the record's lock)
            // with the name that the test found, which the other tests' steps begin from.
            pages.open(browser, "/showJholiday.do?id=1");
            GeneratedApplicationBrowserJobTest.click(browser, "btnUpdateUpdateJholiday");
            assertTrue(browser.findElement(twin).isSelected() && browser.findElement(peers).isSelected());
            assertEquals("browser2 browser2", browser.findElement(By.id("jholiday_p$002ftwin")).getText() + " " + browser.findElement(By.id("jholiday_p$002fpeers")).getText());
            browser.findElement(By.name("jholiday_p$002fname")).sendKeys(Keys.chord(Keys.CONTROL, "a"), name + "\t");
            new WebDriverWait(browser, Duration.ofSeconds(30)).until(b -> b.findElements(twin).isEmpty());
            GeneratedApplicationBrowserJobTest.click(browser, "btnSend");
        } finally {
            browser.quit();
        }
    }

    @Test
    void followsAReferenceOnTheVersion4Form() throws Exception {
        GeneratedApplication application = GeneratedApplication.of(definition("appschema-system.xml", false), GeneratedApplicationPanelTagFilesJobTest::initialData);
        GeneratedApplicationBrowserJobTest pages = new GeneratedApplicationBrowserJobTest();
        RemoteWebDriver browser = pages.browser(application, application.logOn("guest", "guest"));
        try {
            // The show page (XSL) writes the date in its subformat too.
            pages.open(browser, "/showJholiday.do?id=1");
            assertTrue(GeneratedApplicationBrowserJobTest.text(browser).contains(GeneratedApplicationPanelTagFilesJobTest.HOLIDAY
                    .format(DateTimeFormatter.ofPattern("yyyy年M月d日（EEE）", Locale.JAPAN))), GeneratedApplicationBrowserJobTest.text(browser));
            GeneratedApplicationBrowserJobTest.click(browser, "btnUpdateUpdateJholiday");
            // The owner chosen on the form reloads it with the owner's name (a reference's ref item), which Save stores.
            WebElement page = browser.findElement(By.tagName("html"));
            new Select(browser.findElement(By.name("jholiday_p$002fowner$005b1$005d$002f$0040id"))).selectByVisibleText("browser2");
            GeneratedApplicationBrowserJobTest.loaded(browser, page);
            assertEquals("browser2", browser.findElement(By.id("content_jholiday_p$002fownerName")).getText());
            // The classic zip code: the Address button reloads the form with the code's address, the other values kept.
            browser.findElement(By.name("jholiday_p$002fzip")).sendKeys("1000001");
            GeneratedApplicationBrowserJobTest.click(browser, By.name("btnZipcode_zip"));
            assertEquals("東京都千代田区千代田", browser.findElement(By.name("jholiday_p$002faddress")).getAttribute("value"));
            assertEquals("browser2", browser.findElement(By.id("content_jholiday_p$002fownerName")).getText());
            chooseUser(browser, "keeper");
            // Three rows of the repeating group (each Add posts the form), a file chosen in each.
            String[] names = {"first", "second", "third"};
            for (int row = 1; row <= names.length; row++) {
                GeneratedApplicationBrowserJobTest.click(browser, By.name("btnAdd_jholiday_p$002fdocs$005b1$005d"));
            }
            // The form (XSL) opens on its default tab, the place; the dates tab shows the dates instead.
            assertTrue(browser.findElement(By.name("jholiday_p$002fzip")).isDisplayed());
            browser.findElement(By.xpath("//span[contains(@class, 'tabLabel') and normalize-space(.)='Dates']")).click();
            assertFalse(browser.findElement(By.name("jholiday_p$002fzip")).isDisplayed());
            // The dateTime items typed (at version 4 text boxes, the first with its calendar button).
            String[][] stamps = {{"stamp", "2030-03-04 10:20:30"}, {"stamp2", "2032-05-06 07:08:00"}, {"stamp3", "2031-01-02 11:12:13"}};
            for (String[] stamp : stamps) {
                browser.findElement(By.name("jholiday_p$002f" + stamp[0])).sendKeys(Keys.chord(Keys.CONTROL, "a"), stamp[1]);
            }
            for (int row = 1; row <= names.length; row++) {
                String file = names[row - 1];
                browser.findElement(By.name("jholiday_p$002fdocs$005b" + row + "$005d$002fdoc"))
                        .sendKeys(Files.writeString(application.app.resolve(file + ".txt"), file + " file").toRealPath().toString());
            }
            GeneratedApplicationBrowserJobTest.click(browser, "btnSend");
            // The show page opens on its place tab; its dates tab shows the dates.
            String shown = GeneratedApplicationBrowserJobTest.text(browser);
            assertTrue(shown.contains("browser2") && shown.contains("browser1") && shown.contains("1000001") && shown.contains("東京都千代田区千代田")
                    && !shown.contains(stamps[0][1]), shown);
            // The calculated item, the owner's level (0) and one, stored and shown.
            assertEquals("1", browser.findElement(By.id("content_jholiday_p$002fnextLevel")).getText());
            browser.findElement(By.xpath("//span[contains(@class, 'tabLabel') and normalize-space(.)='Dates']")).click();
            shown = GeneratedApplicationBrowserJobTest.text(browser);
            assertTrue(shown.contains(stamps[0][1]) && shown.contains(stamps[1][1]) && shown.contains(stamps[2][1]) && !shown.contains("1000001"), shown);
            // The show page's rows link each file, which downloads its own bytes.
            assertEquals(java.util.List.of("first file", "second file", "third file"), files(browser));
            // The middle row removed on the form: Save keeps the others, each with its own file.
            GeneratedApplicationBrowserJobTest.click(browser, "btnUpdateUpdateJholiday");
            GeneratedApplicationBrowserJobTest.click(browser, By.name("btnRemove_jholiday_p$002fdocs$005b2$005d"));
            GeneratedApplicationBrowserJobTest.click(browser, "btnSend");
            assertEquals(java.util.List.of("first file", "third file"), files(browser));
        } finally {
            browser.quit();
        }
    }

    @Test
    void choosesADayInTheVersion4Calendar() throws Exception {
        GeneratedApplication application = GeneratedApplication.of(definition("appschema-system.xml", false), GeneratedApplicationPanelTagFilesJobTest::initialData);
        GeneratedApplicationBrowserJobTest pages = new GeneratedApplicationBrowserJobTest();
        RemoteWebDriver browser = pages.browser(application, application.logOn("guest", "guest"));
        try {
            // The stamp's calendar button (wrtCalendar, the default type) opens dijit's calendar on the stamp's month; the 15th chosen is
            // written into the field, which keeps its time (the item's format).
            pages.open(browser, "/showJholiday.do?id=1");
            GeneratedApplicationBrowserJobTest.click(browser, "btnUpdateUpdateJholiday");
            browser.findElement(By.xpath("//span[contains(@class, 'tabLabel') and normalize-space(.)='Dates']")).click();
            WebElement stamp = browser.findElement(By.name("jholiday_p$002fstamp"));
            stamp.sendKeys(Keys.chord(Keys.CONTROL, "a"), "2030-03-04 10:20:30");
            browser.findElement(By.xpath("//input[@onclick='wrtCalendar(this.form.jholiday_p$002fstamp)']")).click();
            browser.findElement(By.xpath("//td[contains(@class, 'dijitCalendarCurrentMonth')]/span[normalize-space(.)='15']")).click();
            assertEquals("2030-03-15 10:20:30", stamp.getAttribute("value"));
            // Save stores the day, which the show page's dates tab shows.
            GeneratedApplicationBrowserJobTest.click(browser, "btnSend");
            browser.findElement(By.xpath("//span[contains(@class, 'tabLabel') and normalize-space(.)='Dates']")).click();
            assertTrue(GeneratedApplicationBrowserJobTest.text(browser).contains("2030-03-15 10:20:30"), GeneratedApplicationBrowserJobTest.text(browser));
        } finally {
            browser.quit();
        }
    }
}
