/*
 * Writes Hibernate DDL scripts from one hbm.xml mapping file, a create script and a drop script,
 * under the work directory's dbschema folder. The three-argument export takes the model id from
 * the mapping file name and runs the five-argument export once per ExportType, create first. Each
 * run deletes the previous script, builds metadata from the single mapping file and lets
 * SchemaExport write script output. The service registry is built on the first run from a
 * properties file and reused by later runs on the same instance, so destroy belongs after the last
 * export, as main does.
 */
package jp.dravovio.jfc.appgen.support.hibernate;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.EnumSet;
import java.util.Properties;

import jp.dravovio.jfc.core.util.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.hibernate.boot.MetadataBuilder;
import org.hibernate.boot.MetadataSources;
import org.hibernate.boot.registry.BootstrapServiceRegistry;
import org.hibernate.boot.registry.BootstrapServiceRegistryBuilder;
import org.hibernate.boot.registry.StandardServiceRegistry;
import org.hibernate.boot.registry.StandardServiceRegistryBuilder;
import org.hibernate.boot.spi.MetadataImplementor;
import org.hibernate.service.ServiceRegistry;
import org.hibernate.tool.hbm2ddl.SchemaExport;
import org.hibernate.tool.schema.TargetType;

/**
 * hbm.xmlを読み込みDDLを出力します.<br>
 *
 * システムプロパティ<br>
 * -Ddevhome<br>
 * -DmappingFile<br>
 * -Dmodelid<br>
 * -DhibernatePropertiesFile
 */
public class DatabaseSchemaExport {

	/**
	 * Chooses which script is written; the lower-cased constant name also names the output folder,
	 * so CREATE writes into dbschema/createddl/.
	 */
	public enum ExportType {
		CREATE, DROP;

		/**
		 * Maps each constant to the SchemaExport action handed to execute.
		 */
		public SchemaExport.Action action() {
			if (this == CREATE) {
				return SchemaExport.Action.CREATE;
			} else if (this == DROP) {
				return SchemaExport.Action.DROP;
			}
			return null;
		}
	}

	private static final Logger logger = LogManager.getLogger(DatabaseSchemaExport.class);
	/**
	 * Null until the first export call builds it; then shared by every later export and by
	 * createMetadata.
	 */
	private ServiceRegistry serviceRegistry = null;
	/**
	 * When set, this file is read instead of the work directory's hibernate.properties; main fills
	 * it from -DhibernatePropertiesFile.
	 */
	private String replaceHibernatePropertiesFile;

	public void export(String workdir, String wagbyappWebInf, String mappingFile) {
		// A blank mapping path writes nothing.
		if (StringUtils.isBlank(mappingFile)) {
			return;
		}
		// For "/x/classes/juser.hbm.xml" the model id is "juser", so both
		// dbschema/createddl/juser.ddl and dbschema/dropddl/juser.ddl are written.
		String modelid = StringUtils.removeEnd(new File(mappingFile).getName(), ".hbm.xml");
		export(workdir, wagbyappWebInf, mappingFile, modelid, ExportType.CREATE);
		export(workdir, wagbyappWebInf, mappingFile, modelid, ExportType.DROP);
	}

	public void export(String workdir, String wagbyappWebInf, String mappingFile, String modelid,
	        ExportType exportType) {
		// With workdir "w" and DROP this gives "w/dbschema/dropddl/", and modelid "juser" then
		// gives "w/dbschema/dropddl/juser.ddl".
		String outputdir = workdir + "/dbschema/" + exportType.toString().toLowerCase() + "ddl/";
		// Creates the folder tree if it is absent so the script file can be written into it.
		new File(outputdir).mkdirs();
		String outputFilePath = outputdir + modelid + ".ddl";
		prepare(outputFilePath);
		String delimiter = ";";
		try {
			// The registry must exist before createMetadata, which reads the field.
			if (serviceRegistry == null) {
				serviceRegistry = createServiceRegistry(workdir);
			}
			// Metadata is rebuilt on each call from the mapping file, using the shared registry.
			MetadataImplementor metadata = createMetadata(mappingFile);
			SchemaExport schemaExport = new SchemaExport();
			schemaExport.setHaltOnError(false); // 途中でエラーにならないようにします
			schemaExport.setOutputFile(outputFilePath);
			schemaExport.setDelimiter(delimiter);
			schemaExport.setFormat(true);
			schemaExport.setImportFiles("/import.sql");
			// Only the SCRIPT target is given, so statements go to the output file rather than
			// being run against a database; the SQL dialect comes from the registry settings.
			schemaExport.execute(EnumSet.of(TargetType.SCRIPT), exportType.action(), metadata, serviceRegistry);
			schemaExport = null;
		} catch (Throwable e) {
			logger.error("error in generate ddl " + outputFilePath + " from " + mappingFile, e);
			throw new IllegalStateException(e);
		}
	}

