/*
 * Keeps mail message definitions read from XML files in a cache, fills ${...} placeholders in them
 * from a map, and hands the result to a MailSendProcessBean for sending. At startup, init() reads
 * the "mailmessage" context parameter and calls load() to fill the cache. send(mid, ...) then
 * fetches a fresh copy with getMailmessage(), fills it with replace(), and optionally builds a
 * MIME message from an .eml file with createMimeMessage(). The per-message send() passes all of
 * this to the bean. Two pieces of state are shared: load() sets the static _basedir that file
 * lookups resolve against, and both load() and lookups write messageMap while holding its lock.
 * The static helpers read subject, addresses, dates and bodies from javax.mail messages and
 * attachment names from MultiPartForm uploads.
 */
package jp.dravovio.jfc.app;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.PostConstruct;
import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeUtility;
import javax.servlet.ServletContext;
import javax.xml.bind.JAXBException;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.JFCErrorManager;
import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.LogCode;
import jp.dravovio.jfc.LogCodeManager;
import jp.dravovio.jfc.model.mailmessage.Attachment;
import jp.dravovio.jfc.model.mailmessage.Header;
import jp.dravovio.jfc.model.mailmessage.Mailmessage;
import jp.dravovio.jfc.model.mailmessage.Textattachment;
import jp.dravovio.util.DateTimeUtil;
import jp.dravovio.util.ExtensionFilenameFilter;
import jp.dravovio.util.JaxbUtil;
import jp.dravovio.util.MimeMailUtilities;
import jp.dravovio.util.MultiPartForm;
import jp.dravovio.util.StringFilter;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;

public class MailMessageManager {
    /**
     * Extensions passed to ExtensionFilenameFilter when load() lists a directory.
     */
    static private String[] EXT_XML = {"xml"};
    /**
     * Static, so it is shared by every instance and the most recent load() call wins;
     * getMailmessageFromXmlFile resolves ids against it.
     */
    static private String _basedir;
    static private final Logger logger = Logger.getLogger(MailMessageManager.class.getName());
    
    /**
     * Cache entry: the parsed message together with its file's lastModified value at parse time,
     * which lookups compare against the file's current value.
     */
    static class XMailmessage {
        long time;
        Mailmessage mailmessage;
    }
    /**
     * Filled by load() with the mid from inside each file, and by getMailmessageFromXmlFile with
     * the id it was asked for. A lookup reuses an entry from load() only when that mid equals the
     * requested id.
     */
    private Map<String,XMailmessage> messageMap = new HashMap<String,XMailmessage>();
    /**
     * Set only when load() gets through the loop over a non-empty listing; the early returns leave
     * it as it was. initMailMessageManager checks it so a second init does not load again.
     */
    private boolean isLoadDoneFlag;
    
    /**
     * Matches "${" up to the first "}", with no nesting; in "Dear ${name} ${a.#.b}" it finds
     * "${name}" and "${a.#.b}", and "${}" matches too.
     */
    private static String PARAM_REGEX_PATTERN = "\\$\\{[^\\}]*\\}";
    private static Pattern PATTERN = Pattern.compile(PARAM_REGEX_PATTERN);
    
    @Autowired
    protected ServletContext servletContext;
    
    /**
     * Not public, so instances come from a subclass or from reflective creation such as the Spring
     * container that injects servletContext.
     */
    protected MailMessageManager() {
    }
    
    /**
     * Runs after injection, so servletContext must already be set when the container calls this.
     */
    @PostConstruct
    public void init() {
        initMailMessageManager(servletContext);
    }
    
    /**
     * True once some load() call has finished iterating a directory that listed at least one
     * entry.
     */
    public boolean isReady() {
        return isLoadDoneFlag;
    }
    
    /**
     * Ids ending in ".xml" are read from the file system; any other id goes to
     * getMailmessageFromMailTemplate, which returns null, so send() logs JFC00210 and returns
     * false for it. A null id yields null.
     */
    public Mailmessage getMailmessage(String mailid, ActionParameter p) {
        if (mailid == null) {
            return null;
        }
        if (mailid.endsWith(".xml")) {
            return getMailmessageFromXmlFile(mailid);
        } else {
            return getMailmessageFromMailTemplate(mailid,p);
        }
    }

    
    /**
     * Returns null for every id as shown.
     */
    public Mailmessage getMailmessageFromMailTemplate(String mailid, ActionParameter p) {
        return null;
    }
    
    
    /**
     * Returns a new Mailmessage on each call, so replace() can change the result without touching
     * the cached instance. The copy is made by round-tripping the cached object through
     * makeDocument() and unmarshal; if that fails, the file is parsed again. On a parse failure
     * JFC00237 is logged and null is returned.
     */
    public Mailmessage getMailmessageFromXmlFile(String mailid) {
        // The id is taken relative to the directory given to load(). Before any load it is
        // used as a path as it stands.
        String path = (_basedir != null) ? (_basedir + File.separator + mailid) : mailid;
        File file = new File(path);
        // File.lastModified() gives 0 for a missing file, and any cached time is at least 0, so a
        // cached entry keeps being served after its file is removed.
        long now = file.lastModified();
        XMailmessage xm;
        // The lock covers only the lookup. Parsing happens outside it, so two threads may both
        // parse the same file, and the later put replaces the earlier one.
        synchronized(messageMap) {
            xm = messageMap.get(mailid);
        }
        // Example: the cached time is 1000 and the file still reports 1000, so the cache is used;
        // once the file reports 2000, the code falls through and parses again.
        if (xm != null && xm.time >= now) {
            // check validation
            try {
                // Building a new object from the cached one's document keeps the cached instance
                // private to the map.
                return JaxbUtil.unmarshal(xm.mailmessage.makeDocument(), Mailmessage.class);
            } catch(Exception e) {
                logger.debug("Exception", e);
                // reload xml file
                try {
                    // This fallback parse is not stored, so the cache entry stays as it was.
                    return JaxbUtil.unmarshal(file, Mailmessage.class);
                } catch(Exception ee) {
                    logger.log(LogCodeManager.getPriority(LogCode.JFC00237), LogCodeManager.getMessage(LogCode.JFC00237,mailid,path), ee);
                    return null;
                }
            }
        }
        // Reached when there is no entry or the file is newer than the entry, in which case the
        // file is parsed fresh.
        xm = new XMailmessage();
        try {
            xm.mailmessage = JaxbUtil.unmarshal(file, Mailmessage.class);
            // The time is stored only after a successful parse; on failure the method returns
            // before the put, so an older entry stays in the map.
            xm.time = now;
        } catch(Exception e) {
            logger.log(LogCodeManager.getPriority(LogCode.JFC00237), LogCodeManager.getMessage(LogCode.JFC00237,mailid,path), e);
            return null;
        }
        synchronized(messageMap) {
            messageMap.put(mailid, xm);
        }
        // check validation
        try {
            // Same copy step as the cache-hit path, so the instance just stored is never returned
            // itself.
            return JaxbUtil.unmarshal(xm.mailmessage.makeDocument(), Mailmessage.class);
        } catch(Exception e) {
            logger.debug("ParserConfigurationException", e);
            // reload xml file
            try {
                return JaxbUtil.unmarshal(file, Mailmessage.class);
            } catch(Exception ee) {
                logger.log(LogCodeManager.getPriority(LogCode.JFC00237), LogCodeManager.getMessage(LogCode.JFC00237,mailid,path), ee);
                return null;
            }
        }
        
    }
    
    
    /**
     * Counts every cached entry, including those added by lookups after load().
     */
    public int size() {
        return messageMap.size();
    }
    
