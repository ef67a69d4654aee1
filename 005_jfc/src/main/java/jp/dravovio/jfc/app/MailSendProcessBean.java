/*
 * Builds and sends one MIME mail from the loosely typed values in anotherParam, returning
 * Boolean.TRUE or an accumulated error string. run reads and trims the host, authentication and
 * address values, collects headers, and joins the "body*" entries in key order. It then parses
 * From/To/Cc/Bcc and turns text and file attachments into MimeBodyPart lists, grouped by multipart
 * subtype and sorted through MimeBodyPartOrder. Any error gathered by then stops the method before
 * a message is built. Otherwise it creates a new MimeMessage or fills the one passed in, sets its
 * headers, and sends either once or once per To address. One StringBuffer holds every error, so an
 * empty buffer is the success signal at each stage.
 */
package jp.dravovio.jfc.app;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.mail.Header;
import javax.mail.MessagingException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.JFCErrorManager;
import jp.dravovio.jfc.ProcessBean;
import jp.dravovio.jfc.error.Jfcerror;
import jp.dravovio.jfc.model.mailmessage.Attachment;
import jp.dravovio.jfc.model.mailmessage.Textattachment;
import jp.dravovio.util.MimeMailUtilities;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * Send the mail by using MimeMailUtility.
 * 
 */
public class MailSendProcessBean extends ProcessBean {

    /**
     * Platform line separator, appended twice after a non-empty body so the joined body ends with
     * a blank line.
     */
    public static final String CR = System.getProperty("line.separator");

    private static final Logger logger = Logger.getLogger(MailSendProcessBean.class.getName());

    /**
     * Construct MailSendProcessBean.
     * 
     * @param p ActionParameter
     */
    public MailSendProcessBean(ActionParameter p) {
        super(p);
    }

    /**
     * {@inheritDoc}
     */
    @Deprecated
    protected Map createReplaceMap() {
        return null;
    }

