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
 * xls-project/project.xls and xls-model/shop.xls with the models customer and product. Each sheet
 * starts with the header row (model name in column 2, "repository" in column 6, the definition
 * version in column 7); the other rows hold a repository key in column 1, the item line number in
 * column 2, the values from column 3 and, for item rows, the row type "model" in column 8.
 */
final class Xls2AppschemaDefinition {

    private Xls2AppschemaDefinition() {
    }

    /**
     * Writes the definition under target. customer.email gets the given item type, so a test can
     * give it one the compiler does not know.
     */
    static void write(Path target, String emailType) throws IOException {
        try (Workbook wb = new HSSFWorkbook()) {
            Sheet sheet = wb.createSheet("project");
            header(sheet, null);
            projectRow(sheet, 2, "project/@name", "shop");
            projectRow(sheet, 3, "project/@title", "Shop");
            projectRow(sheet, 4, "project/@packagename", "shop");
            save(wb, target.resolve("xls-project").resolve("project.xls"));
        }
        try (Workbook wb = new HSSFWorkbook()) {
            Sheet customer = wb.createSheet("customer");
            header(customer, "customer");
            int r = model(customer, "customer", "Customer");
            r = item(customer, r, 1, "id", "Id", "number", true);
            r = item(customer, r, 2, "name", "Name", "string", false);
            r = item(customer, r, 3, "birthday", "Birthday", "date", false);
            item(customer, r, 4, "email", "Mail", emailType, false);

            Sheet product = wb.createSheet("product");
            header(product, "product");
            r = model(product, "product", "Product");
            r = item(product, r, 1, "code", "Code", "string", true);
            item(product, r, 2, "price", "Price", "integer", false);
            save(wb, target.resolve("xls-model").resolve("shop.xls"));
        }
    }

    private static void header(Sheet sheet, String modelname) {
        Row row = sheet.createRow(0);
        if (modelname != null) {
            row.createCell(1).setCellValue(modelname);
        }
        row.createCell(5).setCellValue("repository");
        row.createCell(6).setCellValue("8.0");
    }

    private static void projectRow(Sheet sheet, int rownum, String key, String value) {
        Row row = sheet.createRow(rownum - 1);
        row.createCell(0).setCellValue(key);
        row.createCell(2).setCellValue(value);
    }

    /** Writes the model rows and returns the next free row number. */
    private static int model(Sheet sheet, String id, String description) {
        projectRow(sheet, 2, "model/@id", id);
        projectRow(sheet, 3, "model/@type", "model");
        projectRow(sheet, 4, "model/@description", description);
        projectRow(sheet, 5, "action/@showListPage", "true");
        return 6;
    }

    /** Writes the rows of one item and returns the next free row number. */
    private static int item(Sheet sheet, int rownum, int line, String name, String label, String type,
            boolean primaryKey) {
        rownum = itemRow(sheet, rownum, line, "model/modelitem/@name", name);
        rownum = itemRow(sheet, rownum, line, "model/modelitem/@label", label);
        rownum = itemRow(sheet, rownum, line, "model/modelitem/@type", type);
        if (primaryKey) {
            rownum = itemRow(sheet, rownum, line, "model/modelitem/@primaryKey", "true");
        }
        return rownum;
    }

    private static int itemRow(Sheet sheet, int rownum, int line, String key, String value) {
        Row row = sheet.createRow(rownum - 1);
        row.createCell(0).setCellValue(key);
        row.createCell(1).setCellValue(String.valueOf(line));
        row.createCell(2).setCellValue(value);
        row.createCell(7).setCellValue("model");
        return rownum + 1;
    }

    private static void save(Workbook wb, Path file) throws IOException {
        Files.createDirectories(file.getParent());
        try (OutputStream out = Files.newOutputStream(file)) {
            wb.write(out);
        }
    }
}