    /**
     * Reads every XML file in dirname into the cache, keyed by the mid inside each file rather
     * than by its file name. Subdirectories in the listing are loaded recursively, and each call
     * sets the shared _basedir; a subdirectory's load sets it back to dirname. A file that fails to
     * parse is logged and skipped.
     */
    public void load(String dirname) {
        // Assigned before the existence checks, so even a missing directory becomes the base for
        // later lookups.
        _basedir = dirname;
        File dir = new File(_basedir);
        if (!dir.exists()) {
            logger.log(LogCodeManager.getPriority(LogCode.JFC00238), LogCodeManager.getMessage(LogCode.JFC00238,_basedir));
            return;
        } else if (!dir.isDirectory()) {
            logger.log(LogCodeManager.getPriority(LogCode.JFC00239), LogCodeManager.getMessage(LogCode.JFC00239,_basedir));
            return;
        }
        String[] s = dir.list(new ExtensionFilenameFilter(EXT_XML, true, false));
        // list() returns null when the directory cannot be read; this return, like the two above,
        // leaves isLoadDoneFlag unset.
        if (s == null || s.length == 0) {
            logger.debug(_basedir + " contains no files. skip.");
            return;
        }
        File file = null;
        for (int i=0; i<s.length; i++) {
            String path = _basedir + File.separator + s[i];
            file = new File(path);
            if (file.isDirectory()) {    // load directory!
                load(path);
                // Without this reset, the remaining names in this loop would be joined to the
                // subdirectory path instead of dirname.
                _basedir = dirname;
            } else {
                XMailmessage xm = new XMailmessage();
                try {
                    Mailmessage mailmessage = JaxbUtil.unmarshal(file, Mailmessage.class);
                    if (mailmessage != null) {
                        xm.mailmessage = mailmessage;
                        // Keeps the file's modification time so getMailmessageFromXmlFile can tell
                        // whether the cached parse is current.
                        xm.time = file.lastModified();
                    }
                    synchronized(messageMap) {
                        // Two files carrying the same mid share one key, so the one listed later
                        // replaces the earlier; File.list() gives no fixed order.
                        messageMap.put(mailmessage.getMid(), xm);
                    }
                } catch(Exception e) {
                    // The exception is caught for this file only, and the loop goes on with the
                    // next name.
                    logger.log(LogCodeManager.getPriority(LogCode.JFC00240), LogCodeManager.getMessage(LogCode.JFC00240,path), e);
                }
            }
        }
        // Set even when every file in the listing failed to parse.
        isLoadDoneFlag = true;
        return;
    }
    
    
    /**
     * Splits the text into lines, keeping each terminator, so the array overload can expand or
     * drop each line on its own; the pieces are then joined back together. Null or empty input
     * gives "", not null.
     */
    public static String expandWildcard(String targetstr, Map<String,Object> replaceMap) {
        if (StringUtils.isEmpty(targetstr)) {
            return "";
        }
        // split into lines, keeping the line terminators
        Pattern RETCODE_PATTERN = Pattern.compile("(\\n|\\r|\\r\\n)");
        // Because "\r" is tried before "\r\n", a CRLF splits into a piece ending in "\r" and a
        // piece holding just "\n". Joining restores the original text.
        Matcher mat = RETCODE_PATTERN.matcher(targetstr);
        String[] targets;
        if (mat.find()) {
            ArrayList<String> sa = new ArrayList<String>();
            int cnt = 0;
            do {
                sa.add(targetstr.substring(cnt,mat.end()));
                cnt = mat.end();
            } while(mat.find());
            // Text after the last terminator is kept as a final line of its own.
            if (cnt < targetstr.length()) {
                sa.add(targetstr.substring(cnt));
            }
            targets = sa.toArray(new String[sa.size()]);
        } else {
            targets = new String[] {targetstr};
        }
        // One input line may come back as several lines. For example, "- ${item.#.name}\n" with
        // keys "${item.0.name}" and "${item.2.name}" becomes "- ${item.0.name}\n-
        // ${item.2.name}\n".
        String[] dst = expandWildcard(targets,replaceMap);
        StringBuilder sb = new StringBuilder();
        for (String d : dst) {
            sb.append(d);
        }
        return sb.toString();
    }
    
    /**
     * Rewrites each attachment's text in place through the line-splitting expansion, so a null
     * text becomes "". A null or empty map leaves every text untouched.
     */
    public static void expandTextattachmentWildcard(Textattachment[] attachments, Map<String,Object> replaceMap) {
        if (attachments == null || attachments.length == 0) {
            return;
        }
        if (replaceMap == null || replaceMap.size() == 0) {
            return;
        }
        for (int i=0; i<attachments.length; i++) {
            String s = attachments[i].getText();
            String n_s = expandWildcard(s,replaceMap);
            attachments[i].setText(n_s);
        }
        return;
    }
    