    /**
     * Execute this ProcessBean.
     * @return Boolean.TRUE on success, otherwise the error message
     */
    @Override
    public Object run() {
        // Errors are appended rather than thrown, so one call reports every bad input at once. A
        // non-empty buffer stops sending before the message is built and becomes the return value.
        StringBuffer errmsg = new StringBuffer();
        // Error texts are looked up by key and locale through the JFCErrorManager bean from the
        // application context.
        JFCErrorManager errorManager = p.appctx.getBean(JFCErrorManager.class);

        String mailhost = (String)anotherParam.get("mailhost");
        String protocol = (String)anotherParam.get("protocol");
        // A missing auth flag is treated as false; the POP authentication flag below gets no such
        // default and is passed on as given.
        Boolean auth = (Boolean)anotherParam.get("auth");
        if (auth == null) {
            auth = Boolean.FALSE;
        }
        String auth_user = (String)anotherParam.get("auth_user");
        String auth_password = (String)anotherParam.get("auth_password");
        String popauth_mailhost = (String)anotherParam.get("popauth_mailhost");
        String popauth_protocol = (String)anotherParam.get("popauth_protocol");
        Boolean popauth_useapop = (Boolean)anotherParam.get("popauth_useapop");
        String popauth_user = (String)anotherParam.get("popauth_user");
        String popauth_password = (String)anotherParam.get("popauth_password");
        String subject = (String)anotherParam.get("subject");
        String from = (String)anotherParam.get("from");
        String to = (String)anotherParam.get("to");
        String cc = (String)anotherParam.get("cc");
        String bcc = (String)anotherParam.get("bcc");
        
        // Null strings become empty and others are trimmed, so the later isNotBlank checks and
        // address parsing see no surrounding whitespace. Protocol, user names and passwords are
        // not trimmed.
        mailhost = (mailhost != null ? mailhost.trim() : "");
        popauth_mailhost = (popauth_mailhost != null ? popauth_mailhost.trim() : "");
        subject = (subject != null ? subject.trim() : "");
        from = (from != null ? from.trim() : "");
        to = (to != null ? to.trim() : "");
        cc = (cc != null ? cc.trim() : "");
        bcc = (bcc != null ? bcc.trim() : "");

        // Attachments and options must already be of these types in anotherParam; a value of
        // another type fails the cast with ClassCastException instead of being collected as an
        // error.
        Textattachment[] tattachments = (Textattachment[])anotherParam.get("textattachment");
        Attachment[] attachments = (Attachment[])anotherParam.get("attachment");
        Integer attachmentMaxSize = (Integer)anotherParam.get("attachmentMaxSize");
        // A null individualSend is treated as false at each place it is tested.
        Boolean isIndividualSend = (Boolean)anotherParam.get("individualSend");
        String bodyContentType = (String)anotherParam.get("contenttype_body");
        MimeMessage mimeMessage = (MimeMessage)anotherParam.get("mimemessage");
        String messageid = (String)anotherParam.get("messageid");
        String inreplyto = (String)anotherParam.get("inreplyto");

        // Message-ID and In-Reply-To come first, followed by any custom headers in array order.
        // headers stays null, rather than an empty array, when the list is empty.
        List<Header> hlist = new ArrayList<Header>();
        if (StringUtils.isNotBlank(messageid)) {
            hlist.add(new Header("Message-ID", messageid));
        }
        if (StringUtils.isNotBlank(inreplyto)) {
            hlist.add(new Header("In-Reply-To", inreplyto));
        }

        Header[] headers;
        jp.dravovio.jfc.model.mailmessage.Header[] _headers =
            (jp.dravovio.jfc.model.mailmessage.Header[])anotherParam.get("header");
        if (_headers != null) {
            for (jp.dravovio.jfc.model.mailmessage.Header h : _headers) {
                hlist.add(new Header(h.getName(), h.getValue()));
            }
        }
        headers = (hlist.size() > 0 ? hlist.toArray(new Header[0]) : null);

        StringBuffer body = new StringBuffer();
        // The TreeMap orders body keys as strings, so "body", "body1", "body10", "body2" are
        // joined in that lexical order, not in numeric order. Blank values are dropped.
        Map<String, String> bmap = new TreeMap<String, String>();
        for (Iterator it = anotherParam.keySet().iterator(); it.hasNext();) {
            String key = (String)it.next();
            if (key.startsWith("body")) {
                String cnt = (String)anotherParam.get(key);
                if (StringUtils.isNotBlank(cnt)) {
                    bmap.put(key, cnt);
                }
            }
        }
        // Records whether any part was appended, so the two trailing separators are added only to
        // a non-empty body.
        boolean outputBodyFlag = false;
        for (Iterator it = bmap.values().iterator(); it.hasNext();) {
            String cnt = (String)it.next();
            if (StringUtils.isNotBlank(cnt)) {
                outputBodyFlag = true;
                body.append(cnt);
            }
        }
        if (outputBodyFlag) {
            body.append(CR);
            body.append(CR);
        }

        InternetAddress fromaddr = null;
        // A blank From leaves fromaddr null. A parse failure records a localized error that quotes
        // the raw value, and processing continues.
        if (StringUtils.isNotBlank(from)) {
            try {
                fromaddr = MimeMailUtilities.getFromAddress(from);
            } catch (MessagingException e) {
                Object o[] = { from };
                Jfcerror error = errorManager.getJfcerror("mailsend.error.address.from", o, p.locale);
                if (logger.isDebugEnabled()) {
                    logger.debug(error.getContent(), e);
                }
                if (logger.isDebugEnabled()) {
                    e.printStackTrace();
                }
                errmsg.append(error.getContent());
            }
        }

        // Stays null when To is blank or fails to parse. maddressSet is used only to remove
        // duplicates among the To addresses.
        InternetAddress[] toaddr = null;
        Set<String> maddressSet = new HashSet<String>();
        if (StringUtils.isNotBlank(to)) {
            try {
                toaddr = MimeMailUtilities.getToAddress(to);
            } catch (MessagingException e) {
                Object o[] = { to };
                Jfcerror error = errorManager.getJfcerror("mailsend.error.address.to", o, p.locale);
                if (logger.isDebugEnabled()) {
                    logger.debug(error.getContent(), e);
                }
                if (logger.isDebugEnabled()) {
                    e.printStackTrace();
                }
                errmsg.append(error.getContent());
            }
            // Duplicate To addresses are dropped, keeping the first occurrence and the original
            // order: a parsed array a@x, b@x, a@x becomes [a@x, b@x]. Addresses are compared as
            // exact strings, so case variants both remain, and Cc/Bcc are not checked against this
            // set.
            if (toaddr != null) {
                List<InternetAddress> alist = new ArrayList<InternetAddress>();
                for (InternetAddress _to : toaddr) {
                    String maddress = _to.getAddress();
                    if (!maddressSet.contains(maddress)) {
                        alist.add(_to);
                        maddressSet.add(maddress);
                    }
                }
                toaddr = alist.toArray(new InternetAddress[alist.size()]);
            }
        }

        InternetAddress[] ccaddr = null;
        if (StringUtils.isNotBlank(cc)) {
            try {
                // Cc, and Bcc below, are parsed with the same getToAddress helper as To.
                ccaddr = MimeMailUtilities.getToAddress(cc);
            } catch (MessagingException e) {
                Object o[] = { cc };
                Jfcerror error = errorManager.getJfcerror("mailsend.error.address.cc", o, p.locale);
                if (logger.isDebugEnabled()) {
                    logger.debug(error.getContent(), e);
                }
                if (logger.isDebugEnabled()) {
                    e.printStackTrace();
                }
                errmsg.append(error.getContent());
            }
        }

        InternetAddress[] bccaddr = null;
        if (StringUtils.isNotBlank(bcc)) {
            try {
                bccaddr = MimeMailUtilities.getToAddress(bcc);
            } catch (MessagingException e) {
                Object o[] = { bcc };
                Jfcerror error = errorManager.getJfcerror("mailsend.error.address.bcc", o, p.locale);
                if (logger.isDebugEnabled()) {
                    logger.debug(error.getContent(), e);
                }
                if (logger.isDebugEnabled()) {
                    e.printStackTrace();
                }
                errmsg.append(error.getContent());
            }
        }

        // At least one recipient list must be non-empty. For example, if To fails to parse and
        // Cc/Bcc are blank, both the To error and this error are recorded.
        if ((toaddr == null || toaddr.length == 0) && (ccaddr == null || ccaddr.length == 0)
            && (bccaddr == null || bccaddr.length == 0)) {
            Jfcerror error = errorManager.getJfcerror("mailsend.error.address.null", p.locale);
            if (logger.isDebugEnabled()) {
                logger.debug("toaddr:" + (toaddr == null ? "null" : Arrays.asList(toaddr).toString()));
                logger.debug("ccaddr:" + (ccaddr == null ? "null" : Arrays.asList(ccaddr).toString()));
                logger.debug("bccaddr:" + (bccaddr == null ? "null" : Arrays.asList(bccaddr).toString()));
                logger.debug("No To/Cc/Bcc address is existed.");
            }
            errmsg.append(error.getContent());
        }

        // Parts are grouped by multipart subtype, and a null subtype is a valid key until it is
        // merged into "mixed". localorder is the list size at insertion, so parts with equal order
        // keep their arrival order within a subtype, counting text and file parts together.
        Map<String, List<MimeBodyPartOrder>> multipartSubtype_mbpos = new HashMap<String, List<MimeBodyPartOrder>>();
        if (tattachments != null && tattachments.length > 0) {
            for (int i = 0; i < tattachments.length; i++) {
                Integer order = tattachments[i].getOrderAsInteger();
                String contentType = tattachments[i].getContenttype();
                String msgText = tattachments[i].getText();
                String multipartSubtype = tattachments[i].getMultipartsubtype();
                List<MimeBodyPartOrder> mbpos = multipartSubtype_mbpos.get(multipartSubtype);
                if (mbpos == null) {
                    mbpos = new ArrayList<MimeBodyPartOrder>();
                    multipartSubtype_mbpos.put(multipartSubtype, mbpos);
                }
                try {
                    MimeBodyPart mbp = MimeMailUtilities.createTextMimeBodyPart(msgText, contentType);
                    mbpos.add(new MimeBodyPartOrder(order, mbpos.size(), mbp));
                } catch (MessagingException e) {
                    if (logger.isDebugEnabled()) {
                        logger.debug("", e);
                    }
                    if (logger.isDebugEnabled()) {
                        e.printStackTrace();
                    }
                    // A failed text part appends only a space. That is enough to make the buffer
                    // non-empty and stop the send, but it gives no readable message.
                    errmsg.append(" ");
                }
            }
        }

        // Counts only the file parts actually created, for the attachmentMaxSize check. Text
        // parts, skipped entries and missing files are not counted.
        int fileAttachmentCount = 0;
        if (attachments != null && attachments.length > 0) {
            for (int i = 0; i < attachments.length; i++) {
                Integer order = attachments[i].getOrderAsInteger();
                String filename = attachments[i].getFilename();
                String filepath = attachments[i].getFilepath();
                String multipartSubtype = attachments[i].getMultipartsubtype();

                if (StringUtils.isBlank(filename)) { // ContentTypeである以前に、名前がなければ添付ファイルは無いものと扱う。
                    continue;
                }
                if (File.separatorChar != '\\') { // Unix系でWindows用区切り文字だと問題になるため、対応する
                    filepath = filepath.replace('\\', '/');
                }
                // A relative path is resolved against the process working directory, as
                // java.io.File does.
                File file = new File(filepath);
                if (StringUtils.isBlank(filename)) {
                    filename = file.getName();
                }

                // A missing file records a localized error naming the attachment's filename, not
                // its path.
                if (file.exists()) {
                    List<MimeBodyPartOrder> mbpos = multipartSubtype_mbpos.get(multipartSubtype);
                    if (mbpos == null) {
                        mbpos = new ArrayList<MimeBodyPartOrder>();
                        multipartSubtype_mbpos.put(multipartSubtype, mbpos);
                    }
                    try {
                        MimeBodyPart mbp = MimeMailUtilities.createFileMimeBodyPart(filename, file);
                        mbpos.add(new MimeBodyPartOrder(order, mbpos.size(), mbp));
                        ++fileAttachmentCount;
                    } catch (MessagingException e) {
                        if (logger.isDebugEnabled()) {
                            logger.debug("", e);
                        }
                        if (logger.isDebugEnabled()) {
                            e.printStackTrace();
                        }
                        errmsg.append(" ");
                    }
                } else {
                    Object o[] = { filename };
                    Jfcerror error = errorManager.getJfcerror("mailsend.error.attachfile", o, p.locale);
                    if (logger.isDebugEnabled()) {
                        logger.debug(error.getContent());
                    }
                    errmsg.append(error.getContent());
                }
            }
        }

        // Parts without a subtype join "mixed". Removing the null key first means the resulting
        // map has no null-keyed entry. When "mixed" already exists, the parts without a subtype
        // are appended and then sorted together with it, so their declared order still decides
        // their position.
        List<MimeBodyPartOrder> null_mbpos = multipartSubtype_mbpos.remove(null);
        List<MimeBodyPartOrder> mixed_mbpos = multipartSubtype_mbpos.get("mixed");
        if (null_mbpos != null) {
            if (mixed_mbpos == null) {
                multipartSubtype_mbpos.put("mixed", null_mbpos);
            } else {
                mixed_mbpos.addAll(null_mbpos);
            }
        }
        // Each subtype's list is sorted and reduced to plain MimeBodyPart lists under the same
        // keys.
        Map<String, List<MimeBodyPart>> multipartSubtype_mbps = createMimeBodyPartList(multipartSubtype_mbpos);

        if (attachmentMaxSize != null) {
            // A negative limit disables the check. With limit 2 and three existing files an error
            // is recorded, and limit 0 rejects any file attachment. The check runs after the parts
            // are built, so file errors and the size error can both appear.
            if (attachmentMaxSize >= 0 && (fileAttachmentCount > attachmentMaxSize)) {
                Object o[] = { Integer.toString(attachmentMaxSize) };
                Jfcerror error = errorManager.getJfcerror("mailsend.error.attachfile.size", o, p.locale);
                if (logger.isDebugEnabled()) {
                    logger.debug(error.getContent());
                }
                errmsg.append(error.getContent());
            }
        }

        // Any input error returns here, before a message is created or any send is attempted.
        if (errmsg.length() > 0) {
            return errmsg.toString();
        }

        try {
            if (mimeMessage == null) { // 新規送信モードの場合
                // A new message receives only the mixed, alternative and related groups, while the
                // supplied-message branch receives the whole subtype map.
                List<MimeBodyPart> mixed_mbps = multipartSubtype_mbps.get("mixed");
                List<MimeBodyPart> alternative_mbps = multipartSubtype_mbps.get("alternative");
                List<MimeBodyPart> related_mbps = multipartSubtype_mbps.get("related");

                // The message is created from the SMTP connection, the authentication settings and
                // the POP authentication values, then filled with the body and grouped parts.
                mimeMessage = MimeMailUtilities.createMimeMessage(mailhost, protocol, auth, auth_user, auth_password,
                                                                  popauth_mailhost, popauth_protocol, popauth_useapop,
                                                                  popauth_user, popauth_password);
                MimeMailUtilities.setMimeMessageAttachment(mimeMessage, body.toString(), bodyContentType, related_mbps,
                                                           alternative_mbps, mixed_mbps);
            } else { // 渡されたMimeMessageを使う場合
                MimeMailUtilities.setMimeMessageAttachment(mimeMessage, multipartSubtype_mbps);
            }
            // Applied in both branches after the content. A null fromaddr or null headers array is
            // passed through unchanged.
            MimeMailUtilities.setMimeMessageHeader(mimeMessage, fromaddr, headers, subject);
        } catch (Exception e) {
            // In individual-send mode the build error names the first To address, or an empty
            // string when there is none. Otherwise only a space is appended.
            if (isIndividualSend != null && isIndividualSend) {
                Object o[];
                if (toaddr != null && toaddr.length > 0) {
                    o = new Object[] { toaddr[0].getAddress() };
                } else {
                    o = new Object[] { "" };
                }
                Jfcerror error = errorManager.getJfcerror("mailsend.error.send", o, p.locale);
                if (logger.isDebugEnabled()) {
                    logger.debug(error.getContent(), e);
                }
                if (logger.isDebugEnabled()) {
                    e.printStackTrace();
                }
                errmsg.append(error.getContent());
            } else {
                if (logger.isDebugEnabled()) {
                    logger.debug("", e);
                }
                if (logger.isDebugEnabled()) {
                    e.printStackTrace();
                }
                errmsg.append(" ");
            }
        }

        // Sending happens only when building succeeded and at least one recipient list is
        // non-empty.
        if (errmsg.length() == 0 && ((toaddr != null && toaddr.length > 0) || (ccaddr != null && ccaddr.length > 0) || (bccaddr != null && bccaddr.length > 0))) {
            // By default there is one row holding the whole To array, so a single send covers all
            // recipients. In individual mode with To addresses there is one single-address row per
            // recipient: To [a, b] gives rows [a] and [b], each sent with the same Cc and Bcc, so
            // Cc/Bcc receive one copy per To address.
            InternetAddress[][] _toaddr = new InternetAddress[][] { toaddr };
            if (isIndividualSend != null && isIndividualSend && toaddr != null && toaddr.length > 0) { // 宛先個別件数分の送信失敗処理をする
                _toaddr = new InternetAddress[toaddr.length][1];
                for (int i = 0; i < toaddr.length; i++) {
                    _toaddr[i][0] = toaddr[i];
                }
            }
            // The same MimeMessage is reused and its recipients are reset before each send. A
            // failure on one row is recorded and the loop moves to the next row, so some
            // recipients may already have been sent to when the method returns the error text.
            for (int i = 0; i < _toaddr.length; i++) {
                try {
                    MimeMailUtilities.setMimeMessageRecipients(mimeMessage, _toaddr[i], ccaddr, bccaddr);
                    MimeMailUtilities.mailsend(mimeMessage);
                } catch (MessagingException e) {
                    if (isIndividualSend != null && isIndividualSend) {
                        // The error names the address of the row that failed.
                        Object o[] = { (_toaddr[i] != null && _toaddr[i].length > 0) ? _toaddr[i][0].getAddress() : "" };
                        Jfcerror error = errorManager.getJfcerror("mailsend.error.send", o, p.locale);
                        if (logger.isDebugEnabled()) {
                            logger.debug(error.getContent(), e);
                        }
                        if (logger.isDebugEnabled()) {
                            e.printStackTrace();
                        }
                        errmsg.append(error.getContent());
                    } else {
                        if (logger.isDebugEnabled()) {
                            logger.debug("", e);
                        }
                        if (logger.isDebugEnabled()) {
                            e.printStackTrace();
                        }
                        errmsg.append(" ");
                    }
                }
            }
        }

        // Boolean.TRUE is returned only when no stage recorded an error.
        if (errmsg.length() > 0) {
            return errmsg.toString();
        }
        return Boolean.TRUE;
    }

