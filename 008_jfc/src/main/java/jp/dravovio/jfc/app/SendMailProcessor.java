/*
 * Sends mail for entities through a scroller that the entity service drives, then can write a
 * per-entity outcome back. process first checks that the scroller's mail id is known to the
 * MailMessageManager, and returns 0 without scrolling when it is not; otherwise it scrolls, runs
 * postProcess and returns the scroller's success count. postProcess is off by default; when a
 * subclass turns it on, each successful and failed entity id is updated through success or fail,
 * and each update exception becomes a message that getErrorMessage reports.
 */
package jp.dravovio.jfc.app;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.core.util.IOUtils;
import jp.dravovio.jfc.dao.SendMailScroller;
import jp.dravovio.jfc.dao.Updator;
import jp.dravovio.jfc.model.ContainerBase;
import jp.dravovio.jfc.service.JFCEntityService;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

/**
 * メール送信用のコントローラ。
 * 
 * @param <E>
 *            Entity
 * @param <PK>
 *            PrimaryKey
 * @param <D>
 *            LocalData
 */
public class SendMailProcessor<E extends ContainerBase<E>, PK extends Serializable, D>
		implements IMailProcessor {

	private static final Logger logger = LogManager
			.getLogger(SendMailProcessor.class);

	@Autowired
	@Qualifier("MailMessageManager")
	protected MailMessageManager mailMessageManager;

	/**
	 * メールの対象となるエンティティのサービス。
	 */
	protected JFCEntityService<E, PK> entityService;

	/**
	 * スクローラ。
	 */
	protected SendMailScroller<E, PK, D> scroller;

	/**
	 * Filled only by postProcess and read by getErrorMessage.
	 */
	protected List<String> errorMessages = new ArrayList<String>();

	public SendMailProcessor() {
	}

	@Override
	public int process(ActionParameter p) {
		// 存在しないメールIDが設定されているとスクローラ実行してから、メールの
		// 準備ができないことになる。そのため、処理の初めにメールIDの存在を
		// チェックし、見つからなければ送信処理をスキップする。
		if (mailMessageManager.getMailmessage(getMid(), p) == null) {
			logger.warn("mail id '" + getMid()
					+ "' is not found. skip the sendmail process.");
			return 0;
		}

		entityService.scroll(scroller);
		postProcess(p);
		// The count comes from the scroller after scrolling and does not reflect whether the later
		// post-process updates succeed.
		return scroller.successCounter().getValue();
	}

	protected void postProcess(ActionParameter p) {

		// isSkipPostProcess returns true by default, so nothing below runs unless a subclass
		// overrides it.
		if (isSkipPostProcess()) {
			return;
		}

		String errorHeader = JFCUtils.getRValue(
				"__jfc_template.selectionmodel.id", p.locale);

		// Each id is updated in its own call, so one failing update is recorded and the loop moves
		// on to the next id.
		for (final PK primaryKey : scroller.successEntityIds()) {
			try {
				entityService.update(primaryKey, new Updator<E>() {

					@Override
					public void execute(E entity) {
						success(entity);
					}

				});

			} catch (Exception e) {
				// Message format: the localized id label, " : ", the key, ", ", then the exception
				// message.
				this.errorMessages.add(errorHeader + " : " + primaryKey + ", "
						+ e.getMessage());
				if (logger.isDebugEnabled()) {
					logger.debug(e, e);
				}
			}
		}

		for (final PK primaryKey : scroller.errorEntityIds()) {
			try {
				entityService.update(primaryKey, new Updator<E>() {

					@Override
					public void execute(E entity) {
						fail(entity);
					}

				});
			} catch (Exception e) {
				this.errorMessages.add(errorHeader + " : " + primaryKey + ", "
						+ e.getMessage());
				if (logger.isDebugEnabled()) {
					logger.debug(e, e);
				}
			}
		}
	}

	public boolean isSkipPostProcess() {
		return true;
	}

	protected void success(E entity) {
	}

	protected void fail(E entity) {
	}

	/**
	 * The mail id is stored on the scroller, so setScroller must be called before setMid or
	 * getMid.
	 */
	public void setMid(String mid) {
		this.scroller.setMid(mid);
	}

	public String getMid() {
		return this.scroller.getMid();
	}

	public JFCEntityService<E, ?> getEntityService() {
		return entityService;
	}

	public void setEntityService(JFCEntityService<E, PK> entityService) {
		this.entityService = entityService;
	}

	public SendMailScroller<E, PK, D> getScroller() {
		return scroller;
	}

	public void setScroller(SendMailScroller<E, PK, D> scroller) {
		this.scroller = scroller;
	}

	@Override
	public String getErrorMessage(ActionParameter p) {
		// An empty string means no post-process errors; otherwise the text is the localized
		// job-log line with the success count, followed by the collected messages between "---"
		// lines, each separated by CRLF.
		if (errorMessages.isEmpty()) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		sb.append(JFCUtils.getRValue("__jfc_common.job.log",
				new Object[] { Integer.valueOf(scroller.successCounter().getValue()) },
				p.locale));
		sb.append(IOUtils.LINE_SEPARATOR_WINDOWS);
		sb.append("---");
		sb.append(IOUtils.LINE_SEPARATOR_WINDOWS);
		for (String message : errorMessages) {
			sb.append(message);
			sb.append(IOUtils.LINE_SEPARATOR_WINDOWS);
		}
		sb.append("---");
		return sb.toString();
	}
}
