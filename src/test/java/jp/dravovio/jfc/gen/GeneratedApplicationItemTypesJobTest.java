package jp.dravovio.jfc.gen;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.http.HttpClient;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * The item types of the Excel compiler on a system model: the holidays' workbook of the compiler's
 * working folder, copied and given one item of each type (choices from a master and from a stored
 * model, a reference, a file and an image, a multiple item, a repeating group, calculated items,
 * multi-line and rich text), compiled behind the compiler's gate (GeneratedApplicationExcelJobTest)
 * and generated behind the generator's at version 4 and 5 (GeneratedApplication): every source
 * compiles, the DDL makes the table, the loader loads the test's records, and the show page and the
 * list show them.
 */
class GeneratedApplicationItemTypesJobTest {

    /** The items: name, label, type, and further [key, value, second value] rows. */
    private static final String[][][] ITEMS = {
        { { "tcombo", "Hour", "master combo" }, { "model/modelitem/relation/@idref", "hour_m" } },
        { { "tradio", "Minute", "master radio" }, { "model/modelitem/relation/@idref", "minute_m" } },
        { { "tcheck", "Hours", "master check" }, { "model/modelitem/relation/@idref", "hour_m" } },
        { { "tscombo", "User", "store combo" }, { "model/modelitem/relation/@idref", "juser" },
            { "model/modelitem/relation_storeref/@roleid", "id" }, { "model/modelitem/relation_storeref/@rolecontent", "name" } },
        { { "tsradio", "User radio", "store radio" }, { "model/modelitem/relation/@idref", "juser" },
            { "model/modelitem/relation_storeref/@roleid", "id" }, { "model/modelitem/relation_storeref/@rolecontent", "name" } },
        { { "tscheck", "Users", "store check" }, { "model/modelitem/relation/@idref", "juser" },
            { "model/modelitem/relation_storeref/@roleid", "id" }, { "model/modelitem/relation_storeref/@rolecontent", "name" } },
        { { "tssearch", "User search", "store search" }, { "model/modelitem/relation/@idref", "juser" },
            { "model/modelitem/relation_storeref/@roleid", "id" }, { "model/modelitem/relation_storeref/@rolecontent", "name" } },
        { { "tsref", "User id", "store reference" }, { "model/modelitem/relation/@idref", "juser" },
            { "model/modelitem/relation_storeref/@roleid", "tssearch" }, { "model/modelitem/relation_storeref/@rolecontent", "userid" } },
        { { "tfile", "File", "file" } },
        { { "timage", "Image", "file" } },
        { { "tmulti", "Tags", "string" }, { "model/modelitem/@multiple", "true" } },
        { { "tnum", "Count", "integer" } },
        { { "tcalc", "Double count", "integer" }, { "model/modelitem/autocalc", "modelitem autocalc (1)", "${tnum}*2" } },
        { { "ttext", "Note", "string" }, { "presentation/displayitem/@type", "displayitem type (1)" } },
        { { "trich", "Rich note", "string" }, { "presentation/displayitem/@type", "displayitem type (2)" } },
        { { "tgrp", "Rows", "container" }, { "model/modelitem/@multiple", "true" } },
        { { "tgrp/tgrpid", "Row", "container id" } },
        { { "tgrp/tgrptext", "Row text", "string" } },
        { { "tgrp/tgrpnum", "Row count", "integer" } },
        { { "tgrp/tgrpcalc", "Row double", "integer" }, { "model/modelitem/autocalc", "modelitem autocalc (1)", "${tgrp/tgrpnum}*2" } },
    };

    private static final Map<Integer, GeneratedApplication> APPLICATIONS = new HashMap<>();

    /** The application of the definition at the given version, started at the first call. */
    static synchronized GeneratedApplication application(int version) throws Exception {
        GeneratedApplication application = APPLICATIONS.get(version);
        if (application == null) {
            application = GeneratedApplication.of(definition(version).toString(), GeneratedApplicationItemTypesJobTest::records);
            APPLICATIONS.put(version, application);
        }
        return application;
    }