    /**
     * Converts each subtype's order list into a sorted MimeBodyPart list, keeping the keys
     * unchanged.
     */
    private Map<String, List<MimeBodyPart>> createMimeBodyPartList(Map<String, List<MimeBodyPartOrder>> multipartSubtype_mbpos) {
        Map<String, List<MimeBodyPart>> map = new HashMap<String, List<MimeBodyPart>>();
        for (Map.Entry<String, List<MimeBodyPartOrder>> entry: multipartSubtype_mbpos.entrySet()) {
            String key = entry.getKey();
            List<MimeBodyPartOrder> mbpo = entry.getValue();
            List<MimeBodyPart> mbp = createMimeBodyPartList(mbpo);
            map.put(key, mbp);
        }
        return map;
    }

    private List<MimeBodyPart> createMimeBodyPartList(List<MimeBodyPartOrder> mixed_mbpos) {
        // Sorts the given list in place, so the caller's MimeBodyPartOrder lists are reordered as
        // well.
        Collections.sort(mixed_mbpos);
        List<MimeBodyPart> mbps = new ArrayList<MimeBodyPart>();
        for (MimeBodyPartOrder mbpo: mixed_mbpos) {
            mbps.add(mbpo.getMimeBodyPart());
        }
        return mbps;
    }

    /**
     * Pairs a part with its declared order and its insertion index within its subtype list;
     * compareTo defines the resulting sequence.
     */
    private static class MimeBodyPartOrder implements Comparable<MimeBodyPartOrder> {
        private Integer order;
        private int localorder;
        private MimeBodyPart mbp;
        MimeBodyPartOrder(Integer order, int localorder, MimeBodyPart mbp) {
            this.order = order;
            this.localorder = localorder;
            this.mbp = mbp;
        }
        public MimeBodyPart getMimeBodyPart() {
            return mbp;
        }
        @Override
        public int compareTo(MimeBodyPartOrder o) {
            // Null orders sort after all numbered parts and compare equal to each other, and
            // Collections.sort is stable, so they keep insertion order. Ties on a number fall back
            // to localorder. Entries (order 2, index 0), (null, 1), (1, 2) sort to (1, 2), (2, 0),
            // (null, 1).
            if (order == null) {
                if (o.order == null) {
                    return 0;
                } else {
                    return 1;
                }
            } else {
                if (o.order == null) {
                    return -1;
                } else {
                    int cmp = order.compareTo(o.order);
                    if (cmp != 0) {
                        return cmp;
                    } else {
                        cmp = Integer.valueOf(localorder).compareTo(o.localorder);
                        if (cmp != 0) {
                            return cmp;
                        } else {
                            return 0;
                        }
                    }
                }
            }
        }
    }
}
