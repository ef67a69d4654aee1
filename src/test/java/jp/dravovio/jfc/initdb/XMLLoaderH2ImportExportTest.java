/*
 * Runs XML2DBLoader as the application does, against one in-memory H2 database that every case
 * shares. The helper run gives each call a fresh Spring context and a fresh loader and passes
 * command line style arguments, so an import and a later export share only the database and the
 * conf folder. Each case writes its own initdb.xml, DDL and data files into a fresh temporary
 * folder. The migration case instead drives MigrateInitdbIndex directly, with a JNDI factory that
 * serves the same database.
 */
package jp.dravovio.jfc.initdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.spi.InitialContextFactory;

import org.h2.jdbcx.JdbcDataSource;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.support.RootBeanDefinition;
import org.springframework.context.support.GenericApplicationContext;

import jp.dravovio.jfc.TableConfigManager;

/**
 * The initial-data loader as the application runs it (InitLoaderUtils): XML2DBLoader.execute with
 * the command line arguments, here "auto" (create, then import) of a data folder into an H2
 * database, then "export" of the table back into XML files.
 */
class XMLLoaderH2ImportExportTest {

	/**
	 * DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection closes, so
	 * the rows the loader writes are still there when the test connects, and every case sees the
	 * same database.
	 */
	private static final String URL = "jdbc:h2:mem:h9initdb;DB_CLOSE_DELAY=-1";

	@TempDir
	Path tmp;

