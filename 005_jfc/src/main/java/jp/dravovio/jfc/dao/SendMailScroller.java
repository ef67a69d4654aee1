/*
 * Sends one templated mail per scrolled entity and records the primary keys of entities reported
 * as succeeded or failed. For each entity, execute converts it to a DTO through phelper, builds a
 * replacement map from that DTO, loads the Mailmessage template for mid, and passes a substituted
 * message plus a MIME message to MailMessageManager.send, returning its result. The success and
 * fail overrides append the entity's key to successEntityIdList or errorEntityIdList, which
 * successEntityIds and errorEntityIds turn into typed arrays. waitIfNecessary throttles sending
 * from the shared counter value. getActionParameterContainer must be supplied by override or
 * lookup method injection.
 */
package jp.dravovio.jfc.dao;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.mail.internet.MimeMessage;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.ActionParameterContainer;
import jp.dravovio.jfc.JFCErrorManager;
import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.app.EntityHelper;
import jp.dravovio.jfc.app.MailMessageManager;
import jp.dravovio.jfc.app.PresentationPHelper;
import jp.dravovio.jfc.app.ReplaceMapHelperBase;
import jp.dravovio.jfc.core.util.ClassUtils;
import jp.dravovio.jfc.hibernate.DetachedCriteria;
import jp.dravovio.jfc.model.ContainerBase;
import jp.dravovio.jfc.model.mailmessage.Mailmessage;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Scope;

/**
 * メール送信用 Scroller クラス。<br>
 */
@Scope("prototype")
public class SendMailScroller<E extends ContainerBase<E>, PK extends Serializable, D> extends ReadOnlyScroller<E> {

	private static final Logger logger = Logger.getLogger(SendMailScroller.class);
	
	@Autowired
	@Qualifier("MailMessageManager")
	protected MailMessageManager mailMessageManager;

	@Autowired
	protected JFCErrorManager errorManager;
	
	/** Entity Helper */
	protected EntityHelper<E, PK> entityHelper;

	/** Presentation Helper */
	protected PresentationPHelper<E, D> phelper;

	/** 置換文字列取得用 ReplaceMap を提供するヘルパー */
	protected ReplaceMapHelperBase<D> replaceMapHelper;

	/**
	 * CriteriaConverter
	 */
	protected CriteriaConverter<?> criteriaConverter;

	/** Mail Messageのmid */
	protected String mid;

	/** 何件に一回スリープするか */
	protected int waitCount;

	/** スリープ時間（ミリ秒） */
	protected int waitTime;

	/** 送信に成功したEntityID */
	protected List<PK> successEntityIdList = new ArrayList<PK>();

	/** 送信に失敗したEntityID */
	protected List<PK> errorEntityIdList = new ArrayList<PK>();

	/** PKのExact Class。 */
	protected Class<PK> primaryKeyClass = ClassUtils.getGenericType(getClass(), SendMailScroller.class, "PK");
	
	/**
	 * インスタンスを生成する。
	 */
	public SendMailScroller() {
		super();
	}

