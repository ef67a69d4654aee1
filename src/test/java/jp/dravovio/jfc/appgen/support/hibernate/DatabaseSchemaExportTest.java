/*
 * Writes a Hibernate properties file with the H2 dialect and a mapping for entity customer into a
 * temporary work folder, runs the exporter on it and calls destroy. It then reads back the create
 * and drop scripts. The properties file sits under dbschema/properties of the work folder.
 */
package jp.dravovio.jfc.appgen.support.hibernate;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The DDL exporter on one mapping: the create and drop scripts go to dbschema/createddl and
 * dbschema/dropddl of the work folder, named after the mapping.
 */
class DatabaseSchemaExportTest {

	@Test
	void writesTheCreateAndDropScriptsOfAMapping(@TempDir Path work) throws Exception {
		// The dialect decides the DDL text. The varchar(40) and drop table if exists expected
		// below are H2 forms.
		write(work.resolve("dbschema/properties/hibernate.properties"), "hibernate.dialect=org.hibernate.dialect.H2Dialect\n");
		Path mapping = work.resolve("customer.hbm.xml");
		write(mapping, "<?xml version=\"1.0\"?>\n"
				+ "<!DOCTYPE hibernate-mapping PUBLIC \"-//Hibernate/Hibernate Mapping DTD 3.0//EN\" \"http://www.hibernate.org/dtd/hibernate-mapping-3.0.dtd\">\n"
				+ "<hibernate-mapping default-access=\"field\">\n"
				+ "  <class entity-name=\"customer\" table=\"customer\">\n"
				+ "    <id name=\"id\" type=\"integer\" column=\"id\"/>\n"
				+ "    <property name=\"name\" type=\"string\" column=\"name\" length=\"40\"/>\n"
				+ "  </class>\n"
				+ "</hibernate-mapping>\n");

		DatabaseSchemaExport export = new DatabaseSchemaExport();
		// The work folder comes first, the mapping path last, and null is passed in between.
		export.export(work.toString(), null, mapping.toString());
		export.destroy();

		// The mapping file customer.hbm.xml gives the script name customer.ddl in both folders.
		String create = new String(Files.readAllBytes(work.resolve("dbschema/createddl/customer.ddl")), StandardCharsets.UTF_8);
		String drop = new String(Files.readAllBytes(work.resolve("dbschema/dropddl/customer.ddl")), StandardCharsets.UTF_8);
		assertTrue(create.contains("create table customer") && create.contains("name varchar(40)"), create);
		assertTrue(drop.contains("drop table if exists customer"), drop);
	}

	/**
	 * Files.write does not create missing folders, so the parents are made first.
	 */
	private static void write(Path file, String text) throws Exception {
		Files.createDirectories(file.getParent());
		Files.write(file, text.getBytes(StandardCharsets.UTF_8));
	}
}
