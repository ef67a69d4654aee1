/*
 * Loads data into one table through a table class that is named at construction and reached only
 * by reflection. The constructor builds an instance with a (Connection, table name) constructor
 * and lets TableConfigManager configure it. Each later operation looks up the same-named method on
 * that class once and caches the Method. Inserts take a String, File or Document, and updates take
 * a Document only when the class has update(Document). Commit and rollback call the table object's
 * own methods only when auto-commit is off. selectAsCursor runs SELECT * and hands the statement
 * and result set to a RelaxerJdbcResultListWrapper.
 */
package jp.dravovio.jfc.initdb;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Locale;
import java.util.ResourceBundle;

import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.TableConfigManager;
import jp.dravovio.jfc.initdb.conf.Directory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

public class RelaxerJdbcXML2DBLoaderDao implements XML2DBLoaderDao {

	private final static Logger logger = Logger.getLogger(RelaxerJdbcXML2DBLoaderDao.class);

	private Directory dir;

	private Connection con;

	/**
	 * The class is loaded from the name given to the constructor, and table is the instance that
	 * every reflective call goes to.
	 */
	private Class<Object> tableclass;
	private Object table = null;

	static{
		// Falls back to the English bundle when none is found for the default locale.
		ResourceBundle r = JFCUtils.getProperResourceBundle("jfcapp", Locale.getDefault());
		if(r == null){
			r = JFCUtils.getProperResourceBundle("jfcapp", new Locale("en"));
		}
		rb = r;
	}

	protected final static ResourceBundle rb;

	private boolean tablenameIgnoreCase;

	@SuppressWarnings("unchecked")
	public RelaxerJdbcXML2DBLoaderDao(Directory dir,String tableclassname,Connection con) throws Exception{
		this.dir = dir;
		this.con = con;

		// The table class must have a public constructor that takes exactly a Connection and a
		// String, in that order.
		Object[] constructorArg = new Object[]{con,dir.getTablename()};
		Class[] constructorArgclass = new Class[]{Connection.class,String.class};

		tableclass = (Class<Object>)Class.forName(tableclassname);
		Constructor<Object> tableclassConstructor = tableclass.getConstructor(constructorArgclass);

		table = tableclassConstructor.newInstance(constructorArg);

		TableConfigManager manager = TableConfigManager.getInstance();
		// The table object is configured before any operation uses it.
		manager.configTableObject(table);
	}

	/**
	 * テーブル名を大文字と小文字で区別するデータベースの場合には、false,しないデータベースの場合にはtrueを設定します。<br>
	 * 省略した場合には false が設定されます。<br>
	 * @param tablenameIgnoreCase
	 */
	public void setTablenameIgnoreCase(boolean tablenameIgnoreCase) {
		this.tablenameIgnoreCase = tablenameIgnoreCase;
	}
	public boolean isTablenameIgnoreCase() {
		return tablenameIgnoreCase;
	}

	private Method createTableMethod = null;
	/**
	 * The no-argument createTable is looked up on first use; a missing method raises
	 * NoSuchMethodException, and an exception from the table object arrives wrapped in
	 * InvocationTargetException.
	 */
	public void createTable() throws Exception {
		if(createTableMethod == null){
			createTableMethod = tableclass.getMethod("createTable");
		}
		createTableMethod.invoke(table);
	}

	private Method dropTableMethod = null;
	public void dropTable() throws Exception {
		if(dropTableMethod == null){
			dropTableMethod = tableclass.getMethod("dropTable");
		}
		dropTableMethod.invoke(table);
	}

	private Method stringArgInsertMethod = null;
	/**
	 * This always returns true once the call returns, so failures reach the caller only as
	 * exceptions.
	 */
	public boolean insert(String o) throws Exception {
		if(stringArgInsertMethod == null){
			stringArgInsertMethod = tableclass.getMethod("insert",new Class[]{String.class});
		}
		Method insertMethod = stringArgInsertMethod;
		Object[] insertMethodArg = new Object[]{o};
		insertMethod.invoke(table,insertMethodArg);
		return true;
	}

