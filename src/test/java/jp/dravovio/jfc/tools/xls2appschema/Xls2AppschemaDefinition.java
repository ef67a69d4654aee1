package jp.dravovio.jfc.tools.xls2appschema;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * Writes a small application definition in the layout the sheet handlers read:
 * xls-project/project.xls (the project shop in the package org.example.shop, outside jp, its users' passwords
 * stored as SHA-256 digests, the JVM options of Java 17) and xls-model/shop.xls with the models customer and product. Each sheet
 * starts with the header row (model name in column 2, "repository" in column 6, the definition
 * version in column 7); the other rows hold a repository key in column 1, the item line number in
 * column 2, the values from column 3 and, for item rows, the row type "model" in column 8. An
 * item's @transient, ticked, makes it a stored column.
 */
final class Xls2AppschemaDefinition {

    static final String MAPS_KEY = "map-key-0001";

    private Xls2AppschemaDefinition() {
    }

    /** Writes the project workbook and xls-model/shop.xls under target. */
    static void write(Path target) throws IOException {
        try (Workbook wb = new HSSFWorkbook()) {
            Sheet sheet = wb.createSheet("project");
            header(sheet, null);
            row(sheet, 2, "project/environment/init/@googlemaps_apikey", null, MAPS_KEY);
            row(sheet, 3, "project/environment/database/@database", null, "hsqldb");
            row(sheet, 4, "project/@id", null, "shop");
            row(sheet, 5, "project/@title", null, "Shop");
            row(sheet, 6, "project/@package", null, "org.example.shop");
            row(sheet, 7, "project/environment/user/@userinfo_passwd_digest_algorithm", null, "sha-256");
            // The JVM options of the application on Java 17 (its caches measure their entries' sizes by reflection).
            row(sheet, 8, "project/tomcat/@option", null, "--add-opens java.base/java.lang=ALL-UNNAMED --add-opens java.base/java.util=ALL-UNNAMED");
            save(wb, target.resolve("xls-project").resolve("project.xls"));
        }
        try (Workbook wb = new HSSFWorkbook()) {
            customer(wb);
            Sheet product = model(wb, "product", "Product");
            int r = item(product, 12, 1, "code", "Code", "string", true);
            item(product, r, 2, "price", "Price", "integer", false);
            save(wb, target.resolve("xls-model").resolve("shop.xls"));
        }
    }

    /** Writes a second model workbook that defines customer once more. */
    static void writeSecondCustomer(Path target) throws IOException {
        try (Workbook wb = new HSSFWorkbook()) {
            customer(wb);
            save(wb, target.resolve("xls-model").resolve("sales.xls"));
        }
    }

    /** Writes xls-model/category.xls: a model with an item that refers to the model itself, and a model left out of the build. */
    static void writeSelfReference(Path target) throws IOException {
        try (Workbook wb = new HSSFWorkbook()) {
            Sheet category = model(wb, "category", "Category");
            int r = item(category, 12, 1, "id", "Id", "number", true);
            r = item(category, r, 2, "parent", "Parent", "number", false);
            row(category, r, "model/modelitem/@outsideKey", "2", "category");
            Sheet draft = model(wb, "draft", "Draft");
            row(draft, 12, "model/@build", null, "false");
            item(draft, 13, 1, "id", "Id", "number", true);
            save(wb, target.resolve("xls-model").resolve("category.xls"));
        }
    }

    /** Writes xls-model/member.xls: a model whose items user_id and userid differ only by the "_". */
    static void writeSimilarNames(Path target) throws IOException {
        try (Workbook wb = new HSSFWorkbook()) {
            Sheet member = model(wb, "member", "Member");
            int r = item(member, 12, 1, "id", "Id", "number", true);
            r = item(member, r, 2, "user_id", "User", "string", false);
            item(member, r, 3, "userid", "Login", "string", false);
            save(wb, target.resolve("xls-model").resolve("member.xls"));
        }
    }