	/**
	 * ActionParameterContainer を取得する。
	 * 
	 * <ul>
	 * <li>オーバーライドするか、lookup method injection で注入すること。注入されていない場合は例外を発する。</li>
	 * </ul>
	 * 
	 * @return ActionParameterContainer
	 */
	public ActionParameterContainer getActionParameterContainer() {
		// Both execute and the interrupt path of waitIfNecessary call this, so without an override
		// or injection execute throws here before any mail is built.
		throw new UnsupportedOperationException("This method must be overridden or called using a lookup method injection.");
	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.dao.IScroller#criteria()
	 */
	@Override
	public DetachedCriteria criteria() {
		// Without a converter this matches the base default of no criteria; otherwise the
		// converter's default criteria are used.
		if (criteriaConverter == null) {
			return null;
		}
		return criteriaConverter.defaultCriteria();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean execute(E entity) {

		// The ActionParameter is fetched once per entity and shared by the DTO conversion, map
		// building, template lookup and send below.
		ActionParameter p = getActionParameterContainer().get();
		D dto = phelper.s2p(entity, p, 1);

		// Mail文章をDBから検索する
		Map<String, String> replaceMap = replaceMapHelper.get(dto, p);
		Mailmessage template = mailMessageManager.getMailmessage(getMid(), p);
		// replace yields the substituted Mailmessage passed to send, while the MIME message below
		// is built separately from the unsubstituted template plus the same map.
		Mailmessage mailMessage = mailMessageManager.replace(template, replaceMap);

		// メッセージの作成
		MimeMessage mimeMessage = mailMessageManager.createMimeMessage(template, replaceMap);

		// Mail送信
		boolean result = MailMessageManager.send(mailMessage, mimeMessage, errorManager, null, p);

		// The pause follows every send, successful or not, and its timing depends on the counter
		// value at this point.
		waitIfNecessary();

		return result;
	}

	@Override
	public void success(E entity) {
		super.success(entity);
		// Keys are appended in reporting order with no duplicate check, so an entity reported
		// twice appears twice.
		successEntityIdList.add(entityHelper.getPrimarykey(entity));
	}

	@Override
	public void fail(E entity) {
		super.fail(entity);
		// Same bookkeeping as success, into the list read back by errorEntityIds.
		errorEntityIdList.add(entityHelper.getPrimarykey(entity));
	}

	/**
	 * waitCount 件ごとに waitTime ミリ秒待機する。
	 */
	public void waitIfNecessary() {
		// A zero or negative waitCount or waitTime disables throttling; the check also keeps the
		// modulo below from dividing by zero.
		if (getWaitCount() < 1 || getWaitTime() < 1) {
			return;
		}
		// Example: waitCount 100 and waitTime 500 sleep 500 ms when the counter reads 100, 200,
		// 300 and so on; a counter value of 0 also passes this test.
		if (counter.getValue() % getWaitCount() != 0) {
			return;
		}
		logger.debug("waiting " + getWaitTime() + " msec...");
		try {
			Thread.sleep(getWaitTime());
		} catch (InterruptedException e) {
			// An interrupt only ends the sleep early; it is logged as a warning with the current
			// user and sending continues.
			logger.warn(JFCUtils.logmsg(getActionParameterContainer().get().user, e.getMessage()), e);
		}
	}

	/**
	 * mid を取得します。
	 * 
	 * @return mid
	 */
	public String getMid() {
		return mid;
	}

	/**
	 * mid を設定します。
	 * 
	 * @param mid
	 */
	public void setMid(String mid) {
		this.mid = mid;
	}

	/**
	 * waitCount を取得します。
	 * 
	 * @return waitCount
	 */
	public int getWaitCount() {
		return waitCount;
	}

	/**
	 * waitCount を設定します。
	 * 
	 * @param count
	 */
	public void setWaitCount(int count) {
		this.waitCount = count;
	}

	/**
	 * waitTime を取得します。
	 * 
	 * @return waitTime
	 */
	public int getWaitTime() {
		return waitTime;
	}

	/**
	 * waitTime を設定します。
	 * 
	 * @param time
	 */
	public void setWaitTime(int time) {
		this.waitTime = time;
	}

	/*
	 * (非 Javadoc)
	 * @see jp.dravovio.jfc.dao.IScroller#targetItem()
	 */
	@Override
	public Set<String> targetItem() {
		return null;
	}

	/**
	 * 送信に成功したEntityのプライマリーキーの配列を返す。
	 * 
	 * @return 送信に成功したEntityのプライマリーキーの配列
	 */
	public PK[] successEntityIds() {

		@SuppressWarnings("unchecked")
		PK[] array = (PK[]) Array.newInstance(primaryKeyClass, successEntityIdList.size());

		return successEntityIdList.toArray(array);
	}


	/**
	 * 送信に失敗したEntityのプライマリーキーの配列を返す。
	 * 
	 * @return 送信に失敗したEntityのプライマリーキーの配列
	 */
	public PK[] errorEntityIds() {

		@SuppressWarnings("unchecked")
		PK[] array = (PK[]) Array.newInstance(primaryKeyClass, errorEntityIdList.size());

		return errorEntityIdList.toArray(array);
	}
}
