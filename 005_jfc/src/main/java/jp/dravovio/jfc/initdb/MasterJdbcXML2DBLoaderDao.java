/*
 * Loads Master records into the table named by dir over one JDBC connection. Inserts, updates and
 * the full-table read go through the Master process beans, and table creation and removal are not
 * supported. Commit and rollback act only when the connection is non-null and auto-commit is off.
 * Reading builds the whole list in memory and walks it with an iterator-backed Cursor.
 */
package jp.dravovio.jfc.initdb;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

import jp.dravovio.jfc.initdb.conf.Directory;
import jp.dravovio.jfc.master.app.InsertMasterProcessBean;
import jp.dravovio.jfc.master.app.ShowListMasterProcessBean;
import jp.dravovio.jfc.master.app.UpdateMasterProcessBean;
import jp.dravovio.jfc.model.master.Master;

import org.apache.log4j.Logger;

/**
 * Masterクラス用のJDBCパターンを通じてコンテンツを読み込みます。
 * @see XMLLoader
 */
public class MasterJdbcXML2DBLoaderDao extends AbstractObjectXML2DBLoaderDao {

	private final static Logger logger = Logger.getLogger(MasterJdbcXML2DBLoaderDao.class);

	/**
	 * Every operation uses this connection, and close() closes it; when it is null, commit,
	 * rollback and close return without doing anything.
	 */
	private Connection con;

	/**
	 * This is only passed on to the table status check, and it stays false unless the setter is
	 * called.
	 */
	private boolean tablenameIgnoreCase;

	public MasterJdbcXML2DBLoaderDao(Directory dir,String objclassname,Connection con) throws Exception{
		super(dir,objclassname);
		this.con = con;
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

	/**
	 * テーブル作成をサポートしていません。
	 */
	public void createTable() throws Exception {
		throw new UnsupportedOperationException();
	}

	/**
	 * テーブル削除をサポートしていません。
	 */
	public void dropTable() throws Exception {
		throw new UnsupportedOperationException();
	}

	/**
	 * Masterオブジェクトの挿入処理
	 */
	protected boolean insertObject(Object obj) throws Exception {
		final String tableName = dir.getTablename();
		InsertMasterProcessBean pbean = new InsertMasterProcessBean();
		// The cast throws ClassCastException if obj is not a Master; errors from the process bean
		// propagate to the caller.
		pbean.insertObject(con, tableName, (Master)obj);

		logger.debug("insert object " + obj.toString());
		// This always returns true once the bean returns, so a failed insert shows up only as an
		// exception.
		return true;
	}

	/**
	 * テーブルの存在状況を取得します。
	 */
	public int getTableStatus() throws Exception{
		// As shown, that static helper returns UNKNOWN for any connection, directory and flag.
		return RelaxerJdbcXML2DBLoaderDao.getTableStatus(con, dir, isTablenameIgnoreCase());
	}

	/**
	 * Masterオブジェクトの更新処理
	 */
	protected boolean updateObject(Object obj) throws Exception {
		final String tableName = dir.getTablename();
		UpdateMasterProcessBean pbean = new UpdateMasterProcessBean();
		pbean.updateObject(con, tableName, (Master)obj);

		logger.debug("update object " + obj.toString());
		return true;
	}

	public void rollback() {
		try{
			// With auto-commit on there is nothing to undo; if the auto-commit state cannot be
			// read, the rollback is skipped after a warning.
			if(con == null || con.getAutoCommit()){
				return;
			}
		}catch(Exception e){
			logger.warn("Failed to get auto commit value for table " + dir.getTablename() + ".",e);
			return;
		}
		try{
			con.rollback();
		}catch(SQLException er){
			logger.warn("Failed to rollback table " + dir.getTablename() + ".",er);
		}
	}

	public void commit() {
		try{
			if(con == null || con.getAutoCommit()){
				return;
			}
		}catch(Exception e){
			logger.warn("Failed to get auto commit value for table " + dir.getTablename() + ".",e);
			return;
		}
		try{
			con.commit();
		}catch(SQLException e){
			logger.warn("Failed to commit table " + dir.getTablename() + ".",e);
			// Unlike a failed rollback, a failed commit is rethrown as an unchecked exception, so
			// the caller learns the rows may not be stored.
			throw new IllegalStateException("Failed to commit table " + dir.getTablename() + ".",e);
		}
	}

	public void close(){
		if (con == null) {
			return;
		}
		try {
			con.close();
		} catch (SQLException e) {
			logger.debug("Failed to close connection.",e);
			if(logger.isDebugEnabled()) e.printStackTrace();
		}
	}

	/**
	 * マスタテーブルのレコード数がとても多いケースは、メモリ不足となり処理できないケースが考えられます。
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public Cursor selectAsCursor() throws Exception {
		final String tableName = dir.getTablename();
		ShowListMasterProcessBean pbean = new ShowListMasterProcessBean();
		// The whole table is read here before the cursor is returned, so memory grows with the row
		// count.
		List<Master> list = pbean.getMasterList(con, tableName);
		Iterator<Master> it = list.iterator();
		return new MasterJdbcResultListWrapper(it);
	}


	/**
	 * getObject returns null until the first successful next, and after next returns false it
	 * keeps returning the last row read.
	 */
	@SuppressWarnings("rawtypes")
	private class MasterJdbcResultListWrapper implements Cursor{

		private Iterator<Master> it;

		private Object nowobj;

		@SuppressWarnings("rawtypes")
		MasterJdbcResultListWrapper(Iterator<Master> it){
			this.it = it;
		}

		public Object getObject() throws Exception {
			return nowobj;
		}

		public boolean next() throws Exception {
			if(!it.hasNext()) return false;
			nowobj = it.next();
			return true;
		}

	}
}