    /**
     * For each string that has a placeholder containing ".#." or ending in ".#}", collects the
     * numeric indices found in matching replaceMap keys. It then emits one copy of the string per
     * index, in ascending order with duplicates removed. Strings without such a placeholder pass
     * through unchanged. A null or empty array or map returns the same array.
     */
    public static String[] expandWildcard(String[] targets, Map<String,Object> replaceMap) {
        if (targets == null || targets.length == 0) {
            return targets;
        }
        if (replaceMap == null || replaceMap.size() == 0) {
            return targets;
        }
        List<String> expanded_targets = new ArrayList<String>();
        for (String target : targets) {
        	// あらかじめ、target内にあるプレースホルダを検索する
            Matcher matcher = PATTERN.matcher(target);
            List<String> array = new ArrayList<String>();
            while (matcher.find()) {
                array.add(matcher.group().trim());
            }
            boolean needsExpand = false;
            TreeSet<Integer> indexSet = new TreeSet<Integer>();
            for (String placeHolder : array) {
                String prefix = null;
                String suffix = null;
                // For "${item.#.name}", prefix is "${item." and suffix is ".name}", taken by
                // cutting around the "#". The first ".#." in the placeholder decides the split.
                if (placeHolder.indexOf(".#.") > 0) {
                    needsExpand = true;
                    prefix = placeHolder.substring(0,placeHolder.indexOf(".#.")+1);
                    suffix = placeHolder.substring(placeHolder.indexOf(".#.")+2, placeHolder.length());
                } else if (placeHolder.endsWith(".#}")) {
                    needsExpand = true;
                    // For "${to.#}", prefix is "${to." and suffix is "}", so key "${to.1}" gives
                    // index "1".
                    prefix = placeHolder.substring(0,placeHolder.indexOf(".#}")+1);
                    suffix = "}";
                } else {
                	continue;
                }
                // prefixとsuffixで検索されるのと、replaceMapのキーをマージ
                if (StringUtils.isEmpty(prefix) || StringUtils.isEmpty(suffix)) {
                    continue;
                } else {
                    Set<String> keySet = replaceMap.keySet();
                    for (Iterator<String> it = keySet.iterator(); it.hasNext(); /* nothing */) {
                        String key = it.next();
                        // The length check makes sure there is room for an index between prefix
                        // and suffix. A key like "${item..name}" still passes but leaves an empty
                        // index, which fails parsing below and is skipped.
                        if (key.startsWith(prefix) && key.endsWith(suffix) && key.length() >= prefix.length() + suffix.length()) {
                            String str_index = key.substring(prefix.length(),key.lastIndexOf(suffix));
                            try {
                                // The index is parsed as a number, so key "${item.01.name}" adds
                                // index 1 and the expanded line reads "${item.1.name}".
                                indexSet.add(Integer.valueOf(str_index));
                            } catch(NumberFormatException e) {
                                logger.debug("No number, key " + key, e);
                                continue;
                            }
                        }
                    }
                }
            }
            // The indices from all wildcard placeholders on one string are merged. Every ".#." and
            // ".#}" in that string then gets the same index, so ${a.#.x} and ${b.#.y} on one line
            // expand together. If no key matched, the string produces no output at all.
            if (needsExpand) {
                // マージされたプレースホルダーのキーで展開
                for (Integer index : indexSet) {
                    // replaceAll acts on the whole string, so a ".#." in plain text outside a
                    // placeholder is numbered as well.
                    String expanded_target = target.replaceAll("\\.\\#\\.", "." + index + ".");
                    expanded_target = expanded_target.replaceAll("\\.\\#\\}", "." + index + "}");
                    expanded_targets.add(expanded_target);
                }
            } else {
            	expanded_targets.add(target);
            }
        }
        return expanded_targets.toArray(new String[]{});
    }
    
    /**
     * Serializes each Attachment with toString(), which yields XML holding an <attachment>
     * element, and runs the strings through wildcard expansion. The expanded pieces are joined
     * into one <mailmessage> document and parsed back into Attachment objects by position. A null
     * or empty input returns an empty array.
     */
    public static Attachment[] expandAttachmentWildcard(Attachment[] targets,Map<String,Object> replaceMap) {
        if (targets == null || targets.length == 0) {
            return new Attachment[]{};
        }
        // With a null or empty replaceMap there is nothing to expand, so the attachments stay as
        // they are.
        if (replaceMap == null || replaceMap.size() == 0) {
            return targets;
        }
        String[] str_attachments = new String[targets.length];
        for (int i=0; i<targets.length; i++) {
            str_attachments[i] = targets[i].toString();
        }
        String[] str_expandedAttachments = expandWildcard(str_attachments, replaceMap);
        // If every attachment's expansion found no matching keys, nothing is left and an empty
        // array is returned.
        if (str_expandedAttachments == null || str_expandedAttachments.length == 0) {
            return new Attachment[]{};
        }
        Attachment[] expandedAttachments = new Attachment[str_expandedAttachments.length];
        StringBuilder sb = new StringBuilder();
        // Example: one string expanded to two. The first gets "<mailmessage>" put before
        // "<attachment>", and the last gets "</mailmessage>" put after "</attachment>". When only
        // one string remains, both changes are made to it.
        if (str_expandedAttachments.length == 1) {
            sb.append(str_expandedAttachments[0].replace("<attachment>","<mailmessage><attachment>").replace("</attachment>","</attachment></mailmessage>"));
        } else if (str_expandedAttachments.length > 1){
            for (int i=0; i<str_expandedAttachments.length; i++) {
                if (i == 0) {
                    sb.append(str_expandedAttachments[i].replace("<attachment>","<mailmessage><attachment>"));
                } else if (i == str_expandedAttachments.length -1 ) {
                    // XML declarations are removed from every piece but the first, so the joined
                    // text has a single declaration at its start.
                    sb.append(removeXMLDeclare(str_expandedAttachments[i]).replace("</attachment>","</attachment></mailmessage>"));
                } else {
                    sb.append(removeXMLDeclare(str_expandedAttachments[i]));
                }
            }
        }
        try {
            Mailmessage mailMessage = JaxbUtil.unmarshal(new StringReader(sb.toString()), Mailmessage.class);
            for (int i=0; i<str_expandedAttachments.length; i++) {
                Attachment attachment = mailMessage.getAttachment(i);
                expandedAttachments[i] = attachment;
            }
        } catch (Exception e) {
            logger.log(LogCodeManager.getPriority(LogCode.JFC00241), LogCodeManager.getMessage(LogCode.JFC00241), e);
            // If the joined document cannot be parsed, the caller gets the original attachments,
            // and JFC00241 is logged.
            return targets;
        }
        return expandedAttachments;
    }
    
    /**
     * Drops everything up to and including the first "?>" when a "<?" comes before it. For
     * example, "<?xml version=\"1.0\"?><attachment>" becomes "<attachment>". Strings without that
     * pair come back unchanged.
     */
    private static String removeXMLDeclare(String s) {
        int ptr = s.indexOf("<?");
        int ptr2 = s.indexOf("?>");
        if (ptr >= 0 && ptr2 > 0 && ptr < ptr2) {
            return s.substring(ptr2 + 2);
        } else {
            return s;
        }
    }
    
