/*
 * Runs database maintenance commands for a loader driven by an XML configuration file. init reads
 * the Database settings, opens a connection and loads a Spring context whose TableConfigManager
 * supplies identifier quoting and table-to-class names. executeAllDirectory sends sql, sequence,
 * driver and migration commands to the handlers here and passes the rest to the superclass;
 * doCreate, doDrop, doImport, doUpdate and doExport are the per-directory entry points. Each of
 * these first checks that the table exists, then works through an XML2DBLoaderDao chosen by the
 * directory's storage type, reading or writing one XML file per row in a directory or zip archive.
 * Subclasses adjust imports, updates and sequences through public methods named after the model
 * id, found by reflection. Connections come from a JNDI DataSource, and when none is bound a DBCP
 * pool is built from the configuration and bound in its place.
 */
package jp.dravovio.jfc.initdb;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.stream.Collectors;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.servlet.ServletContext;
import javax.sql.DataSource;
import javax.xml.bind.JAXBException;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.LogCode;
import jp.dravovio.jfc.LogCodeManager;
import jp.dravovio.jfc.Releasable;
import jp.dravovio.jfc.TableConfigManager;
import jp.dravovio.jfc.app.CacheManagerUtil;
import jp.dravovio.jfc.app.CommonService;
import jp.dravovio.jfc.app.seq.Seq;
import jp.dravovio.jfc.core.util.AbstractDomainSupport;
import jp.dravovio.jfc.initdb.autoconfiguration.DataSourceConfiguration;
import jp.dravovio.jfc.initdb.conf.Config;
import jp.dravovio.jfc.initdb.conf.Database;
import jp.dravovio.jfc.initdb.conf.DatasourceParam;
import jp.dravovio.jfc.initdb.conf.Directory;
import jp.dravovio.jfc.initdb.conf.IConfigChoice;
import jp.dravovio.jfc.initdb.conf.Sequence;
import jp.dravovio.jfc.initdb.conf.Sql;
import jp.dravovio.jfc.migratedb.DBInfo;
import jp.dravovio.jfc.migratedb.command.CleanCommand;
import jp.dravovio.jfc.migratedb.command.InitCommand;
import jp.dravovio.jfc.migratedb.command.MigrateCommand;
import jp.dravovio.jfc.model.master.Master;
import jp.dravovio.util.JaxbUtil;
import jp.dravovio.util.LoopProcessTimeLogger;
import jp.dravovio.util.StringUtil;

import net.sf.ehcache.CacheManager;

import org.apache.commons.beanutils.MethodUtils;
import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveInputStream;
import org.apache.commons.dbcp.BasicDataSourceFactory;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.support.FileSystemXmlApplicationContext;
import org.w3c.dom.Document;

/**
 * Extends XMLLoader, from which it takes dirs, props, ddlBuffer and zip_archive_out and whose
 * executeAllDirectory, executeDirectory, init and preprocess it extends; init must run before any
 * command so that con, appctx and the quoting settings exist.
 */
public class XML2DBLoader extends XMLLoader {

	/**
	 * Database type, JDBC driver class, URL, user and password, copied from the Database element
	 * by set_variable; db_init and createDataSource need driver, url, user and pwd to be non-null.
	 */
	private String dbtype;
	private String driver;
	private String url;
	private String user;
	private String pwd;
	/**
	 * Extra DBCP properties from the configuration; createDataSource applies them after its own
	 * defaults, so a key such as maxWait given here replaces the built-in value.
	 */
	private DatasourceParam[] dsparam;
	/**
	 * Sql and Sequence entries split out of the configuration content by set_variable, each list
	 * in document order; both stay null when the configuration has no content, which execute_sql
	 * and execute_sequence treat as nothing to do.
	 */
	protected Sql[] sql;
	protected Sequence[] sequence;
	/**
	 * The Database element itself, kept so init can hand its quoting, jdbc2 and sequence DML
	 * settings to the TableConfigManager.
	 */
	private Database db;
	/**
	 * Spring context; init loads it only while it is still null, so a caller may set one before
	 * init. getTableConfigManager and getDomainId read beans from it.
	 */
	protected ApplicationContext appctx;
	protected ServletContext servletContext;

	/**
	 * Base directory for migration files, relative to the working directory unless replaced
	 * through setMigratedbBaseDir; migratedbDir adds a domain subfolder when a domain id is
	 * configured.
	 */
	protected Path migratedbBaseDir = Paths.get("../../migratedb");

	/**
	 * Connection opened by db_init during init and closed by process_end; the command handlers
	 * below open their own connections through createConnection instead.
	 */
	protected Connection con;
	private static final Logger logger = Logger.getLogger(XML2DBLoader.class);
	/**
	 * Interval in milliseconds given to every LoopProcessTimeLogger; set_variable replaces it with
	 * the configured logsteptime seconds times 1000, e.g. 30 becomes 30000.
	 */
	private long ptl_steptime = 60000;			// LoopProcessTimeLogger steptime
	/**
	 * Directory of the configuration file; DDL file names in sql entries and in createddlfilename
	 * or dropddlfilename are resolved against it rather than the working directory.
	 */
	private File configfile_parentdir;
	private File processConfigFile;
	/**
	 * Set through setDeployHomeDir; while it is null, getDeployHomeDir throws unless a subclass
	 * overrides that method.
	 */
	private String deployHomeDir;
	/**
	 * Whether the JDBC DAOs built by createXML2DBLoaderDao treat table names case-insensitively;
	 * set_variable decides the value.
	 */
	private boolean tablename_ignorecase;

	/**
	 * Executes all directory
	 * @param command
	 */
	protected void executeAllDirectory(String command) {
		// Prefix match: any command beginning with sql, such as sql-auto-before, runs the
		// configured Sql entries, and likewise for sequence; execute_sql and execute_sequence then
		// filter each entry by its own accept and deny lists.
		if (command.startsWith("sql")) {
			execute_sql(command);
		} else if (command.startsWith("sequence")) {
			execute_sequence(command);
		} else if (command.equals("driver")) {
			execute_driver(command);
		} else if (command.equals("driver_all")) {
			execute_driver_all(command);
		} else if (command.equals("driver_all12")) {
			execute_driver_all12(command);
		} else if (command.equals("clean-migrate")) {
			doCleanMigrate();
		} else {
			// An export of a chosen table list, not of all tables, is widened: jprincipal and
			// jfcpreferenceitem join whenever juser is exported, and seq is always added so
			// sequence values are exported with the data. Names already listed are not added
			// again.
			if (command.equals("export") && !getAlltable()) {
				if (hasContainsTablename("juser") && !hasContainsTablename("jprincipal")) {
					addTablename("jprincipal");
				}
				if (hasContainsTablename("juser") && !hasContainsTablename("jfcpreferenceitem")) {
					addTablename("jfcpreferenceitem");
				}
				if (!hasContainsTablename("seq")) {
					addTablename("seq");
				}
			}
			super.executeAllDirectory(command);
			// migrate runs the superclass pass first, in which executeDirectory appends each
			// directory's create DDL to ddlBuffer; doMigrate then applies everything gathered in
			// one step.
			if (command.equals("migrate")) {
				doMigrate();
			}
		}
	}

	@Override
	protected void init(String filename) throws IllegalStateException{
		// db_init below reads driver, url, user and pwd, so set_variable must have stored them by
		// the time super.init returns.
		super.init(filename);
		// Kept for getProcessConfigFile; its parent directory anchors the relative DDL file names
		// used later.
		processConfigFile = new File(filename);
		configfile_parentdir = processConfigFile.getParentFile();

		// A failed connection aborts init with an IllegalStateException that carries no message;
		// the cause appears only in the log written by db_init or getDataSource.
		if( !db_init() ){
			throw new IllegalStateException();
		}
		// A context set before init is kept; otherwise it is built from the files under the deploy
		// home directory.
		if (appctx == null) {
			appctx = loadApplicationContext();
		}
		// Pushes identifier quoting from the Database element into the TableConfigManager bean,
		// which getMax, dropSequence and the DDL replacement read later.
		TableConfigManager manager = getTableConfigManager();
		manager.setQuoteId(db.getQuoteid());
		manager.setQuoteWhere(db.getQuotewhere());
		manager.setQuoteIdInWhere(db.getQuoteidinwhere());
		// jdbc2 is optional; when it is absent the manager keeps its own setting.
		if (db.getJdbc2() != null){
			manager.setJdbc2(Boolean.valueOf(db.getJdbc2()));
		}

		// Passes the type that set_variable stored from the same db.getType() value; a blank type
		// leaves the manager's setting untouched.
		if (StringUtils.isNotBlank(db.getType())) {
			manager.setDbtype(dbtype);
		}

		// A custom sequence DML statement is handed on only when the configuration gives one.
		String dml = db.getSequenceDML();
		if (dml != null) {
			manager.setSequenceDML(dml);
		}
	}

	/**
	 * Classes registered in the parent annotation context that loadApplicationContext builds; a
	 * subclass can supply a different set by overriding getApplicationContextAnnotatedClasses.
	 */
	public static final Class<?>[] ApplicationContextAnnotatedClasses = new Class<?>[] {
			DataSourceConfiguration.class};

	public Class<?>[] getApplicationContextAnnotatedClasses() {
		return ApplicationContextAnnotatedClasses;
	}

	/**
	 * Gets deploy home directory
	 * @return the deploy home directory
	 * 			例） "src/main/webapp/WEB-INF/conf/"
	 */
	public String getDeployHomeDir() {
		// Subclasses override this, or setDeployHomeDir gives it. Otherwise
		// getApplicationContextLocations throws, and loadApplicationContext catches that and returns
		// null.
		if (deployHomeDir != null) {
			return deployHomeDir;
		}
		throw new RuntimeException("override getDeployHomeDir method");
	}

	public void setDeployHomeDir(String deployHomeDir) {
		this.deployHomeDir = deployHomeDir;
	}

	/** The configuration file that init read. */
	public File getProcessConfigFile() {
		return processConfigFile;
	}

	/**
	 * Gets application context locations
	 * @return an array of the application context locations
	 * 			例） "src/main/webapp/WEB-INF/conf/applicationContext.xml"
	 */
	public String[] getApplicationContextLocations() {
		// One location by default: applicationContext.xml directly under the deploy home
		// directory, so that directory string must end with a separator, as the documented example
		// does.
		return new String[] { getDeployHomeDir() + "applicationContext.xml" };
	}

	/**
	 * Keeps only the locations this process can read; an empty result makes loadApplicationContext
	 * give up with a warning instead of failing on a missing file.
	 */
	private String[] getApplicationContextLocationsCanRead() {
		String[] locations = getApplicationContextLocations();
		ArrayList<String> list = new ArrayList<>();
		for (String location : locations) {
			if ((new File(location)).canRead()) {
				list.add(location);
			}
		}
		locations = list.toArray(new String[list.size()]);
		return locations;
	}

	/**
	 * Builds a two-level context: the annotated configuration classes form the parent and the
	 * readable XML files the child, so XML bean definitions can refer to beans from the annotated
	 * classes. Any failure, including the exception from getDeployHomeDir, is logged as a warning
	 * and yields null.
	 */
	public ApplicationContext loadApplicationContext() {
		ApplicationContext appctx = null;
		try {
			String[] locations = getApplicationContextLocationsCanRead();
			if (locations.length == 0) {
				logger.warn("ApplicationContext load error. Can't read files " + locations);
				return null;
			}
			appctx = new AnnotationConfigApplicationContext(getApplicationContextAnnotatedClasses());
			appctx = new FileSystemXmlApplicationContext(locations, appctx);
			return appctx;
		} catch (Exception e) {
			logger.warn("ApplicationContext load error. ", e);
			return null;
		}
	}

	/**
	 * Needs appctx from init; every quoting setting and table-class lookup in this class goes
	 * through this bean.
	 */
	protected TableConfigManager getTableConfigManager() {
		return appctx.getBean(TableConfigManager.class);
	}

	/**
	 * 処理終了のメソッド
	 * @param filename
	 */
	protected void process_end(String filename) {
		// Only the connection from db_init is closed here; connections from createConnection are
		// closed by the methods that open them.
		if (con == null) {
			return;
		}
		try {
			con.close();
		} catch (SQLException e) {
			logger.log(LogCodeManager.getPriority(LogCode.JFC00112), LogCodeManager.getMessage(LogCode.JFC00112), e);
			logger.debug("driver: " + driver);
			logger.debug("url   : " + url);
			logger.debug("user  : " + user);
			logger.debug("pwd   : ********");
		}
		// The caches are cleared and the cache manager shut down after the connection is closed,
		// and only in command-line runs; in other environments they are left running.
		if (getExecuteEnvironmentType() == ExecuteEnvironmentType.commandline) { // コマンドラインから実行の場合、CacheManagerをshutdownする
			CacheManagerUtil.getCacheManager(appctx).clearAll();
			CacheManager.getInstance().shutdown();
		}
	}

	protected void set_variable(Config config) {
		// The superclass reads its part of the configuration first; this override adds the
		// database settings and splits the content entries.
		super.set_variable(config);
		Database db = config.getDatabase();
		this.db = db;
		dbtype = db.getType();
		driver = db.getDriver();
		url    = db.getUrl();
		// The placeholder ${catalina.home} in the URL becomes that system property, or is removed
		// when the property is unset; e.g. jdbc:x:${catalina.home}/data turns into jdbc:x:/data
		// without it.
		String catalinahome = System.getProperty("catalina.home");
		if (catalinahome == null) {
			catalinahome = "";
		}
		url = url.replace("${catalina.home}", catalinahome);
		user   = db.getUser();
		pwd    = db.getPassword();
		// logsteptime is configured in seconds and stored in milliseconds.
		if( db.checkLogsteptime() ){
			ptl_steptime = db.getLogsteptime() * 1000;
		}
		// An explicit tablename_ignorecase wins; otherwise a non-empty quoteid means quoted,
		// case-sensitive names and gives false, and no quoteid gives true.
		if (db.checkTablenameIgnorecase()) {
			tablename_ignorecase = db.getTablenameIgnorecase();
		} else if (db.getQuoteid() != null && ! db.getQuoteid().equals("")) {
			// xmlにquoteidがあり、空でない場合のデフォルト値　false
			tablename_ignorecase = false;
		} else {
			tablename_ignorecase = true;
		}
		dsparam   = db.getDatasourceParam();
		List<Sql> list_sql = new ArrayList<Sql>();
		List<Sequence> list_sequence = new ArrayList<Sequence>();
		// Each content entry is checked against both types, so Sql and Sequence entries each keep
		// their configuration order; entries of other types are ignored here.
		IConfigChoice[] icc = config.getContent();
		if( icc != null ){
			for( int i = 0; i < icc.length; i++ ){
				if( icc[i] instanceof Sql ){
					list_sql.add( (Sql)icc[i] );
				}
				if( icc[i] instanceof Sequence ){
					list_sequence.add( (Sequence)icc[i] );
				}
			}
			sql = list_sql.toArray(new Sql[0]);
			sequence = list_sequence.toArray(new Sequence[0]);
		}

	}

	/**
	 * Returns false without trying when any of the four connection settings is missing, and false
	 * when no DataSource can be obtained or it refuses a connection; only success sets con.
	 */
	protected boolean db_init(){
		boolean  ret = false;
		if( driver != null && url != null && user != null && pwd != null ){
			DataSource dataSource  = getDataSource();
			if (dataSource == null) {
				return ret;
			}
			try {
				con = dataSource.getConnection();
				logger.debug("Database Connection is processed successfully.");
				ret = true;
			} catch (SQLException e) {
				logger.log(LogCodeManager.getPriority(LogCode.JFC00113), LogCodeManager.getMessage(LogCode.JFC00113), e);
				// Connection details go to the debug log with the password masked.
				logger.debug("driver: " + driver);
				logger.debug("url   : " + url);
				logger.debug("user  : " + user);
				logger.debug("pwd   : ********");
			}
		}
		return ret;
	}

	/**
	 * get DB Connection.
	 * @return Connection Object
	 * @throws SQLException 
	 */
	protected Connection createConnection() throws SQLException {
		// Each call hands out a new connection from the same lookup db_init uses; the caller owns
		// it and must close it.
		DataSource dataSource  = getDataSource();
		if (dataSource == null) {
			throw new SQLException("Failed to get DataSource");
		}
		return dataSource.getConnection();
	}

	private DataSource getDataSource() {
		// Two attempts: first a JNDI lookup of java:comp/env/jdbc/jfc as a servlet container would
		// provide it; when that name is unbound, a local JNDI tree is created and a new DBCP pool
		// bound into it.
		InitialContext initCtx = null;
		DataSource dataSource = null;
		try {
			initCtx = new InitialContext();
			dataSource = (DataSource) initCtx.lookup("java:comp/env/jdbc/jfc");
			// Returning here still runs the finally block, which closes the lookup context.
			return dataSource;

		} catch (NamingException e) {
			logger.debug("Jndi naming error, ", e);
		} finally {
			if (initCtx != null) {
				try {
					initCtx.close();
				} catch (NamingException e) {
					logger.log(LogCodeManager.getPriority(LogCode.JFC00107), LogCodeManager.getMessage(LogCode.JFC00107), e);
					if (e.getRootCause() != null) {
					        logger.debug("naming exception, root cause=", e.getRootCause());
					}
				}
				initCtx = null;
			}
		}


		// Sets the process-wide JNDI provider property before the InitialContext below is created,
		// because InitialContext reads it when it is constructed.
		System.setProperty("java.naming.factory.initial", "org.apache.naming.java.javaURLContextFactory");
		try {
			initCtx = new InitialContext();
			dataSource = createDataSource();
			// The subcontexts must exist, parent first, before the DataSource can be bound at
			// java:comp/env/jdbc/jfc.
			initCtx.createSubcontext("java:comp");
			initCtx.createSubcontext("java:comp/env");
			initCtx.createSubcontext("java:comp/env/jdbc");
			initCtx.bind("java:comp/env/jdbc/jfc", dataSource);
			// Any failure in this block, including errors while creating the pool, is logged at
			// debug level and returns null, which db_init turns into false and createConnection
			// into an SQLException.
			registerSubdatabaseDatasource(initCtx, dataSource);

			return dataSource;
		} catch (NamingException e) {
			logger.debug("Jndi naming error, ", e);
			return null;
		} catch (Exception e) {
			logger.debug("Jndi naming error, ", e);
			return null;
		} finally {
			if (initCtx != null) {
				try {
					initCtx.close();
				} catch (NamingException e) {
					logger.log(LogCodeManager.getPriority(LogCode.JFC00107), LogCodeManager.getMessage(LogCode.JFC00107), e);
					if (e.getRootCause() != null) {
					        logger.debug("naming exception, root cause=", e.getRootCause());
					}
				}
			}
		}
	}