	@Test
	void importsDataFolderAndExportsItBack() throws Exception {
		Path conf = Files.createDirectories(tmp.resolve("conf"));
		// The directory element ties table jpermissionm to the data folder of that name and to the
		// DDL file written next, which auto runs before it imports.
		write(conf.resolve("initdb.xml"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<config>\n"
				+ "<database type=\"h2\" driver=\"org.h2.Driver\" url=\"" + URL + "\" user=\"sa\" password=\"\" quoteid=\"\" quotewhere=\"\" quoteidinwhere=\"\"/>\n"
				+ "<directory tablename=\"jpermissionm\" storage=\"jdbc_master\" createddlfilename=\"jpermissionm.sql\">jpermissionm</directory>\n"
				+ "</config>\n");
		write(conf.resolve("jpermissionm.sql"),
				"CREATE TABLE jpermissionm (id INT PRIMARY KEY, content VARCHAR(100), valid VARCHAR(1), priority INT);\n");
		Path data = Files.createDirectories(tmp.resolve("data/jpermissionm"));
		// The assertions below read priority from the root element's attribute and content from
		// its text, and they order the rows by the id attribute.
		write(data.resolve("item_1.xml"), item(1, "admin", 10));
		write(data.resolve("item_2.xml"), item(2, "guest", 20));

		run("auto", conf, tmp.resolve("data"));
		try (Connection con = DriverManager.getConnection(URL, "sa", "");
				Statement st = con.createStatement();
				ResultSet rs = st.executeQuery("SELECT id, content, priority FROM jpermissionm ORDER BY id")) {
			assertTrue(rs.next());
			assertEquals("admin", rs.getString("content"));
			assertEquals(10, rs.getInt("priority"));
			assertTrue(rs.next());
			assertEquals("guest", rs.getString("content"));
			assertTrue(!rs.next());
		}

		// The out folder is not created here, so the export must create out/jpermissionm itself;
		// if it wrote nothing, listFiles would return null and the length check would throw a
		// NullPointerException.
		Path out = tmp.resolve("out");
		run("export", conf, out);
		File[] exported = out.resolve("jpermissionm").toFile().listFiles();
		assertEquals(2, exported.length);
		// listFiles returns the files in no set order and the exported file names are not fixed,
		// so the contents are joined and only searched for both values.
		String all = "";
		for (File f : exported) {
			all += new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
		}
		assertTrue(all.contains("admin") && all.contains("guest"), all);
	}

	/** The data files of a table may lie in subfolders of its folder; they are imported too. */
	@Test
	void importsTheFilesOfSubfolders() throws Exception {
		Path conf = Files.createDirectories(tmp.resolve("conf"));
		write(conf.resolve("initdb.xml"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<config>\n"
				+ "<database type=\"h2\" driver=\"org.h2.Driver\" url=\"" + URL + "\" user=\"sa\" password=\"\" quoteid=\"\" quotewhere=\"\" quoteidinwhere=\"\"/>\n"
				+ "<directory tablename=\"jpermissionm\" storage=\"jdbc_master\" createddlfilename=\"jpermissionm.sql\">jpermissionm</directory>\n"
				+ "</config>\n");
		write(conf.resolve("jpermissionm.sql"),
				"CREATE TABLE jpermissionm (id INT PRIMARY KEY, content VARCHAR(100), valid VARCHAR(1), priority INT);\n");
		Path data = Files.createDirectories(tmp.resolve("data/jpermissionm"));
		write(data.resolve("item_1.xml"), item(1, "admin", 10));
		// Item 2 lies in the subfolder more, so its row can only come from the walk into
		// subfolders.
		write(Files.createDirectories(data.resolve("more")).resolve("item_2.xml"), item(2, "guest", 20));

		try (Connection con = DriverManager.getConnection(URL, "sa", ""); Statement st = con.createStatement()) {
			// the database is the other case's (the loader keeps its first data source)
			st.execute("DROP TABLE IF EXISTS jpermissionm");
			run("auto", conf, tmp.resolve("data"));
			try (ResultSet rs = st.executeQuery("SELECT content FROM jpermissionm WHERE id = 2")) {
				assertTrue(rs.next());
				assertEquals("guest", rs.getString("content"));
			}
			st.execute("DROP TABLE jpermissionm");
		}
	}

	/** Answers every lookup with a data source of the tests' database. */
	public static class DataSourceContextFactory implements InitialContextFactory {
		/**
		 * Each call wraps a new H2 data source for the shared URL, with user sa and no password
		 * set, in a dynamic proxy. Any Context method named lookup returns that data source, and
		 * every other method returns null.
		 */
		public Context getInitialContext(Hashtable<?, ?> environment) {
			JdbcDataSource dataSource = new JdbcDataSource();
			dataSource.setURL(URL);
			dataSource.setUser("sa");
			return (Context) Proxy.newProxyInstance(Context.class.getClassLoader(), new Class<?>[] { Context.class },
					(proxy, method, args) -> "lookup".equals(method.getName()) ? dataSource : null);
		}
	}

	/** A migration whose index statement fails saves no initdb.xml, so the next run creates the index again. */
	@Test
	void aFailedIndexLeavesTheLastSavedInitdbInPlace() throws Exception {
		Path conf = Files.createDirectories(tmp.resolve("conf"));
		String database = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<config>\n<database type=\"h2\" driver=\"org.h2.Driver\" url=\""
				+ URL + "\" user=\"sa\" password=\"\" quoteid=\"\" quotewhere=\"\" quoteidinwhere=\"\"/>\n";
		// The index statement names a table that does not exist, so executing it must fail;
		// database on its own is the opening of a config that holds only the H2 element.
		write(conf.resolve("initdb.xml"), database
				+ "<sql tablename=\"jpermissionm\" group=\"create_index\">CREATE INDEX jpermissionm_ix ON no_such_table (id)</sql>\n</config>\n");
		write(conf.resolve("initdb_ex.xml"), "");
		write(conf.resolve("applicationContext.xml"), "<beans xmlns=\"http://www.springframework.org/schema/beans\" "
				+ "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:schemaLocation=\"http://www.springframework.org/schema/beans "
				+ "https://www.springframework.org/schema/beans/spring-beans.xsd\"><bean class=\"jp.dravovio.jfc.TableConfigManager\"/></beans>");
		// The last saved configuration is numbered 1 and the run below uses 2, so the final
		// assertion checks that no copy numbered 2 is written.
		Path saved = Files.createDirectories(tmp.resolve("migratedb/initdb"));
		write(saved.resolve("1_initdb.xml"), database + "</config>\n");
		write(saved.resolve("1_initdb_ex.xml"), "");
		// the old initdb.xml is read through the application context, whose data source is a JNDI entry
		String factory = System.setProperty(Context.INITIAL_CONTEXT_FACTORY, DataSourceContextFactory.class.getName());
		try {
			XML2DBLoader loader = new XML2DBLoader();
			// relative, as the application gives it (Spring reads a leading '/' as relative too)
			loader.setDeployHomeDir(Path.of("").toAbsolutePath().relativize(conf) + File.separator);
			loader.init(conf.resolve("initdb.xml").toString());
			MigrateInitdbIndex migrate = new MigrateInitdbIndex(loader, tmp.resolve("migratedb"));
			migrate.migrateBefore();
			migrate.migrateAfter("2");
		} finally {
			// the loader of the other cases sets its own factory once for the whole JVM
			if (factory == null) {
				System.clearProperty(Context.INITIAL_CONTEXT_FACTORY);
			} else {
				System.setProperty(Context.INITIAL_CONTEXT_FACTORY, factory);
			}
		}

		assertFalse(Files.exists(saved.resolve("2_initdb.xml")));
	}

	/**
	 * Each call gets its own context holding only a TableConfigManager bean, refreshed before use
	 * and set into the loader's appctx field. -t names the table, -c the config file and -d the
	 * data or output folder.
	 */
	private static void run(String command, Path conf, Path dir) {
		GenericApplicationContext appctx = new GenericApplicationContext();
		appctx.registerBeanDefinition("tableConfigManager", new RootBeanDefinition(TableConfigManager.class));
		appctx.refresh();
		XML2DBLoader loader = new XML2DBLoader();
		loader.appctx = appctx;
		XML2DBLoader.execute(new String[] { command, "-t", "jpermissionm", "-c", conf.resolve("initdb.xml").toString(),
				"-d", dir.toString() }, loader, null, XMLLoader.ExecuteEnvironmentType.webapp);
	}

	private static String item(int id, String content, int priority) {
		// Builds one data file: item(1, "admin", 10) gives <master id="1" valid="1"
		// priority="10">admin</master>. The content goes in unescaped, so it must hold no XML
		// markup characters.
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<master id=\"" + id + "\" valid=\"1\" priority=\"" + priority + "\">"
				+ content + "</master>\n";
	}

	private static void write(Path path, String text) throws Exception {
		Files.write(path, text.getBytes(StandardCharsets.UTF_8));
	}
}