    /**
     * Changes mm in place and returns the same object. Wildcard expansion runs first, because it
     * can add recipients, body lines and attachments. Only after that is the map narrowed to the
     * placeholders still present and its values turned into strings for plain substitution. The
     * map is a raw type and is treated as Map<String,Object>.
     */
    public Mailmessage replace(Mailmessage mm, Map replaceMap) {
        if (logger.isDebugEnabled()) {
            logger.debug("mm=" + mm);
        }
        if (mm == null) {
            return null;
        }
        // --- expand wildcards
        mm.setTo(expandWildcard(mm.getTo(),replaceMap));
        mm.setCc(expandWildcard(mm.getCc(),replaceMap));
        mm.setBcc(expandWildcard(mm.getBcc(),replaceMap));
        mm.setAttachment(expandAttachmentWildcard(mm.getAttachment(),replaceMap));
        mm.setBody(expandWildcard(mm.getBody(),replaceMap));
        expandTextattachmentWildcard(mm.getTextattachment(),replaceMap);
        // mailmessage.xml中のプレースホルダに入れる情報を絞り込む
        replaceMap = refineReplaceMap(replaceMap,mm);
        Map<String,Object> newReplaceMap = remakeReplaceMap(replaceMap);
        mm.setMailhost(StringUtil.replace(mm.getMailhost(),newReplaceMap));
        mm.setProtocol(StringUtil.replace(mm.getProtocol(),newReplaceMap));
        mm.setAuthUser(StringUtil.replace(mm.getAuthUser(),newReplaceMap));
        mm.setAuthPassword(StringUtil.replace(mm.getAuthPassword(),newReplaceMap));
        mm.setSubject(StringUtil.replace(mm.getSubject(),newReplaceMap));
        mm.setFrom(StringUtil.replace(mm.getFrom(),newReplaceMap));
        mm.setTo(StringUtil.replace(mm.getTo(),newReplaceMap));
        mm.setCc(StringUtil.replace(mm.getCc(),newReplaceMap));
        mm.setBcc(StringUtil.replace(mm.getBcc(),newReplaceMap));
        mm.setBody(StringUtil.replace(mm.getBody(),newReplaceMap));
        mm.setBodycontenttype(StringUtil.replace(mm.getBodycontenttype(),newReplaceMap));
        // replaceTextattachment returns null when there are none, and the guard then keeps the
        // existing value instead of setting null.
        Textattachment[] tattachments = replaceTextattachment(mm.getTextattachment(),newReplaceMap);
        if (tattachments != null && tattachments.length > 0) {
            mm.setTextattachment(tattachments);
        }
        Attachment[] attachments = replaceAttachment(mm.getAttachment(),newReplaceMap);
        if (attachments != null && attachments.length > 0) {
            mm.setAttachment(attachments);
        }
        for (Header h : mm.getHeader()) {
            h.setName(StringUtil.replace(h.getName(),newReplaceMap));
            h.setValue(StringUtil.replace(h.getValue(),newReplaceMap));
        }
        return mm;
    }
    
    /**
     * Keys are whole placeholders including the braces, such as "${name}", so replaceMap must use
     * that form. Every "&gt;" in the text of mm is turned back into ">" before matching. Returns
     * null for a null map.
     */
    public Map<String,Object> refineReplaceMap(Map<String,Object> replaceMap, Mailmessage mm) {
        if (replaceMap == null) {
            return null;
        }
        Map<String,Object> refineReplaceMap = new HashMap<String,Object>();
        String mmstr = mm.toString().replaceAll("&gt;",">");
        Matcher matcher = PATTERN.matcher(mmstr);
        List<String> array = new ArrayList<String>();
        while (matcher.find()) {
            array.add(matcher.group());
        }
        String[] placeHolderList = array.toArray(new String[]{});
        // この時点では${key.index}という形式はマージされていない
        for (int i=0; i<placeHolderList.length; i++) {
            // A placeholder missing from replaceMap is stored with a null value, and
            // remakeReplaceMap turns that into a single space. A repeated placeholder collapses
            // into one key.
            refineReplaceMap.put(placeHolderList[i],replaceMap.get(placeHolderList[i]));
        }
        return refineReplaceMap;
    }
    
    /**
     * Same narrowing as the Mailmessage overload, but the placeholders are collected from the
     * content of the MIME parts rather than from a Mailmessage's text.
     */
    public Map<String,Object> refineReplaceMap(Map<String,Object> replaceMap, MimeMessage msg) throws MessagingException, IOException {
        if (replaceMap == null) {
            return null;
        }
        Map<String,Object> refineReplaceMap = new HashMap<String,Object>();
        List<String> array = new ArrayList<String>();
        addPlaceHolderList(array,msg);
        String[] placeHolderList = array.toArray(new String[]{});
        // この時点では${key.index}という形式はマージされていない
        for (int i=0; i<placeHolderList.length; i++) {
            refineReplaceMap.put(placeHolderList[i],replaceMap.get(placeHolderList[i]));
        }
        return refineReplaceMap;
    }
    
    
    /**
     * Walks the part tree depth-first and appends every ${...} match found in String content whose
     * type starts with "text/". Parts with other types and non-String, non-Multipart content add
     * nothing, and headers are not scanned.
     */
    private static void addPlaceHolderList(List<String> array,Part msg)
    throws MessagingException, IOException {
        String contentType = msg.getContentType();
        if (logger.isDebugEnabled()) {
            logger.debug("contentType is " + contentType);
        }
        Object content = msg.getContent();
        if (content instanceof String) {
            if (logger.isDebugEnabled()) {
                logger.debug("content class is String class. " + content.getClass());
            }
            if (contentType.toLowerCase().startsWith("text/")) {
                // "&gt;" is turned back into ">" before matching, the same step as in the
                // Mailmessage overload of refineReplaceMap.
                String mmstr = ((String)content).replaceAll("&gt;",">");
                Matcher matcher = PATTERN.matcher(mmstr);
                while (matcher.find()) {
                    array.add(matcher.group());
                }
            }
        } else if (content instanceof Multipart) {
            if (logger.isDebugEnabled()) {
                logger.debug("content class is Multipart class. " + content.getClass());
            }
            Multipart mp = (Multipart)content;
            int len = mp.getCount();
            for (int i=0; i<len; i++) {
                Part part = mp.getBodyPart(i);
                addPlaceHolderList(array,part);
            }
        } else {
            if (logger.isDebugEnabled()) {
                logger.debug("content class is other class. " + content.getClass());
            }
        }
    }
    
    
    /**
     * Converts every value to something substitution can use. Null becomes " ", Strings and
     * Numbers are kept as they are, and other objects are asked through reflection for a public
     * no-argument getContentAsString(). A non-String result or a missing method also gives " ".
     * The map must be non-null.
     */
    public Map<String,Object> remakeReplaceMap(Map<String,Object> replaceMap) {
        Map<String,Object> newReplaceMap = new HashMap<String,Object>();
        Set<Map.Entry<String,Object>> set = replaceMap.entrySet();
        Iterator<Map.Entry<String,Object>> ite = set.iterator();
        Map.Entry<String,Object> ent = null;
        String key = null;
        Object val = null;
        while (ite.hasNext()) {
            ent = ite.next();
            key = ent.getKey();
            val = ent.getValue();
            if (val == null) {
                newReplaceMap.put(key," ");
            } else if (val instanceof String) {
                newReplaceMap.put(key,val);
            } else if (val instanceof Number) {
                newReplaceMap.put(key,val);
            } else {
                // use getContentAsString() if the value provides it
                try {
                    // Example: a value whose class has getContentAsString() returning "abc" maps
                    // to "abc", while a java.util.Date has no such method and maps to " ".
                    Method method = val.getClass().getMethod("getContentAsString", new Class[0]);
                    Object ret = method.invoke(val, new Object[0]);
                    if (ret instanceof String) {
                        newReplaceMap.put(key, (String)ret);
                    } else {
                        newReplaceMap.put(key," ");
                    }
                } catch(Exception ignore) {
                    logger.debug("Couldn't change place holder value in sending email.",ignore);
                    newReplaceMap.put(key," ");
                }
            }
        }
        return newReplaceMap;
    }
    
