/*
 * Hibernate-backed loader DAO that saves or updates objects inside one open session and
 * transaction. The constructor opens both. Commit and rollback end the transaction, close the
 * session and at once open new ones, so the DAO stays usable until close. Writes are flushed and
 * the session is cleared every JDBC_BATCH_SIZE objects. Reading returns a forward-only cursor over
 * every row of the mapped class.
 */
package jp.dravovio.jfc.initdb;

import jp.dravovio.jfc.app.HibernateUtil;
import jp.dravovio.jfc.initdb.conf.Directory;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.ScrollMode;
import org.hibernate.ScrollableResults;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.metadata.ClassMetadata;

public class HibernateXML2DBLoaderDao extends AbstractObjectXML2DBLoaderDao {

	private static final Logger logger = Logger.getLogger(HibernateXML2DBLoaderDao.class);
	private Session session;
	private Transaction tx;
	/**
	 * Counts the writes since the last open. It drives the periodic flush, and open resets it to
	 * zero.
	 */
	int counter = 0;

	public HibernateXML2DBLoaderDao(Directory dir, String objclassname) throws Exception {
		super(dir, objclassname);
		open();
	}

	@Override
	public void evict(Object obj) {
		session.evict(obj);
	}

	private void open() {
		session = HibernateUtil.openSession();
		tx = session.beginTransaction();
		counter = 0;
	}

	@Override
	public void createTable() throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public void dropTable() throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	protected boolean insertObject(Object obj) throws Exception {
		session.save(obj);
		logger.debug("insert object " + obj.toString());
		// With a batch size of 50, the flush and clear happen after the 50th write, the 100th
		// write, and so on. A size of 0 or less never flushes here.
		if(HibernateUtil.JDBC_BATCH_SIZE > 0 &&
				++counter % HibernateUtil.JDBC_BATCH_SIZE  == 0) {
			session.flush();
			session.clear();
		}
		return true;
	}

	@Override
	public int getTableStatus() throws Exception {
		ClassMetadata metadata = HibernateUtil.getSessionFactory().getClassMetadata(objclass);
		if (metadata == null) {
			return 0;
		}
		return 2;
	}

	@Override
	protected boolean updateObject(Object obj) throws Exception {
		session.update(obj);
		logger.debug("update object " + obj.toString());
		if(HibernateUtil.JDBC_BATCH_SIZE > 0 &&
				++counter % HibernateUtil.JDBC_BATCH_SIZE  == 0) {
			session.flush();
			session.clear();
		}
		return true;
	}

	@Override
	public void rollback() {
		tx.rollback();
		close();
		// A new session and transaction are opened right away, so the next insert or update has a
		// transaction to write into.
		open();
	}

	@Override
	public void commit() {
		tx.commit();
		close();
		open();
	}

	@Override
	public void close() {
		session.close();
	}

	@Override
	public Cursor selectAsCursor() throws Exception {
		ScrollableResults results = null;
		try {
			String expression = "select c from " + objclass.getName() + " as c";
			Query query = session.createQuery(expression);
			results = query.scroll(ScrollMode.FORWARD_ONLY);
		} catch(Exception e) {
			if (results != null) {
				try {
					results.close();
				} catch(Exception e2) {
					logger.debug("Failed to close results for table " + dir.getTablename() + ".", e2);
					if (logger.isDebugEnabled()) e2.printStackTrace();
				}
			}
			throw e;
		}
		// The caller must call release on the wrapper to close the scroll.
		return new HibernateResultListWrapper(results);
	}

}
