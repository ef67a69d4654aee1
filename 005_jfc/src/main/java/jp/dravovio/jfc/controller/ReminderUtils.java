/*
 * Static helpers for the password reminder token store. isRAMStore picks ServletContext storage
 * unless a bean named JfcreminderHelper exists. removeExpiredReminderData deletes Jfcreminder rows
 * whose limitdate precedes the current time, inside the caller's TransactionTemplate.
 */
package jp.dravovio.jfc.controller;

import jp.dravovio.util.DateTimeUtil;

import org.hibernate.SessionFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

public class ReminderUtils {

	/**
	 * All members are static, and the protected constructor limits instantiation to this package
	 * and to subclasses.
	 */
	protected ReminderUtils() {
	}

	/**
	 * 期限切れのJfcreminderを削除します。
	 * 
	 * 渡されたTransactionTemplateのトランザクション内で実行されます。
	 */
	public static void removeExpiredReminderData(TransactionTemplate newTransactionTemplate, SessionFactory sessionFactory) {
		newTransactionTemplate.execute(new TransactionCallbackWithoutResult() {
			@Override
			protected void doInTransactionWithoutResult(TransactionStatus status) {
				// The comparison is strict, so a row whose limit equals the current timestamp
				// survives this purge.
				sessionFactory.getCurrentSession()
					.createQuery("delete Jfcreminder where limitdate < :now")
					.setTimestamp("now", DateTimeUtil.getSQLTimestamp())
					.executeUpdate();
			}
		});
	}

	/**
	 * JfcreminderHelperのBeanがある場合、falseを返します。
	 */
	public static boolean isRAMStore(ApplicationContext applicationContext) {
		return !applicationContext.containsBean("JfcreminderHelper");
	}
}