    /*
     * mailhost,protocol,auth,auth_user,auth_passwordはmmから取得
     */
    public MimeMessage createMimeMessage(Mailmessage mm, Map replaceMap) {
        // The .eml path comes from mm; without one there is no MIME message, and send() then goes
        // on with null.
        String filename = mm.getEmlfilename();
        if (filename == null) {
            return null;
        }
        File emlfile = new File(filename);
        return createMimeMessage(emlfile,mm,replaceMap);
    }
    
    /**
     * Parses the .eml file into a MimeMessage using the connection settings from mm. Placeholders
     * in its text parts are then filled using the same refine-then-remake steps as
     * replace(Mailmessage, Map). File, I/O and parse errors are each logged and return null.
     */
    public MimeMessage createMimeMessage(File emlfile, Mailmessage mm, Map replaceMap) {
        String mailhost = mm.getMailhost();
        // A null host becomes "" rather than null.
        mailhost = (mailhost != null) ? mailhost.trim() : "";
        String protocol = mm.getProtocol();
        // Boolean.valueOf is true only for "true" in any letter case, so a null or any other text
        // means no authentication.
        boolean auth = Boolean.valueOf(mm.getAuth()).booleanValue();
        String auth_user = mm.getAuthUser();
        String auth_password = mm.getAuthPassword();
        InputStream is = null;
        try {
            is = new FileInputStream(emlfile);
            MimeMessage msg = MimeMailUtilities.createMimeMessage(mailhost,protocol,auth,auth_user,auth_password,is);
            replaceMap = refineReplaceMap(replaceMap,msg);
            Map<String,Object> newReplaceMap = remakeReplaceMap(replaceMap);
            replace(msg,newReplaceMap);
            return msg;
        } catch(FileNotFoundException e) {
            logger.error("No eml file " + emlfile, e);
            return null;
        } catch(IOException e) {
            logger.error("IO error eml file " + emlfile, e);
            return null;
        } catch(MessagingException e) {
            logger.error("Illegal eml file " + emlfile, e);
            return null;
        } finally {
            // The stream is closed whatever happened, and a failure to close is only logged.
            if (is != null) {
                try {
                    is.close();
                } catch(IOException e) {
                    logger.error("Failed to close for eml file " + emlfile, e);
                }
            }
        }
    }
    
    /**
     * Recursively replaces placeholders in String content of "text/" parts. Each part keeps its
     * original content type string. Headers and non-text parts are left as they are.
     */
    private static void replace(Part msg, Map<String,Object> replaceMap)
    throws MessagingException, IOException {
        String contentType = msg.getContentType();
        if (logger.isDebugEnabled()) {
            logger.debug("contentType is " + contentType);
        }
        Object content = msg.getContent();
        if (content instanceof String) {
            if (logger.isDebugEnabled()) {
                logger.debug("content class is String class. " + content.getClass());
            }
            if (contentType.toLowerCase().startsWith("text/")) {
                msg.setContent(StringUtil.replace((String)content,replaceMap),contentType);
                if (logger.isDebugEnabled()) {
                    logger.debug("replace " + content + " to " + (String)msg.getContent());
                }
            }
        } else if (content instanceof Multipart) {
            if (logger.isDebugEnabled()) {
                logger.debug("content class is Multipart class. " + content.getClass());
            }
            Multipart mp = (Multipart)content;
            int len = mp.getCount();
            for (int i=0; i<len; i++) {
                Part part = mp.getBodyPart(i);
                replace(part,replaceMap);
            }
        } else {
            if (logger.isDebugEnabled()) {
                logger.debug("content class is other class. " + content.getClass());
            }
        }
        return;
    }
    
    /*
     * 宛先などに ${keystring.#} と指定し、replaceMap に ${keystring.0}, ${keystring.1}, ${keystring.2}
     * のキーがある場合は、それぞれのインデックスで展開される。
     */
    public boolean send(String mid, Map<String,Object> replaceMap, JFCErrorManager errorManager, String logheader, ActionParameter p) {
        // Must be non-null even on the failure path, because p.user is read for the log message.
        Mailmessage mm = getMailmessage(mid,p);
        if (mm == null) {
            logger.log(LogCodeManager.getPriority(LogCode.JFC00210), LogCodeManager.getMessage(LogCode.JFC00210,p.user,mid));
            return false;
        }
        // replace() changes mm itself, so n_mm and mm are the same object. createMimeMessage
        // therefore sees the substituted eml path and server settings.
        Mailmessage n_mm = replace(mm,replaceMap);
        // --- MIME使用時
        MimeMessage msg = createMimeMessage(mm,replaceMap);
        boolean status = send(n_mm,msg,errorManager,logheader,p);
        return status;
    }
    
    public boolean send(Mailmessage mm, JFCErrorManager errorManager, String logheader, ActionParameter p) {
        // Sends without a MIME message, so the bean receives null for "mimemessage".
        return send(mm,null,errorManager,logheader,p);
    }
    
