/*
 * Reads single project settings out of a RepositoryManager's project map, whose keys are attribute
 * paths such as project/@package, and resolves the configured database to its Hibernate dialect.
 * Database settings are loaded when the class loads. Default entries come from the "database"
 * resource bundle, and entries from database.txt in the repository directory replace defaults that
 * have the same key. Legacy database names a project may still hold are normalized by
 * checkOldExpression before the dialect lookup. A partial ElementContainer adapter lets code
 * written against that interface read project values from a RepositoryManager.
 */
package jp.dravovio.jfc.tools.repository;

import java.io.File;
import java.util.Enumeration;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import jp.dravovio.jfc.tools.xls2appschema.ElementContainer;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.util.ResourceManager;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 *  RepositoryManagerの便利メソッドなど
 *
 */
public class RepositoryManagerUtil {

	private static final Log log = LogFactory.getLog(RepositoryManagerUtil.class);

	/***
	 *  RepositoryManagerから特定項目をとり出すメソッド群
	 *  
	 */

	public static String getPackageName(RepositoryManager repman) {
		return repman.getProjectMap().get("project/@package");
	}
	

	public static String getProjectEnvironmentJavacSource(RepositoryManager repman) {
		return repman.getProjectMap().get("project/environment/@javacSource");
	}
	
	public static String getProjectEnvironmentJavacTarget(RepositoryManager repman) {
		return repman.getProjectMap().get("project/environment/@javacTarget");
	}
	
	public static String getProjectId(RepositoryManager repman) {
		return repman.getProjectMap().get("project/@id");
	}
	

	/**
	 * Both the legacy label HSQLDB(組み込みDB) and hsqldb count as HSQLDB. A missing value gives false
	 * here, whereas getHibernateDialect treats a blank database setting as hsqldb.
	 */
	public static boolean isHsqldb(RepositoryManager repman) {

		String database = repman.getProjectMap().get("project/environment/database/@database");
    	if ("HSQLDB(組み込みDB)".equals(database)) {
    		database = "hsqldb";
    	}
		return database!=null && database.equals("hsqldb");
	}
	
	
	/**
	 * データベースの設定情報の読み込み処理
	 */
	//  データベースの設定
	public static Map<String,String> dbSettings;

	/**
	 * Sorted, duplicate-free set of the values of every dbSettings key ending in .database_type,
	 * rebuilt by each call to init.
	 */
	public static Set<String> dbTypes;
	
	/**
	 * Rebuilds both static fields from scratch, so calling it again reloads the settings. It is
	 * synchronized, so two reloads cannot interleave.
	 */
	public static synchronized void init() {
		
		// get default setting
		dbSettings = new TreeMap<String,String>();
    	// The bundle defaults go in first, so a database.txt entry wins on any key that both
    	// define.
    	ResourceManager databaseResources = ResourceManager.getInstance("database");
    	Enumeration<String> em = databaseResources.getKeys();
        while (em.hasMoreElements()) {
        	String key = em.nextElement();
        	String value = databaseResources.getValue(key);
        	dbSettings.put(key, value);
        }
        
        // add a database.xxx.xxx key-value from myrepo database.txt
        String basedir = RepositoryIO.getRepositoryDirectory();
    	// The directory string is joined without a separator, so it must already end with one for
    	// the file to be looked up inside that directory.
    	String mydatabase = basedir + "database.txt";
    	// database.txt is optional; without it, only the bundle defaults are used.
    	if (new File(mydatabase).exists()) {
            try {
            	Properties properties = RepositoryIO.loadProperties(mydatabase);
                Enumeration e = properties.propertyNames();
                while (e.hasMoreElements()) {
                	String key = (String)e.nextElement();
                	String value = properties.getProperty(key);
                	dbSettings.put(key, value);
                }
            } catch (Exception e) {
            	// A read failure is only logged. Entries already put, including all bundle
            	// defaults, stay in place, and init goes on to build dbTypes.
            	log.error("Failed to read " + mydatabase);
            }
    	}
    	
        // For example, if two keys such as mysql.database_type and mysql5.database_type both hold
        // mysql, dbTypes holds mysql once. Values come back in sorted order.
        dbTypes = new TreeSet<String>();
        for (String key : dbSettings.keySet()) {
        	if (key.endsWith(".database_type")) {
        		String value = dbSettings.get(key);
        		dbTypes.add(value);
        	}
        }
        
        log.info("Available database is " + dbTypes);
	}
	
