/*
 * Hands out the next number of a named sequence stored as a Seq entity, reading the row under a
 * pessimistic write lock and saving the incremented value in the same transaction. The number
 * returned is the one stored before the increment. A missing row is inserted with a start value
 * unless the "insert" entry is false. run serializes all calls through one monitor and opens a
 * session and transaction. The transaction commits only when the result is a non-null, non-String
 * value; error strings and null roll back.
 */
package jp.dravovio.jfc.app;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.DbProcessBean;
import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.app.seq.Seq;
import jp.dravovio.jfc.initdb.InitLoaderUtils;
import jp.dravovio.jfc.initdb.XML2DBLoader;

import org.apache.log4j.Logger;
import org.hibernate.HibernateException;
import org.hibernate.LockMode;
import org.hibernate.LockOptions;
import org.hibernate.ObjectNotFoundException;
import org.hibernate.Session;
import org.hibernate.Transaction;

/**
 * シーケンス取得
 */
public class GetSeqProcessBean extends DbProcessBean {

	/** カテゴリ */
	private static final Logger logger = Logger.getLogger(GetSeqProcessBean.class.getName());

    /**
     * Lock wait in milliseconds, passed to LockOptions.setTimeOut for the row read.
     */
    private static final int LOCK_TIMEOUT = 30000;

	/**
	 * コンストラクタ
	 */
	public GetSeqProcessBean() {
		super();
	}

	/**
	 * コンストラクタ
	 * @param p
	 */
	public GetSeqProcessBean(ActionParameter p) {
		super(p);
	}

	/**
	 * The monitor is the interned string literal "seq", so every instance of this class shares one
	 * lock, and calls for different sequence names also wait on each other.
	 */
	@Override
	public Object run() {
        // シーケンスの読み出しと更新をスレッド間で同期して実行する
        synchronized ("seq") {
            return run0();
        }
	}

    /**
     * Returns -1 (an Integer) when no session is obtained. In that case tx is null, so nothing is
     * committed or rolled back.
     */
    public Object run0() {

        final StringBuffer errmsg = new StringBuffer();

        Session session = null;
        Transaction tx = null;
        Object ret = null;
        try {

            session = HibernateUtil.openSession();
            if (session == null) {
                errmsg.append("Failed to create connection.");
                logger.debug(JFCUtils.logmsg(p,errmsg.toString()));
                return -1;
            }
            // The transaction must be open before run0(session) so that the pessimistic lock and
            // the update belong to it.
            tx = session.beginTransaction();

            ret = run0(session);

            return ret;
            
        } finally {
            if (tx != null) {
                // Long results commit, including -1L for a missing seq_name. A String error or the
                // null from a suppressed insert rolls back, as does an exception from run0, which
                // leaves ret null and then propagates.
                if (ret != null && !(ret instanceof String)) {
                    tx.commit();
                } else {
                    tx.rollback();
                }
            }
            if (session != null) {
                try {
                    session.close();
                } catch (HibernateException e) {
                    errmsg.append("Failed to close connection.");
                    logger.debug(JFCUtils.logmsg(p,errmsg.toString()));
                    if (logger.isDebugEnabled()) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public Object run0(Session session) {

		long ret = -1L;

		// seq_name is the Seq's identifier; a missing or empty name returns -1L without touching
		// the database.
		final String seq_name = (String)anotherParam.get("seq_name");
		if (seq_name == null || seq_name.length() < 1) {
			logger.debug("seq_name is null.");
			return ret;
		}

		return getSeq(session, seq_name);
	}

	private Object getSeq(Session session, String seq_name) {

		// All three entries are optional: seq_type is only passed on to XML2DBLoader.NEXTVALUE, a
		// null insert is treated as allowing insertion, and default_begin_num only matters for a
		// new row.
		final Class<?> seq_type = (Class<?>)anotherParam.get("seq_type");
		final Boolean b_insert = (Boolean)anotherParam.get("insert");
		final Long i_defaultBeginNum = (Long)anotherParam.get("default_begin_num");

		final StringBuffer errmsg = new StringBuffer();

		Seq seq = null;

		try {
            // 悲観的ロックをかけて読み込む。
            LockOptions opt = new LockOptions(LockMode.PESSIMISTIC_WRITE);
            opt = opt.setTimeOut(LOCK_TIMEOUT); // ミリ秒
            seq = session.load(Seq.class, seq_name, opt);
			
		} catch (ObjectNotFoundException e) {
            // ここは発生してもよい
            logger.debug(e, e);
			
		} catch (HibernateException e) {
			errmsg.append("Failed to select table process, " + e.getMessage());
			logger.debug(errmsg.toString(), e);
			if (logger.isDebugEnabled()) {
				e.printStackTrace();
			}
			return errmsg.toString();
			
		} finally {
			final StringBuffer debugmsg = new StringBuffer("seq_name:");
			debugmsg.append(seq_name);
			debugmsg.append(", seq:");
			if (seq == null) {
				debugmsg.append("(No data)");
			} else {
				debugmsg.append(seq);
			}
			logger.debug(debugmsg.toString());
		}

		final long number;
		// Example: a stored number of 5 returns 5 and stores NEXTVALUE(5, seq_type), so the next
		// caller receives the incremented value.
		if (seq != null) {
			// UPDATE SEQ
			number = seq.getNumber();
			// インクリメントを得る。
			seq.setNumber(XML2DBLoader.NEXTVALUE(seq.getNumber(), seq_type));

			try {
				session.update(seq);

			} catch (HibernateException e) {
				errmsg.append("Failed to update table, " + e.getMessage());
				logger.debug(errmsg.toString(), e);
				if (logger.isDebugEnabled()) {
					e.printStackTrace();
				}
				return errmsg.toString();

			} finally {
				// MEMO:切り替わった後seqの値
				final StringBuffer debugmsg = new StringBuffer();
				debugmsg.append("seq:");
				debugmsg.append(seq);
				logger.debug(debugmsg.toString());
			}

        } else {
            // Only an explicit FALSE suppresses creation; the null return makes run roll back.
            if (b_insert != null && ! b_insert.booleanValue()) {
                return null;
            }
            seq = new Seq();

			// INSERT SEQ
			seq.setName(seq_name);
			if (i_defaultBeginNum != null) {
				// Start value precedence is default_begin_num, then InitLoaderUtils' start value
				// for this name, then the number a fresh Seq already holds.
				seq.setNumber(i_defaultBeginNum.intValue());
			} else {
                seq.setNumber(InitLoaderUtils.getSeqStartValue(seq_name, this.p).orElse(seq.getNumber()));
			}
			number = seq.getNumber();
			// インクリメントを得る。
			seq.setNumber(XML2DBLoader.NEXTVALUE(seq.getNumber(), seq_type));

			try {
				// The new row is saved with the already-incremented number, while the
				// pre-increment value is returned, matching the update path.
				session.save(seq);

			} catch (HibernateException e) {
				errmsg.append("Failed to insert table, " + e.getMessage());
				logger.debug(errmsg.toString(), e);
				if (logger.isDebugEnabled()) {
					e.printStackTrace();
				}
				return errmsg.toString();

			} finally {
				// MEMO:切り替わった後seqの値
				final StringBuffer debugmsg = new StringBuffer();
				debugmsg.append("seq:");
				debugmsg.append(seq);
				logger.debug(debugmsg.toString());
			}
		}
		// Boxed to a Long, which run treats as success and commits.
		return number;
	}
}