    /**
     * Copies the message fields into a MailSendProcessBean taken from p.appctx and runs its
     * process(). Returns true only when process() returns Boolean.TRUE. A String result is stored
     * as the request attribute "__jfc_message_error", a null result adds the "error.mailsend"
     * error, and any exception is logged; each of these returns false.
     */
    public boolean send(Mailmessage mm, MimeMessage msg, JFCErrorManager errorManager, String logheader, ActionParameter p) {
        if (logger.isDebugEnabled()) {
            logger.debug("mm=" + mm);
        }
        boolean status = false;
        if (mm == null) {
            return status;
        }
        if (logheader == null) {
            logheader = "";
        }
        MailSendProcessBean pbean = p.appctx.getBean(MailSendProcessBean.class);
        pbean.setActionParameter(p);
        String mailhost = mm.getMailhost();
        // Blank server settings are not set on the bean at all, while "auth" is always set, even
        // when null.
        if (!StringUtils.isBlank(mailhost)) {
            pbean.setParameter("mailhost", mailhost);
        }
        String protocol = mm.getProtocol();
        if (!StringUtils.isBlank(protocol)) {
            pbean.setParameter("protocol", protocol);
        }
        pbean.setParameter("auth", mm.getAuth());
        String auth_user = mm.getAuthUser();
        if (!StringUtils.isBlank(auth_user)) {
            pbean.setParameter("auth_user", auth_user);
        }
        String auth_password = mm.getAuthPassword();
        if (!StringUtils.isBlank(auth_password)) {
            pbean.setParameter("auth_password", auth_password);
        }
        String popauth_mailhost = mm.getPopauthMailhost();
        // The POP settings are set only when a POP host is given; without one, the other POP
        // values are ignored.
        if (StringUtils.isNotBlank(popauth_mailhost)) {
            pbean.setParameter("popauth_mailhost", popauth_mailhost);
            String popauth_protocol  = mm.getPopauthProtocol();
            if (StringUtils.isNotBlank(popauth_protocol)) {
                pbean.setParameter("popauth_protocol", popauth_protocol);
            }
            Boolean popauth_useapop = mm.getPopauthUseapopAsBoolean();
            if (popauth_useapop != null) {
                pbean.setParameter("popauth_useapop", popauth_useapop);
            }
            String popauth_user = mm.getPopauthAuthUser();
            if (StringUtils.isNotBlank(popauth_user)) {
                pbean.setParameter("popauth_user", popauth_user);
            }
            String popauth_password = mm.getPopauthAuthPassword();
            if (StringUtils.isNotBlank(popauth_password)) {
                pbean.setParameter("popauth_password", popauth_password);
            }
        }
        pbean.setParameter("subject", mm.getSubject());
        pbean.setParameter("from", mm.getFrom());
        String[] to = mm.getTo();
        int to_length = to.length;
        if ((to !=null) && (to.length > 0)) {
            // Recipients are joined with a bare comma, so {"A","B"} becomes "A,B". cc and bcc
            // below follow the same rule.
            StringBuffer sb = new StringBuffer();
            for (int i=0; i<to_length; i++) {
                sb.append(to[i]);
                if (i < to_length-1) {
                    sb.append(",");
                }
            }
            pbean.setParameter("to", sb.toString());
        }
        String[] cc = mm.getCc();
        int cc_length = cc.length;
        if ((cc!=null) && (cc.length > 0)) {
            StringBuffer sb = new StringBuffer();
            for (int i=0; i<cc_length; i++) {
                sb.append(cc[i]);
                if (i < cc_length-1) {
                    sb.append(",");
                }
            }
            pbean.setParameter("cc", sb.toString());
        }
        String[] bcc = mm.getBcc();
        int bcc_length = bcc.length;
        if ((bcc!=null) && (bcc.length > 0)) {
            StringBuffer sb = new StringBuffer();
            for (int i=0; i<bcc_length; i++) {
                sb.append(bcc[i]);
                if (i < bcc_length-1) {
                    sb.append(",");
                }
            }
            pbean.setParameter("bcc", sb.toString());
        }
        pbean.setParameter("body", mm.getBody());
        pbean.setParameter("contenttype_body", mm.getBodycontenttype());
        pbean.setParameter("textattachment", mm.getTextattachment());
        pbean.setParameter("attachment", mm.getAttachment());
        pbean.setParameter("attachmentMaxSize", mm.getAttachmentMaxSizeAsInteger());
        pbean.setParameter("individualSend", mm.getIndividualSend());
        pbean.setParameter("header", mm.getHeader());
        // May be null when no MIME message was built.
        pbean.setParameter("mimemessage",msg);
        try {
            Object op = pbean.process();
            if (op==null) {
                p.errors.addJfcerror(errorManager.getJfcerror("error.mailsend", p.locale));
                logger.log(LogCodeManager.getPriority(LogCode.JFC00242), LogCodeManager.getMessage(LogCode.JFC00242,p.user,logheader,mm.getSubject()));
            } else {
                logger.info(logheader + "send mail status = " + op);
                if (op instanceof Boolean) {
                    Boolean b = (Boolean)op;
                    if (b.booleanValue()) {
                        status = true;
                    }
                } else if (op instanceof String) {
                    // The String result is kept only when a servlet request is present.
                    if (p.request != null) {
                        p.request.setAttribute("__jfc_message_error",(String)op);
                    }
                }
            }
        } catch(Exception e) {
            logger.log(LogCodeManager.getPriority(LogCode.JFC00242), LogCodeManager.getMessage(LogCode.JFC00242,p.user,logheader,mm.getSubject()), e);
        } finally {
            logger.debug(mm);
        }
        // pbean is never null here, so release() runs after every path that reaches this point,
        // including a caught exception.
        if (pbean != null) {
            pbean.release();
        }
        return status;
    }
    
    /**
     * Substitutes placeholders in each attachment's file name and path in place. Returns null for
     * a null or empty array so that replace() keeps the existing value.
     */
    protected Attachment[] replaceAttachment(Attachment[] attachments, Map<String,Object> replaceMap) {
        if (attachments == null || attachments.length == 0) {
            return null;
        }
        for (int i=0; i<attachments.length; i++) {
            attachments[i].setFilename(StringUtil.replace(attachments[i].getFilename(),replaceMap));
            attachments[i].setFilepath(StringUtil.replace(attachments[i].getFilepath(),replaceMap));
        }
        return attachments;
    }
    
    /**
     * Substitutes placeholders in each text attachment's text and content type in place, with the
     * same null return for none.
     */
    protected Textattachment[] replaceTextattachment(Textattachment[] attachments, Map<String,Object> replaceMap) {
        if (attachments == null || attachments.length == 0) {
            return null;
        }
        for (int i=0; i<attachments.length; i++) {
            attachments[i].setText(StringUtil.replace(attachments[i].getText(),replaceMap));
            attachments[i].setContenttype(StringUtil.replace(attachments[i].getContenttype(),replaceMap));
        }
        return attachments;
    }
    
    /**
     * Returns only the first value of the header, decoded with MimeUtility.decodeText. A missing
     * header gives null, and so does any exception, which is logged at warn level.
     */
    static String getHeaderValue(Message m, String field) {
        String fieldValue = null;
        try {
            String[] headers = m.getHeader(field);
            if (headers == null || headers.length == 0) {
                logger.debug("No header, " + field);
                return null;
            }
            fieldValue = MimeUtility.decodeText(headers[0]);
        } catch(Exception e) {
            logger.warn("field=" + field + ",message=" + m, e);
        }
        return fieldValue;
    }
    
