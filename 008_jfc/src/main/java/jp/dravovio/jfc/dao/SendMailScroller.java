/*
 * Sends one templated mail for each entity visited by a read-only scroll and records the primary
 * keys of the entities that succeeded or failed. For each entity, the presentation helper turns it
 * into a DTO, and the replace-map helper builds placeholder values from that DTO. The mail manager
 * then loads the template named by mid, fills it and sends it, after which the scroller may pause
 * to throttle. The scroll's criteria come from the optional converter's default criteria.
 * getActionParameterContainer must be provided by a subclass or by lookup-method injection before
 * execute runs.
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

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Scope;

@Scope("prototype")
public class SendMailScroller<E extends ContainerBase<E>, PK extends Serializable, D>
        extends ReadOnlyScroller<E> {
    private static final Logger logger = LogManager.getLogger(SendMailScroller.class);

    @Autowired
    @Qualifier("MailMessageManager")
    protected MailMessageManager mailMessageManager;

    @Autowired
    protected JFCErrorManager errorManager;

    protected EntityHelper<E, PK> entityHelper;

    protected PresentationPHelper<E, D> phelper;

    protected ReplaceMapHelperBase<D> replaceMapHelper;

    protected CriteriaConverter<?> criteriaConverter;

    protected String mid;

    protected int waitCount;

    protected int waitTime;

    protected List<PK> successEntityIdList = new ArrayList<PK>();

    protected List<PK> errorEntityIdList = new ArrayList<PK>();

    /**
     * PK's class is resolved through ClassUtils from this class's type argument, so that
     * successEntityIds and errorEntityIds can build arrays of the correct element type.
     */
    protected Class<PK> primaryKeyClass = (Class<PK>) ClassUtils.getGenericType(getClass(),
            SendMailScroller.class, "PK");

    public ActionParameterContainer getActionParameterContainer() {
        // Always throws unless replaced; execute and the interrupt handling in waitIfNecessary
        // both depend on it.
        throw new UnsupportedOperationException(
                "This method must be overridden or called using a lookup method injection.");
    }

    @Override
    public DetachedCriteria criteria() {
        // With no converter set, null is returned in place of a criteria.
        if (criteriaConverter == null) {
            return null;
        }
        return criteriaConverter.defaultCriteria();
    }

    @Override
    public boolean execute(E entity) {
        // An interrupted thread sends no further mail; the entity is recorded as an error.
        if (Thread.currentThread().isInterrupted()) {
            return false;
        }
        // The same action parameter is used for the DTO, the replace map, the template lookup and
        // the send, so all of them share one request context.
        ActionParameter p = getActionParameterContainer().get();
        D dto = phelper.s2p(entity, p, 1);
        Map<String, String> replaceMap = replaceMapHelper.get(dto, p);

        // replace fills the template into the message object, while createMimeMessage builds the
        // MIME form from the template and the same map; send receives both results together.
        Mailmessage template = mailMessageManager.getMailmessage(getMid(), p);
        Mailmessage mailMessage = mailMessageManager.replace(template, replaceMap);
        MimeMessage mimeMessage = mailMessageManager.createMimeMessage(template, replaceMap);
        boolean result = mailMessageManager.send(mailMessage, mimeMessage, errorManager, null, p);
        // The pause follows every send, whether the send succeeded or not.
        waitIfNecessary();
        return result;
    }

    @Override
    public void success(E entity) {
        super.success(entity);
        // IDs are appended after the superclass's handling, so both lists follow the order in
        // which entities were processed.
        successEntityIdList.add(entityHelper.getPrimarykey(entity));
    }

    @Override
    public void fail(E entity) {
        super.fail(entity);
        errorEntityIdList.add(entityHelper.getPrimarykey(entity));
    }

    public void waitIfNecessary() {
        // A waitCount or waitTime of zero or less turns throttling off.
        if (getWaitCount() < 1 || getWaitTime() < 1) {
            return;
        }
        // With waitCount 50 and waitTime 1000, the scroller sleeps one second each time the
        // inherited counter reaches 50, 100, 150 and so on.
        if (counter.getValue() % getWaitCount() != 0) {
            return;
        }

        // waitCount 件ごとに waitTime ミリ秒休む
        logger.debug("waiting " + getWaitTime() + " msec...");
        try {
            Thread.sleep(getWaitTime());
        } catch (InterruptedException e) {
            logger.warn(JFCUtils.logmsg(getActionParameterContainer().get().user, e.getMessage()), e);
            // Restoring the interrupt flag makes the check at the top of execute return false for
            // every later entity, so no more mail is sent.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * @return the mid
     */
    public String getMid() {
        return mid;
    }

    /**
     * @param mid the mid to set
     */
    public void setMid(String mid) {
        this.mid = mid;
    }

    /**
     * @return the waitCount
     */
    public int getWaitCount() {
        return waitCount;
    }

    /**
     * @param waitCount the waitCount to set
     */
    public void setWaitCount(int waitCount) {
        this.waitCount = waitCount;
    }

    /**
     * @return the waitTime
     */
    public int getWaitTime() {
        return waitTime;
    }

    /**
     * @param waitTime the waitTime to set
     */
    public void setWaitTime(int waitTime) {
        this.waitTime = waitTime;
    }

    @Override
    public Set<String> targetItem() {
        return null;
    }

    public PK[] successEntityIds() {
        // The array is created with PK's runtime class, so callers receive a typed array, for
        // example Long[], rather than Object[]; because its size matches, toArray fills it in
        // place.
        PK[] array = (PK[]) Array.newInstance(primaryKeyClass, successEntityIdList.size());
        return successEntityIdList.toArray(array);
    }

    public PK[] errorEntityIds() {
        PK[] array = (PK[]) Array.newInstance(primaryKeyClass, errorEntityIdList.size());
        return errorEntityIdList.toArray(array);
    }
}