	static {
		// Runs when the class loads, so dbSettings and dbTypes are filled before any static method
		// here can read them.
		init();
	}


	/**
	 * Resolves the dialect in three steps: a blank database setting means hsqldb, a legacy name is
	 * normalized, and the key <type>.hibernateDialect is looked up in dbSettings. For example, a
	 * project storing Oracle10g becomes oracle9i and reads oracle9i.hibernateDialect. The blank
	 * check also keeps null away from checkOldExpression.
	 */
	public static String getHibernateDialect(RepositoryManager repman) {

		String database_type = repman.getProjectMap().get("project/environment/database/@database");
    	if (StringUtils.isBlank(database_type)) {
    		database_type = "hsqldb";
    	}
    	
    	// convert old expression
    	database_type = checkOldExpression(database_type,log); 
    	
    	// The HSQLDialect literal is used only when dbSettings is null. If dbSettings is loaded
    	// but has no entry for the type, the result is null.
    	String hibernateDialect = dbSettings!=null ? dbSettings.get(database_type + ".hibernateDialect")
    			: "org.hibernate.dialect.HSQLDialect";
		return hibernateDialect;
	}
	
	/**
	 * A null, empty or whitespace-only schema setting is returned as the empty string, so callers
	 * never receive null from this method.
	 */
	public static String getHibernateDefaultSchema(RepositoryManager repman) {

		String schema = repman.getProjectMap().get("project/environment/database/@schema");
	 	if (StringUtils.isBlank(schema)) {
	 		schema = "";
	 	}
	 	return schema;
	 }
	
	
	/**
	 * Only getProjectValue is backed by the project map; every other method throws
	 * UnsupportedOperationException. An instance may therefore only be handed to code that does
	 * nothing but read project values.
	 */
	protected static class ElementContainerAdapter implements ElementContainer {
		
		protected RepositoryManager repman;
		
		public ElementContainerAdapter(RepositoryManager repman) {
			super();
			this.repman = repman;
		}

		public void init() {
			throw new UnsupportedOperationException();
		}
		
		public void createRowMap() {
			throw new UnsupportedOperationException();
		}
		
		public void setElement(String elem, int colcnt, int rowcnt) {
			throw new UnsupportedOperationException();
		}
		
		public String createRelationMap() {
			throw new UnsupportedOperationException();
		}
		
		public void postProcess(Set<String> modelIdSet, String filename) {
			throw new UnsupportedOperationException();
		}
		
		public Map<String, String> getProjectRepositoryAsMap() {
			throw new UnsupportedOperationException();
		}
		
		public String getWagbyDefFileVersion(String modelname) {
			throw new UnsupportedOperationException();
		}
		
		public String[] getAllStoreModelId() {
			throw new UnsupportedOperationException();
		}
		
		public String[] getAllMasterModelId() {
			throw new UnsupportedOperationException();
		}
		
		public boolean existsModel(String id) {
			throw new UnsupportedOperationException();
		}

		public String getProjectValue(String key) {
			return repman.getProjectMap().get(key);
		}
		
		public boolean existsKeyInProject(String key) {
			throw new UnsupportedOperationException();
		}
				
		public boolean existsKeyInModel(String modelId, String key) {
			throw new UnsupportedOperationException();
		}
		
		public String getModelValue(String modelId, String key) {
			throw new UnsupportedOperationException();
		}
		
		public String[] getKeysByModel(String modelId) {
			throw new UnsupportedOperationException();
		}
		
		public String[] getKeysByModelAndKeyPrefix(String modelId, String keyprefix) {
			throw new UnsupportedOperationException();
		}
		
		public String[] getLayoutLabels(String modelId) {
			throw new UnsupportedOperationException();
		}
		
		public String[] getKeysByLayoutLabel(String modelId, String label) {
			throw new UnsupportedOperationException();
		}
		
		public String getLayoutValue(String modelId, String label, String key) {
			throw new UnsupportedOperationException();
		}
		
		public String[] getModelitemNames(String modelId) {
			throw new UnsupportedOperationException();
		}
		
		public String[] getModelitemNamesByKey(String modelId, String key) {
			throw new UnsupportedOperationException();
		}
		
		public String[] getModelitemNamesByKeyPrefix(String modelId,
				String keyprefix) {
			throw new UnsupportedOperationException();
		}
		
		public String[] getKeysByModelitemName(String modelId, String itemname) {
			throw new UnsupportedOperationException();
		}

		public String[] getKeysByModelitemNameAndKeyPrefix(String modelId, String itemname, String keyprefix) {
			throw new UnsupportedOperationException();
		}