    public static String getMessageIdAsString(Message m) {
        return getHeaderValue(m,"Message-ID");
    }
    
    public static String getInReplyToAsString(Message m) {
        return getHeaderValue(m,"In-Reply-To");
    }
    
    /**
     * MimeUtility.decodeText decodes RFC 2047 encoded words and throws
     * UnsupportedEncodingException for a charset it does not know. The filter runs on the decoded
     * text.
     */
    private static String decodeAndFilter(String s, StringFilter _filter)
    throws UnsupportedEncodingException {
        // B64,BASE64,Q,QPの処理だけ自動で行う
        s = MimeUtility.decodeText(s);
        if (_filter != null) {
            s = _filter.filter(s);
        }
        return s;
    }
    
    public static String getSubjectAsString(Message m) {
        return getSubjectAsString(m,(StringFilter)null);
    }
    
    /**
     * Uses only the first Subject header. Null is returned when there is none or when reading or
     * decoding fails.
     */
    public static String getSubjectAsString(Message m,StringFilter _filter) {
        String subject = null;
        try {
            // Subject取得
            String[] headers = m.getHeader("Subject");
            if (headers == null || headers.length == 0) {
                logger.debug("No Subject header.");
                return null;
            }
            subject = decodeAndFilter(headers[0],_filter);
        } catch(Exception e) {
            logger.warn("message=" + m, e);
        }
        return subject;
    }
    
    public static String getBodyAsString(Message m) {
        return getBodyAsString(m,(StringFilter)null);
    }
    
    /**
     * Returns text only when getContent() yields a String, as for a single text part; a Multipart
     * message gives null.
     */
    public static String getBodyAsString(Message m,StringFilter _filter) {
        try {
            Object o = m.getContent();
            if (!(o instanceof String)) {
                return null;
            }
            String s = (String)o;
            if (_filter != null) {
                s = _filter.filter(s);
            }
            return s;
        } catch(Exception e) {
            logger.warn("message=" + m, e);
            return null;
        }
    }
    
    public static String[] getFromAsStringArray(Message m) {
        return getFromAsStringArray(m,(StringFilter)null);
    }
    
    /**
     * Each address string is decoded and filtered. The HashSet drops duplicates but does not keep
     * order, and an exception partway through returns the addresses collected so far. The To, Cc
     * and Bcc versions below work the same way on their recipient types.
     */
    public static String[] getFromAsStringArray(Message m,StringFilter _filter) {
        Set<String> set = new HashSet<String>();
        try {
            Address[] addresses = m.getFrom();
            String s = null;
            if (addresses != null && addresses.length > 0) {
                for (Address address : addresses) {
                    s = decodeAndFilter(address.toString(),_filter);
                    set.add(s);
                }
            }
        } catch(Exception e) {
            logger.warn("message=" + m, e);
        }
        return set.toArray(new String[]{});
    }
    
    public static String[] getToAsStringArray(Message m) {
        return getToAsStringArray(m,(StringFilter)null);
    }
    
    public static String[] getToAsStringArray(Message m,StringFilter _filter) {
        Set<String> set = new HashSet<String>();
        try {
            Address[] addresses = m.getRecipients(Message.RecipientType.TO);
            String s = null;
            if (addresses != null && addresses.length > 0) {
                for (Address address : addresses) {
                    s = decodeAndFilter(address.toString(),_filter);
                    set.add(s);
                }
            }
        } catch(Exception e) {
            logger.warn("message=" + m, e);
        }
        return set.toArray(new String[]{});
    }
    
    public static String[] getCcAsStringArray(Message m) {
        return getCcAsStringArray(m,(StringFilter)null);
    }
    
    public static String[] getCcAsStringArray(Message m,StringFilter _filter) {
        Set<String> set = new HashSet<String>();
        try {
            Address[] addresses = m.getRecipients(Message.RecipientType.CC);
            String s = null;
            if (addresses != null && addresses.length > 0) {
                for (Address address : addresses) {
                    s = decodeAndFilter(address.toString(),_filter);
                    set.add(s);
                }
            }
        } catch(Exception e) {
            logger.warn("MessagingException, message=" + m, e);
        }
        return set.toArray(new String[]{});
    }
    
    public static String[] getBccAsStringArray(Message m) {
        return getBccAsStringArray(m,(StringFilter)null);
    }
    
    public static String[] getBccAsStringArray(Message m,StringFilter _filter) {
        Set<String> set = new HashSet<String>();
        try {
            Address[] addresses = m.getRecipients(Message.RecipientType.BCC);
            String s = null;
            if (addresses != null && addresses.length > 0) {
                for (Address address : addresses) {
                    s = decodeAndFilter(address.toString(),_filter);
                    set.add(s);
                }
            }
        } catch(Exception e) {
            logger.warn("message=" + m, e);
        }
        return set.toArray(new String[]{});
    }
    
    public static Date getReceivedSQLDate(Message m) {
        java.util.Date d = null;
        try {
            d = m.getReceivedDate();
        } catch(Exception e) {
            logger.warn("message=" + m, e);
        }
        // If reading the date fails, null is passed on to DateTimeUtil, as is a null from
        // getReceivedDate() when the message has no received date.
        return DateTimeUtil.getSQLDate(d);
    }
    
    public static Time getReceivedSQLTime(Message m) {
        java.util.Date d = null;
        try {
            d = m.getReceivedDate();
        } catch(Exception e) {
            logger.warn("message=" + m, e);
        }
        return DateTimeUtil.getSQLTime(d);
    }
    
    public static Timestamp getReceivedSQLTimestamp(Message m) {
        java.util.Date d = null;
        try {
            d = m.getReceivedDate();
        } catch(Exception e) {
            logger.warn("message=" + m, e);
        }
        return DateTimeUtil.getSQLTimestamp(d);
    }
    
    public static Date getSentSQLDate(Message m) {
        java.util.Date d = null;
        try {
            d = m.getSentDate();
        } catch(Exception e) {
            logger.warn("message=" + m, e);
        }
        return DateTimeUtil.getSQLDate(d);
    }
    
    public static Time getSentSQLTime(Message m) {
        java.util.Date d = null;
        try {
            d = m.getSentDate();
        } catch(Exception e) {
            logger.warn("message=" + m, e);
        }
        return DateTimeUtil.getSQLTime(d);
    }
    
    public static Timestamp getSentSQLTimestamp(Message m) {
        java.util.Date d = null;
        try {
            d = m.getSentDate();
        } catch(MessagingException e) {
            logger.warn("message=" + m, e);
        }
        return DateTimeUtil.getSQLTimestamp(d);
    }
    
    public static String getBodyAsString(Message m, MultiPartForm _multi) {
        return getBodyAsString(m,_multi,null);
    }
    