	/**
	 * A missing file means there is nothing to remove.
	 */
	protected void prepare(String outputFilePath) {
		File outputFile = new File(outputFilePath);
		if (!outputFile.exists()) {
			return;
		}
		outputFile.delete();
	}

	/**
	 * Builds metadata for this one mapping file only and needs serviceRegistry to be set first.
	 */
	protected MetadataImplementor createMetadata(String mappingFile) {
		MetadataSources metadataSources = new MetadataSources(this.serviceRegistry);
		metadataSources.addFile(mappingFile);
		MetadataBuilder metadataBuilder = metadataSources.getMetadataBuilder();
		return (MetadataImplementor) metadataBuilder.build();
	}

	/**
	 * Settings come only from the properties file; a missing file throws IOException, which export
	 * wraps in IllegalStateException.
	 */
	protected StandardServiceRegistry createServiceRegistry(String workdir) throws IOException {

		String propertiesFile;
		if (replaceHibernatePropertiesFile != null) {
			propertiesFile = replaceHibernatePropertiesFile;
		} else {
			propertiesFile = workdir + "/dbschema/properties/hibernate.properties";
		}
		Properties properties = new Properties();
		try (FileInputStream istream = new FileInputStream(propertiesFile);) {
			properties.load(istream);
		}

		// The bootstrap registry is the parent of the standard registry that holds the loaded
		// settings.
		BootstrapServiceRegistry bootstrapServiceRegistry = new BootstrapServiceRegistryBuilder().build();
		StandardServiceRegistryBuilder serviceRegistryBuilder = new StandardServiceRegistryBuilder(
		        bootstrapServiceRegistry);
		serviceRegistryBuilder.applySettings(properties);
		return serviceRegistryBuilder.build();
	}

	/**
	 * Releases the shared registry; call only after the last export on this instance.
	 */
	public void destroy() {
		StandardServiceRegistryBuilder.destroy(serviceRegistry);
	}

	/**
	 * システムプロパティを確認して実行します.
	 */
	public static void main(String[] arg) {

		// devhome
		String devhome = System.getProperty("devhome");
		// Without -Ddevhome, paths are resolved two folders above the working directory.
		if (devhome == null) {
			devhome = "../..";
		}

		String work = devhome + "/wagbydesigner/webapps/wagbydesigner/WEB-INF/env/work";
		String wagbyappWebInf = devhome + "/wagbyapp/webapps/wagby/WEB-INF";
		String mappingFile = System.getProperty("mappingFile");
		// Without -DmappingFile the path is built from -Dmodelid, defaulting to "juser", under the
		// generated classes folder of the work directory.
		if (StringUtils.isBlank(mappingFile)) {
			String modelid = System.getProperty("modelid");
			if (StringUtils.isBlank(modelid)) {
				modelid = "juser";
			}
			mappingFile = work + "/srcgen/webpage/WEB-INF/classes/" + modelid + ".hbm.xml";
		}
		DatabaseSchemaExport databaseSchemaExport = new DatabaseSchemaExport();
		String hibernatePropertiesFile = System.getProperty("hibernatePropertiesFile");
		// A blank property keeps the default properties path.
		if (StringUtils.isNotBlank(hibernatePropertiesFile)) {
			databaseSchemaExport.replaceHibernatePropertiesFile = hibernatePropertiesFile;
		}
		databaseSchemaExport.export(work, wagbyappWebInf, mappingFile);
		databaseSchemaExport.destroy();
	}
}