	private Method fileArgInsertMethod = null;
	public boolean insert(File o) throws Exception {
		if(fileArgInsertMethod == null){
			fileArgInsertMethod = tableclass.getMethod("insert",new Class[]{File.class});
		}
		Method insertMethod = fileArgInsertMethod;
		Object[] insertMethodArg = new Object[]{o};
		insertMethod.invoke(table,insertMethodArg);
		return true;
	}

	private Method docArgInsertMethod = null;
	public boolean insert(Document o) throws Exception {
		if(docArgInsertMethod == null){
			docArgInsertMethod = tableclass.getMethod("insert",new Class[]{Document.class});
		}
		Method insertMethod = docArgInsertMethod;
		Object[] insertMethodArg = new Object[]{o};
		insertMethod.invoke(table,insertMethodArg);
		return true;
	}

	/**
	 * Does nothing and returns false. A call whose argument is statically a String, File or
	 * Document picks the matching overload, but any other static type, Object included, lands
	 * here.
	 */
	public<T> boolean insert(T t) throws Exception{
		return false;
	}

	private Method docArgUpdateMethod = null;
	/**
	 * A found update(Document) is cached; when it is missing, the field stays null, so each call
	 * repeats the lookup and returns false.
	 */
	public boolean isCanUpdate(){
		if(docArgUpdateMethod == null){
			Class[] documentArgclass = new Class[]{Document.class};
			try {
				docArgUpdateMethod = tableclass.getMethod("update",documentArgclass);
			} catch (NoSuchMethodException e) {
				logger.debug("no such method update(doc), table:" + dir.getTablename(),e);
				if(logger.isDebugEnabled()) e.printStackTrace();
				return false;
			}
		}
		return true;
	}

	public int getTableStatus() throws Exception{
		return getTableStatus(con, dir, isTablenameIgnoreCase());
	}
	/**
	 * Ignores its arguments and always returns UNKNOWN; MasterJdbcXML2DBLoaderDao relies on it
	 * too.
	 */
	static int getTableStatus(Connection con,Directory dir, boolean isTablenameIgnoreCase) throws Exception{
		return UNKNOWN;
	}

	/**
	 * 指定したテーブル名が存在しているかを調査します。
	 * @param tableName
	 * @return 返り値は、存在する場合にはtrue,存在しない場合にはfalseを返します。
	 * @throws SQLException
	 */
	static boolean _isExistsTable(Connection con,String tableName) throws SQLException{
		logger.debug("tableName:" + tableName);
		if(tableName == null) return false;
		DatabaseMetaData metadata = con.getMetaData();
		ResultSet rs = metadata.getTables(null,null,tableName,null);
		try{
			while(rs.next()){
				if(logger.isDebugEnabled()){
					String s;
					s = rs.getString("TABLE_CAT");
					logger.debug("TABLE_CAT:" + s);
					s = rs.getString("TABLE_SCHEM");
					logger.debug("TABLE_SCHEM:" + s);
					s = rs.getString("TABLE_NAME");
					logger.debug("TABLE_NAME:" + s);
					s = rs.getString("TABLE_TYPE");
					logger.debug("TABLE_TYPE:" + s);
					s = rs.getString("REMARKS");
					logger.debug("REMARKS:" + s);
					s = rs.getString("TYPE_CAT");
					logger.debug("TYPE_CAT:" + s);
					s = rs.getString("TYPE_SCHEM");
					logger.debug("TYPE_SCHEM:" + s);
					s = rs.getString("TYPE_NAME");
					logger.debug("TYPE_NAME:" + s);
					s = rs.getString("SELF_REFERENCING_COL_NAME");
					logger.debug("SELF_REFERENCING_COL_NAME:" + s);
					s = rs.getString("REF_GENERATION");
					logger.debug("REF_GENERATION:" + s);
				}
				logger.debug("found " + tableName);
				return true;
			}
		}finally{
			metadata = null;
			rs.close();
		}
		logger.debug("No table is found, " + tableName);
		return false;
	}

	public boolean update(Document doc) throws Exception {
		// 更新できない場合には、更新は行わないが例外も投げない
		if(!isCanUpdate()){
			logger.warn("Skipped reading table " + dir.getTablename() + " because the table is not exist.");
			return false;
		}
		Method updateMethod = docArgUpdateMethod;
		Object[] updateMethodArg = new Object[]{doc};
		updateMethod.invoke(table,updateMethodArg);
		return true;
	}

