/*
 * Loader that reads and writes Master objects over a JDBC connection supplied by the caller. Each
 * write and the full-table read are delegated to master process beans, keyed by the configured
 * table name. commit and rollback act only when the connection is not in auto-commit mode, and
 * close closes the connection itself. Reads load the whole table into a list and walk it with an
 * iterator-backed cursor. Table status checks go to RelaxerJdbcXML2DBLoaderDao and pass the
 * table-name case setting along.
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

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * MasterオブジェクトをJDBC経由でデータベースとやり取りするDaoクラス。
 *
 */
public class MasterJdbcXML2DBLoaderDao extends AbstractObjectXML2DBLoaderDao {
	/** ロガー */
	private static final Logger logger =
			LogManager.getLogger(MasterJdbcXML2DBLoaderDao.class);

	/** JDBC用変数 */
	private Connection con;

	/** テーブル名の大文字小文字の違いを無視させるか */
	private boolean tablenameIgnoreCase;

	/**
	 * コンストラクタ。
	 * @param dir Directory設定
	 * @param objclassname 指定されたTagNameに対応するJavaBeanのクラス名（完全修飾名）
	 * @param con Connectionオブジェクト、自動コミットなどの設定がされている
	 * 状態になっていることを想定している。
	 */
	public MasterJdbcXML2DBLoaderDao(Directory dir, String objclassname,
			Connection con)
	throws Exception {
		super(dir, objclassname);

		// The connection is used as supplied: its auto-commit mode decides whether commit and
		// rollback do anything, and close closes it.
		this.con = con;
	}

	/**
	 * テーブル名の大文字小文字の違いを無視させるかどうかを設定する。<br/>
	 * デフォルトではfalse。<br/>
	 * @param tablenameIgnoreCase ignoreする場合はtrue
	 */
	public void setTablenameIgnoreCase(boolean tablenameIgnoreCase) {
		this.tablenameIgnoreCase = tablenameIgnoreCase;
	}

	/**
	 * 大文字小文字を無視するようにするかどうかを取得する。<br/>
	 * 無視する場合はtrue
	 * @return 大文字小文字を無視するようにするかどうか
	 */
	public boolean isTablenameIgnoreCase() {
		return tablenameIgnoreCase;
	}

	/**
	 * createTableは未実装。
	 */
	public void createTable() throws Exception {
		throw new UnsupportedOperationException();
	}

	/**
	 * dropTableは未実装。
	 */
	public void dropTable() throws Exception {
		throw new UnsupportedOperationException();
	}

	/**
	 * 実際にobjをinsertします。
	 * @param obj 実際にinsertする値
	 * @return insert成功時にtrue
	 */
    protected boolean insertObject(final Object obj) throws Exception {
		String tableName = dir.getTablename();
		InsertMasterProcessBean pbean = new InsertMasterProcessBean();
		// The cast throws ClassCastException for any object that is not a Master, so the
		// configured class must be Master or a subclass.
		pbean.insertObject(con, tableName, (Master)obj);
		logger.debug("insert object " + obj.toString());
		return true;
	}

    /**
     * 対象のテーブルの状態を取得する。<br />
     * @return テーブルの状態
     * @throws Exception SQLExceptionなどを返す場合
     */
    public int getTableStatus() throws Exception {
		// The case setting is read on each call, so it must be set before a status check for that
		// check to use it.
		return RelaxerJdbcXML2DBLoaderDao.getTableStatus(
				con, dir, isTablenameIgnoreCase());
    }

    /**
	 * 実際にobjをupdateします。
	 * @param obj 実際にupdateする値
     * @return update成功時にtrue
	 */
    protected boolean updateObject(final Object obj) throws Exception {
		String tableName = dir.getTablename();
		UpdateMasterProcessBean pbean = new UpdateMasterProcessBean();
		// Same cast rule as insertObject: a non-Master object throws ClassCastException before any
		// SQL runs.
		pbean.updateObject(con, tableName, (Master)obj);
    	logger.debug("update object " + obj.toString());
		return true;
    }

    /**
     * 自動commitオフの場合、ロールバックする。<br />
     */
    public void rollback() {
    	// A null connection makes this a no-op.
    	if (con == null) return;
		try {
			// In auto-commit mode each statement is already committed, so there is nothing to roll
			// back; if the mode cannot be read, the rollback is skipped with a warning.
			if (con.getAutoCommit()) return;
		} catch (Exception e) {
			logger.warn(
				"Failed to get auto commit value for table " +
				dir.getTablename() + ".", e);
			return;
		}
	    try {
			// A rollback failure is only logged, so the caller is not told.
			con.rollback();
	    } catch (SQLException er) {
			logger.warn(
				"Failed to rollback table " + dir.getTablename() + ".", er);
	    }
    }

    /** 自動commitオフの場合、コミットする。<br/> */
    public void commit() {
    	if (con == null) return;
		try {
			// As in rollback, auto-commit mode or a failure to read the mode skips the commit;
			// only a failed commit itself is reported as an exception.
			if (con.getAutoCommit()) return;
		} catch (Exception e) {
			logger.warn(
				"Failed to get auto commit value for table " +
				dir.getTablename() + ".", e);
			return;
		}
		try {
			// Commit failures are logged and rethrown unchecked, so the caller can tell the commit
			// failed.
			con.commit();
    	} catch (SQLException e) {
			logger.warn(
				"Failed to commit table " + dir.getTablename() + ".", e);
			throw new IllegalStateException(
				"Failed to commit table " + dir.getTablename() + ".", e);
    	}
    }

    /**
     * Connectionを閉じる。
     */
    public void close() {
    	if (con == null) return;
    	try {
        	// Close failures are logged at debug level only.
        	con.close();
    	} catch (SQLException e) {
    		logger.debug("Failed to close connection.", e);
    		if (logger.isDebugEnabled()) e.printStackTrace();
    	}
    }

    /**
	 * Masterのリストを取得し、結果カーソルとして返す。<br />
	 * 取得したカーソルのnext()で次のレコードを取り出すことができる。
     * @return 取得したカーソル
     * @throws Exception SQLエラー時など
     */
    public Cursor selectAsCursor() throws Exception {
		String tableName = dir.getTablename();
		ShowListMasterProcessBean pbean = new ShowListMasterProcessBean();
		// The whole table is read into memory here, before the cursor is returned.
		List<Master> list = pbean.getMasterList(con, tableName);
		Iterator<Master> it = list.iterator();
		return new MasterJdbcResultListWrapper(it);
    }

	/**
	 * Masterのリストをイテレータで処理する。<br/>
	 *
	 */
	private class MasterJdbcResultListWrapper implements Cursor {
		/** Iteratorの実体。 */
		private Iterator<Master> it;

		/** 現在のオブジェクト */
		private Object nowobj;

		/** コンストラクタ。 */
		MasterJdbcResultListWrapper(Iterator<Master> it) {
			this.it = it;
		}

		/** {@inheritDoc} */
		public Object getObject() throws Exception {
			// Null until next has returned true; once next returns false, this keeps returning the
			// last row.
			return nowobj;
		}

		/** {@inheritDoc} */
	    public boolean next() throws Exception {
	    	// An exhausted iterator leaves nowobj unchanged and reports false.
	    	if (!it.hasNext()) return false;
	    	nowobj = it.next();
	    	return true;
	    }
	}
}