    /** Writes xls-model/event.xls: a model whose items name and day are both searched at condition index 1. */
    static void writeSameConditionIndex(Path target) throws IOException {
        try (Workbook wb = new HSSFWorkbook()) {
            Sheet event = model(wb, "event", "Event");
            int r = item(event, 12, 1, "id", "Id", "number", true);
            r = item(event, r, 2, "name", "Name", "string", false);
            row(event, r++, "model/modelitem/@hasConditionModel", "2", "1");
            r = item(event, r, 3, "day", "Day", "date", false);
            row(event, r, "model/modelitem/@hasConditionModel", "3", "1");
            save(wb, target.resolve("xls-model").resolve("event.xls"));
        }
    }

    /** Writes xls-model/place.xls: a model with a print screen and its map split beside the items (the map layout's option 2). */
    static void writePrintScreenWithSplitMap(Path target) throws IOException {
        try (Workbook wb = new HSSFWorkbook()) {
            Sheet place = model(wb, "place", "Place");
            row(place, 12, "model/@mapviewOutput", null, "true");
            row(place, 13, "presentation/displaymap/layout", null, "displaymap layout (2)");
            row(place, 14, "action/@printScreen", null, "true");
            int r = item(place, 15, 1, "id", "Id", "number", true);
            item(place, r, 2, "name", "Name", "string", false);
            save(wb, target.resolve("xls-model").resolve("place.xls"));
        }
    }

    private static void customer(Workbook wb) {
        Sheet customer = model(wb, "customer", "Customer");
        int r = item(customer, 12, 1, "id", "Id", "number", true);
        r = item(customer, r, 2, "name", "Name", "string", false);
        r = item(customer, r, 3, "birthday", "Birthday", "date", false);
        item(customer, r, 4, "email", "Mail", "mail address", false);
    }

    /**
     * A model sheet: the header, then ten model rows (2 to 11), as many as a model needs to be
     * kept in the repository cache. Item rows start at row 12.
     */
    private static Sheet model(Workbook wb, String id, String description) {
        Sheet sheet = wb.createSheet(id);
        header(sheet, id);
        row(sheet, 2, "model/@id", null, id);
        row(sheet, 3, "model/@type", null, "model");
        row(sheet, 4, "model/@description", null, description);
        row(sheet, 5, "model/@tablename", null, id);
        String[] pages = { "showListPage", "showPage", "insertPage", "updatePage", "updateListPage", "reportListPage" };
        for (int i = 0; i < pages.length; i++) {
            row(sheet, 6 + i, "action/@" + pages[i], null, i < 4 ? "true" : "false");
        }
        return sheet;
    }

    private static void header(Sheet sheet, String modelname) {
        Row row = sheet.createRow(0);
        if (modelname != null) {
            row.createCell(1).setCellValue(modelname);
        }
        row.createCell(5).setCellValue("repository");
        row.createCell(6).setCellValue("8.0");
    }

    /** Writes the rows of one item and returns the next free row number. */
    private static int item(Sheet sheet, int rownum, int line, String name, String label, String type,
            boolean primaryKey) {
        String l = String.valueOf(line);
        row(sheet, rownum++, "model/modelitem/@name", l, name);
        row(sheet, rownum++, "model/modelitem/@label", l, label);
        row(sheet, rownum++, "model/modelitem/@type", l, type);
        row(sheet, rownum++, "model/modelitem/@transient", l, "true");
        if (primaryKey) {
            row(sheet, rownum++, "model/modelitem/@primaryKey", l, "true");
        }
        return rownum;
    }

    /** A row: the key, the item line (item rows only, which are then of row type "model"), the value. */
    private static void row(Sheet sheet, int rownum, String key, String line, String value) {
        Row row = sheet.createRow(rownum - 1);
        row.createCell(0).setCellValue(key);
        row.createCell(2).setCellValue(value);
        if (line != null) {
            row.createCell(1).setCellValue(line);
            row.createCell(7).setCellValue("model");
        }
    }

    private static void save(Workbook wb, Path file) throws IOException {
        Files.createDirectories(file.getParent());
        try (OutputStream out = Files.newOutputStream(file)) {
            wb.write(out);
        }
    }
}
