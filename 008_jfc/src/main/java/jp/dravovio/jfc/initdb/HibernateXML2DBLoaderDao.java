/*
 * Loader that stores objects through a Hibernate session, which it opens along with a transaction
 * at construction. Inserts and updates use save and update, flushing and clearing the session
 * every JDBC_BATCH_SIZE writes to limit memory. commit and rollback end the transaction, close the
 * session and open a fresh one with a new transaction, so the instance stays usable; close ends
 * the session without reopening it. Reads build an HQL query over the whole mapped class and
 * return a scrolling cursor.
 */
package jp.dravovio.jfc.initdb;

import jp.dravovio.jfc.app.HibernateUtil;
import jp.dravovio.jfc.initdb.conf.Directory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.ScrollMode;
import org.hibernate.ScrollableResults;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.metadata.ClassMetadata;

/**
 * Hibernateを使ってObjectとデータベースをやり取りするDaoクラス。<br />
 *
 */
public class HibernateXML2DBLoaderDao extends AbstractObjectXML2DBLoaderDao {
	/** ロガー */
	private static final Logger logger = LogManager.getLogger(HibernateXML2DBLoaderDao.class);

	/** Hibernate用変数 */
	private Session session;
	private Transaction tx;

	/**
	 * 指定されたタイミングで自動的にflushし、プロセスのメモリ消費量の上昇を防ぐ。
	 */
	int counter = 0;

	/**
	 * コンストラクタ。
	 * @param dir Directory設定
	 * @param objclassname 指定されたTagNameに対応するJavaBeanのクラス名（完全修飾名）
	 */
	public HibernateXML2DBLoaderDao(Directory dir, String objclassname)
	throws Exception {
		super(dir, objclassname);
		// Because of this call, every instance holds a live session and transaction from
		// construction until close.
		open();
	}

	/**
	 * {@inheritDoc}
	 */
	public void evict(Object obj) {
		session.evict(obj);
	}

	/**
	 * Sessionを開き、トランザクションを開始する。
	 */
	private void open() {
		session = HibernateUtil.openSession();
		tx = session.beginTransaction();

		// The batch counter restarts with each new session, so batches are counted per
		// transaction.
		counter = 0;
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
		session.save(obj);
		logger.debug("insert object " + obj.toString());
		// With a batch size of 50, the 50th, 100th and later writes flush pending SQL and empty
		// the session cache; a size of zero or less never flushes here.
		if (HibernateUtil.JDBC_BATCH_SIZE > 0 &&
			++counter % HibernateUtil.JDBC_BATCH_SIZE == 0) {
			session.flush();
			session.clear();
		}
		return true;
	}

    /**
     * 対象のクラスがHibernateにマッピングされているかを調べる。<br />
     * @return マッピングされていれば2、されていなければ0
     * @throws Exception SQLExceptionなどを返す場合
     */
    public int getTableStatus() throws Exception {
		// A class counts as present (2) when the session factory has mapping metadata for it and
		// absent (0) otherwise; the database table itself is not checked.
		ClassMetadata cmd = HibernateUtil.getSessionFactory().getClassMetadata(objclass);
		if (cmd == null) return 0;
		return 2;
    }

    /**
	 * 実際にobjをupdateします。
	 * @param obj 実際にupdateする値
     * @return update成功時にtrue
	 */
    protected boolean updateObject(final Object obj) throws Exception {
    	session.update(obj);
    	logger.debug("update object " + obj.toString());
		// The counter is shared with insertObject, so inserts and updates count toward the same
		// batch.
		if (HibernateUtil.JDBC_BATCH_SIZE > 0 &&
			++counter % HibernateUtil.JDBC_BATCH_SIZE == 0) {
			session.flush();
			session.clear();
		}
		return true;
    }

    /**
     * トランザクションをロールバックし、Sessionを閉じて開き直す。
     */
    public void rollback() {
    	tx.rollback();
    	// After reopening, the dao is ready for the next unit of work; objects tied to the closed
    	// session are detached.
    	close();
    	open();
    }

    /** トランザクションをコミットし、Sessionを閉じて開き直す。<br/> */
    public void commit() {
    	tx.commit();
    	close();
    	open();
    }

    /**
     * Sessionを閉じる。
     */
    public void close() {
    	// The session is not reopened here, so nothing that needs the session should be called
    	// afterwards.
    	session.close();
    }

    /**
	 * select文を使って、結果カーソルを取得する。<br />
	 * 取得したカーソルのnext()で次のレコードを取り出すことができる。
     * @return 取得したカーソル
     * @throws Exception SQLエラー時など
     */
    public Cursor selectAsCursor() throws Exception {
		ScrollableResults results = null;
		try {
			// The HQL selects every entity of the mapped class by its fully qualified name, with
			// no ordering.
			String expression = "select c from " + objclass.getName() + " as c";
			Query query = session.createQuery(expression);
			results = query.scroll(ScrollMode.FORWARD_ONLY);
		} catch (Exception e) {
			if (results != null) {
				try {
					results.close();
				} catch (Exception e2) {
					logger.debug("Failed to close results for table "
							+ dir.getTablename() + ".", e2);
					if (logger.isDebugEnabled()) e2.printStackTrace();
				}
			}
			// The caught exception is rethrown so the caller sees the query failure.
			throw e;
		}
		return new HibernateResultListWrapper(results);
    }
}