		public boolean existsKeyInModelitem(String modelId, String itemname, String key) {
			throw new UnsupportedOperationException();
		}

		public String getModelitemValue(String modelId, String itemname, String key) {
			throw new UnsupportedOperationException();
		}
	
		public boolean checkError() {
			throw new UnsupportedOperationException();
		}
		
		public String[] getPrincipals(String modelId) {
			throw new UnsupportedOperationException();
		}
		
		public String[] getKeysByPrincipal(String modelId, String principal) {
			throw new UnsupportedOperationException();
		}
		
		public String getPrincipalValue(String modelId, String principal, String key) {
			throw new UnsupportedOperationException();
		}
		
		public String[] getPermissions(String modelId) {
			throw new UnsupportedOperationException();
		}
		
		public String[] getPermissionsByPrincipal(String modelId, String principalId) {
			throw new UnsupportedOperationException();
		}
		
		public String[] getKeysByPermission(String modelId, String permission) {
			throw new UnsupportedOperationException();
		}
		
		public String getPermissionValue(String modelId, String permission, String key) {
			throw new UnsupportedOperationException();
		}
		
		public void removeModelId(String modelId) {
			throw new UnsupportedOperationException();
		}
		
		public File getInitialDataSaveDir(String modelId) {
			throw new UnsupportedOperationException();
		}
		
		public void setUserRule(TreeMap<String, TreeMap<String, Set<String>>> userrule2keys, Map<String, Map<String, String>> all) {
			throw new UnsupportedOperationException();
		}
	}

	/**
	 * Wraps repman in the adapter and lets Utils decide. If Utils calls any container method other
	 * than getProjectValue, this throws UnsupportedOperationException.
	 */
	public static boolean isAuthenticationTypeIsRemoteUser(RepositoryManager repman) {
		
	   return Utils.isAuthenticationTypeIsRemoteUser(new ElementContainerAdapter(repman));
	}
	
	/**
	 * Maps legacy database labels to current type names and logs a warning on the given log for
	 * each conversion. Anything unmatched, including names that are already current, is returned
	 * unchanged. database_type must not be null, because equals is called on it. The exact
	 * comparisons and prefix checks are tried in order and the first hit wins, so MySQL5 becomes
	 * mysql and SQLServer2008 becomes sqlserver2005.
	 */
	public static String checkOldExpression(String database_type,Log log) {
		
		if (database_type.equals("HSQLDB(組み込みDB)")) {
			// HSQLDB (組み込みDB)からhsqldbへ変換
    		log.warn("Old type:" + database_type + " is specified. it treats as hsqldb.");  
    		database_type = "hsqldb";			
		}else if(database_type.equals("postgresql") || database_type.equals("Postgresql")) {
     		log.warn("Old type:" + database_type + " is specified. it treats as postgresql82.");  	 					
     		database_type = "postgresql82";
		}else if(database_type.startsWith("Oracle")) {
     		log.warn("Old type:" + database_type + " is specified. it treats as oracle9i");  	 					
     		database_type = "oracle9i";
		}else if(database_type.startsWith("MySQL")) {
     		log.warn("Old type:" + database_type + " is specified. it treats as mysql");  	 					
     		database_type = "mysql";
		}else if(database_type.startsWith("SQLServer")) {
     		log.warn("Old type:" + database_type + " is specified. it treats as sqlserver2005");  	 					
     		database_type = "sqlserver2005";
		}else if("DB2".equals(database_type)) {
     		log.warn("Old type:" + database_type + " is specified. it treats as db2");  	 					
     		database_type = "db2";
		}else if("DB2 AS/400".equals(database_type)) {
     		log.warn("Old type:" + database_type + " is specified. it treats as db2400");  	 					
     		database_type = "db2400";
		}else if("DBMaster".equals(database_type)) {
     		log.warn("Old type:" + database_type + " is specified. it treats as dbmaster");  	 					
     		database_type = "dbmaster";
		}else if("DBMaker".equals(database_type)) {
     		log.warn("Old type:" + database_type + " is specified. it treats as dbmaker");  	 					
     		database_type = "dbmaker";
		}		
		return database_type; 

	}

	public static String getAuthLDAPUrl(RepositoryManager repman) {
		   return repman.getProjectMap().get("project/environment/@auth_LDAP_url");		
	}

	public static String getAuthLDAPFilter(RepositoryManager repman) {
		   return repman.getProjectMap().get("project/environment/@auth_LDAP_filter");		
	}

}
