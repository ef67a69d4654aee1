/*
 * Runs one mail batch: it checks that a mail message exists for the configured mid, has the entity
 * service drive the SendMailScroller over the entities, then can update each succeeded or failed
 * entity through the success or fail hooks. The mid is held on the scroller, so the scroller must
 * be set before setMid or getMid is used. Errors raised while updating are gathered in
 * errorMessages, which getErrorMessage turns into a report headed by the success count; the list
 * is never cleared in this class, so messages build up across process calls on the same instance.
 */
package jp.dravovio.jfc.app;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.dao.SendMailScroller;
import jp.dravovio.jfc.dao.Updator;
import jp.dravovio.jfc.model.ContainerBase;
import jp.dravovio.jfc.service.JFCEntityService;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

/**
 * Mailバッチの処理
 * 
 */
public class SendMailProcessor<E extends ContainerBase<E>, PK extends Serializable, D> implements IMailProcessor {
	
	private static final Logger logger = Logger.getLogger(SendMailProcessor.class);
	
	@Autowired
	@Qualifier("MailMessageManager")
	protected MailMessageManager mailMessageManager;
	
	/**
	 * Service
	 */
	protected JFCEntityService<E, PK> entityService;
	
	/**
	 * Scroller
	 */
	protected SendMailScroller<E, PK, D> scroller;
	
	/**
	 * エラーメッセージ
	 */
	protected List<String> errorMessages = new ArrayList<String>();
	
	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.app.IMailProcessor#process(jp.dravovio.jfc.ActionParameter)
	 */
	public int process(ActionParameter actionParameter) {
		// A missing message skips the run and reports 0 sent without touching the scroller.
		if(mailMessageManager.getMailmessage(getMid(), actionParameter) == null) {
			logger.warn("mail id '" + getMid() + "' is not found. skip the sendmail process.");
			return 0;
		}
		
		// The scroller does the sending; postProcess and the return value read its success counter
		// and its lists of succeeded and failed ids afterwards.
		entityService.scroll(scroller);
		
		postProcess(actionParameter);
		
		return scroller.successCounter().getValue();
	}
	
	/**
	 * スクローラの事後処理(成功時、失敗時の処理)
	 * @param actionParameter
	 */
	protected void postProcess(ActionParameter actionParameter) {
		// isSkipPostProcess returns true by default, so the updates below run only when a subclass
		// overrides it to return false.
		if(isSkipPostProcess()) {
			return;
		}
		
		// Localised label put in front of each error line, e.g. label + " : " + 42 + ", " +
		// message for id 42.
		String errorHeader = JFCUtils.getRValue("__jfc_template.selectionmodel.id", actionParameter.locale);
		
		for (final PK primaryKey: scroller.successEntityIds()) {
			// Each id has its own try, so one failing update does not stop the rest; its message
			// is recorded and the stack trace is logged only at debug level.
			try {
				entityService.update(primaryKey, new Updator<E>(){
					public void execute(E entity) {
						success(entity);
					}
				});
			} catch (Exception e) {
				errorMessages.add(errorHeader + " : " + primaryKey + ", " + e.getMessage());
				if (logger.isDebugEnabled()) {
					logger.debug(e, e);
				}
			}
		}
		
		// Failed ids go through the fail hook in the same way.
		for (final PK primaryKey: scroller.errorEntityIds()) {
			try {
				entityService.update(primaryKey, new Updator<E>(){
					public void execute(E entity) {
						fail(entity);
					}
				});
			} catch (Exception e) {
				errorMessages.add(errorHeader + " : " + primaryKey + ", " + e.getMessage());
				if (logger.isDebugEnabled()) {
					logger.debug(e, e);
				}
			}
		}
	}
	
	/**
	 * スクローラの事後処理をスキップするかを設定する。
	 * true の場合、successEntityIdsとerrorEntityIdsを処理しない。
	 * @return スキップする場合はtrue
	 */
	public boolean isSkipPostProcess() {
		return true;
	}
	
	/**
	 * 成功時の処理
	 * @param entity
	 */
	protected void success(E entity) {}
	
	/**
	 * 失敗時の処理
	 * @param entity
	 */
	protected void fail(E entity) {}
	
	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.app.IMailProcessor#setMid(java.lang.String)
	 */
	public void setMid(String mid) {
		// Delegates to the scroller, so setScroller must be called first.
		scroller.setMid(mid);
	}
	
	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.app.IMailProcessor#getMid()
	 */
	public String getMid() {
		return scroller.getMid();
	}

	/**
	 * @return entityServiceを戻します。
	 */
	public JFCEntityService<E, ?> getEntityService() {
		return entityService;
	}

	/**
	 * @param entityService entityServiceを設定します。
	 */
	public void setEntityService(JFCEntityService<E, PK> entityService) {
		this.entityService = entityService;
	}

	/**
	 * @return scrollerを戻します。
	 */
	public SendMailScroller<E, PK, D> getScroller() {
		return scroller;
	}

	/**
	 * @param scroller scrollerを設定します。
	 */
	public void setScroller(SendMailScroller<E, PK, D> scroller) {
		this.scroller = scroller;
	}
	
	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.app.IMailProcessor#getErrorMessage(jp.dravovio.jfc.ActionParameter)
	 */
	public String getErrorMessage(ActionParameter actionParameter) {
		// With no update errors the result is an empty string, even if sending failed for some
		// entities, because only postProcess fills errorMessages.
		if (errorMessages.isEmpty()) {
			return "";
		}
		
		StringBuilder sb = new StringBuilder();
		// The header is the localised job log text with the success count as its argument,
		// followed by the messages between --- lines, joined with CRLF.
		sb.append(JFCUtils.getRValue("__jfc_common.job.log", new Object[] {scroller.successCounter().getValue()}, actionParameter.locale));
		sb.append("\r\n");
		sb.append("---");
		sb.append("\r\n");
		for (String message: errorMessages) {
			sb.append(message);
			sb.append("\r\n");
		}
		sb.append("---");
		
		return sb.toString();
	}
	
}
