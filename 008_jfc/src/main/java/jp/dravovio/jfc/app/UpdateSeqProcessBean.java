/*
 * Writes a number into a named row of the sequence table in one Hibernate transaction and reports
 * the outcome through the type of the returned object. run opens a session and returns -1 when
 * none is available; otherwise it delegates to run0 and closes the session in a finally block.
 * run0 reads seq_name, num and ismaxnow from anotherParam and inserts the row when it is missing.
 * Otherwise it overwrites the stored number, unless ismaxnow holds and the stored number is
 * already at least num. Database failures roll back and return an error message string.
 */
package jp.dravovio.jfc.app;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.DbProcessBean;
import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.app.seq.Seq;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.Transaction;

/**
 * 連番テーブルに連番をPOSTする。 <br>
 * トランザクションをかけることに注意する。<br>
 * 
 * 下記の戻り値で動作が異なる。<br>
 * <LI>String型 : 処理が失敗したとき エラーメッセージを返す。(失敗)
 * <LI>Long型　: 処理に成功したとき 採番したIDを返す。
 * <LI>Long（負の場合）: セッションが生成できなかった時、または連番名が指定されていない時
 */
public class UpdateSeqProcessBean extends DbProcessBean {
	private static final Logger logger = LogManager
			.getLogger(UpdateSeqProcessBean.class.getName());

	public UpdateSeqProcessBean() {
		super();
	}

	public UpdateSeqProcessBean(ActionParameter p) {
		super(p);
	}

	/**
	 * セッションを生成し処理を行う。
	 */
	@Override
	public Object run() {
		StringBuffer errmsg = new StringBuffer();
		Session session = null;
		try {

			session = HibernateUtil.openSession();
			if (session == null) {
				errmsg.append("Failed to create connection.");
				logger.debug(JFCUtils.logmsg(p, errmsg.toString()));
				// Returns a Long rather than a message string, so callers see a missing session
				// the same way as a missing seq_name.
				return Long.valueOf(-1);
			}
			return run0(session);
		} finally {
			if (session != null) {
				try {
					session.close();
				} catch (HibernateException e) {
					errmsg.append("Failed to close connection.");
					logger.debug(JFCUtils.logmsg(p, errmsg.toString()));
					if (logger.isDebugEnabled()) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * 実際にseqテーブルを更新する。
	 * 
	 * @param session
	 *            セッション
	 * @return 成功時 Long seqテーブルにセットした連番を返す。<br>
	 *         エラー時 String エラーメッセージを返す。<br>
	 *         その他 -1
	 */
	public Object run0(Session session) {
		long ret = -1;
		String seq_name = (String) anotherParam.get("seq_name");
		if (seq_name == null || seq_name.length() < 1) {
			logger.debug("seq_name is null.");
			// ret is still -1 here and is boxed to a Long.
			return ret;
		}
		/**
		 * 設定する番号
		 */
		Number num = (Number) anotherParam.get("num");
		/**
		 * 現状の番号が大きい場合には、更新しない
		 */
		Boolean b_ismaxnow = (Boolean) anotherParam.get("ismaxnow");
		if (b_ismaxnow == null) {
			// ismaxnow defaults to true, so by default an existing stored number never decreases.
			b_ismaxnow = Boolean.TRUE;
		}
		// Locks on the interned "seq" literal, so every run0 call in this JVM, and any other code
		// synchronizing on that literal, passes through the read and write below one at a time;
		// other processes are not covered.
		synchronized ("seq") {
			Seq seq = null;
			StringBuffer errmsg = new StringBuffer();
			// 取得
			{
				Transaction tx = session.beginTransaction();
				try {
					seq = session.get(Seq.class, seq_name);
				} catch (HibernateException e) {
					errmsg.append("Failed to select table.");
					logger.debug(errmsg.toString(), e);
					if (logger.isDebugEnabled()) {
						e.printStackTrace();
					}
				} finally {
					StringBuffer debugmsg = new StringBuffer();
					debugmsg.append("seq_name:");
					debugmsg.append(seq_name);
					debugmsg.append(", seq:");
					if (seq == null) {
						debugmsg.append("(No data)");
					} else {
						debugmsg.append(seq);
					}
					logger.debug(debugmsg.toString());
				}
				// A failed read ends the method before any write and returns the message string.
				if (errmsg.length() > 0) {
					tx.rollback();
					return errmsg.toString();
				}

				// 登録(insert)
				if (seq == null) {
					seq = new Seq();
					seq.setName(seq_name);
					// num must be non-null on both write paths; here it becomes the initial value
					// of the new row.
					ret = num.longValue();
					seq.setNumber(ret);
					try {
						session.save(seq);
						tx.commit();
					} catch (HibernateException e) {
						errmsg.append("Failed to insert table.");
						logger.debug(errmsg.toString(), e);
						if (logger.isDebugEnabled()) {
							e.printStackTrace();
						}
					} finally {
						StringBuffer debugmsg = new StringBuffer();
						debugmsg.append("seq:");
						debugmsg.append(seq);
						logger.debug(debugmsg.toString());
					}
				} else {
					// 更新する。すでに現在ID値が大きく更新不要な場合
					if (b_ismaxnow && seq.getNumber() >= num.longValue()) {
						// No write happens on this path, so tx is rolled back.
						tx.rollback();
						return Long.valueOf(seq.getNumber());
					}

					// Reached when ismaxnow is false or num exceeds the stored value. Example:
					// stored 10 and num 5 with ismaxnow true returns 10 unchanged; num 12 stores
					// and returns 12; with ismaxnow false, num 5 overwrites 10 and returns 5.
					ret = num.longValue();
					seq.setNumber(ret);
					try {
						session.update(seq);
						tx.commit();
					} catch (HibernateException e) {
						errmsg.append("Failed to update table.");
						logger.debug(errmsg.toString(), e);
						if (logger.isDebugEnabled()) {
							e.printStackTrace();
						}
					} finally {
						StringBuffer debugmsg = new StringBuffer();
						debugmsg.append("seq:");
						debugmsg.append(seq);
						logger.debug(debugmsg.toString());
					}
				}
				// Covers failures from either the insert or the update; on success ret holds the
				// number written and is returned as a Long.
				if (errmsg.length() > 0) {
					tx.rollback();
					return errmsg.toString();
				}
			}
			return Long.valueOf(ret);
		}
	}
}