    /**
     * When a form is given, its text is used and the message is ignored; otherwise the body is
     * read from the message.
     */
    public static String getBodyAsString(Message m, MultiPartForm _multi, StringFilter _filter) {
        if (_multi == null) {
            return getBodyAsString(m,_filter);
        }
        return getBodyAsString(_multi,_filter);
    }
    
    public static String getBodyAsString(MultiPartForm _multi) {
        return getBodyAsString(_multi,null);
    }
    
    public static String getBodyAsString(MultiPartForm _multi, StringFilter _filter) {
        if (_multi == null) {
            return null;
        }
        String s = _multi.getText();
        if (_filter != null) {
            s = _filter.filter(s);
        }
        return s;
    }
    
    public static String getAttachment(MultiPartForm _multi) {
        return getAttachment(_multi,(StringFilter)null);
    }
    
    /**
     * Returns the original upload name of the first parameter, in getParameterList order, that has
     * both a source file name and stored file contents. Null if there is none.
     */
    public static String getAttachment(MultiPartForm _multi, StringFilter _filter) {
        if (_multi == null) {
            return null;
        }
        Iterator<String> it = _multi.getParameterList().iterator();
        String key=null,filename=null;
        File file = null;
        while (it.hasNext()) {
            key = it.next();
            filename = _multi.getSrcFilename(key);
            if (filename != null) {
                file = _multi.getFileContents(key);
                if (file != null) {
                    if (_filter != null) {
                        filename = _filter.filter(filename);
                    }
                    return filename;
                }
            }
        }
        return null;
    }
    
    /**
     * 返却値が添付ファイルのファイル名、ファイルを処理した後、添付ファイルが存ってないになる
     * @param _multi タインターネット電子メールのメッセージ部分
     * @param _files 添付ファイルリスト
     * @return 添付ファイルのファイル名
     */
    public static String getAttachmentJshfilename(MultiPartForm _multi, List<File> _files) {
        return getAttachmentJshfilename(_multi,null,_files);
    }
    
    /**
     * Takes the stored file path and removes the equal File from _files. File.equals compares the
     * path names, so the path must match exactly. The filter then runs on the path.
     */
    public static String getAttachmentJshfilename(MultiPartForm _multi, StringFilter _filter, List<File> _files) {
        String filename = getAttachmentJshfilename(_multi);
        if ((_files != null) && (filename != null)) {
            _files.remove(new File(filename));
        }
        if (_filter != null) {
            filename = _filter.filter(filename);
        }
        return filename;
    }
    
    /**
     * Unlike getAttachment, returns the stored file's path rather than the name the file was
     * uploaded with.
     */
    public static String getAttachmentJshfilename(MultiPartForm _multi) {
        if (_multi == null) {
            return null;
        }
        Iterator<String> it = _multi.getParameterList().iterator();
        String key=null,filename=null;
        File file = null;
        while (it.hasNext()) {
            key = it.next();
            filename = _multi.getSrcFilename(key);
            if (filename != null) {
                file = _multi.getFileContents(key);
                if (file != null) {
                    return file.toString();
                }
            }
        }
        return null;
    }
    
    public static String[][] getAllAttachmentfilename(MultiPartForm _multi, List<File> _files) {
        return getAllAttachmentfilename(_multi,(StringFilter)null,_files);
    }
    
    /**
     * _files must be non-null whenever the form holds at least one attachment. Each stored path is
     * removed from it, and the filter is applied to the original names only, never to the paths.
     */
    public static String[][] getAllAttachmentfilename(MultiPartForm _multi, StringFilter _filter, List<File> _files) {
        String[][] filenames = getAllAttachmentfilename(_multi);
        if (filenames != null && filenames.length > 0) {
            for (int i=0; i<filenames.length; i++) {
                _files.remove(new File(filenames[i][1]));
                if (_filter != null) {
                    filenames[i][0] = _filter.filter(filenames[i][0]);
                }
            }
        }
        return filenames;
    }
    
    /**
     * Each row is {original upload name, stored file path}, in parameter order. A form with no
     * files gives an empty array, and a null form gives null.
     */
    public static String[][] getAllAttachmentfilename(MultiPartForm _multi) {
        if (_multi == null) {
            return null;
        }
        List<String[]> ret = new ArrayList<String[]>();
        Iterator<String> it = _multi.getParameterList().iterator();
        String key=null,filename=null;
        File file = null;
        while (it.hasNext()) {
            key = it.next();
            filename = _multi.getSrcFilename(key);
            if (filename != null) {
                file = _multi.getFileContents(key);
                if (file != null) {
                    String[] arrays = new String[2];
                    arrays[0] = filename;
                    arrays[1] = file.toString();
                    ret.add(arrays);
                }
            }
        }
        return ret.toArray(new String[][] {});
    }
    
    @Override
    public String toString() {
        // Joins the toString() of each cached message between the wrapper tags, in the map's
        // iteration order.
        StringBuffer sb = new StringBuffer();
        sb.append("<MailmessageManager>");
        Iterator<String> it = messageMap.keySet().iterator();
        String id = null;
        XMailmessage xm = null;
        while (it.hasNext()) {
            id = it.next();
            xm = messageMap.get(id);
            sb.append(xm.mailmessage);
        }
        sb.append("</MailmessageManager>");
        return sb.toString();
    }
    
    /**
     * Small check of expandAttachmentWildcard from the command line; prints the resulting
     * attachments.
     */
    public static void main(String[] argv)
    throws JAXBException {
        Attachment[] targets = new Attachment[1];
        targets[0] = new Attachment();
        // The ".#." form would expand if the map held keys such as
        // "${report_p.Attach.0.Attachment}".
        targets[0].setFilename("${report_p.Attach.#.Attachment}");
        Map<String,Object> replaceMap = new HashMap<String,Object>();
        // With an empty replaceMap, expandAttachmentWildcard returns the attachments unchanged.
        Attachment[] atts = expandAttachmentWildcard(targets,replaceMap);
        System.out.println(Arrays.asList(atts));
    }
    
    /**
     * Reads the message directory from the "mailmessage" context init parameter and replaces
     * "${DEPLOYHOME}" with the path from JFCUtils.createDeployHomePath. Without that parameter
     * nothing is loaded, and the log reports a count of 0.
     */
    private void initMailMessageManager(ServletContext sc) {
        if (isReady()) {
            return;
        }
        String mailMessageDirectory = sc.getInitParameter("mailmessage");
        if (mailMessageDirectory != null) {
            mailMessageDirectory = StringUtil.replace(mailMessageDirectory, "${DEPLOYHOME}",JFCUtils.createDeployHomePath(sc));
            load(mailMessageDirectory);
        }
        logger.info("(admin@localhost) * MailMessageManager contains " + size() + " message format.");
        return;
    }
}