	/**
	 * Binds the same DataSource under jdbc/jfc2 through jdbc/jfc9, eight more names, so a lookup
	 * of any of them reaches the one configured database.
	 */
	private void registerSubdatabaseDatasource(InitialContext initCtx,
			DataSource dataSource) throws NamingException {
		for (int i = 2; i < 10; i++) {
			initCtx.bind("java:comp/env/jdbc/jfc" + i, dataSource);
		}
	}

	/**
	 * Builds a DBCP pool whose connections start with auto-commit off, which is why the handlers
	 * here commit or roll back themselves; maxWait 500 limits, in milliseconds, how long a request
	 * waits for a free connection. Configured datasource parameters are applied last and can
	 * replace any of these.
	 */
	private DataSource createDataSource() throws Exception {
		Properties properties = new Properties();
		properties.setProperty("driverClassName", driver);
		properties.setProperty("url", url);
		properties.setProperty("username", user);
		properties.setProperty("password", pwd);
		properties.setProperty("maxWait", "500");
		properties.setProperty("defaultAutoCommit", "false");
		if (dsparam != null) {
			for (int i = 0; i < dsparam.length; i++) {
				properties.setProperty(dsparam[i].getKey(), dsparam[i].getContent());
			}
		}
		return BasicDataSourceFactory.createDataSource(properties);
	}

	protected void execute_sql(String command) {
		// With no Sql entries nothing runs and no connection is opened.
		if (sql == null || sql.length == 0) {
			return;
		}
		Connection conn = null;
		Sql _sql = null;
		try {
			// One connection serves every entry; each entry commits or rolls back its own work, so
			// a failing entry does not undo the earlier ones.
			conn = createConnection();
			for (int i = 0; i < sql.length; i++) {
				_sql = sql[i];
				execute_sql(command, conn, _sql);
			}
		} catch (Exception ex) {
		  // Reached when the connection cannot be opened or an entry fails outside its own error
		  // handling; the entry being processed, if any, is named in the message.
		  logger.log(LogCodeManager.getPriority(LogCode.JFC00713), LogCodeManager.getMessage(LogCode.JFC00713, _sql != null ? _sql.toString() : "", ex.getMessage()), ex);
		} finally {
			if (conn != null) {
				try {
					conn.close();
				} catch (SQLException e) {
					logger.debug("Failed to close connection.", e);
				}
			}
		}
	}

	protected void execute_sql(String command, Connection conn, Sql sql) {
		// An entry with neither list gets defaults that accept sql and sql-auto-before and deny
		// all. The defaults are written into the Sql object, so they stay for later commands in
		// the same run.
		if ((sql.getAcceptcommand() == null) && (sql.getDenycommand() == null)) {
			sql.setAcceptcommand(new String[] {"sql", "sql-auto-before"});
			sql.setDenycommand(new String[] {"all"});
		}
		// isExecute and isAcceptCommand must both pass; a rejected entry is logged at debug level
		// and skipped without touching the connection.
		if ( !isExecute(sql) ) {
			logger.debug(sql + " is not executable. skip.");
			return;
		}
		if ( !isAcceptCommand(command, sql) ) {
			logger.debug(sql + " is not acceptable. skip.");
			return;
		}
		Statement st = null;
		String query = "";
		try {
			// A file entry runs every statement of the DDL file, resolved under the configuration
			// directory; otherwise the element text, trimmed, runs as one statement.
			if( sql.getFile() != null ){
				executeDDLFile(sql.getFile(), conn);
			} else {
				query = sql.getContent().trim();
				logger.info("sql: " + query);
				st = conn.createStatement();
				st.execute(query);
			}
			// With auto-commit off, as the local pool sets it, nothing persists without this
			// commit; JDBC forbids commit under auto-commit, hence the check.
			if (!conn.getAutoCommit()) {
				conn.commit();
			}
		} catch( Exception e ){
			// Failure is logged with the query text, which is empty for file entries, and the work
			// rolled back; the exception is not passed on, so the caller goes on with the next
			// entry.
			logger.log(LogCodeManager.getPriority(LogCode.JFC00714), LogCodeManager.getMessage(LogCode.JFC00714, query, e.getMessage()), e);
			try {
				if (!conn.getAutoCommit()) {
					conn.rollback();
				}
			} catch (SQLException ex) {
				logger.debug("Failed to rollback.", ex);
			}
		} finally {
			if (st != null) {
				try {
					st.close();
				} catch (Exception ex) {
					logger.debug("Failed to close statement.", ex);
				}
			}
		}
	}

	/**
	 * Runs the file or the text of one sql entry on conn, whatever its commands; the caller commits.
	 */
	protected void execute_sql(Connection conn, Sql sql) throws SQLException {
		// IO errors from the DDL file are wrapped in SQLException so the method has one checked
		// exception type; unlike the command-filtered overload, nothing is committed, rolled back
		// or caught here.
		if (sql.getFile() != null) {
			try {
				executeDDLFile(sql.getFile(), conn);
			} catch (IOException e) {
				throw new SQLException(e);
			}
			return;
		}
		try (Statement st = conn.createStatement()) {
			st.execute(sql.getContent().trim());
		}
	}

	/**
	 * DDLファイル
	 * @param filename
	 * @param conn      DBへのコネクション
	 *
	 * @exception FileNotFoundException DDLファイルが見つからない場合に発生
	 * @exception IOException           DDLファイル読込で発生
	 * @exception SQLException          SQLコマンド実行で発生（JDBCドライバ内で発生）
	 */
	private void executeDDLFile(String filename, Connection conn)
			throws IOException, SQLException {

		InputStream istream = null;
		try{
			// Relative names are resolved under the configuration file's directory, and the text
			// is decoded with getDDLFileCharencoding.
			File file = new File(configfile_parentdir, filename);
			istream = new FileInputStream(file);
			BufferedReader reader = new BufferedReader(new InputStreamReader(istream, getDDLFileCharencoding()));
			// Receives getDdlOneLine's outputs: the statement text and whether the end of the file
			// was reached; the token array of a backslash command is also returned but not checked
			// here.
			Object[] status = new Object[3];
			do {
				getDdlOneLine(reader, status);
				String sql = (String)status[0];
				boolean iseof = ((Boolean)status[1]).booleanValue();
				// Blank statements, such as the empty text after the last terminator, are skipped;
				// the loop ends only when the reader reports end of file, after handling the
				// statement read with it.
				if( StringUtils.isNotBlank(sql) ){
					logger.debug("execute " + sql);
					// Each statement gets its own Statement, closed before the next; the first
					// SQLException stops the file and propagates, leaving earlier statements to
					// the caller's commit or rollback.
					Statement st = conn.createStatement();
					try{
						st.execute(sql.trim());
					} finally {
						st.close();
						st = null;
					}
				}
				if( iseof ){
					break;
				}
			} while(true);
		} finally {
			if( istream != null ){
				istream.close();
			}
		}
	}

	/**
	 * sequence生成用メソッド
	 * @param command
	 */
	protected void execute_sequence(String command) {
		// Same shape as execute_sql: no entries means no connection, one connection serves every
		// entry, and each entry commits or rolls back on its own.
		if (sequence == null || sequence.length == 0) {
			return;
		}
		Connection conn = null;
		Sequence _sequence = null;
		try {
			conn = createConnection();
			for (int i = 0; i < sequence.length; i++) {
				_sequence = sequence[i];
				execute_sequence(command, conn, _sequence);
			}
		} catch (Exception ex) {
			logger.log(LogCodeManager.getPriority(LogCode.JFC00715), LogCodeManager.getMessage(LogCode.JFC00715, _sequence != null ? _sequence.toString() : "", ex.getMessage()), ex);
		} finally {
			if (conn != null) {
				try {
					conn.close();
				} catch (SQLException e) {
					logger.debug("Failed to close connection.", e);
				}
			}
		}
	}

	protected void execute_sequence(String command, Connection conn, Sequence sequence) {
		String seqName = sequence.getSeqname();

		// An entry without seqname is skipped before any defaults or filters are applied.
		if (seqName == null) {
			logger.debug(sequence + " seqName is null. skip.");
			return;
		}
		// Defaults accept only the sequence command and deny all, and are written back into the
		// Sequence object.
		if ( (sequence.getAcceptcommand() == null) && (sequence.getDenycommand() == null) ) {
			sequence.setAcceptcommand(new String[] {"sequence"});
			sequence.setDenycommand(new String[] {"all"});
		}
		if ( !isExecute(sequence) ) {
			logger.debug(sequence + " is not executable. skip.");
			return;
		}
		if ( !isAcceptCommand(command, sequence) ) {
			logger.debug(sequence + " is not acceptable. skip.");
			return;
		}
		String tablename = sequence.getTablename();
		Statement st = null;

		try {
			st = conn.createStatement();
			// The start value is the configured start, raised when needed so that new values come
			// after the rows already in the table.
			Number start = sequence.getStartAsLong();
			// The table is read only when both tablename and tablemaxcolumn are set. The floor is
			// the column's maximum plus one, or 0 when there is no maximum; a missing start or one
			// below the floor is replaced. E.g. start 1 with maximum 41 gives 42, start 100 keeps
			// 100, and no start with an empty table gives 0.
			if (tablename != null && sequence.getTablemaxcolumn() != null) {
				Long i_max = getMax(st, sequence.getTablename(), sequence.getTablemaxcolumn());
				long max = (i_max == null)? 0:(i_max + 1);
				if (start == null || start.longValue() < max) {
					start = max;
				}
			}
			// A null start leaves any $START placeholder in the statement text as it is.
			createSequence(st, (start == null) ? null : Long.valueOf(start.longValue()), sequence);
			if (!conn.getAutoCommit()) {
				conn.commit();
			}
		} catch( Exception e ){
			logger.log(LogCodeManager.getPriority(LogCode.JFC00716), LogCodeManager.getMessage(LogCode.JFC00716, sequence.toString(), e.getMessage()), e);
			try {
				if (!conn.getAutoCommit()) {
					conn.rollback();
				}
			} catch (SQLException ex) {
				logger.debug("Failed to rollback.", ex);
			}

		} finally {
			if (st != null) {
				try {
					st.close();
				} catch (Exception ex) {
					logger.debug("Failed to close statement.", ex);
				}
			}
		}
	}

	protected Long getMax(Statement st, String tablename, String column) throws SQLException {
		// Builds SELECT MAX(col) FROM table with the manager's quote string around both names;
		// e.g. a double-quote quote string, column id and table item give SELECT MAX("id") FROM
		// "item".
		TableConfigManager manager = getTableConfigManager();
		String quoteid = manager.getQuoteId();
		StringBuffer selectmax = new StringBuffer();
		selectmax.append("SELECT MAX(");
		selectmax.append(quoteid);
		selectmax.append(column);
		selectmax.append(quoteid);
		selectmax.append(") FROM ");
		selectmax.append(quoteid);
		selectmax.append(tablename);
		selectmax.append(quoteid);
		String selectmaxstr = selectmax.toString();
		logger.debug("select max sql: " + selectmaxstr);
		ResultSet rs = st.executeQuery(selectmaxstr);
		try {
			// Returns null when the result has no row, when the cursor is not on the first row
			// afterwards, or when MAX is SQL NULL, as for an empty table; execute_sequence turns
			// null into a floor of 0.
			if (rs.isBeforeFirst() && !rs.next()) {
				logger.debug("no column");
				return null;
			}
			if (!rs.isFirst()) {
				logger.debug("not first");
				return null;
			}
			// getLong gives 0 for SQL NULL, so wasNull is what tells an empty table from a real
			// maximum of 0.
			long max = rs.getLong(1);
			if (rs.wasNull()) {
				logger.debug("column is null");
				return null;
			}
			logger.debug("max value: " + max);
			return Long.valueOf(max);
		} finally {
			rs.close();
		}
	}

	protected void createSequence(Statement st, Long start, Sequence sequence) throws SQLException, IOException { 
		// The statement text comes from the entry's file, read as UTF-8 and resolved against the
		// working directory, with its lines joined by line feeds, or else from the element text.
		String filename = sequence.getFile();
		String createsequencestr = null;
		if (StringUtils.isNotBlank(filename)) {
			List<String> lines = Files.readAllLines(Paths.get(filename), StandardCharsets.UTF_8);
			createsequencestr = lines.stream().collect(Collectors.joining("\n"));
		} else {
			createsequencestr = sequence.getContent();
		}
		// A blank statement does nothing, so an entry may describe a sequence without creating
		// one.
		if (StringUtils.isBlank(createsequencestr)) {
			return;
		}
		// Every $START becomes the decimal start value; e.g. CREATE SEQUENCE s START WITH $START
		// and start 42 give START WITH 42.
		if (start != null) {
			createsequencestr = createsequencestr.replace("$START", String.valueOf(start));
		}
		logger.info(sequence);
		logger.info("create seq sql: " + createsequencestr);
		// Runs as one statement; committing is left to the caller.
		st.execute(createsequencestr);
	}

	protected void dropSequence(Statement st, String seqName) throws SQLException {
		// Quotes the name with the manager's quote string, e.g. DROP SEQUENCE "seq_item";
		// exportSequenceByExportTable calls it just before recreating the same name.
		TableConfigManager manager = getTableConfigManager();
		String quoteid = manager.getQuoteId();
		StringBuffer dropsequence = new StringBuffer();
		dropsequence.append("DROP SEQUENCE ");
		dropsequence.append(quoteid);
		dropsequence.append(seqName);
		dropsequence.append(quoteid);
		String dropsequencestr = dropsequence.toString();
		logger.info("drop seq sql: " + dropsequencestr);
		st.execute(dropsequencestr);
	}

	/**
	 * データベースの情報を出力
	 * @param command
	 */
	protected void execute_driver(String command) {
		// Opens its own connection and prints a short metadata summary through showMessage; the
		// finally block closes whatever is still open.
		Connection conn = null;
		Statement st = null;
		ResultSet rs = null;
		try {
			conn = createConnection();
			DatabaseMetaData dm = conn.getMetaData();
			// A driver may return null metadata; that is logged and the report ends.
			if (dm == null) {
				logger.log(LogCodeManager.getPriority(LogCode.JFC00718), LogCodeManager.getMessage(LogCode.JFC00718));
				return;
			}

			showMessage("DatabaseProductName=" + dm.getDatabaseProductName());
			showMessage("DatabaseProductVersion=" + dm.getDatabaseProductVersion());
			showMessage("DriverMajorVersion=" + dm.getDriverMajorVersion());
			showMessage("DriverMinorVersion=" + dm.getDriverMinorVersion());
			showMessage("DriverName=" + dm.getDriverName());
			showMessage("DriverVersion=" + dm.getDriverVersion());
			int max = dm.getMaxTableNameLength();
			// JDBC reports 0 for these limits when there is no limit or it is unknown, so the
			// value is labelled instead of shown as a bare 0.
			String desc = (max == 0)? "(unlimited or unknown)" : "";
			showMessage("MaxTableNameLength=" + max + desc);
			max = dm.getMaxColumnNameLength();
			desc = (max == 0)? "(unlimited or unknown)" : "";
			showMessage("MaxColumnNameLength=" + max + desc);
			String s = dm.getIdentifierQuoteString();
			// A single space is the JDBC answer of a driver that does not support identifier
			// quoting.
			desc = (s != null && s.equals(" "))? "(not supported)" : "";
			showMessage("IdentifierQuoteString=" + s + desc);

			// Each result set is closed and cleared before the next one is opened, so the finally
			// block only has to close one left open by an exception.
			rs = dm.getSchemas();
			showResultSet(rs, "Schemas");
			rs.close();
			rs = null;
			rs = dm.getCatalogs();
			showResultSet(rs, "Catalogs");
			rs.close();
			rs = null;
			rs = dm.getTableTypes();
			showResultSet(rs, "TableTypes");
			rs.close();
			rs = null;
		} catch( Exception ex ){
			logger.log(LogCodeManager.getPriority(LogCode.JFC00717), LogCodeManager.getMessage(LogCode.JFC00717, ex.getMessage()), ex);
		} finally{
			if( rs != null ){
				try{
					rs.close();
				}catch(Exception ex ){
					logger.debug("Failed to close result set.", ex);
				}
			}
			if( st != null ){
				try{
					st.close();
				}catch(Exception ex ){
					logger.debug("Failed to close statement.", ex);
				}
			}
			if( conn != null ){
				try{
					conn.close();
				}catch(Exception ex ){
					logger.debug("Failed to close connection.", ex);
				}
			}
		}
	}

	/**
	 * データベースの情報を出力
	 * @param command
	 */
	protected void execute_driver_all(String command) {
		// Prints the full metadata report including the JDBC 1.4 probes; errors are logged under
		// their own code and the connection is always closed.
		Connection conn = null;
		try {
			conn = createConnection();
			DatabaseMetaData dm = conn.getMetaData();
			if (dm == null) {
				logger.log(LogCodeManager.getPriority(LogCode.JFC00718), LogCodeManager.getMessage(LogCode.JFC00718));
				return;
			}
			showDatabaseMetaData(dm, true);
		} catch( Exception ex ){
			logger.log(LogCodeManager.getPriority(LogCode.JFC00719), LogCodeManager.getMessage(LogCode.JFC00719, ex.getMessage()), ex);
		} finally{
			if( conn != null ){
				try{
					conn.close();
				}catch(Exception ex ){
					logger.debug("Failed to close connection.", ex);
				}
			}
		}
	}

	/**
	 * データベースの情報を出力
	 * @param command
	 */
	protected void execute_driver_all12(String command) {
		// Same report as driver_all with the JDBC 1.4 probes left out, for drivers built against
		// the older interface.
		Connection conn = null;
		try {
			conn = createConnection();
			DatabaseMetaData dm = conn.getMetaData();
			if (dm == null) {
				logger.log(LogCodeManager.getPriority(LogCode.JFC00718), LogCodeManager.getMessage(LogCode.JFC00718));
				return;
			}
			showDatabaseMetaData(dm, false);
		} catch( Exception ex ){
			logger.log(LogCodeManager.getPriority(LogCode.JFC00720), LogCodeManager.getMessage(LogCode.JFC00720, ex.getMessage()), ex);
		} finally{
			if( conn != null ){
				try{
					conn.close();
				}catch(Exception ex ){
					logger.debug("Failed to close connection.", ex);
				}
			}
		}
	}
	/**
	 * 表示ルーチン
	 * @param rs
	 * @param desc
	 * @throws SQLException
	 */
	private void showResultSet(ResultSet rs, String desc) throws SQLException {
		// Column names are read once from the metadata and used to fetch every row's values by
		// name.
		ResultSetMetaData rsmeta = rs.getMetaData();
		int columnslen = rsmeta.getColumnCount();
		String[] columns = new String[columnslen];
		for (int i = 0; i < columnslen; i++) {
			columns[i] = rsmeta.getColumnName(i + 1);
		}
		int cnt = 0;
		while( rs.next() ){
			// The heading is printed just before the first row, so an empty result prints only the
			// none line further down.
			if (cnt == 0) {
				showMessage(desc);
			}
			// One line per row, indented two spaces, as name:value pairs separated by spaces; a
			// SQL NULL prints as null.
			StringBuffer buf = new StringBuffer();
			buf.append("  ");
			for (int i = 0; i < columnslen; i++) {
				buf.append(columns[i]);
				buf.append(":");
				// A column that cannot be read is reported inside its line instead of ending the
				// listing.
				try {
					buf.append(rs.getString(columns[i]));
				} catch (SQLException e) {
					buf.append("SQLException " + columns[i]  + " " + e.getMessage());
				}
				buf.append(" ");
			}
			showMessage(buf.toString());
			cnt++;
		}
		if (cnt == 0) {
			showMessage(desc + " is none");
		}
	}

