/*
 * Sets the stored number of a named sequence row through Hibernate. run opens a session, hands it
 * to run0 and closes it in finally. run0 reads seq_name, num and ismaxnow from anotherParam, loads
 * the Seq row with that name, inserts it if absent or updates it, then commits or rolls back. The
 * return is a Long (the number now in force, or -1) on the normal paths, or an error message
 * String when a Hibernate call fails.
 */
package jp.dravovio.jfc.app;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.DbProcessBean;
import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.app.seq.Seq;

import org.apache.log4j.Logger;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;

/**
 * シーケンス更新処理。
 *
 */
public class UpdateSeqProcessBean extends DbProcessBean {
	private static final Logger logger = Logger.getLogger(UpdateSeqProcessBean.class.getName());

	public UpdateSeqProcessBean() {
		super();
	}

	public UpdateSeqProcessBean(ActionParameter p) {
		super(p);
	}

	@Override
	public Object run() {
		StringBuffer errmsg = new StringBuffer();

		Session session = null;
		Object ret = null;
		try {
			session = HibernateUtil.openSession();
			if (session == null) {
				errmsg.append("Failed to create connection.");
				logger.debug(JFCUtils.logmsg(p, errmsg.toString()));
				// No session means nothing to close, so returning here skips run0 and the finally
				// block does no work.
				return -1L;
			}

			ret = run0(session);
		}
		finally {
			if (session != null) {
				try {
					session.close();
				}
				catch (HibernateException e) {
					errmsg.append("Failed to close connection.");
					logger.debug(JFCUtils.logmsg(p, errmsg.toString()));
					if (logger.isDebugEnabled()) {
						e.printStackTrace();
					}
				}
			}
		}

		return ret;
	}
	
	public Object run0(Session session) {
		long ret=-1L;
		// A missing or empty name returns -1 before any transaction is begun.
		String seq_name = (String) anotherParam.get("seq_name");
		if (seq_name == null || seq_name.length() < 1) {
			logger.debug("seq_name is null.");
			return ret;
		}

		Number num = (Number) anotherParam.get("num");
		Boolean b_ismaxnow = (Boolean) anotherParam.get("ismaxnow");
		// Without an explicit ismaxnow flag the sequence is only ever raised, never lowered.
		if (b_ismaxnow == null) b_ismaxnow = Boolean.TRUE;
		
		// String literals are interned by the JVM, so every instance of this class locks the same
		// object and run0 bodies do not overlap within one JVM.
		String lock_obj = "seq";
		
		synchronized (lock_obj) {
			Seq seq = null;
	
			StringBuffer errmsg = new StringBuffer();
			
			String sql = "FROM Seq WHERE name_ = ?";
			Transaction tx = session.beginTransaction();
			try {
				Query query = session.createQuery(sql);
				query.setString(0, seq_name);
				
				// uniqueResult yields null when no row matches, which leads to the insert branch
				// below.
				seq = (Seq) query.uniqueResult();
			}
			catch (HibernateException e) {
				errmsg.append("Failed to select table, sql=");
				errmsg.append(sql);
				errmsg.append(".");
				logger.debug(errmsg.toString(), e);
				if (logger.isDebugEnabled()) {
					e.printStackTrace();
				}
			}
			finally {
				StringBuffer debugmsg = new StringBuffer();
				debugmsg.append("seq_name:");
				debugmsg.append(seq_name);
				debugmsg.append(", sql:");
				debugmsg.append(sql.toString());
				debugmsg.append(", seq:");
				if (seq == null) {
					debugmsg.append("(No data)");
				}
				else {
					debugmsg.append(seq);
				}
				logger.debug(debugmsg.toString());
			}

			// A failed select leaves seq null; the message is returned instead of inserting a
			// duplicate row.
			if (errmsg.length() > 0) {
				tx.rollback();
				return errmsg.toString();
			}

			if (seq == null) {
				seq = new Seq();
				seq.setName(seq_name);
				ret = num.longValue();
				seq.setNumber(ret);
				try {
					session.save(seq);
					tx.commit();
				}
				catch (HibernateException e) {
					errmsg.append("Failed to insert table.");
					logger.debug(errmsg.toString(), e);
					if (logger.isDebugEnabled()) {
						e.printStackTrace();
					}
				}
				finally {
					StringBuffer debugmsg = new StringBuffer();
					debugmsg.append("seq:");
					debugmsg.append(seq);
					logger.debug(debugmsg.toString());
				}
			}
			else {
				// Example: stored 10, num 7, ismaxnow true returns 10 and changes nothing. With
				// num 12, or with ismaxnow false and num 7, the row is set to num and committed.
				if (b_ismaxnow && seq.getNumber() >= num.longValue()) {
					ret = seq.getNumber();
					tx.rollback();
					return ret;
				}
				ret = num.longValue();
				seq.setNumber(ret);
				try {
					session.update(seq);
					tx.commit();
				}
				catch (HibernateException e) {
					errmsg.append("Failed to update table.");
					logger.debug(errmsg.toString(), e);
					if (logger.isDebugEnabled()) {
						e.printStackTrace();
					}
				}
				finally {
					StringBuffer debugmsg = new StringBuffer();
					debugmsg.append("seq:");
					debugmsg.append(seq);
					logger.debug(debugmsg.toString());
				}
			}

			// After a failed save or update the transaction is rolled back, and the caller gets
			// the error text rather than the number.
			if (errmsg.length() > 0) {
				tx.rollback();
				return errmsg.toString();
			}

			return ret;
		}
	}

}