    /** The system workbooks with the items on jholiday, compiled, at the given definition version. */
    static Path definition(int version) throws Exception {
        Path appschema = GeneratedApplicationExcelJobTest.compileWorkbooks(false, folder -> {
            Path workbook = folder.resolve("env/xls-common/common-jholiday.xls");
            try (InputStream in = Files.newInputStream(workbook); Workbook wb = new HSSFWorkbook(in)) {
                Sheet sheet = wb.getSheet("jholiday");
                int rownum = sheet.getLastRowNum() + 1;
                for (int i = 0; i < ITEMS.length; i++) {
                    String line = String.valueOf(4 + i);
                    String[] item = ITEMS[i][0];
                    rownum = row(sheet, rownum, line, "model/modelitem/@name", item[0]);
                    rownum = row(sheet, rownum, line, "model/modelitem/@label", item[1]);
                    rownum = row(sheet, rownum, line, "model/modelitem/@type", item[2]);
                    rownum = row(sheet, rownum, line, "model/modelitem/@transient", "true");
                    if (!item[0].contains("/")) {
                        rownum = row(sheet, rownum, line, "model/modelitem/@hasListModel", "true");
                    }
                    for (int j = 1; j < ITEMS[i].length; j++) {
                        rownum = row(sheet, rownum, line, ITEMS[i][j]);
                    }
                }
                try (OutputStream out = Files.newOutputStream(workbook)) {
                    wb.write(out);
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        // The holidays' pages and the users' search open to every user (the all users' principal).
        Path acl = appschema.resolveSibling("appschema/acl.xml");
        Files.writeString(acl, Files.readString(acl).replace("</acl>", "<principal principalId=\"jshparam_all_users\">"
                + "<permission action=\"select,showlist,insert,update,delete,menu,download\" name=\"jholiday\"/>"
                + "<permission action=\"select,showlist\" name=\"juser\"/></principal></acl>"));
        Path definition = appschema.resolveSibling("appschema-v" + version + ".xml");
        Files.writeString(definition, Files.readString(appschema).replaceFirst("<project version=\"\\d+\"", "<project version=\"" + version + "\""));
        return definition;
    }

    private static int row(Sheet sheet, int rownum, String line, String... keyAndValues) {
        Row row = sheet.createRow(rownum);
        row.createCell(0).setCellValue(keyAndValues[0]);
        row.createCell(1).setCellValue(line);
        for (int i = 1; i < keyAndValues.length; i++) {
            row.createCell(1 + i).setCellValue(keyAndValues[i]);
        }
        row.createCell(7).setCellValue("model");
        return rownum + 1;
    }

    /** The test's holidays, one with a value for each item, in the loader's form. */
    private static void records(Path app) {
        try {
            Files.createDirectories(app.resolve("init/jholiday"));
            Files.writeString(app.resolve("init/jholiday/item_71.xml"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<jholiday><id>71</id>"
                    + "<hdate>2026-07-01</hdate><name>Item types</name><tcombo>9</tcombo><tradio>30</tradio><tcheck>8</tcheck><tcheck>10</tcheck>"
                    + "<tscombo>1</tscombo><tsradio>2</tsradio><tscheck>1</tscheck><tssearch>2</tssearch>"
                    + "<tmulti>red</tmulti><tmulti>green</tmulti><tnum>21</tnum><ttext>line one\nline two</ttext><trich>&lt;b&gt;bold&lt;/b&gt;</trich>"
                    + "<tgrp><tgrpid>1</tgrpid><tgrptext>first</tgrptext><tgrpnum>3</tgrpnum></tgrp>"
                    + "<tgrp><tgrpid>2</tgrpid><tgrptext>second</tgrptext><tgrpnum>4</tgrpnum></tgrp></jholiday>\n");
            Files.writeString(app.resolve("init/jholiday/item_72.xml"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<jholiday><id>72</id>"
                    + "<hdate>2026-07-02</hdate><name>Plain</name></jholiday>\n");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @ParameterizedTest
    @ValueSource(ints = { 4, 5 })
    void eachItemTypeCompilesMakesItsColumnsAndLoads(int version) throws Exception {
        GeneratedApplication application = application(version);
        // The DDL's table with a text column of the database's longest string type, and the
        // tables of the multiple values and of the group's rows.
        String ddl = Files.readString(application.app.resolve("conf/createddl/jholiday.ddl"));
        assertTrue(ddl.contains("\"ttext\" VARCHAR(16777216)") && ddl.contains("\"trich\" VARCHAR(16777216)")
                && ddl.contains("create table \"jholiday$tgrp\"") && ddl.contains("create table \"jholiday$tmulti\""), ddl);
        // The loader loaded the test's two holidays.
        String loader = Files.readString(application.app.resolve("bin/java.log"));
        assertTrue(loader.contains("import jholiday 2/2 "), loader);
        // The show page and the list (the list helper's l2lp) show the record with its choices' texts
        // and the multiple item's values.
        HttpClient guest = application.loggedOn("guest", "guest");
        String show = text(GeneratedApplication.get(guest, application.base + "/showJholiday.do?id=71").body());
        assertTrue(show.contains("Item types") && show.contains("line one") && show.contains(" 9 ") && show.contains(" guest ")
                && show.contains(" admin ") && show.contains(" first ") && show.contains(" second "), show);
        GeneratedApplication.get(guest, application.base + "/showListJholiday.do");
        String list = text(GeneratedApplication.get(guest, application.base + "/showListJholiday$2.do").body());
        Files.writeString(application.app.resolve("list.txt"), list);
        assertTrue(list.contains(" 9 8") && list.contains(" admin admin guest red,green 21 ") && list.contains(" line one "), list);
    }

    /** A page's text, without its scripts and tags. */
    private static String text(String page) {
        return page.replaceAll("(?s)<script.*?</script>|<[^>]+>", " ").replace("&nbsp;", " ").replaceAll("\\s+", " ");
    }
}