	private Method rollbackMethod = null;
	public void rollback() {
		if(table == null){ //イニシャライズエラーの場合
			return;
		}
		try{
			// With auto-commit on, the table's rollback is not called at all; if the auto-commit
			// state cannot be read, it is skipped after a warning.
			if(con == null || con.getAutoCommit()){
				return;
			}
		}catch(Exception e){
			logger.warn("Failed to get auto commit value for table " + dir.getTablename() + ".",e);
			return;
		}
		if(rollbackMethod == null){
			try{
				rollbackMethod = tableclass.getMethod("rollback", null);
			}catch(Exception e){
				logger.warn("Failed to get rollback method for table " + dir.getTablename() + ".",e);
				return;
			}
		}
		try{
			// A failure is logged, not thrown, and the exception raised by the table object itself
			// is logged at debug level.
			rollbackMethod.invoke(table,null);
		}catch(Exception er){
			logger.warn("Failed to rollback table " + dir.getTablename() + ".",er);
			if(er instanceof InvocationTargetException){
				Throwable t = ((InvocationTargetException)er).getTargetException();
				logger.debug("table object " + dir.getTablename() + " throw Exception", t);
				if(logger.isDebugEnabled()) er.printStackTrace();
			}
		}
	}

	private Method commitMethod = null;
	public void commit() {
		if(table == null){ //イニシャライズエラーの場合
			return;
		}
		try{
			if(con == null || con.getAutoCommit()){
				return;
			}
		}catch(Exception e){
			logger.warn("Failed to get auto commit value for table " + dir.getTablename() + ".",e);
			return;
		}
		if(commitMethod == null){
			try{
				commitMethod = tableclass.getMethod("commit", null);
			}catch(Exception e){
				logger.warn("Failed to get commit method for table " + dir.getTablename() + ".",e);
				return;
			}
		}
		try{
			// Unlike MasterJdbcXML2DBLoaderDao.commit, a failed commit here is only logged and
			// never reaches the caller.
			commitMethod.invoke(table,null);
		}catch(Exception e){
			logger.warn("Failed to commit table " + dir.getTablename() + ".",e);
			if(e instanceof InvocationTargetException){
				Throwable t = ((InvocationTargetException)e).getTargetException();
				logger.debug("table object " + dir.getTablename() + " throw Exception", t);
				if(logger.isDebugEnabled()) e.printStackTrace();
			}
		}
	}

	public void evict(Object obj) {
		// NOP
	}

	public void close(){
		if (con == null) {
			return;
		}
		try{
			con.close();
		}catch(SQLException e){
			logger.debug("Failed to close connection.",e);
			if(logger.isDebugEnabled()) e.printStackTrace();
		}
	}

	public Cursor selectAsCursor() throws Exception {
		TableConfigManager manager = TableConfigManager.getInstance();
		// The quote string wraps the table name on both sides, and the name itself is inserted as
		// is.
		final String quoteid = manager.getQuoteId();
		Statement st = null;
		ResultSet rs = null;
		try{
			// The result set must be scroll-insensitive because the wrapper uses absolute() and
			// last() for paging and sizing.
			st = con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			rs = st.executeQuery("SELECT * FROM "+ quoteid + dir.getTablename() + quoteid);
		}catch(Exception e){
			if(rs != null){
				try{
					rs.close();
				}catch(Exception e2){
					logger.debug("Failed to close result set for table " + dir.getTablename() + ".",e2);
					if(logger.isDebugEnabled()) e2.printStackTrace();
				}
			}
			if(st != null){
				try{
					st.close();
				}catch(Exception e2){
					logger.debug("Failed to close statement for table:" + dir.getTablename() + ".",e2);
					if(logger.isDebugEnabled()) e2.printStackTrace();
				}
			}
			// The statement and result set are closed before the original exception is rethrown.
			throw e;
		}
		// From here the wrapper owns st and rs, and its release() closes them.
		return new RelaxerJdbcResultListWrapper(rs,st,table);
	}
}