	/**
	 * データベースの状態出力ルーチン
	 * @param dm  データベースの情報
	 * @param use14  true)JDBC1.4  false)JDBC1.2
	 * @throws SQLException
	 */
	protected void showDatabaseMetaData(DatabaseMetaData dm, boolean use14) throws SQLException {
		// Reused for every metadata result set; each probe closes it and sets it to null in its
		// own finally block so the next probe starts clean.
		ResultSet rs = null;

		// Parallel arrays: each *_msg entry is the printed label of the constant at the same index
		// in the matching *_value array, so both must keep the same order and length.
		String[] resultset_msg = { "ResultSet.TYPE_FORWARD_ONLY", "ResultSet.TYPE_SCROLL_INSENSITIVE", "ResultSet.TYPE_SCROLL_SENSITIVE" };
		int   [] resultset_value = {ResultSet.TYPE_FORWARD_ONLY  , ResultSet.TYPE_SCROLL_INSENSITIVE  , ResultSet.TYPE_SCROLL_SENSITIVE   };

		String[] concur_msg = { "ResultSet.CONCUR_READ_ONLY", "ResultSet.CONCUR_UPDATABLE"};
		int   [] concur_value = {ResultSet.CONCUR_READ_ONLY  , ResultSet.CONCUR_UPDATABLE  };

		String[] transaction_msg = { "Connection.TRANSACTION_READ_UNCOMMITTED", "Connection.TRANSACTION_READ_COMMITTED", "Connection.TRANSACTION_REPEATABLE_READ", "Connection.TRANSACTION_SERIALIZABLE" };
		int   [] transaction_value = {Connection.TRANSACTION_READ_UNCOMMITTED  , Connection.TRANSACTION_READ_COMMITTED  , Connection.TRANSACTION_REPEATABLE_READ  , Connection.TRANSACTION_SERIALIZABLE   };

		// Thirty JDBC type names for the supportsConvert matrix, in the same order as type_value
		// below.
		String[] type_msg = { "Types.ARRAY",
				"Types.BIGINT",
				"Types.BINARY",
				"Types.BIT",
				"Types.BLOB",
				"Types.BOOLEAN",
				"Types.CHAR",
				"Types.CLOB",
				"Types.DATALINK",
				"Types.DATE",
				"Types.DECIMAL",
				"Types.DISTINCT",
				"Types.DOUBLE",
				"Types.FLOAT",
				"Types.INTEGER",
				"Types.JAVA_OBJECT",
				"Types.LONGVARBINARY",
				"Types.LONGVARCHAR",
				"Types.NULL",
				"Types.NUMERIC",
				"Types.OTHER",
				"Types.REAL",
				"Types.REF",
				"Types.SMALLINT",
				"Types.STRUCT",
				"Types.TIME",
				"Types.TIMESTAMP",
				"Types.TINYINT",
				"Types.VARBINARY",
				"Types.VARCHAR"
		};
		int   [] type_value = { Types.ARRAY,
				Types.BIGINT,
				Types.BINARY,
				Types.BIT,
				Types.BLOB,
				Types.BOOLEAN,
				Types.CHAR,
				Types.CLOB,
				Types.DATALINK,
				Types.DATE,
				Types.DECIMAL,
				Types.DISTINCT,
				Types.DOUBLE,
				Types.FLOAT,
				Types.INTEGER,
				Types.JAVA_OBJECT,
				Types.LONGVARBINARY,
				Types.LONGVARCHAR,
				Types.NULL,
				Types.NUMERIC,
				Types.OTHER,
				Types.REAL,
				Types.REF,
				Types.SMALLINT,
				Types.STRUCT,
				Types.TIME,
				Types.TIMESTAMP,
				Types.TINYINT,
				Types.VARBINARY,
				Types.VARCHAR
		};

		// JDBC1.2 or 1.4
		try {
			// Every probe has its own try block, so a driver that rejects one call still produces
			// the rest of the report, with the error text printed in place of the value.
			showMessage("allProceduresAreCallable=" + dm.allProceduresAreCallable());
		} catch (SQLException e) {
			showMessage("SQLException allProceduresAreCallable " + e.getMessage());
		}

		// JDBC1.2 or 1.4
		try {
			showMessage("allTablesAreSelectable=" + dm.allTablesAreSelectable());
		} catch (SQLException e) {
			showMessage("SQLException allTablesAreSelectable " + e.getMessage());
		}

		// JDBC1.2 or 1.4
		try {
			showMessage("dataDefinitionCausesTransactionCommit=" + dm.dataDefinitionCausesTransactionCommit());
		} catch (SQLException e) {
			showMessage("SQLException dataDefinitionCausesTransactionCommit " + e.getMessage());
		}

		// JDBC1.2 or 1.4
		try {
			showMessage("dataDefinitionIgnoredInTransactions=" + dm.dataDefinitionIgnoredInTransactions());
		} catch (SQLException e) {
			showMessage("SQLException dataDefinitionIgnoredInTransactions " + e.getMessage());
		}

		// JDBC1.2or1.4
		for (int i = 0; i < resultset_msg.length; i++) {
			try {
				showMessage("deletesAreDetected(" + resultset_msg[i] + ")=" + dm.deletesAreDetected(resultset_value[i]));
			} catch (SQLException e) {
				showMessage("SQLException deletesAreDetected(" + resultset_msg[i] + ") " + e.getMessage());
			}
		}

		// JDBC1.2 or 1.4
		try {
			showMessage("doesMaxRowSizeIncludeBlobs=" + dm.doesMaxRowSizeIncludeBlobs());
		} catch (SQLException e) {
			showMessage("SQLException doesMaxRowSizeIncludeBlobs " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			// Prints the catalog rows through showResultSet; the finally block closes the result
			// set even when printing fails.
			rs = dm.getCatalogs();
			showResultSet(rs, "getCatalogs");
		} catch (SQLException e) {
			showMessage("SQLException getCatalogs " + e.getMessage());
		} finally{
			if( rs != null ){
				rs.close();
			}
			rs = null;
		}

		// JDBC1.2or1.4
		try {
			showMessage("getCatalogSeparator=" + dm.getCatalogSeparator());
		} catch (SQLException e) {
			showMessage("SQLException getCatalogSeparator " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("getCatalogTerm=" + dm.getCatalogTerm());
		} catch (SQLException e) {
			showMessage("SQLException getCatalogTerm " + e.getMessage());
		}

		// JDBC1.4
		try {
			// JDBC 1.4 probes run only when use14 is true; AbstractMethodError is caught because a
			// driver built against the older interface may lack the method entirely.
			if (use14) {
				showMessage("getDatabaseMajorVersion=" + dm.getDatabaseMajorVersion());
			}
		} catch (SQLException e) {
			showMessage("SQLException getDatabaseMajorVersion " + e.getMessage());
		} catch (AbstractMethodError e) {
			showMessage("AbstractMethodError getDatabaseMajorVersion " + e.getMessage());
		}

		// JDBC1.4
		try {
			if (use14) {
				showMessage("getDatabaseMinorVersion=" + dm.getDatabaseMinorVersion());
			}
		} catch (SQLException e) {
			showMessage("SQLException getDatabaseMinorVersion " + e.getMessage());
		} catch (AbstractMethodError e) {
			showMessage("AbstractMethodError getDatabaseMinorVersion " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("getDatabaseProductName=" + dm.getDatabaseProductName());
		} catch (SQLException e) {
			showMessage("SQLException getDatabaseProductName " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("getDatabaseProductVersion=" + dm.getDatabaseProductVersion());
		} catch (SQLException e) {
			showMessage("SQLException getDatabaseProductVersion " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			// The default isolation level is matched against the four known constants; a value
			// outside them is printed as unknown.
			int transaction = dm.getDefaultTransactionIsolation();
			boolean isshow = false;
			for (int i = 0; i < transaction_value.length; i++) {
				if (transaction_value[i] == transaction) {
					showMessage("getDefaultTransactionIsolation=" + transaction + "(" + transaction_msg[i] + ")");
					isshow = true;
				}
			}
			if (!isshow) {
				showMessage("getDefaultTransactionIsolation is unknown value " + transaction);
			}
		} catch (SQLException e) {
			showMessage("SQLException getDefaultTransactionIsolation " + e.getMessage());
		}

		// JDBC1.2or1.4
		showMessage("getDriverMajorVersion=" + dm.getDriverMajorVersion());

		// JDBC1.2or1.4
		showMessage("getDriverMinorVersion=" + dm.getDriverMinorVersion());

		// JDBC1.2or1.4
		try {
			showMessage("getDriverName=" + dm.getDriverName());
		} catch (SQLException e) {
			showMessage("SQLException getDriverName " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("getDriverVersion=" + dm.getDriverVersion());
		} catch (SQLException e) {
			showMessage("SQLException getDriverVersion " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("getExtraNameCharacters=" + dm.getExtraNameCharacters());
		} catch (SQLException e) {
			showMessage("SQLException getExtraNameCharacters " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			// The same single-space rule as in execute_driver marks an unsupported quote string.
			String s = dm.getIdentifierQuoteString();
			String desc = (s != null && s.equals(" "))? "(not supported)" : "";
			showMessage("getIdentifierQuoteString=" + s + desc);
		} catch (SQLException e) {
			showMessage("SQLException getIdentifierQuoteString " + e.getMessage());
		}

		// JDBC1.4
		try {
			if (use14) {
				showMessage("getJDBCMajorVersion=" + dm.getJDBCMajorVersion());
			}
		} catch (SQLException e) {
			showMessage("SQLException getJDBCMajorVersion " + e.getMessage());
		} catch (AbstractMethodError e) {
			showMessage("AbstractMethodError getJDBCMajorVersion " + e.getMessage());
		}

		// JDBC1.4
		try {
			if (use14) {
				showMessage("getJDBCMinorVersion=" + dm.getJDBCMinorVersion());
			}
		} catch (SQLException e) {
			showMessage("SQLException getJDBCMinorVersion " + e.getMessage());
		} catch (AbstractMethodError e) {
			showMessage("AbstractMethodError getJDBCMinorVersion " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("getMaxBinaryLiteralLength=" + dm.getMaxBinaryLiteralLength());
		} catch (SQLException e) {
			showMessage("SQLException getMaxBinaryLiteralLength " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("getMaxCatalogNameLength=" + dm.getMaxCatalogNameLength());
		} catch (SQLException e) {
			showMessage("SQLException getMaxCatalogNameLength " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("getMaxCharLiteralLength=" + dm.getMaxCharLiteralLength());
		} catch (SQLException e) {
			showMessage("SQLException getMaxCharLiteralLength " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("getMaxColumnNameLength=" + dm.getMaxColumnNameLength());
		} catch (SQLException e) {
			showMessage("SQLException getMaxColumnNameLength " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("getMaxColumnsInGroupBy=" + dm.getMaxColumnsInGroupBy());
		} catch (SQLException e) {
			showMessage("SQLException getMaxColumnsInGroupBy " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("getMaxColumnsInIndex=" + dm.getMaxColumnsInIndex());
		} catch (SQLException e) {
			showMessage("SQLException getMaxColumnsInIndex " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("getMaxColumnsInOrderBy=" + dm.getMaxColumnsInOrderBy());
		} catch (SQLException e) {
			showMessage("SQLException getMaxColumnsInOrderBy " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("getMaxColumnsInSelect=" + dm.getMaxColumnsInSelect());
		} catch (SQLException e) {
			showMessage("SQLException getMaxColumnsInSelect " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("getMaxColumnsInTable=" + dm.getMaxColumnsInTable());
		} catch (SQLException e) {
			showMessage("SQLException getMaxColumnsInTable " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("getMaxConnections=" + dm.getMaxConnections());
		} catch (SQLException e) {
			showMessage("SQLException getMaxConnections " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("getMaxCursorNameLength=" + dm.getMaxCursorNameLength());
		} catch (SQLException e) {
			showMessage("SQLException getMaxCursorNameLength " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("getMaxIndexLength=" + dm.getMaxIndexLength());
		} catch (SQLException e) {
			showMessage("SQLException getMaxIndexLength " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("getMaxProcedureNameLength=" + dm.getMaxProcedureNameLength());
		} catch (SQLException e) {
			showMessage("SQLException getMaxProcedureNameLength " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("getMaxRowSize=" + dm.getMaxRowSize());
		} catch (SQLException e) {
			showMessage("SQLException getMaxRowSize " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("getMaxSchemaNameLength=" + dm.getMaxSchemaNameLength());
		} catch (SQLException e) {
			showMessage("SQLException getMaxSchemaNameLength " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("getMaxStatementLength=" + dm.getMaxStatementLength());
		} catch (SQLException e) {
			showMessage("SQLException getMaxStatementLength " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("getMaxStatements=" + dm.getMaxStatements());
		} catch (SQLException e) {
			showMessage("SQLException getMaxStatements " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("getMaxTableNameLength=" + dm.getMaxTableNameLength());
		} catch (SQLException e) {
			showMessage("SQLException getMaxTableNameLength " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("getMaxTablesInSelect=" + dm.getMaxTablesInSelect());
		} catch (SQLException e) {
			showMessage("SQLException getMaxTablesInSelect " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("getMaxUserNameLength=" + dm.getMaxUserNameLength());
		} catch (SQLException e) {
			showMessage("SQLException getMaxUserNameLength " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("getNumericFunctions=" + dm.getNumericFunctions());
		} catch (SQLException e) {
			showMessage("SQLException getNumericFunctions " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("getProcedureTerm=" + dm.getProcedureTerm());
		} catch (SQLException e) {
			showMessage("SQLException getProcedureTerm " + e.getMessage());
		}

		// JDBC1.4
		try {
			if (use14) {
				showMessage("getResultSetHoldability=" + dm.getResultSetHoldability());
			}
		} catch (SQLException e) {
			showMessage("SQLException getResultSetHoldability " + e.getMessage());
		} catch (AbstractMethodError e) {
			showMessage("AbstractMethodError getResultSetHoldability " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			rs = dm.getSchemas();
			showResultSet(rs, "getSchemas");
		} catch (SQLException e) {
			showMessage("SQLException getSchemas " + e.getMessage());
		} finally{
			if( rs != null ){
				rs.close();
			}
			rs = null;
		}

		// JDBC1.2or1.4
		try {
			showMessage("getSchemaTerm=" + dm.getSchemaTerm());
		} catch (SQLException e) {
			showMessage("SQLException getSchemaTerm " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("getSearchStringEscape=" + dm.getSearchStringEscape());
		} catch (SQLException e) {
			showMessage("SQLException getSearchStringEscape " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("getSQLKeywords=" + dm.getSQLKeywords());
		} catch (SQLException e) {
			showMessage("SQLException getSQLKeywords " + e.getMessage());
		}

		// JDBC1.4
		try {
			if (use14) {
				showMessage("getSQLStateType=" + dm.getSQLStateType());
			}
		} catch (SQLException e) {
			showMessage("SQLException getSQLStateType " + e.getMessage());
		} catch (AbstractMethodError e) {
			showMessage("AbstractMethodError getSQLStateType " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("getStringFunctions=" + dm.getStringFunctions());
		} catch (SQLException e) {
			showMessage("SQLException getStringFunctions " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("getSystemFunctions=" + dm.getSystemFunctions());
		} catch (SQLException e) {
			showMessage("SQLException getSystemFunctions " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			rs = dm.getTableTypes();
			showResultSet(rs, "getTableTypes");
		} catch (SQLException e) {
			showMessage("SQLException getTableTypes " + e.getMessage());
		} finally{
			if( rs != null ){
				rs.close();
			}
			rs = null;
		}

		// JDBC1.2or1.4
		try {
			showMessage("getTimeDateFunctions=" + dm.getTimeDateFunctions());
		} catch (SQLException e) {
			showMessage("SQLException getTimeDateFunctions " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			rs = dm.getTypeInfo();
			showResultSet(rs, "getTypeInfo");
		} catch (SQLException e) {
			showMessage("SQLException getTypeInfo " + e.getMessage());
		} finally{
			if( rs != null ){
				rs.close();
			}
			rs = null;
		}

		// JDBC1.2or1.4
		try {
			showMessage("getURL=" + dm.getURL());
		} catch (SQLException e) {
			showMessage("SQLException getURL " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("getUserName=" + dm.getUserName());
		} catch (SQLException e) {
			showMessage("SQLException getUserName " + e.getMessage());
		}

		// JDBC1.2or1.4
		for (int i = 0; i < resultset_msg.length; i++) {
			try {
				showMessage("insertsAreDetected(" + resultset_msg[i] + ")=" + dm.insertsAreDetected(resultset_value[i]));
			} catch (SQLException e) {
				showMessage("SQLException insertsAreDetected(" + resultset_msg[i] + ") " + e.getMessage());
			}
		}

		// JDBC1.2or1.4
		try {
			showMessage("isCatalogAtStart=" + dm.isCatalogAtStart());
		} catch (SQLException e) {
			showMessage("SQLException isCatalogAtStart " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("isReadOnly=" + dm.isReadOnly());
		} catch (SQLException e) {
			showMessage("SQLException isReadOnly " + e.getMessage());
		}

		// JDBC1.4
		try {
			if (use14) {
				showMessage("locatorsUpdateCopy=" + dm.locatorsUpdateCopy());
			}
		} catch (SQLException e) {
			showMessage("SQLException locatorsUpdateCopy " + e.getMessage());
		} catch (AbstractMethodError e) {
			showMessage("AbstractMethodError locatorsUpdateCopy " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("nullPlusNonNullIsNull=" + dm.nullPlusNonNullIsNull());
		} catch (SQLException e) {
			showMessage("SQLException nullPlusNonNullIsNull " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("nullsAreSortedAtEnd=" + dm.nullsAreSortedAtEnd());
		} catch (SQLException e) {
			showMessage("SQLException nullsAreSortedAtEnd " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("nullsAreSortedAtStart=" + dm.nullsAreSortedAtStart());
		} catch (SQLException e) {
			showMessage("SQLException nullsAreSortedAtStart " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("nullsAreSortedHigh=" + dm.nullsAreSortedHigh());
		} catch (SQLException e) {
			showMessage("SQLException nullsAreSortedHigh " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("nullsAreSortedLow=" + dm.nullsAreSortedLow());
		} catch (SQLException e) {
			showMessage("SQLException nullsAreSortedLow " + e.getMessage());
		}

		// JDBC1.2or1.4
		for (int i = 0; i < resultset_msg.length; i++) {
			try {
				showMessage("othersDeletesAreVisible(" + resultset_msg[i] + ")=" + dm.othersDeletesAreVisible(resultset_value[i]));
			} catch (SQLException e) {
				showMessage("SQLException othersDeletesAreVisible(" + resultset_msg[i] + ") " + e.getMessage());
			}
		}

		// JDBC1.2or1.4
		for (int i = 0; i < resultset_msg.length; i++) {
			try {
				showMessage("othersInsertsAreVisible(" + resultset_msg[i] + ")=" + dm.othersInsertsAreVisible(resultset_value[i]));
			} catch (SQLException e) {
				showMessage("SQLException othersInsertsAreVisible(" + resultset_msg[i] + ") " + e.getMessage());
			}
		}

		// JDBC1.2or1.4
		for (int i = 0; i < resultset_msg.length; i++) {
			try {
				showMessage("othersUpdatesAreVisible(" + resultset_msg[i] + ")=" + dm.othersUpdatesAreVisible(resultset_value[i]));
			} catch (SQLException e) {
				showMessage("SQLException othersUpdatesAreVisible(" + resultset_msg[i] + ") " + e.getMessage());
			}
		}

		// JDBC1.2or1.4
		for (int i = 0; i < resultset_msg.length; i++) {
			try {
				showMessage("ownDeletesAreVisible(" + resultset_msg[i] + ")=" + dm.ownDeletesAreVisible(resultset_value[i]));
			} catch (SQLException e) {
				showMessage("SQLException ownDeletesAreVisible(" + resultset_msg[i] + ") " + e.getMessage());
			}
		}

		// JDBC1.2or1.4
		for (int i = 0; i < resultset_msg.length; i++) {
			try {
				showMessage("ownInsertsAreVisible(" + resultset_msg[i] + ")=" + dm.ownInsertsAreVisible(resultset_value[i]));
			} catch (SQLException e) {
				showMessage("SQLException ownInsertsAreVisible(" + resultset_msg[i] + ") " + e.getMessage());
			}
		}

		// JDBC1.2or1.4
		for (int i = 0; i < resultset_msg.length; i++) {
			try {
				showMessage("ownUpdatesAreVisible(" + resultset_msg[i] + ")=" + dm.ownUpdatesAreVisible(resultset_value[i]));
			} catch (SQLException e) {
				showMessage("SQLException ownUpdatesAreVisible(" + resultset_msg[i] + ") " + e.getMessage());
			}
		}

		// JDBC1.2or1.4
		try {
			showMessage("storesLowerCaseIdentifiers=" + dm.storesLowerCaseIdentifiers());
		} catch (SQLException e) {
			showMessage("SQLException storesLowerCaseIdentifiers " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("storesLowerCaseQuotedIdentifiers=" + dm.storesLowerCaseQuotedIdentifiers());
		} catch (SQLException e) {
			showMessage("SQLException storesLowerCaseQuotedIdentifiers " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("storesMixedCaseIdentifiers=" + dm.storesMixedCaseIdentifiers());
		} catch (SQLException e) {
			showMessage("SQLException storesMixedCaseIdentifiers " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("storesMixedCaseQuotedIdentifiers=" + dm.storesMixedCaseQuotedIdentifiers());
		} catch (SQLException e) {
			showMessage("SQLException storesMixedCaseQuotedIdentifiers " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("storesUpperCaseIdentifiers=" + dm.storesUpperCaseIdentifiers());
		} catch (SQLException e) {
			showMessage("SQLException storesUpperCaseIdentifiers " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("storesUpperCaseQuotedIdentifiers=" + dm.storesUpperCaseQuotedIdentifiers());
		} catch (SQLException e) {
			showMessage("SQLException storesUpperCaseQuotedIdentifiers " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("supportsAlterTableWithAddColumn=" + dm.supportsAlterTableWithAddColumn());
		} catch (SQLException e) {
			showMessage("SQLException supportsAlterTableWithAddColumn " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("supportsAlterTableWithDropColumn=" + dm.supportsAlterTableWithDropColumn());
		} catch (SQLException e) {
			showMessage("SQLException supportsAlterTableWithDropColumn " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("supportsANSI92EntryLevelSQL=" + dm.supportsANSI92EntryLevelSQL());
		} catch (SQLException e) {
			showMessage("SQLException supportsANSI92EntryLevelSQL " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("supportsANSI92FullSQL=" + dm.supportsANSI92FullSQL());
		} catch (SQLException e) {
			showMessage("SQLException supportsANSI92FullSQL " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("supportsANSI92IntermediateSQL=" + dm.supportsANSI92IntermediateSQL());
		} catch (SQLException e) {
			showMessage("SQLException supportsANSI92IntermediateSQL " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("supportsBatchUpdates=" + dm.supportsBatchUpdates());
		} catch (SQLException e) {
			showMessage("SQLException supportsBatchUpdates " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("supportsCatalogsInDataManipulation=" + dm.supportsCatalogsInDataManipulation());
		} catch (SQLException e) {
			showMessage("SQLException supportsCatalogsInDataManipulation " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("supportsCatalogsInIndexDefinitions=" + dm.supportsCatalogsInIndexDefinitions());
		} catch (SQLException e) {
			showMessage("SQLException supportsCatalogsInIndexDefinitions " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("supportsCatalogsInPrivilegeDefinitions=" + dm.supportsCatalogsInPrivilegeDefinitions());
		} catch (SQLException e) {
			showMessage("SQLException supportsCatalogsInPrivilegeDefinitions " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("supportsCatalogsInProcedureCalls=" + dm.supportsCatalogsInProcedureCalls());
		} catch (SQLException e) {
			showMessage("SQLException supportsCatalogsInProcedureCalls " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("supportsCatalogsInTableDefinitions=" + dm.supportsCatalogsInTableDefinitions());
		} catch (SQLException e) {
			showMessage("SQLException supportsCatalogsInTableDefinitions " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("supportsColumnAliasing=" + dm.supportsColumnAliasing());
		} catch (SQLException e) {
			showMessage("SQLException supportsColumnAliasing " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("supportsConvert=" + dm.supportsConvert());
		} catch (SQLException e) {
			showMessage("SQLException supportsConvert " + e.getMessage());
		}

		// JDBC1.2or1.4
		showMessage("supportsConvert");
		// Header row of the conversion matrix: a bar every ten columns and the column index modulo
		// 10, giving |0123456789 three times for the thirty types.
		StringBuffer buf = new StringBuffer("  ");
		for (int j = 0; j < type_value.length; j++) {
			if ( (j % 10) == 0) {
				buf.append('|');
			}
			buf.append(j % 10);
		}
		showMessage(buf.toString());
		// One row per source type: o where the driver converts type_value[i] to type_value[j], x
		// where it does not, then the row index and type name. A failure abandons the rest of that
		// row and prints what was built so far together with the error.
		for (int i = 0; i < type_value.length; i++) {
			StringBuffer buf1 = new StringBuffer("  ");
			try {
				for (int j = 0; j < type_value.length; j++) {
					if ( (j % 10) == 0) {
						buf1.append('|');
					}
					if(dm.supportsConvert(type_value[i], type_value[j])){
						buf1.append('o');
					} else {
						buf1.append('x');
					}
				}
				buf1.append(" ");
				buf1.append(i);
				buf1.append(" ");
				buf1.append(type_msg[i]);
				showMessage(buf1.toString());
			} catch (SQLException e) {
				showMessage("SQLException supportsConvert(" + type_msg[i] + ")" + buf1.toString() + " " + e.getMessage());
			}
		}

		// JDBC1.2or1.4
		try {
			showMessage("supportsCoreSQLGrammar=" + dm.supportsCoreSQLGrammar());
		} catch (SQLException e) {
			showMessage("SQLException supportsCoreSQLGrammar " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("supportsCorrelatedSubqueries=" + dm.supportsCorrelatedSubqueries());
		} catch (SQLException e) {
			showMessage("SQLException supportsCorrelatedSubqueries " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("supportsDataDefinitionAndDataManipulationTransactions=" + dm.supportsDataDefinitionAndDataManipulationTransactions());
		} catch (SQLException e) {
			showMessage("SQLException supportsDataDefinitionAndDataManipulationTransactions " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("supportsDataManipulationTransactionsOnly=" + dm.supportsDataManipulationTransactionsOnly());
		} catch (SQLException e) {
			showMessage("SQLException supportsDataManipulationTransactionsOnly " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("supportsDifferentTableCorrelationNames=" + dm.supportsDifferentTableCorrelationNames());
		} catch (SQLException e) {
			showMessage("SQLException supportsDifferentTableCorrelationNames " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("supportsExpressionsInOrderBy=" + dm.supportsExpressionsInOrderBy());
		} catch (SQLException e) {
			showMessage("SQLException supportsExpressionsInOrderBy " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("supportsExtendedSQLGrammar=" + dm.supportsExtendedSQLGrammar());
		} catch (SQLException e) {
			showMessage("SQLException supportsExtendedSQLGrammar " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("supportsFullOuterJoins=" + dm.supportsFullOuterJoins());
		} catch (SQLException e) {
			showMessage("SQLException supportsFullOuterJoins " + e.getMessage());
		}

		// JDBC1.4
		try {
			if (use14) {
				showMessage("supportsGetGeneratedKeys=" + dm.supportsGetGeneratedKeys());
			}
		} catch (SQLException e) {
			showMessage("SQLException supportsGetGeneratedKeys " + e.getMessage());
		} catch (AbstractMethodError e) {
			showMessage("AbstractMethodError supportsGetGeneratedKeys " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("supportsGroupBy=" + dm.supportsGroupBy());
		} catch (SQLException e) {
			showMessage("SQLException supportsGroupBy " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("supportsGroupByBeyondSelect=" + dm.supportsGroupByBeyondSelect());
		} catch (SQLException e) {
			showMessage("SQLException supportsGroupByBeyondSelect " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("supportsGroupByUnrelated=" + dm.supportsGroupByUnrelated());
		} catch (SQLException e) {
			showMessage("SQLException supportsGroupByUnrelated " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("supportsIntegrityEnhancementFacility=" + dm.supportsIntegrityEnhancementFacility());
		} catch (SQLException e) {
			showMessage("SQLException supportsIntegrityEnhancementFacility " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("supportsLikeEscapeClause=" + dm.supportsLikeEscapeClause());
		} catch (SQLException e) {
			showMessage("SQLException supportsLikeEscapeClause " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("supportsLimitedOuterJoins=" + dm.supportsLimitedOuterJoins());
		} catch (SQLException e) {
			showMessage("SQLException supportsLimitedOuterJoins " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("supportsMinimumSQLGrammar=" + dm.supportsMinimumSQLGrammar());
		} catch (SQLException e) {
			showMessage("SQLException supportsMinimumSQLGrammar " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("supportsMixedCaseIdentifiers=" + dm.supportsMixedCaseIdentifiers());
		} catch (SQLException e) {
			showMessage("SQLException supportsMixedCaseIdentifiers " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("supportsMixedCaseQuotedIdentifiers=" + dm.supportsMixedCaseQuotedIdentifiers());
		} catch (SQLException e) {
			showMessage("SQLException supportsMixedCaseQuotedIdentifiers " + e.getMessage());
		}

		// JDBC1.4
		try {
			if (use14) {
				showMessage("supportsMultipleOpenResults=" + dm.supportsMultipleOpenResults());
			}
		} catch (SQLException e) {
			showMessage("SQLException supportsMultipleOpenResults " + e.getMessage());
		} catch (AbstractMethodError e) {
			showMessage("AbstractMethodError supportsMultipleOpenResults " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("supportsMultipleResultSets=" + dm.supportsMultipleResultSets());
		} catch (SQLException e) {
			showMessage("SQLException supportsMultipleResultSets " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("supportsMultipleTransactions=" + dm.supportsMultipleTransactions());
		} catch (SQLException e) {
			showMessage("SQLException supportsMultipleTransactions " + e.getMessage());
		}

		// JDBC1.4
		try {
			if (use14) {
				showMessage("supportsNamedParameters=" + dm.supportsNamedParameters());
			}
		} catch (SQLException e) {
			showMessage("SQLException supportsNamedParameters " + e.getMessage());
		} catch (AbstractMethodError e) {
			showMessage("AbstractMethodError supportsNamedParameters " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("supportsNonNullableColumns=" + dm.supportsNonNullableColumns());
		} catch (SQLException e) {
			showMessage("SQLException supportsNonNullableColumns " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("supportsOpenCursorsAcrossCommit=" + dm.supportsOpenCursorsAcrossCommit());
		} catch (SQLException e) {
			showMessage("SQLException supportsOpenCursorsAcrossCommit " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("supportsOpenCursorsAcrossRollback=" + dm.supportsOpenCursorsAcrossRollback());
		} catch (SQLException e) {
			showMessage("SQLException supportsOpenCursorsAcrossRollback " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("supportsOpenStatementsAcrossCommit=" + dm.supportsOpenStatementsAcrossCommit());
		} catch (SQLException e) {
			showMessage("SQLException supportsOpenStatementsAcrossCommit " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("supportsOpenStatementsAcrossRollback=" + dm.supportsOpenStatementsAcrossRollback());
		} catch (SQLException e) {
			showMessage("SQLException supportsOpenStatementsAcrossRollback " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("supportsOrderByUnrelated=" + dm.supportsOrderByUnrelated());
		} catch (SQLException e) {
			showMessage("SQLException supportsOrderByUnrelated " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("supportsOuterJoins=" + dm.supportsOuterJoins());
		} catch (SQLException e) {
			showMessage("SQLException supportsOuterJoins " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("supportsPositionedDelete=" + dm.supportsPositionedDelete());
		} catch (SQLException e) {
			showMessage("SQLException supportsPositionedDelete " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("supportsPositionedUpdate=" + dm.supportsPositionedUpdate());
		} catch (SQLException e) {
			showMessage("SQLException supportsPositionedUpdate " + e.getMessage());
		}

		// JDBC1.2or1.4
		for (int i = 0; i < resultset_msg.length; i++) {
			// Every pairing of result set type and concurrency is probed, three by two.
			for(int j = 0; j < concur_msg.length; j++){
				try {
					showMessage("supportsResultSetConcurrency(" + resultset_msg[i] + "," + concur_msg[j] + ")=" + dm.supportsResultSetConcurrency(resultset_value[i], concur_value[j]));
				} catch (SQLException e) {
					showMessage("SQLException supportsResultSetConcurrency(" + resultset_msg[i] + "," + concur_msg[j] + ") " + e.getMessage());
				}
			}
		}

		// JDBC1.4
		if (use14) {
			// copy from java.sql.ResultSet
			int[] hold_value = { 1, 2 };
			// hold_msg[i] labels the value at the same index in hold_value, which is written as
			// literals instead of read from ResultSet; these probes run only when use14 is true.
			String[] hold_msg = { "ResultSet.HOLD_CURSORS_OVER_COMMIT", "ResultSet.CLOSE_CURSORS_AT_COMMIT"};
			for (int i = 0; i < hold_msg.length; i++) {
				try {
					showMessage("supportsResultSetHoldability(" + hold_msg[i] + ")=" + dm.supportsResultSetHoldability(hold_value[i]));
				} catch (SQLException e) {
					showMessage("SQLException supportsResultSetHoldability(" + hold_msg[i] + ") " + e.getMessage());
				} catch (AbstractMethodError e) {
					showMessage("AbstractMethodError supportsResultSetHoldability(" + hold_msg[i] + ") " + e.getMessage());
				}
			}
		}

		// JDBC1.2or1.4
		for (int i = 0; i < resultset_msg.length; i++) {
			try {
				showMessage("supportsResultSetType(" + resultset_msg[i] + ")=" + dm.supportsResultSetType(resultset_value[i]));
			} catch (SQLException e) {
				showMessage("SQLException supportsResultSetType(" + resultset_msg[i] + ") " + e.getMessage());
			}
		}

		// JDBC1.4
		try {
			if (use14) {
				showMessage("supportsSavepoints=" + dm.supportsSavepoints());
			}
		} catch (SQLException e) {
			showMessage("SQLException supportsSavepoints " + e.getMessage());
		} catch (AbstractMethodError e) {
			showMessage("AbstractMethodError supportsSavepoints " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("supportsSchemasInDataManipulation=" + dm.supportsSchemasInDataManipulation());
		} catch (SQLException e) {
			showMessage("SQLException supportsSchemasInDataManipulation " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("supportsSchemasInIndexDefinitions=" + dm.supportsSchemasInIndexDefinitions());
		} catch (SQLException e) {
			showMessage("SQLException supportsSchemasInIndexDefinitions " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("supportsSchemasInPrivilegeDefinitions=" + dm.supportsSchemasInPrivilegeDefinitions());
		} catch (SQLException e) {
			showMessage("SQLException supportsSchemasInPrivilegeDefinitions " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("supportsSchemasInProcedureCalls=" + dm.supportsSchemasInProcedureCalls());
		} catch (SQLException e) {
			showMessage("SQLException supportsSchemasInProcedureCalls " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("supportsSchemasInTableDefinitions=" + dm.supportsSchemasInTableDefinitions());
		} catch (SQLException e) {
			showMessage("SQLException supportsSchemasInTableDefinitions " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("supportsSelectForUpdate=" + dm.supportsSelectForUpdate());
		} catch (SQLException e) {
			showMessage("SQLException supportsSelectForUpdate " + e.getMessage());
		}

		// JDBC1.4
		try {
			// Besides SQLException and AbstractMethodError, this probe also turns any other
			// exception into a printed line.
			if (use14) {
				showMessage("supportsStatementPooling=" + dm.supportsStatementPooling());
			}
		} catch (SQLException e) {
			showMessage("SQLException supportsStatementPooling " + e.getMessage());
		} catch (AbstractMethodError e) {
			showMessage("AbstractMethodError supportsStatementPooling " + e.getMessage());
		} catch (Exception e) {
			showMessage("Exception supportsStatementPooling " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("supportsStoredProcedures=" + dm.supportsStoredProcedures());
		} catch (SQLException e) {
			showMessage("SQLException supportsStoredProcedures " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("supportsSubqueriesInComparisons=" + dm.supportsSubqueriesInComparisons());
		} catch (SQLException e) {
			showMessage("SQLException supportsSubqueriesInComparisons " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("supportsSubqueriesInExists=" + dm.supportsSubqueriesInExists());
		} catch (SQLException e) {
			showMessage("SQLException supportsSubqueriesInExists " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("supportsSubqueriesInIns=" + dm.supportsSubqueriesInIns());
		} catch (SQLException e) {
			showMessage("SQLException supportsSubqueriesInIns " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("supportsSubqueriesInQuantifieds=" + dm.supportsSubqueriesInQuantifieds());
		} catch (SQLException e) {
			showMessage("SQLException supportsSubqueriesInQuantifieds " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("supportsTableCorrelationNames=" + dm.supportsTableCorrelationNames());
		} catch (SQLException e) {
			showMessage("SQLException supportsTableCorrelationNames " + e.getMessage());
		}

		// JDBC1.2or1.4
		for (int i = 0; i < transaction_msg.length; i++) {
			// Each of the four isolation levels is checked and printed by name.
			try {
				showMessage("supportsTransactionIsolationLevel(" + transaction_msg[i] + ")=" + dm.supportsTransactionIsolationLevel(transaction_value[i]));
			} catch (SQLException e) {
				showMessage("SQLException supportsTransactionIsolationLevel(" + transaction_msg[i] + ") " + e.getMessage());
			}
		}

		// JDBC1.2or1.4
		try {
			showMessage("supportsTransactions=" + dm.supportsTransactions());
		} catch (SQLException e) {
			showMessage("SQLException supportsTransactions " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("supportsUnion=" + dm.supportsUnion());
		} catch (SQLException e) {
			showMessage("SQLException supportsUnion " + e.getMessage());
		}

		// JDBC1.2or1.4
		try {
			showMessage("supportsUnionAll=" + dm.supportsUnionAll());
		} catch (SQLException e) {
			showMessage("SQLException supportsUnionAll " + e.getMessage());
		}

		// JDBC1.2or1.4
		for (int i = 0; i < resultset_msg.length; i++) {
			try {
				showMessage("updatesAreDetected(" + resultset_msg[i] + ")=" + dm.updatesAreDetected(resultset_value[i]));
			} catch (SQLException e) {
				showMessage("SQLException updatesAreDetected(" + resultset_msg[i] + ") " + e.getMessage());
			}
		}

		// JDBC1.2or1.4
		try {
			showMessage("usesLocalFilePerTable=" + dm.usesLocalFilePerTable());
		} catch (SQLException e) {
			showMessage("SQLException usesLocalFilePerTable " + e.getMessage());
		}
	}

	/**
	 * Appends the commands handled here to the superclass help; migrate and clean-migrate are
	 * accepted by isAvailableCommand but not listed.
	 */
	public void showHelpCommand(){
		super.showHelpCommand();
		showMessage("  sql                        - execute sql command.");
		showMessage("  sequence                   - execute sequence command.");
		showMessage("  driver                     - show JDBC Driver infomation");
		showMessage("  driver_all                 - show JDBC Driver infomation all");
		showMessage("  driver_all12               - show JDBC Driver infomation all, JDBC1.2");
	}

	public boolean isAvailableCommand(String command){
		// Exact names only; any name not recognised here is decided by the superclass.
		if( command.equals("sql") ){
			return true;
		}
		if( command.equals("sequence") ){
			return true;
		}
		if( command.equals("driver") ){
			return true;
		}
		if( command.equals("driver_all") ){
			return true;
		}
		if( command.equals("driver_all12") ){
			return true;
		}
		// The generated migrate_db script runs these two, which executeAllDirectory handles.
		if( command.equals("migrate") || command.equals("clean-migrate") ){
			return true;
		}
		return super.isAvailableCommand(command);
	}


	/**
	 * Being final and true, statements end only at the delimiter immediately followed by a line
	 * break, as getDdlOneLine reads them.
	 */
	private final boolean formatddl = true;
		// true)区切り文字の直後の改行で1文を区切る。
		// false)改行ごとに1文としてDBへ実行
	private final char formatddl_delim = ';';
		// 1文の区切り文字

	private void execute_ddlsql(String ddlfilename, Directory dir) throws Exception {
		// Runs a create or drop DDL file for one directory on a fresh connection with a single
		// Statement; failures roll back and are rethrown to createTable or dropTable, which log
		// them.
		String charenc = getDDLFileCharencoding();
		Connection conn = null;
		FileInputStream istream = null;
		Reader reader = null;
		Statement st  = null;
		try{
			conn = createConnection();
			st = conn.createStatement(); 
			File ddlfile = new File(configfile_parentdir, ddlfilename);
			istream = new FileInputStream(ddlfile);
			reader = new BufferedReader(new InputStreamReader(istream, charenc));
			Object[] status = new Object[3];
			do{

				getDdlOneLine(reader, status);
				String sql = (String)status[0];
				boolean iseof = ((Boolean)status[1]).booleanValue();
				// A non-null token array means the line was a backslash command rather than SQL.
				String[] command_arg = (String[])status[2];
				if( command_arg != null ){
					logger.info("command:" + sql);
					boolean iserrorcommand = true;
					// Only \set AUTOCOMMIT with on, true, off or false, in any case, is
					// understood; it switches the connection's auto-commit mode for the rest of
					// the file. Any other command is logged as an error and skipped.
					if (command_arg[0].equalsIgnoreCase("\\set") && command_arg[1].equalsIgnoreCase("AUTOCOMMIT") ) {
						if (command_arg[2].equalsIgnoreCase("on") || command_arg[2].equalsIgnoreCase("true")) {
							conn.setAutoCommit(true);
							iserrorcommand = false;
						} else if (command_arg[2].equalsIgnoreCase("off") || command_arg[2].equalsIgnoreCase("false")) {
							conn.setAutoCommit(false);
							iserrorcommand = false;
						}
					}
					if (iserrorcommand) {
						logger.log(LogCodeManager.getPriority(LogCode.JFC00721), LogCodeManager.getMessage(LogCode.JFC00721, sql.toString()));
					}
				} else if( !( sql.equals("") )){
					// With replaceddl, every double quote becomes the configured quote string and
					// ${tablename} the directory's table name; e.g. with quote ` and table m_area,
					// CREATE TABLE "${tablename}" becomes CREATE TABLE `m_area`, so one DDL file
					// can serve several tables.
					if (dir.getReplaceddl()) {
						String quoteid = getTableConfigManager().getQuoteId();
						sql = sql.replace("\"", quoteid).replace("${tablename}", dir.getTablename());
					}
					logger.info( "sql:" + sql );
					// Under auto-commit a failed statement is logged and the file goes on; with
					// auto-commit off it is rethrown so the whole file rolls back. Connections
					// from the local pool start with auto-commit off unless the file switches it.
					try {
						st.execute(sql);
					} catch (Exception e) {
						logger.log(LogCodeManager.getPriority(LogCode.JFC00722), LogCodeManager.getMessage(LogCode.JFC00722, sql.toString(), e.getMessage()), e);
						if (!conn.getAutoCommit()) {
							throw e;
						}
					}
				}
				if( iseof ){
					break;
				}
			} while(true);
			// Commits once for the whole file when auto-commit is off.
			if (!conn.getAutoCommit()) {
				conn.commit();
			}
		} catch (Exception ex) {
			if (conn != null) {
				try {
					if (!conn.getAutoCommit()) {
						conn.rollback();
					}
				} catch (SQLException e) {
					logger.debug("Failed to rollback.", e);
				}
			}
			throw ex;
		} finally{
			if( st != null ){
				try{
					st.close();
				}catch(Exception ex ){
					logger.debug("Failed to close statement.", ex);
				}
			}
			if( conn != null ){
				try{
					conn.close();
				}catch(Exception ex ){
					logger.debug("Failed to close connection.", ex);
				}
			}
			// Closing the reader closes the file stream under it; the stream is closed directly
			// only when closing the reader failed.
			if( reader != null ){
				try{
					reader.close();
				}catch( IOException ex ){
					logger.debug("Failed to close reader.", ex);
					try{
						istream.close();
					}catch(IOException ex2){
						logger.debug("Failed to close input stream.", ex2);
					}
				}
			}
		}
	}

	/**
	 * 一文を読み込む
	 * @param reader
	 * @param status  out パラメータ
	 *           status[0]:String
	 *           status[1]:Boolean
	 *           status[2]:String[]
	 * @throws IOException
	 */
	private void getDdlOneLine(Reader reader, Object[] status) throws IOException {
		// Reads one character at a time so a statement can end in mid-line and the rest stays in
		// the reader for the next call.
		StringBuffer buf = new StringBuffer();
		boolean iseof = false;
		String[] command_arg = null;
		boolean isfirst = true;
		boolean isdelim = false;
		do {
			int c = reader.read();
			if( c == -1 ){
				iseof = true;
				break;
			}
			buf.append( (char)c );
			// Only a backslash as the very first character read in this call starts a command: the
			// rest of the line is read, the line break dropped, and the text split on whitespace,
			// e.g. \set AUTOCOMMIT off gives the tokens \set, AUTOCOMMIT and off.
			if (isfirst && (c == '\\')) {
				do {
					c = reader.read();
					if( c == -1 ){
						iseof = true;
						break;
					}
					if (c == '\n' || c == '\r') {
						break;
					}
					buf.append( (char)c);
				} while (true);
				ArrayList<String> list = new ArrayList<String>();
				StringTokenizer stk = new StringTokenizer(buf.toString());
				while (stk.hasMoreTokens()) {
					list.add(stk.nextToken());
				}
				command_arg = list.toArray(new String[list.size()]);
				break;
			}
			isfirst = false;
			if( formatddl ){
				// The delimiter is kept in the buffer and remembered; the statement ends only if
				// the very next character is \r or \n. So a;b stays one statement, and a semicolon
				// followed by a space and then a line break does not end it either, because the
				// space clears the flag.
				if( c==formatddl_delim ){
					isdelim = true;
					continue;
				}
				if( isdelim &&
					( (c == '\n') || ( c == '\r')) ){
					isdelim = false;
					break;
				}
				isdelim = false;
			} else {
				if( (c == '\n') || ( c == '\r')){
					break;
				}
			}
		} while(true);
		// Surrounding whitespace is trimmed and one trailing semicolon removed from SQL, though
		// not from commands; e.g. CREATE TABLE t (x int); read up to its line break yields CREATE
		// TABLE t (x int). At end of file the text may be empty, which callers skip.
		String sql = buf.toString().trim();
		int sqllen = sql.length();
		if (command_arg == null) {
			if (sqllen > 0 &&  sql.charAt(sqllen - 1) == ';') {
				sql = sql.substring(0, sqllen - 1);
			}
		}

		// status[1] tells the caller to stop after handling this statement.
		status[0] = sql;
		status[1] = Boolean.valueOf(iseof);
		status[2] = command_arg;
	}

	public void createTable(Directory dir, String tableclassname){
		// A create DDL file takes precedence and the DAO is not used at all; the method returns
		// after the file whether it succeeded or not, with failures only logged.
		String ddlfilename = dir.getCreateddlfilename();
		if( ddlfilename != null ){
			try{
				execute_ddlsql(ddlfilename, dir);
				logger.log(LogCodeManager.getPriority(LogCode.JFC00723), LogCodeManager.getMessage(LogCode.JFC00723, dir.getTablename(), ddlfilename ));
			}catch(Exception ex ){
				logger.log(LogCodeManager.getPriority(LogCode.JFC00724), LogCodeManager.getMessage(LogCode.JFC00724, ddlfilename, ex.getMessage()), ex);
			}
			return;
		}
		// Otherwise the DAO chosen by storage type creates the table and commits; a null DAO means
		// the table or object class is unknown and nothing happens.
		XML2DBLoaderDao dao = null;
		try{
			dao = createXML2DBLoaderDao(dir, tableclassname);
			if( dao == null ){
				return;
			}
			dao.createTable();
			dao.commit();
			logger.log(LogCodeManager.getPriority(LogCode.JFC00725), LogCodeManager.getMessage(LogCode.JFC00725, dir.getTablename()));
		}catch(Exception e){
			logger.log(LogCodeManager.getPriority(LogCode.JFC00726), LogCodeManager.getMessage(LogCode.JFC00726, dir.getTablename(), e.getMessage()), e);
			// Errors raised inside table objects arrive wrapped by reflection, so the wrapped
			// exception is logged on its own at debug level.
			if( e instanceof
					InvocationTargetException ){
				Throwable t = ((InvocationTargetException)e).getTargetException();
				logger.debug("table object " + dir.getTablename() + " throw Exception", t);
			}
			return;
		}finally{
			// The DAO is closed on every path, failure included.
			if( dao != null ){
				dao.close();
			}
		}
	}
	public void dropTable(Directory dir, String tableclassname){
		// Mirrors createTable with the drop DDL file and dao.dropTable; errors are logged and
		// never rethrown.
		String ddlfilename = dir.getDropddlfilename();
		if( ddlfilename != null ){
			try{
				execute_ddlsql(ddlfilename, dir);
				logger.log(LogCodeManager.getPriority(LogCode.JFC00727), LogCodeManager.getMessage(LogCode.JFC00727, dir.getTablename(), ddlfilename )); 
			}catch(Exception ex ){
				logger.log(LogCodeManager.getPriority(LogCode.JFC00728), LogCodeManager.getMessage(LogCode.JFC00728, dir.getTablename(), ex.getMessage()), ex);
			}
			return;
		}

		XML2DBLoaderDao dao = null;
		try{
			dao = createXML2DBLoaderDao(dir, tableclassname);
			if( dao == null ){
				return;
			}
			dao.dropTable();
			dao.commit();
			logger.log(LogCodeManager.getPriority(LogCode.JFC00729), LogCodeManager.getMessage(LogCode.JFC00729, dir.getTablename()));
		}catch(Exception e){
			logger.log(LogCodeManager.getPriority(LogCode.JFC00730), LogCodeManager.getMessage(LogCode.JFC00730, dir.getTablename(), e.getMessage()), e);
			if( e instanceof
					InvocationTargetException ){
				Throwable t = ((InvocationTargetException)e).getTargetException();
				logger.debug("table object " + dir.getTablename() + " throw Exception ", t);
			}
			return;
		}finally{
			if( dao != null ){
				dao.close();
			}
		}
	}

	public void importTable(Directory dir, String tableclassname)  {
		// Looks for data in two places: the export directory, zipped when getUseZipFile says so,
		// and then the init directory, always as plain files. The first source holding data for
		// this directory wins; the second is tried only when the first reports none.
		XML2DBLoaderDao dao = null;
		try{
			dao = createXML2DBLoaderDao(dir, tableclassname);
			if( dao == null ){
				return;
			}
			logger.debug("model " + dir.getTablename() + " data 1");
			// True ends the search even when single files failed, since per-file errors are
			// handled inside _importTable.
			if (_importTable(dir, tableclassname, dao, getExportDirPath(), getUseZipFile())) {
				return;
			}
			logger.debug("model " + dir.getTablename() + " data 2");
			if (_importTable(dir, tableclassname, dao, getInitDirPath(), false/**データの元が/initのときはZIPファイルにしない*/)) {
				return;
			}
			logger.debug("model " + dir.getTablename() + " data is not found");
		}catch(Exception e){
			logger.log(LogCodeManager.getPriority(LogCode.JFC00734), LogCodeManager.getMessage(LogCode.JFC00734, dir.getTablename(), e.getMessage()), e);
			if( e instanceof
					InvocationTargetException){
				Throwable t = ((InvocationTargetException)e).getTargetException();
				logger.debug("table object throw Exception", t);
			}
			return;
		}finally{
			if( dao != null ){
				dao.close();
			}
		}
	}

	protected boolean _importTable(Directory dir, String tableclassname, XML2DBLoaderDao dao, String exportDirPath, boolean isUseZipFile) {
		File d =  null;
		// Plain-file mode needs an existing directory named by the directory content, under
		// exportDirPath when one is given; otherwise false tells importTable to try the next
		// source.
		if (!isUseZipFile) {
			if( exportDirPath == null ){
				d = new File( dir.getContent() );
			}else{
				d = new File( exportDirPath, dir.getContent() );
			}
			if( d == null ||
					!d.isDirectory() ){
				logger.log(LogCodeManager.getPriority(LogCode.JFC00731), LogCodeManager.getMessage(LogCode.JFC00731, d.getAbsolutePath(), dir.getTablename()));
				return false;
			}
		}
		File f = null;
		// autoseqlist collects the files whose rows depend on a sequence; they are imported in a
		// second pass after all the others.
		LoopProcessTimeLogger ptl = createLoopProcessTimeLogger("import " + dir.getTablename());
		List<File> autoseqlist = new ArrayList<File>();
		int size = 0;
		int cnt = 0;
		File parent = null;
		if (isUseZipFile){
			ZipArchiveInputStream zip_archive_in = null;
			InputStream zin = null;
			// Zip mode reads the archive at exportDirPath plus .zip, e.g. export/data.zip for
			// export/data, streaming through its entries once.
			File zipFile = new File(exportDirPath + ".zip");
			try {
				zin = new BufferedInputStream(new FileInputStream(zipFile));
				zip_archive_in = new ZipArchiveInputStream(zin);
				String target = PathUtil.getModelIdFromDirectoryContent(dir.getContent());
				ZipArchiveEntry entry =null;
				String baseDir = getZipFileBasedir(exportDirPath);
				boolean match = false;
				while ((entry = zip_archive_in.getNextZipEntry()) != null) {
					String name = entry.getName();
					String modelId = PathUtil.getModelIdFromPath(name);
					// A model's entries are expected to lie together: entries are skipped until
					// one whose model id matches the directory's, and the first non-matching entry
					// after that ends the scan. With entries for models A, B, B, C and target B,
					// only the two B entries are read.
					if (modelId.equals(target)) {
						match = true;
					} else if (match) {
						break;
					} else {
						continue;
					}
					// Entry names that are absolute, rooted or climb out with .. are refused
					// before anything is written; the IOException ends the zip pass.
					if (!isEntryNameInsideBase(name)) {
						throw new IOException("Invalid zip entry name: " + name);
					}
					// Each entry is extracted to a path built from the base directory through
					// getTemplateExportDirPath4ZipFile, one file at a time, written in the
					// loader's encoding.
					File file = new File(getTemplateExportDirPath4ZipFile(baseDir + File.separator + entry.getName()));
					if (entry.isDirectory()) {
						if (!file.getParentFile().exists()) {
							file.getParentFile().mkdirs();
						}
						file.mkdirs();
						if (parent == null) {
							parent = file;
						}
						continue;
					}
					if (!file.getParentFile().exists()) {
						file.getParentFile().mkdirs();
					}
					Writer out = new OutputStreamWriter(new FileOutputStream(file), getEncoding());
					try {
						IOUtils.copy(zip_archive_in, out, getEncoding());
					} finally {
						out.close();
					}

					// Sequence-dependent files stay on disk until the second pass; the others are
					// imported at once and then deleted.
					if (isAutoSequenceData(dir, tableclassname, file)) {
						autoseqlist.add(file);
					} else {
						boolean b = importTableWithoutSequence(file, dir, tableclassname, dao);
						if (b) {
							// The progress total is the row count doExport stored in props for
							// this model id, so it matches the number of exported files.
							size = Integer.valueOf(props.getProperty("InitLoader.file.count." + target)).intValue();
							ptl.check(cnt, size);
							cnt++;
							f = file;
						}
						if (isUseZipFile) {
							file.delete();
						}
					}
				}
				// A readable archive with no entries for this model counts as no data, so
				// importTable falls back to the init directory.
				if (!match) {
					return false;
				}
			} catch (Exception e) {
				// A failure while reading the zip is logged. When the zip could not be opened the
				// caller tries the next source; otherwise the rows imported so far are still
				// committed below.
				logger.log(LogCodeManager.getPriority(LogCode.JFC00762), LogCodeManager.getMessage(LogCode.JFC00762, zipFile.getName()));
				if (logger.isDebugEnabled()) {
					e.printStackTrace();
				}
				if (zin == null) {
					return false;
				}
			} finally {
				if (zip_archive_in != null) {
					try {
						zip_archive_in.close();
						zip_archive_in = null;
					} catch (IOException e1) {
						zip_archive_in = null;
					} finally {
						zip_archive_in = null;
					}
				}
				if (zin != null) {
					try {
						zin.close();
						zin = null;
					} catch (Exception e1) {
						zin = null;
					} finally {
						zin = null;
					}
				}
			}
		} else {
			// Plain mode imports the files listed by createTargetList; an empty list counts as no
			// data.
			List<File> list = createTargetList(d);
			size = list.size();
			if (size == 0){
				return false;
			}
			for (int i = 0; i < size; i++) {
				f = list.get(i);
				if (isAutoSequenceData(dir, tableclassname, f)) {
					autoseqlist.add(f);
				} else {
					boolean b = importTableWithoutSequence(f, dir, tableclassname, dao);
					if (b) {
						ptl.check(cnt, size);
						cnt++;
					}
				}
			}
		}
		// The first pass is committed before updateSequenceByImportTable runs, and only then are
		// the sequence-dependent files imported and committed.
		dao.commit();

		updateSequenceByImportTable(dir, tableclassname);

		int autoseqlist_size = autoseqlist.size();
		for( int i = 0; i < autoseqlist_size; i++ ){
			f = autoseqlist.get(i);
			// Progress keeps counting from where the first pass stopped, against the same total.
			ptl.check(cnt, size);
			cnt++;
			importTableWithSequence(f, dir, tableclassname, dao);
			if (isUseZipFile) {
				f.delete();
			}
		}
		dao.commit();

		// Returns true once a source with data was found, whether or not single files failed.
		ptl.show(size);
		logger.log(LogCodeManager.getPriority(LogCode.JFC00733), LogCodeManager.getMessage(LogCode.JFC00733, dir.getTablename()));
		return true;
	}
	
	/**
	 * Normalises the name first, so a/../../x is caught too; e.g. data/item_1.xml passes while
	 * /etc/x and ../x do not.
	 */
	private static boolean isEntryNameInsideBase(String name) {
		Path p = Paths.get(name).normalize();
		return p.getRoot() == null && !p.isAbsolute() && !p.startsWith("..");
	}

	private boolean importTableWithoutSequence(File f, Directory dir, String tableclassname, XML2DBLoaderDao dao) {
		// beforeImport decides what is inserted: a String, a File, a DOM Document or any other
		// object the DAO accepts. A null result is reported to the error hooks and the file
		// skipped.
		try {
			Object o = beforeImport(dir, tableclassname, f);
			if (o == null) {
				logger.debug("beforeImport " + f + " is null. Skip.");
				errorImport(dir, tableclassname, f, null);
				actionErrorImport(this, dir, f, null);
				return true;
			} else if( o instanceof String ){
				// A false insert returns without committing and without calling either hook.
				if (!dao.insert((String)o)) return true;
			} else if( o instanceof File ){
				if (!dao.insert((File)o)) return true;
			} else if( o instanceof org.w3c.dom.Document ){
				org.w3c.dom.Document _doc = (org.w3c.dom.Document)o;
				if (!dao.insert(_doc)) return true;
			} else if( !dao.insert(o) ){
				logger.debug("Illegal object " + o.getClass() + " " + o);
				errorImport(dir, tableclassname, f, null);
				actionErrorImport(this, dir, f, null);
				return true;
			}
			// Each file is committed on its own, so a bad file rolls back only itself.
			dao.commit();
			successImport(dir, tableclassname, f);
			actionSuccessImport(this, dir, f);
		} catch (Exception e) {
			logger.log(LogCodeManager.getPriority(LogCode.JFC00732), LogCodeManager.getMessage(LogCode.JFC00732, f.getAbsolutePath(), e.getMessage()), e);
			errorImport(dir, tableclassname, f, e);
			actionErrorImport(this, dir, f, e);
			if( e instanceof
					InvocationTargetException ){
				Throwable t = ((InvocationTargetException)e).getTargetException();
				logger.debug("table object " + dir.getTablename() + " throw Exception", t);
			}
			dao.rollback();
		}
		// Every path returns true, so the caller counts each file it handed over, skipped and
		// failed ones included.
		return true;
	}

	private void importTableWithSequence(File f, Directory dir, String tableclassname, XML2DBLoaderDao dao) {
		// Same per-file steps as importTableWithoutSequence, used for the second pass; it returns
		// nothing because the caller counts these files itself.
		try {
			Object o = beforeImport(dir, tableclassname, f);
			if (o == null) {
				logger.debug("beforeImport " + f + " is null. Skip.");
				errorImport(dir, tableclassname, f, null);
				actionErrorImport(this, dir, f, null);
				return;
			} else if( o instanceof String ){
				if (!dao.insert((String)o)) return;
			} else if( o instanceof File ){
				if (!dao.insert((File)o)) return;
			} else if( o instanceof org.w3c.dom.Document ){
				if (!dao.insert((org.w3c.dom.Document)o)) return;
			} else if( !dao.insert(o) ){
				logger.debug("Illegal object " + o.getClass() + " " + o);
				errorImport(dir, tableclassname, f, null);
				actionErrorImport(this, dir, f, null);
				return;
			}
			dao.commit();
			successImport(dir, tableclassname, f);
			actionSuccessImport(this, dir, f);
		} catch (Exception e) {
			logger.log(LogCodeManager.getPriority(LogCode.JFC00732), LogCodeManager.getMessage(LogCode.JFC00732, f.getAbsolutePath(), e.getMessage()), e);
			errorImport(dir, tableclassname, f, e);
			actionErrorImport(this, dir, f, e);
			if( e instanceof
					InvocationTargetException ){
				Throwable t = ((InvocationTargetException)e).getTargetException();
				logger.debug("table object " + dir.getTablename() + " throw Exception", t);
			}
			dao.rollback();
		}
	}


	protected void successImport(Directory dir, String classname, File f) {
		// Calls an optional hook named successImport_ followed by the model id of the directory
		// content after StringUtil.capFirst, with parameters (Directory, String, File).
		// MethodUtils finds only public methods, so a hook must be public; a missing or failing
		// hook is silently ignored.
		String id = null;
		try {
			id = StringUtil.capFirst(PathUtil.getModelIdFromDirectoryContent(dir.getContent()));
			Object[] params = new Object[3];
			params[0] = dir;
			params[1] = classname;
			params[2] = f;
			Class<?>[] parameterTypes = new Class[] {Directory.class, String.class, File.class};
			MethodUtils.invokeMethod(this, "successImport_" + id, params, parameterTypes);
		} catch (NoSuchMethodException nsme) {
		} catch (IllegalAccessException ie) {
		} catch (InvocationTargetException ite) {
		} catch (IllegalArgumentException e) {
		}
	}

	protected void errorImport(Directory dir, String classname, File f, Exception e) {
		// Same lookup for an errorImport_ hook; the hook receives dir, classname and f, and the
		// exception argument is not passed on.
		String id = null;
		try {
			id = StringUtil.capFirst(PathUtil.getModelIdFromDirectoryContent(dir.getContent()));
			Object[] params = new Object[3];
			params[0] = dir;
			params[1] = classname;
			params[2] = f;
			Class<?>[] parameterTypes = new Class[] {Directory.class, String.class, File.class};
			MethodUtils.invokeMethod(this, "errorImport_" + id, params, parameterTypes);
		} catch (NoSuchMethodException nsme) {
		} catch (IllegalAccessException ie) {
		} catch (InvocationTargetException ite) {
		} catch (IllegalArgumentException e1) {
		}
	}

	/**
	 * データ登録後、シーケンス更新のコールバック用メソッド
	 * param dir　ディレクトリオブジェクト
	 * parm classname
	 */
	protected void updateSequenceByImportTable(Directory dir, String classname) {
		// Hook named updateSequenceByImportTable_ plus the same model id, taking (Directory,
		// String); _importTable calls it between its two passes. Unlike the import hooks, lookup
		// and hook failures are logged at debug level.
		String id = null;
		try {
			id = StringUtil.capFirst(PathUtil.getModelIdFromDirectoryContent(dir.getContent()));
			Object[] params = new Object[2];
			params[0] = dir;
			params[1] = classname;
			Class<?>[] parameterTypes = new Class[] {Directory.class, String.class};
			MethodUtils.invokeMethod(this, "updateSequenceByImportTable_" + id, params, parameterTypes);
		} catch (NoSuchMethodException nsme) {
            logger.debug("NoSuchMethodException", nsme);
		} catch (IllegalAccessException ie) {
		    logger.debug("IllegalAccessException", ie);
		} catch (InvocationTargetException ite) {
		    logger.debug("InvocationTargetException", ite);
		} catch (IllegalArgumentException iae) {
		    logger.debug("IllegalArgumentException", iae);
		}
	}

	/**
	 * Caches, per model id, only the finding that no hook method exists, so that reflective lookup
	 * is not repeated for every file.
	 */
	private Map<String, Boolean> isAutoSequenceDataExistMethodMap = new HashMap<String, Boolean>();
	protected boolean isAutoSequenceData(Directory dir, String classname, File f) {
		String key = PathUtil.getModelIdFromDirectoryContent(dir.getContent());
		Boolean b = isAutoSequenceDataExistMethodMap.get(key);
		if (b != null) {
			return b.booleanValue();
		}
		String id = null;
		try {
			id = StringUtil.capFirst(PathUtil.getModelIdFromDirectoryContent(dir.getContent()));
			Object[] params = new Object[3];
			params[0] = dir;
			params[1] = classname;
			params[2] = f;
			Class<?>[] parameterTypes = new Class[] {Directory.class, String.class, File.class};
			// The hook may answer per file; anything that is not a Boolean, null included, counts
			// as false.
			Object n_obj = MethodUtils.invokeMethod(this, "isAutoSequenceData_" + id, params, parameterTypes);
			if (n_obj == null || !(n_obj instanceof Boolean)) {
				return false;
			}
			return ((Boolean)n_obj).booleanValue();
		} catch (NoSuchMethodException nsme) {
			logger.debug("NoSuchMethodException, id='" + id + "', dir=" + dir, nsme);
			// Only the missing-method case is cached; the other failures return false uncached, so
			// the hook is tried again for the next file.
			isAutoSequenceDataExistMethodMap.put(key, Boolean.FALSE);
			return false;
		} catch (IllegalAccessException ie) {
			logger.debug("IllegalAccessException, id='" + id + "', dir=" + dir, ie);
			return false;
		} catch (InvocationTargetException ite) {
			logger.debug("InvocationTargetException, id='" + id + "', dir=" + dir, ite);
			return false;
		} catch (IllegalArgumentException iae) {
			logger.debug("IllegalArgumentException, id='" + id + "', dir=" + dir, iae);
			return false;
		}
	}

	/**
	 * インポート前のコールバック用メソッド
	 * @return Object                   Stringオブジェクト、Fileオブジェクト、org.w3c.dom.DocumentオブジェクトもしくはDBアクセス可能なJavaBeansオブジェクトを返込む
	 */
	public Object beforeImport(Directory dir, String classname, File f) {
		String id = null;
		// Returns whatever the beforeImport_ hook returns, null included. With no hook, or when
		// the hook throws, the file itself is returned, so the DAO inserts the raw file.
		try {
			id = StringUtil.capFirst(PathUtil.getModelIdFromDirectoryContent(dir.getContent()));
			Object[] params = new Object[3];
			params[0] = dir;
			params[1] = classname;
			params[2] = f;
			Class<?>[] parameterTypes = new Class[] {Directory.class, String.class, File.class};
			Object ret  = MethodUtils.invokeMethod(this, "beforeImport_" + id, params, parameterTypes);
			return ret;
		} catch (NoSuchMethodException nsme) {
		} catch (IllegalAccessException ie) {
		} catch (InvocationTargetException ite) {
		} catch (IllegalArgumentException e) {
		}
		return f;
	}

	public Object beforeImport(String s, String tablename) {
		return s;
	}
	public org.w3c.dom.Document beforeUpdate(Directory dir, String classname, org.w3c.dom.Document doc) throws Exception {
		// Builds the table's object class from the parsed document through its one-argument
		// Document constructor and passes it to a public hook named beforeUpdate_ plus the class's
		// simple name. No hook, a missing class or constructor, or a null hook result leave doc
		// unchanged.
		try {
			String objclassname = getObjectclassname(dir);
			Class<Object> objclass = (Class<Object>)Class.forName(objclassname);
			Constructor<Object> docArgConstructor = objclass.getConstructor(new Class[]{org.w3c.dom.Document.class});
			Object[] constructorArg = new Object[]{doc};
            Object obj = docArgConstructor.newInstance(constructorArg);
            String className = obj.getClass().getSimpleName();
			Object[] params = new Object[1];
			params[0] = obj;
			Object n_obj = MethodUtils.invokeMethod(this, "beforeUpdate_" + className, params);
			if( n_obj == null ){
				return doc;
			}
			// When the hook returns an object, a bean named StringUtil.capFirst of the table name
			// followed by Helper gets beforeShow(object, parameter). This step needs
			// createActionParameter to return a parameter whose appctx is set; the version in this
			// class returns null.
			ActionParameter p = createActionParameter();
			String hclassname = StringUtil.capFirst(dir.getTablename()) + "Helper";
			Object helper = p.appctx.getBean(hclassname);
			if (helper != null) {
				Object[] helperParams =  new Object[2];
				helperParams[0] = n_obj;
				helperParams[1] = p;
				MethodUtils.invokeMethod(helper, "beforeShow", helperParams);
			}
			// The document is rebuilt through the object's makeDocument; a missing or non-Document
			// result falls back to the original doc.
			Object ret  = MethodUtils.invokeMethod(n_obj, "makeDocument", null);
			if( ret == null ||
			    !(ret instanceof
					org.w3c.dom.Document) ){
				return doc;
			}
			return (org.w3c.dom.Document)ret;
		} catch (NoSuchMethodException nsme) {
		} catch (ClassNotFoundException e) {

		} catch (IllegalAccessException ie) {
		} catch (InvocationTargetException e) {
			// An exception thrown inside the hook, helper or makeDocument is unwrapped and
			// rethrown, so updateTable0 rolls that file back; other reflective failures are
			// ignored.
			throw (Exception) e.getCause();
		} catch (IllegalArgumentException e) {
		} catch (InstantiationException e) {
		}
		return doc;
	}
	/**
	 * アップデートルーチン
	 * @param dir
	 */
	public void updateTable(Directory dir, String tableclassname){
		// Updates rows from the exported files, plain or zipped, one document at a time. DAOs that
		// cannot update are skipped with a log entry, and each successful update is committed
		// when it completes.
		XML2DBLoaderDao dao = null;
		try{
			dao = createXML2DBLoaderDao(dir, tableclassname);
			if( dao == null ){
				return;
			}
			// A DAO that cannot update ends the method after a log entry, before any file is read.
			if( !dao.isCanUpdate() ){
				logger.log(LogCodeManager.getPriority(LogCode.JFC00735), LogCodeManager.getMessage(LogCode.JFC00735, dir.getTablename()));
				return;
			}
			File d =  null;
			String exportDirPath = getExportDirPath();
			// Plain mode requires the data directory to exist; zip mode opens exportDirPath plus
			// .zip without this check.
			if (!getUseZipFile()) {
				if( exportDirPath == null ){
					d = new File( dir.getContent() );
				}else{
					d = new File( exportDirPath, dir.getContent() );
				}
				if( d == null ||
						!d.isDirectory() ){
					logger.log(LogCodeManager.getPriority(LogCode.JFC00736), LogCodeManager.getMessage(LogCode.JFC00736, d.getAbsolutePath(), dir.getTablename()));
					return;
				}
			}

			// External general and parameter entities are switched off, so entity references in
			// the documents are not expanded from outside sources; one builder is reused for every
			// file.
			DocumentBuilderFactory builderf = DocumentBuilderFactory.newInstance();
			// 外部エンティティを展開しない
			builderf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builderf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder builder = builderf.newDocumentBuilder();
			LoopProcessTimeLogger ptl = createLoopProcessTimeLogger("update " + dir.getTablename());
			int size = 0;
			File parent = null;
			if (getUseZipFile()) {
				ZipArchiveInputStream zip_archive_in = null;
				InputStream zin = null;
				File zipFile = new File(exportDirPath + ".zip");
				try {
					zin = new BufferedInputStream(new FileInputStream(zipFile));
					zip_archive_in = new ZipArchiveInputStream(zin);
					int cnt = 0;
					String target = PathUtil.getModelIdFromDirectoryContent(dir.getContent());
					ZipArchiveEntry entry = null;
					String baseDir = getZipFileBasedir(exportDirPath);
					boolean match = false;
					while ((entry = zip_archive_in.getNextZipEntry()) != null) {
						String name = entry.getName();
						String modelId = PathUtil.getModelIdFromPath(name);
						// The same scan as in _importTable picks this model's entries and stops at
						// the first entry of another model after them.
						if (modelId.equals(target)) {
							match = true;
						} else if (match) {
							break;
						} else {
							continue;
						}
						if (!isEntryNameInsideBase(name)) {
							throw new IOException("Invalid zip entry name: " + name);
						}
						File file = new File(getTemplateExportDirPath4ZipFile(baseDir + File.separator + entry.getName()));
						if (entry.isDirectory()) {
							if (!file.getParentFile().exists()) {
								file.getParentFile().mkdirs();
							}
							file.mkdirs();
							if (parent == null) {
								parent = file;
							}
						} else {
							if (!file.getParentFile().exists()) {
								file.getParentFile().mkdirs();
							}
							Writer out = new OutputStreamWriter(new FileOutputStream(file), getEncoding());
							try {
								IOUtils.copy(zip_archive_in, out, getEncoding());
							} finally {
								out.close();
							}
							// Each extracted file is applied by updateTable0 and then deleted; the
							// progress total comes from the count doExport stored in props.
							updateTable0(file, dir, tableclassname, dao, builder);
							size = Integer.valueOf(props.getProperty("InitLoader.file.count." + target)).intValue();
							ptl.check(cnt, size);
							cnt++;
							file.delete();
						}
					}
				} catch (Exception e) {
					logger.log(LogCodeManager.getPriority(LogCode.JFC00762), LogCodeManager.getMessage(LogCode.JFC00762, zipFile.getName()));
					if (logger.isDebugEnabled()) {
						e.printStackTrace();
					}
				} finally {
					if (zip_archive_in != null) {
						try {
							zip_archive_in.close();
							zip_archive_in = null;
						} catch (IOException e1) {
							zip_archive_in = null;
						} finally {
							zip_archive_in = null;
						}
					}
					if (zin != null) {
						try {
							zin.close();
							zin = null;
						} catch (Exception e1) {
							zin = null;
						} finally {
							zin = null;
						}
					}
				}
			} else {
				// Plain mode updates the listed files in order, each in its own transaction.
				List<File> list = createTargetList(d);
				size = list.size();
				for( int i = 0; i < size;i++ ){
					ptl.check(i, size);
					File f = list.get(i);
					updateTable0(f, dir, tableclassname, dao, builder);
				}
			}
			// Reached after either pass, including a zip pass stopped by an error, before the
			// progress summary and completion log.
			dao.commit();
			ptl.show(size);
			logger.log(LogCodeManager.getPriority(LogCode.JFC00737), LogCodeManager.getMessage(LogCode.JFC00737, dir.getTablename()));
		}catch(Exception e){
			logger.log(LogCodeManager.getPriority(LogCode.JFC00738), LogCodeManager.getMessage(LogCode.JFC00738, dir.getTablename(), e.getMessage()), e);
			if( e instanceof
					InvocationTargetException ){
				Throwable t = ((InvocationTargetException)e).getTargetException();
				logger.debug("table object throw Exception", t);
			}
			return;
		}finally{
			if( dao != null ){
				dao.close();
			}
		}
	}
	private void updateTable0(File f, Directory dir, String tableclassname, XML2DBLoaderDao dao, DocumentBuilder builder) {
		// Per file: parse, let beforeUpdate replace the document, update, commit, then the success
		// action. Any failure rolls this file back and calls the error action, and updateTable
		// moves on to the next file.
		try {
			Document doc = builder.parse(f);
			doc = beforeUpdate(dir, tableclassname, doc);
			dao.update(doc);
			dao.commit();
			actionSuccessUpdate(this, dir, f);
		} catch (Exception e) {
			logger.log(LogCodeManager.getPriority(LogCode.JFC00732), LogCodeManager.getMessage(LogCode.JFC00732, f.getAbsolutePath(), e.getMessage()), e);
			actionErrorUpdate(this, dir, f, e);
			if( e instanceof
					InvocationTargetException ){
				Throwable t = ((InvocationTargetException)e).getTargetException();
				logger.debug("table object " + dir.getTablename() +
						" throw Exception", t);
			}
			dao.rollback();
		}
	}
	/**
	 * エクスポートルーチン
	 * @param dir
	 * @return 書き出し件数
	 */
	public int exportTable(Directory dir, String tableclassname) {
		XML2DBLoaderDao dao = null;
		// Returns the number of rows written, or -1 when no DAO exists or the target directory
		// cannot be used; doExport records a count only for results of 0 or more.
		int writenum = 0;
		Releasable releasable = null;
		try{
			dao = createXML2DBLoaderDao(dir, tableclassname);
			if( dao == null ){
				return -1;
			}
			File d =  null;
			String exportDirPath = getExportDirPath();
			String exportDirPath4ZipFile = null;
			// In zip mode rows go into zip_archive_out, which this method writes to but neither
			// opens nor closes; plain mode writes one file per row into the directory.
			if (getUseZipFile()) {
				exportDirPath4ZipFile = getExportDirPath4ZipFile();
			}
			if (!getUseZipFile()){
				if( exportDirPath == null ){
					d = new File( dir.getContent() );
				}else{
					// A missing directory is created; an existing path that is not a directory is
					// refused.
					d = new File( exportDirPath, File.separator + dir.getContent() );
				}
				if( !d.exists() ){
					logger.log(LogCodeManager.getPriority(LogCode.JFC00739), LogCodeManager.getMessage(LogCode.JFC00739, d.getAbsolutePath()));
					if( !d.mkdirs() ){
						logger.log(LogCodeManager.getPriority(LogCode.JFC00740), LogCodeManager.getMessage(LogCode.JFC00740, d.getAbsolutePath(), dir.getTablename()));
						return -1;
					}
				}
				if( !d.isDirectory() ){
					logger.log(LogCodeManager.getPriority(LogCode.JFC00741), LogCodeManager.getMessage(LogCode.JFC00741, d.getAbsolutePath(), dir.getTablename()));
					return -1;
				}
			}
			// The cursor is released in the finally block when it supports release, even if the
			// export fails part way.
			Cursor cursor = dao.selectAsCursor();
			if (cursor instanceof Releasable) {
				releasable = (Releasable) cursor;
			}
			File f = null;
			String path = null;
			String document = null;
			FileOutputStream ostream = null;
			OutputStreamWriter writer = null;
			LoopProcessTimeLogger ptl = createLoopProcessTimeLogger("export " + dir.getTablename());
			ptl.setMessage("{0} {1} at {3} sec. process {4} at {5} sec.");
			// i counts rows from 1 and also names the files: the third row becomes item_3.xml.
			int i = 1;
			while (cursor.next()) {
				ptl.check(i);
				try{
					Object data = cursor.getObject();
					document = makeTextDocument(data);
					// Each row is rendered through its makeTextDocument method and evicted from
					// the DAO before its file is written.
					dao.evict(data);
					String file_num = Integer.toString(i);
					// For jdbc_master storage the master's id replaces the row number in the file
					// name, e.g. item_A01.xml for id A01.
					if ("jdbc_master".equals(dir.getStorage()) && data instanceof Master) {
						file_num = ((Master)data).getIdAsString();
					}
					if (getUseZipFile()) {
						String dname = dir.getContent();
						// The first row also writes the folder entry for this directory, so the
						// archive holds exportDirPath4ZipFile/content/ before its item files.
						if (i == 1) {
							ZipArchiveEntry ze = new ZipArchiveEntry(exportDirPath4ZipFile + "/"+ dname + "/");
							zip_archive_out.putArchiveEntry(ze);
							zip_archive_out.closeArchiveEntry();
						}
						path = exportDirPath4ZipFile + "/" + dname + "/" + "item_" + file_num + ".xml";
						ZipArchiveEntry ze = new ZipArchiveEntry(path);
						zip_archive_out.putArchiveEntry(ze);
						StringBuilder content = new StringBuilder();
						content.append(document);
						Reader reader = new StringReader(content.toString());
						IOUtils.copy(reader, zip_archive_out, getEncoding());
						zip_archive_out.closeArchiveEntry();
					} else {
						f = new File(d, "item_" + file_num + ".xml");
						path = f.getAbsolutePath();
						ostream = new FileOutputStream(f);
						writer = new OutputStreamWriter(ostream, getEncoding());
						writer.write(document);
					}
					// writenum counts only rows written without error; a failed row is logged,
					// reported to actionErrorExport and skipped.
					writenum++;
					// In zip mode f stays null, so the success action receives no file.
					actionSuccessExport(this, dir, f);
				}catch(Exception e){
					logger.log(LogCodeManager.getPriority(LogCode.JFC00732), LogCodeManager.getMessage(LogCode.JFC00732, path, e.getMessage()), e);
					actionErrorExport(this, dir, f, e);
					if( e instanceof
							InvocationTargetException ){
						Throwable t = ((InvocationTargetException)e).getTargetException();
						logger.debug("table object " + dir.getTablename() +
								" throw Exception ", t);
					}
				}finally{
					// Plain-file writers are closed after every row, so each file is complete
					// before the next one is opened.
					if (!getUseZipFile()) {
						if( writer != null ){
							try{
								writer.close();
								writer = null;
								ostream = null;
							}catch(Exception e){
								logger.debug("Failed to close writer.", e);
							}
						}
						if( ostream != null ){
							try{
								ostream.close();
								ostream = null;
							}catch( Exception e ){
								logger.debug("Failed to close ostream.", e);
							}
						}
						writer = null;
						ostream = null;
					}
				}
				i++;
			}
			// i ends one past the last row, so the row count is i - 1; e.g. five rows leave i at 6
			// and show gets 5.
			ptl.show(i - 1);
			logger.log(LogCodeManager.getPriority(LogCode.JFC00742), LogCodeManager.getMessage(LogCode.JFC00742, String.valueOf(writenum), dir.getTablename()));
		}catch(Exception e){
			logger.log(LogCodeManager.getPriority(LogCode.JFC00743), LogCodeManager.getMessage(LogCode.JFC00743, dir.getTablename(), e.getMessage()), e);
			if( e instanceof
					InvocationTargetException ){
				Throwable t = ((InvocationTargetException)e).getTargetException();
				logger.debug("table object " + dir.getTablename() +
						" throw Exception", t);
			}
			e.printStackTrace();
		}finally{
			if (releasable != null) {
				releasable.release();
			}
			if( dao != null ){
				dao.close();
			}
		}

		// Runs after the DAO is closed, also when the export ended with an exception, but not
		// after the -1 returns inside the try.
		exportSequenceByExportTable(dir, tableclassname);

		return writenum;
	}

	/**
	 * エクスポート後のシーケンス出力用フック（既定では何もしない）
	 * param dir ディレクトリ
	 * param classname テーブル名に対応するクラス名
	 */
	protected void exportSequenceByExportTable(Directory dir, String classname) {
	}

	/**
	 * エクスポートしたテーブルに対応するシーケンスを生成する
	 * param dir ディレクトリ
	 * param classname テーブル名に対応するクラス名
	 * param seqName シーケンス名
	 */
	protected void exportSequenceByExportTable(Directory dir, String classname, String seqName) {
		// Does nothing for a blank name or a name without a Sequence entry in the configuration.
		if (StringUtils.isBlank(seqName)) {
			return;
		}
		Sequence sequenceitem = null;
		// The first Sequence entry whose seqname equals the name is used.
		for (int i = 0; i < sequence.length; i++) {
			if( sequence[i].getSeqname().equals(seqName) ){
				sequenceitem = sequence[i];
				break;
			}
		}
		if (sequenceitem == null) {
			return;
		}
		Connection conn = null;
		Statement stmt = null;
		try {
			conn = createConnection();
			// Reads the sequence's current value through CommonService, then drops and recreates
			// the database sequence with that value as $START, commits, and writes the value into
			// the seq export data. The drop must come first because both statements use the same
			// name.
			ActionParameter p = ActionParameter.createActionParameter(logger, "initdb", null);
			long seq_value = CommonService.getSequenceAsLong(p, seqName);
			stmt = conn.createStatement();
			dropSequence(stmt, seqName);
			createSequence(stmt, seq_value, sequenceitem);
			if (!conn.getAutoCommit()) {
				conn.commit();
			}
			createExportSeqFile(seqName, seq_value);
		} catch (Exception e) {
			// Any failure, a failed drop included, is logged and the seq file is then not written.
			logger.log(LogCodeManager.getPriority(LogCode.JFC00744), LogCodeManager.getMessage(LogCode.JFC00744, e.getMessage()), e);
		} finally {
			if (stmt != null) {
				try {
					stmt.close();
				} catch (SQLException e) {
					logger.debug("Failed to close statement.", e);
				}
			}
			if (conn != null) {
				try {
					conn.close();
				} catch (SQLException se)
				{
					logger.debug("Failed to close connection.", se);
				}
			}
		}
	}


	/**
	 * シーケンスファイルを生成する
	 * @param seqName シーケンス名
	 * @param seq_value 数値の値
	 */
	protected void createExportSeqFile(String seqName, long seq_value) {
		// Needs a configured directory whose tablename is seq; without it nothing is written. The
		// zip or plain-file variant follows getUseZipFile, as exportTable does.
		if (StringUtils.isBlank(seqName)) {
			return;
		}
		Directory dir = getDirectory("seq");
		if (dir == null) {
			return;
		}
		if (getUseZipFile()) {
			createExportSeqFile_ZipFile(seqName, seq_value, dir);
		} else {
			createExportSeqFile_File(seqName, seq_value, dir);
		}
	}

	private void createExportSeqFile_ZipFile(String seqName, long seq_value, Directory dir) {
		// 編集中のエクスポートデータのパス
		String exportDirPath4ZipFile = getExportDirPath4ZipFile();
		String dname = dir.getContent();
		// The entry is placed under the seq directory's content as seqName.xml inside the archive
		// the export is writing, e.g. .../seq_item.xml for seq_item.
		String path = exportDirPath4ZipFile + "/" + dname + "/" + seqName + ".xml";
		try {
			ZipArchiveEntry ze = new ZipArchiveEntry(path);
			zip_archive_out.putArchiveEntry(ze);
			StringBuilder content = new StringBuilder();
			// A Seq object carries the name and number and renders itself as the document text.
			Seq seq = new Seq();
			seq.setName(seqName);
			seq.setNumber(seq_value);
			content.append(seq.makeTextDocument());
			Reader reader = new StringReader(content.toString());
			IOUtils.copy(reader, zip_archive_out, getEncoding());
			zip_archive_out.closeArchiveEntry();
		} catch (Exception e) {
			logger.log(LogCodeManager.getPriority(LogCode.JFC00732), LogCodeManager.getMessage(LogCode.JFC00732, path, e.getMessage()), e);
			if( e instanceof
					InvocationTargetException ){
				Throwable t = ((InvocationTargetException)e).getTargetException();
				logger.debug("table object " + dir.getTablename() +
						" throw Exception ", t);
			}
		}
	}

	private void createExportSeqFile_File(String seqName, long seq_value, Directory dir) {
		// Writes the same document as a plain file seqName.xml in the seq data directory, creating
		// the directory when missing; errors are logged and nothing is thrown.
		File d =  null;
		String exportDirPath = getExportDirPath();
		if( exportDirPath == null ){
			d = new File( dir.getContent() );
		}else{
			d = new File( exportDirPath, dir.getContent() );
		}
		if( !d.exists() ){
			logger.log(LogCodeManager.getPriority(LogCode.JFC00739), LogCodeManager.getMessage(LogCode.JFC00739, d.getAbsolutePath()));
			if( !d.mkdirs() ){
				logger.log(LogCodeManager.getPriority(LogCode.JFC00740), LogCodeManager.getMessage(LogCode.JFC00740, d.getAbsolutePath(), dir.getTablename()));
				return;
			}
		}
		if( !d.isDirectory() ){
			logger.log(LogCodeManager.getPriority(LogCode.JFC00741), LogCodeManager.getMessage(LogCode.JFC00741, d.getAbsolutePath(), dir.getTablename()));
			return;
		}
		File f = null;
		FileOutputStream ostream = null;
		OutputStreamWriter writer = null;
		try{
			Seq seq = new Seq();
			seq.setName(seqName);
			seq.setNumber(seq_value);
			f = new File(d, seqName + ".xml");
			ostream = new FileOutputStream(f);
			writer = new OutputStreamWriter(ostream, getEncoding());
			writer.write(seq.makeTextDocument());
		}catch(Exception e){
			logger.log(LogCodeManager.getPriority(LogCode.JFC00732), LogCodeManager.getMessage(LogCode.JFC00732, f.getAbsolutePath(), e.getMessage()), e);
			if( e instanceof
					InvocationTargetException ){
				Throwable t = ((InvocationTargetException)e).getTargetException();
				logger.debug("table object " + dir.getTablename() +
						" throw Exception ", t);
			}
			return;
		}finally{
			if( writer != null ){
				try{
					writer.close();
					writer = null;
					ostream = null;
				}catch(Exception e){
					logger.debug("Failed to close writer.", e);
				}
			}
			if( ostream != null ){
				try{
					ostream.close();
					ostream = null;
				}catch( Exception e ){
					logger.debug("Failed to close ostream.", e);
				}
			}
			writer = null;
			ostream = null;
		}
	}


	public void doCreate(Directory dir){
		// A null directory is ignored. When table checks are on and the name is not blank, status
		// 1 means the table exists and creation is skipped; a failed check skips as well.
		if (dir == null) {
			return;
		}
		String tablename = dir.getTablename();
		String tableclassname = getTableclassname(tablename);
		if (isCheckExistsTable() && StringUtils.isNotBlank(tablename) ){
			try {
				int status = getTableStatus(dir, tableclassname);
				if (status == 1) {
					logger.log(LogCodeManager.getPriority(LogCode.JFC00745), LogCodeManager.getMessage(LogCode.JFC00745, tablename));
					return;
				}
			} catch (Exception e) {
				logger.log(LogCodeManager.getPriority(LogCode.JFC00746), LogCodeManager.getMessage(LogCode.JFC00746, tablename, e.getMessage()), e);
				return;
			}
		}
		createTable(dir, tableclassname);
	}
	public void doDrop(Directory dir){
		// Status 0 means the table is missing, so dropping is skipped; the same rule guards
		// import, update and export below.
		if (dir == null) {
			return;
		}
		String tablename = dir.getTablename();
		String tableclassname = getTableclassname(tablename);
		if (isCheckExistsTable() && StringUtils.isNotBlank(tablename) ){
			try {
				int status = getTableStatus(dir, tableclassname);
				if (status == 0) {
					logger.log(LogCodeManager.getPriority(LogCode.JFC00747), LogCodeManager.getMessage(LogCode.JFC00747, tablename));
					return;
				}
			} catch (Exception e) {
				logger.log(LogCodeManager.getPriority(LogCode.JFC00748), LogCodeManager.getMessage(LogCode.JFC00748, tablename, e.getMessage()), e);
				return;
			}
		}
		dropTable(dir, tableclassname);
	}
	public void doImport(Directory dir) {
		// Same existence check as doDrop before importTable runs.
		if (dir == null) {
			return;
		}
		String tablename = dir.getTablename();
		String tableclassname = getTableclassname(tablename);
		if (isCheckExistsTable() && StringUtils.isNotBlank(tablename)){
			try {
				int status = getTableStatus(dir, tableclassname);
				if (status == 0) {
					logger.log(LogCodeManager.getPriority(LogCode.JFC00749), LogCodeManager.getMessage(LogCode.JFC00749, tablename));
					return;
				}
			} catch (Exception e) {
				logger.log(LogCodeManager.getPriority(LogCode.JFC00750), LogCodeManager.getMessage(LogCode.JFC00750, tablename, e.getMessage()), e);
				return;
			}
		}
		importTable(dir, tableclassname);
	}
	public void doUpdate(Directory dir){
		// Same existence check as doDrop before updateTable runs.
		if (dir == null) {
			return;
		}
		String tablename = dir.getTablename();
		String tableclassname = getTableclassname(tablename);
		if (isCheckExistsTable() && StringUtils.isNotBlank(tablename)){
			try {
				int status = getTableStatus(dir, tableclassname);
				if (status == 0) {
					logger.log(LogCodeManager.getPriority(LogCode.JFC00751), LogCodeManager.getMessage(LogCode.JFC00751, tablename));
					return;
				}
			} catch (Exception e) {
				logger.log(LogCodeManager.getPriority(LogCode.JFC00752), LogCodeManager.getMessage(LogCode.JFC00752, tablename), e);
				return;
			}
		}
		updateTable(dir, tableclassname);
	}
	/**
	 * "migrate" gathers the create DDL file of each directory into ddlBuffer, which doMigrate hands
	 * to the migration once every directory is read.
	 */
	@Override
	public boolean executeDirectory(String command, Directory dir) {
		// Any other command keeps the superclass behaviour.
		if (!command.equals("migrate")) {
			return super.executeDirectory(command, dir);
		}
		// Directories without a create DDL file add nothing to ddlBuffer.
		if (dir.getCreateddlfilename() != null) {
			try {
				File ddlfile = new File(configfile_parentdir, dir.getCreateddlfilename());
				String ddl = new String(Files.readAllBytes(ddlfile.toPath()), getDDLFileCharencoding());
				// the DDL as createTable runs it, e.g. the masters' one DDL with each master's table name
				if (dir.getReplaceddl()) {
					ddl = ddl.replace("\"", getTableConfigManager().getQuoteId()).replace("${tablename}", dir.getTablename());
				}
				// Each file's text is followed by a line break so the next file's DDL starts on a
				// new line.
				ddlBuffer.append(ddl).append('\n');
			} catch (IOException e) {
				// An unreadable DDL file stops the migrate command with an IllegalStateException
				// naming the file.
				throw new IllegalStateException("cannot read " + dir.getCreateddlfilename(), e);
			}
		}
		// Returns true for every directory, whether or not it had DDL.
		return true;
	}
	protected void doMigrate() {
		// A missing migration directory is created and initialised from the gathered DDL with
		// InitCommand; an existing one gets MigrateCommand with the same DDL. A plain file at that
		// path stops with an IllegalStateException.
		DBInfo dbInfo = dbInfo();
		Path migratedbDir = migratedbDir();

		if (Files.notExists(migratedbDir)) {
			migratedbDir.toFile().mkdirs();
			new InitCommand().execute(dbInfo, migratedbDir, ddlBuffer.toString());

		} else if (Files.isDirectory(migratedbDir)) {
			new MigrateCommand().execute(dbInfo, migratedbDir, ddlBuffer.toString());

		} else {
			 throw new IllegalStateException(migratedbDir.toString() + " must be directory.");
		}
	}
	protected void doCleanMigrate() {
		// Runs CleanCommand on the same database and migration directory doMigrate uses; no DDL is
		// involved.
		new CleanCommand().execute(dbInfo(), migratedbDir());
	}
	private DBInfo dbInfo() {
		// Wraps the DataSource from getDataSource, which may be a newly bound local pool, and the
		// configured type; a domain id is attached only when the DomainSupport bean reports one.
		DBInfo dbInfo = new DBInfo(getDataSource(), getDbType());
		Integer domainId = getDomainId();
		if (domainId != null) {
			dbInfo.setDomainId(domainId);
		}
		return dbInfo;
	}
	private Integer getDomainId() {
		// Reads the bean named DomainSupport from appctx; a null id means no domain.
		AbstractDomainSupport domainSupport = appctx.getBean("DomainSupport", AbstractDomainSupport.class);
		return domainSupport.id();
	}
	public Path migratedbDir() {
		Integer domainId = getDomainId();
		// With a domain id the directory gets a domain subfolder, e.g. id 3 gives
		// ../../migratedb/domain3 for the default base.
		if (domainId != null){
			return Paths.get(migratedbBaseDir.toString(), "domain" + domainId.toString());
		} else {
			return migratedbBaseDir;
		}
	}
	public void setMigratedbBaseDir(Path migratedbBaseDir) {
		this.migratedbBaseDir = migratedbBaseDir;
	}

	/**
	 * エクスポートルーチン
	 * param dir
	 */
	public void doExport(Directory dir){
		if (dir == null) {
			return;
		}
		String tablename = dir.getTablename();
		String tableclassname = getTableclassname(tablename);
		// Exports only when the table exists, under the same check as the other do methods.
		if (isCheckExistsTable() && StringUtils.isNotBlank(tablename)) {
			try {
				int status = getTableStatus(dir, tableclassname);
				if (status == 0) {
					logger.log(LogCodeManager.getPriority(LogCode.JFC00753), LogCodeManager.getMessage(LogCode.JFC00753, tablename));
					return;
				}
			} catch (Exception e) {
				logger.log(LogCodeManager.getPriority(LogCode.JFC00754), LogCodeManager.getMessage(LogCode.JFC00754, tablename), e);
				return;
			}
		}

		int num = exportTable(dir, tableclassname);
		// A count of 0 is recorded too; only the -1 failure result leaves props unchanged.
		if (num >= 0) {
			// エクスポートした件数をZIPファイルからのインポート時の進捗表示に使用する
			String target = PathUtil.getModelIdFromDirectoryContent(dir.getContent());
			props.setProperty("InitLoader.file.count." + target, String.valueOf(num));
		}
	}

	public String getTableclassname(String tablename) {
		// Maps a table name to its class name through the TableConfigManager; a null result makes
		// createXML2DBLoaderDao return null for the default JDBC storage.
		return getTableConfigManager().getTableclassname(tablename);
	}

	/**
	 * table status
	 * @param dir
	 * @param tableclassname
	 * @return <ul><li>1 : table exists.</li>
	 *             <li>0 : table does not exist.</li></ul>
	 * @throws Exception
	 */
	protected int getTableStatus(Directory dir, String tableclassname) throws Exception {
		// A missing DAO is an error here, unlike in the table methods, which return quietly; any
		// failure is logged and rethrown so the do methods skip the directory.
		XML2DBLoaderDao dao = null;
		try {
			dao = createXML2DBLoaderDao(dir, tableclassname);
			if( dao == null ){
				throw new IllegalStateException("Failed to get XML2DBLoaderDao object.");
			}
			return dao.getTableStatus();
		} catch (Exception e) {
			logger.log(LogCodeManager.getPriority(LogCode.JFC00755), LogCodeManager.getMessage(LogCode.JFC00755, dir.getTablename(), e.getMessage()), e);
			if( e instanceof InvocationTargetException){
				Throwable t = ((InvocationTargetException)e).getTargetException();
				logger.debug("table object " + dir.getTablename() + " throw Exception", t);
			}
			throw e;
		} finally {
			if( dao != null ){
				dao.close();
			}
		}
	}

	protected boolean isTablenameIgnoreCase() {
		return tablename_ignorecase;
	}

	protected LoopProcessTimeLogger createLoopProcessTimeLogger(String name){
		// Every progress logger shares the configured step time in milliseconds.
		LoopProcessTimeLogger ptl = new LoopProcessTimeLogger(name);
		ptl.setDisplaySource(0);
		ptl.setSteptime(ptl_steptime);
		return ptl;
	}

	protected String makeTextDocument(Object obj) throws Exception{
		// Finds a public no-argument makeTextDocument on the object's runtime class and returns
		// its result cast to String; a missing method throws NoSuchMethodException, which
		// exportTable's row handler logs before moving on.
		Class<Object> dataclass = (Class<Object>)obj.getClass();
		Method  makeTextDocumentMethod = dataclass.getMethod("makeTextDocument");
		String document = (String)makeTextDocumentMethod.invoke(obj);
		return document;
	}

	protected XML2DBLoaderDao createXML2DBLoaderDao(Directory dir, String tableclassname) throws Exception{
		String storage;
		// Storage hibernate gets a Hibernate DAO built from the object class name, with no
		// connection opened here.
		if (( storage = dir.getStorage()) != null && storage.equals("hibernate") ){
			String objclassname = getObjectclassname(dir);
			if( objclassname == null ){
				logger.debug("Unknown object " + dir.getTablename());
				return null;
			}
			return new HibernateXML2DBLoaderDao(dir, objclassname);
		} else if ((storage = dir.getStorage()) != null && storage.equals("jdbc_master")) {
			String objclassname = getObjectclassname(dir);
			if( objclassname == null ){
				logger.debug("Unknown object " + dir.getTablename());
				return null;
			}
			Connection conn = createConnection();
			MasterJdbcXML2DBLoaderDao dao = new MasterJdbcXML2DBLoaderDao(dir, objclassname, conn);
			dao.setTablenameIgnoreCase(isTablenameIgnoreCase());
			return dao;
		} else {
			// Any other storage, none included, gets the Relaxer JDBC DAO keyed by the table class
			// name; both JDBC variants take the case rule from isTablenameIgnoreCase.
			if( tableclassname == null ){
				logger.debug("Unknown table " + dir.getTablename());
				return null;
			}
			Connection conn = createConnection();
			RelaxerJdbcXML2DBLoaderDao dao = new RelaxerJdbcXML2DBLoaderDao(dir, tableclassname, conn);
			dao.setTablenameIgnoreCase(isTablenameIgnoreCase());
			return dao;
		}
	}

	protected String getObjectclassname(Directory dir) {
		return getTableConfigManager().getObjectclassname(dir.getTablename());
	}


	/**
	 * シーケンスのSEQテーブルのデータを取得する
	 * ファイルシステムのSEQテーブルのxmlデータからSEQテーブルのnumberの値を求める
	 * 求める時に求めたシーケンスのnumberの値は1つ大きい値であるため1つ減らす
	 * param seqName シーケンス名
	 */
	protected Long getExportedSequenceData(String seqName) {
		// Uses the current export directory; the two-argument version does the work.
		return getExportedSequenceData(seqName, getExportDirPath());
	}

	/**
	 * シーケンスのSEQテーブルのデータを取得する
	 * ファイルシステムのSEQテーブルのxmlデータからSEQテーブルのnumberの値を求める
	 * 求める時に求めたシーケンスのnumberの値は1つ大きい値であるため1つ減らす
	 * param seqName シーケンス名
	 */
	protected Long getExportedSequenceData(String seqName, String exportDirPath) {
		// Returns null for a blank name, a missing seq directory configuration, a missing data
		// directory, or when no seq document carries this name.
		if (StringUtils.isBlank(seqName)) {
			return null;
		}
		Directory dir = getDirectory("seq");	//	dir:[content:system/seq,tablename:seq]
		if (dir == null) {
			return null;
		}
		File d =  null;
		if (!getUseZipFile()) {
			if( exportDirPath == null ){
				d = new File( dir.getContent() );
			} else {
				d = new File( exportDirPath, dir.getContent() );
			}
			if( d == null ||
					!d.isDirectory() ){
				return null;
			}
		}
		if (getUseZipFile()) {
			Long ret = null;
			ZipArchiveInputStream zip_archive_in = null;
			InputStream zin = null;
			// In zip mode every entry of the seq model is extracted and parsed until one has a
			// matching name; entries of other models are skipped without the early stop used by
			// imports.
			File zipFile = new File(exportDirPath + ".zip");
			try {
				zin = new BufferedInputStream(new FileInputStream(zipFile));
				zip_archive_in = new ZipArchiveInputStream(zin);
				String target = PathUtil.getModelIdFromDirectoryContent(dir.getContent());
				ZipArchiveEntry entry =null;
				String baseDir = getZipFileBasedir(exportDirPath);
				while ((entry = zip_archive_in.getNextZipEntry()) != null) {
					String name = entry.getName();
					String modelId = PathUtil.getModelIdFromPath(name);
					if (!modelId.equals(target)) {
						continue;
					}
					if (!isEntryNameInsideBase(name)) {
						throw new IOException("Invalid zip entry name: " + name);
					}
					File file = new File(getTemplateExportDirPath4ZipFile(baseDir + File.separator + entry.getName()));
					if (entry.isDirectory()) {
						if (!file.getParentFile().exists()) {
							file.getParentFile().mkdirs();
						}
						file.mkdirs();
					} else {
						if (!file.getParentFile().exists()) {
							file.getParentFile().mkdirs();
						}
						Writer out = new OutputStreamWriter(new FileOutputStream(file), getEncoding());
						try {
							IOUtils.copy(zip_archive_in, out, getEncoding());
						} finally {
							out.close();
						}
						Document doc = getDocument(dir, file);
						if (doc == null) {
							continue;
						}
						Seq seq = JaxbUtil.unmarshal(doc, Seq.class);
						if (seqName.equals(seq.getName())) {
							// The stored number is one above the sequence's current value, so 1 is
							// subtracted: a stored 43 returns 42.
							ret = seq.getNumber() - 1;
							break;
						}
						// Files that did not match are deleted after parsing.
						file.delete();
					}
				}
				if (ret == null) {
					logger.debug("ret is null in zip file " + zipFile.getAbsolutePath());
				}
				return ret;
			} catch (Exception e) {
				logger.log(LogCodeManager.getPriority(LogCode.JFC00762), LogCodeManager.getMessage(LogCode.JFC00762, zipFile.getName()));
				if (logger.isDebugEnabled()) {
					e.printStackTrace();
				}
			} finally {
				if (zip_archive_in != null) {
					try {
						zip_archive_in.close();
						zip_archive_in = null;
					} catch (IOException e1) {
						zip_archive_in = null;
					} finally {
						zip_archive_in = null;
					}
				}
				if (zin != null) {
					try {
						zin.close();
						zin = null;
					} catch (Exception e1) {
						zin = null;
					} finally {
						zin = null;
					}
				}
			}
		} else {
			// Plain mode parses each file and returns on the first matching name; a document that
			// does not unmarshal as Seq is skipped.
			List<File> list = createTargetList(d);
			for (File f : list) {
				Document doc = getDocument(dir, f);
				if (doc == null) {
					continue;
				}
				try {
					Seq seq = JaxbUtil.unmarshal(doc, Seq.class);
					if (seqName.equals(seq.getName())) {
						return seq.getNumber() - 1;
					}
				} catch (JAXBException e) {
				}
			}
		}
		return null;
	}

	String getDbType() {
		return dbtype;
	}

	String getDriver() {
		return driver;
	}

	public Directory getDirectory(String tablename) {
		// Returns the first configured directory whose tablename equals the argument exactly, case
		// included; null for a blank name, no directory list or no match.
		if (dirs == null || StringUtils.isBlank(tablename)) {
			return null;
		}
		for (Directory dir : dirs) {
			if (dir == null) {
				continue;
			}
			if (tablename.equals(dir.getTablename())) {
				return dir;
			}
		}
		return null;
	}
	
	public ActionParameter createActionParameter() {
		// Returns null in this class; beforeUpdate's helper step needs an override that returns a
		// parameter with its application context set.
		return null;
	}
	
	public ActionParameter createActionParameter(Connection conn) {
		return null;
	}

	@Override
	protected void preprocess(String command, String config_file){
		// The superclass preprocessing always runs, followed by the hook for the matching command;
		// other commands get only the superclass step. Each hook is empty in this class.
		super.preprocess(command, config_file );
		if( "sql".equals(command) ){
			preprocess_sql(config_file);
			return;
		}
		if( "sequence".equals(command) ){
			preprocess_sequence(config_file);
			return;
		}
		if( "driver".equals(command) ){
			preprocess_driver(config_file);
			return;
		}
		if( "driver_all".equals(command) ){
			preprocess_driver_all(config_file);
			return;
		}
		if( "driver_all12".equals(command) ){
			preprocess_driver_all12(config_file);
			return;
		}
	}

	/**
	 * sql事前処理
	 * @param config_file
	 */
	protected void preprocess_sql(String config_file) {
	}

	/**
	 * sequence事前処理
	 * @param config_file
	 */
	protected void preprocess_sequence(String config_file) {
	}

	/**
	 * driver事前処理
	 * @param config_file
	 */
	protected void preprocess_driver(String config_file) {
	}

	/**
	 * driver_all事前処理
	 * @param config_file
	 */
	protected void preprocess_driver_all(String config_file) {
	}

	/**
	 * driver_all12事前処理
	 * @param config_file
	 */
	protected void preprocess_driver_all12(String config_file) {
	}


	/**
	 * 次のシーケンス値を生成する
	 * param number
	 * @param seq_type
	 */
	public static long NEXTVALUE(long number, Class<?> seq_type){
		// Advances a sequence value by one, wrapping at the maximum of the given primitive type;
		// e.g. short 32767 gives -32768, byte 127 gives -128 and int 5 gives 6. Only the primitive
		// classes match, so a wrapper such as Integer.class, or any other type, returns number
		// unchanged.
		if(seq_type.equals(int.class)){
			// For int, any value at or above the int maximum wraps to the int minimum,
			// -2147483648, including values already beyond the int range.
			if (number >= 0x7FFFFFFF) //Integer.MAX_VALUE;
				number = 0x80000000;
			else {
				number++;
			}
		}
		else if(seq_type.equals(long.class)){
			// long wraps only at exactly its maximum, since no larger long value exists.
			if (number == 0x7FFFFFFFFFFFFFFFL) // Long.MAX_VALUE;
				number = 0x8000000000000000L; 
			else
				number++;
		}
		else if(seq_type.equals(short.class)){
			if (number >= 32767) //Short.MAX_VALUE;
				number = -32768; //Short.MIN_VALUE;
			else
				number++;
		}
		else if(seq_type.equals(byte.class) ){
			if (number >= 127) //Byte.MAX_VALUE;
				number = -128; // Byte.MIN_VALUE;
			else
				number++;
		}
		return number;
	}
}
