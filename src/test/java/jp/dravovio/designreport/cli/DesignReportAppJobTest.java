/*
 * Runs DesignReportApp end to end as a non-web Spring Boot application on a development home built
 * in a temporary directory, then reads the generated HTML. layOut copies resources to the paths
 * PathContext gives for webapp name "sample" and writes one modelitem file per item. Each test
 * lays out first, may edit the copied schema or DDL, then runs. removeGlossary cleans the helpers
 * directory only when the runs created it.
 */
package jp.dravovio.designreport.cli;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import jp.dravovio.designreport.dto.PathContext;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.boot.Banner;
import org.springframework.boot.WebApplicationType;
import org.springframework.boot.builder.SpringApplicationBuilder;

/**
 * The design report job, started as DesignReportApp.main starts it, on a development home laid out
 * from the files in test resources jp/dravovio/designreport/devhome.
 */
class DesignReportAppJobTest {

	/** The report writes helpers/glossary.md into the working directory. */
	private static final Path GLOSSARY_DIR = Paths.get("helpers");
	/**
	 * Evaluated when the class initializes, before any test runs, so a helpers directory that
	 * already existed is kept.
	 */
	private static final boolean GLOSSARY_DIR_EXISTED = Files.exists(GLOSSARY_DIR);

	/**
	 * JUnit gives each test a fresh directory, so every test lays out its own devhome.
	 */
	@TempDir
	Path tmp;

	@AfterAll
	static void removeGlossary() throws IOException {
		if (!GLOSSARY_DIR_EXISTED) {
			// The file goes before the directory because deleteIfExists throws on a non-empty
			// directory.
			Files.deleteIfExists(GLOSSARY_DIR.resolve("glossary.md"));
			Files.deleteIfExists(GLOSSARY_DIR);
		}
	}

	@Test
	void writesIndexAndOnePagePerModel() throws IOException {
		Path devhome = tmp.resolve("devhome");
		layOut(devhome);
		Path out = tmp.resolve("html");

		run(devhome.toString(), out.toString());

		assertTrue(read(out.resolve("index.html")).contains("販売管理"));
		String models = read(out.resolve("models.html"));
		assertTrue(models.contains("顧客") && models.contains("商品"), models);
		// The numbered pages hold the customer and product models; 0001/name.html is the page for
		// the customer's name item.
		String customer = read(out.resolve("0001.html"));
		assertTrue(customer.contains("顧客名") && customer.contains("VARCHAR(50)"), customer);
		assertTrue(customer.contains("詳細画面"), customer);
		assertTrue(Files.exists(out.resolve("layout/customer/showCustomer.html")));
		String product = read(out.resolve("0002.html"));
		assertTrue(product.contains("税込価格") && product.contains("${単価}*110/100"), product);
		assertTrue(read(out.resolve("0001/name.html")).contains("顧客名"));
		assertTrue(read(out.resolve("principals.html")).contains("<td>担当者</td>"));
		assertTrue(read(out.resolve("menus.html")).contains("商品一覧"));
	}

	@Test
	void storeModelWithoutPresentationModelStillGetsItsPage() throws IOException {
		Path devhome = tmp.resolve("devhome");
		layOut(devhome);
		Path schema = Paths.get(new PathContext(devhome.toString()).appschemaXml());
		// Adds a store model with no presentation model by inserting it before the closing project
		// tag.
		Files.writeString(schema, read(schema).replace("</project>", "  <model id=\"memo\" type=\"store\""
				+ " tablename=\"memo\" description=\"メモ\">\n    <modelitem name=\"memoid\" type=\"int\"/>\n  </model>\n</project>"),
				StandardCharsets.UTF_8);
		Path out = tmp.resolve("html");

		run(devhome.toString(), out.toString());

		assertTrue(read(out.resolve("models.html")).contains("メモ"));
	}

	@Test
	void readsColumnTypesFromCreateTableIfNotExists() throws IOException {
		Path devhome = tmp.resolve("devhome");
		layOut(devhome);
		PathContext pc = new PathContext(devhome.toString());
		pc.setWebappname("sample");
		Path ddl = Paths.get(pc.ddl(), "createddl.ddl");
		// Rewrites each CREATE TABLE so the column types must still be found after IF NOT EXISTS.
		Files.writeString(ddl, read(ddl).replace("CREATE TABLE ", "CREATE TABLE IF NOT EXISTS "), StandardCharsets.UTF_8);
		Path out = tmp.resolve("html");

		run(devhome.toString(), out.toString());

		assertTrue(read(out.resolve("0001.html")).contains("VARCHAR(50)"));
	}

	@Test
	void missingDevhomeWritesNothing() {
		Path out = tmp.resolve("html");

		// A devhome that does not exist must end the job without creating the output directory.
		run(tmp.resolve("missing").toString(), out.toString());

		assertFalse(Files.exists(out));
	}

	private static void run(String... args) {
		// Closing the context ends the job and releases its beans before the next test.
		new SpringApplicationBuilder(DesignReportApp.class).bannerMode(Banner.Mode.OFF)
				.web(WebApplicationType.NONE)
				.logStartupInfo(false)
				.run(args)
				.close();
	}

	private static void layOut(Path devhome) throws IOException {
		PathContext pc = new PathContext(devhome.toString());
		pc.setWebappname("sample");
		copy("appschema.xml", Paths.get(pc.appschemaXml()));
		copy("createddl.ddl", Paths.get(pc.ddl(), "createddl.ddl"));
		copy("menu.xml", Paths.get(pc.srcgen(), "webpage/WEB-INF/menu.xml"));
		copy("project.txt", Paths.get(pc.repositoryTrunk(), "project.txt"));
		Path classes = Paths.get(pc.wagbyappWebInf(), "classes");
		copy("jfcapp_ja.properties.UTF8", classes.resolve("jfcapp_ja.properties.UTF8"));
		copy("showCustomer.html", classes.resolve("templates/customer/showCustomer.html"));
		// Each row is a model id followed by its item names; index 0 is skipped as the model
		// itself.
		String[][] items = { { "customer", "customerid", "name", "email" },
				{ "product", "productid", "name", "price", "taxprice" } };
		for (String[] model : items) {
			for (int i = 1; i < model.length; i++) {
				// The model id appears twice, then the item name, e.g.
				// product/product/price/price.txt under the repository trunk.
				Path file = Paths.get(pc.repositoryTrunk(), model[0], model[0], model[i], model[i] + ".txt");
				Files.createDirectories(file.getParent());
				Files.writeString(file, "model/modelitem/@name=" + model[i] + "\n", StandardCharsets.UTF_8);
			}
		}
	}

	private static void copy(String resource, Path target) throws IOException {
		Files.createDirectories(target.getParent());
		try (InputStream in = DesignReportAppJobTest.class
				.getResourceAsStream("/jp/dravovio/designreport/devhome/" + resource)) {
			// Files.copy throws if the target exists, so layOut works only on a fresh devhome.
			Files.copy(in, target);
		}
	}

	private static String read(Path file) throws IOException {
		return Files.readString(file, StandardCharsets.UTF_8);
	}
}
