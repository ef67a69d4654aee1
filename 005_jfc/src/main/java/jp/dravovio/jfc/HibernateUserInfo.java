/*
 * Stores and reads user records, email addresses, last access times and per-user preference items
 * through Hibernate, running HQL strings read from PropertyManager that bind a named parameter
 * such as userid. All methods share one session held in a field: initSession opens it on first
 * use, and close or rollbackAndClose set it to null so the next call opens a fresh one. Writes run
 * in a transaction and fire an update event through the base class only after commit; on failure
 * the transaction is rolled back and the session dropped. Most reads log a coded message and
 * return null or zero rather than throwing. Preference handling extends the base class by syncing
 * items of type "jfcpreferenceitem" with stored rows: missing keys are deleted, changed contents
 * updated, and new keys inserted with ids counted up from the current maximum.
 */
package jp.dravovio.jfc;

import java.security.Permission;
import java.security.Principal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import jp.dravovio.jfc.app.HibernateMasterJprincipal;
import jp.dravovio.jfc.app.HibernateUtil;
import jp.dravovio.jfc.app.MasterJprincipal;
import jp.dravovio.jfc.model.jfcpreferenceitem.IJfcpreferenceitem;
import jp.dravovio.jfc.model.jprincipal.Jprincipal;
import jp.dravovio.jfc.model.juser.IJuser;
import jp.dravovio.jfc.model.preference.Item;
import jp.dravovio.jfc.model.preference.Preference;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.ScrollMode;
import org.hibernate.ScrollableResults;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.resource.transaction.spi.TransactionStatus;

/**
 * Standard user information management system if the hibernate is available.
 */
public class HibernateUserInfo extends UserInfoBase{

    /**
     * logger for this class
     */
    private final static Logger logger = Logger.getLogger(HibernateUserInfo.class);
    
    /** hibernate session that association to user information. */
    private Session session = null;

    /**
     * Protected and opens no session; the first query or transaction opens it through initSession.
     */
    protected HibernateUserInfo() {
        if (logger.isDebugEnabled()) logger.debug("create HibernateUserInfo instance.");
    }
    
    /**
     * Reuses the held session while one exists, so every method calls this first; after close or
     * rollbackAndClose set the field to null, the next call opens a new session.
     */
    protected void initSession() {
        if (session == null) {
            if (logger.isDebugEnabled()) logger.debug("open session");
            session = HibernateUtil.openSession();
        }
    }

    /**
     * return the object that implements IJuser.
     *
     * @param username username
     * @return the object that implements IJuser
     */ 
    public IJuser getJuser(String username) {
        // Both single-argument lookups delegate to getJuser(String, String) and differ only in
        // which configured query they pass.
        String expression = PropertyManager.getProperty("jp.dravovio.jfc.HibernateUserInfo.getJuser.query");
        return getJuser(username, expression);
    }
    
    protected IJuser getJuserForPreference(String username) {
        String expression = PropertyManager.getProperty("jp.dravovio.jfc.HibernateUserInfo.getJuserForPreference.query");
        return getJuser(username, expression);
    }

    /**
     * The expression must bind userid and yield at most one row. uniqueResult gives null when
     * nothing matches and throws when several rows do; that exception, like any query failure, is
     * logged and turned into a null return, so callers cannot tell a missing user from a failed
     * query.
     */
    protected IJuser getJuser(String username, String expression) {
        if (logger.isDebugEnabled()) logger.debug("getJuser username:"+username+" expression:"+expression);
        IJuser juser = null;

        // A null username returns before the session is opened, so no query runs.
        if (username == null) {
            return null;
        }
        
        try {
            initSession();
            Query query = session.createQuery(expression);
            query.setString("userid", username);
            juser = (IJuser) query.uniqueResult();
        } catch (Exception e) {
            logger.log(LogCodeManager.getPriority(LogCode.JFC00063), LogCodeManager.getMessage(LogCode.JFC00063));
            logger.debug("Failed to get user information. user "+username+", "+e);
            if (logger.isDebugEnabled()) e.printStackTrace();
        }
        return juser;
    }

    /**
     * return the email address of the object that implements IJuser.
     *
     * @param userid userid
     * @return email address
     */
    public String getEmailByUserid(String userid) {
        // Same shape as getJuser, but the query must select the email column itself, since the
        // result is cast to String.
        String expression = PropertyManager.getProperty("jp.dravovio.jfc.HibernateUserInfo.getEmailByUserid.query");
        if (logger.isDebugEnabled()) logger.debug("getJuser userid:"+userid+" expression:"+expression);
        if (userid == null) {
            return null;
        }
        
        String email = null;
        try {
            initSession();
            Query query = session.createQuery(expression);
            query.setString("userid", userid);
            // A wrong result type raises ClassCastException, which the catch turns into a null
            // return like any other failure.
            email = (String) query.uniqueResult();
        } catch (Exception e) {
            logger.log(LogCodeManager.getPriority(LogCode.JFC00063), LogCodeManager.getMessage(LogCode.JFC00063));
            logger.debug("Failed to get email information. userid="+userid+", "+e);
            if (logger.isDebugEnabled()) e.printStackTrace();
        }
        return email;
    }
    
    /**
     * update the object that implements IJuser.
     *
     * @param juser object that implements IJuser
     */ 
    public void updateJuser(IJuser juser) {
        if (logger.isDebugEnabled()) logger.debug("updateJuser juser:"+juser);
        if (juser == null) {
            return;
        }

        // initSession and beginTransaction sit outside the try, so a failure there propagates to
        // the caller instead of being logged.
        initSession();
        Transaction tx = session.beginTransaction();
        try {
            // The event fires only after commit, so listeners never see an update that was rolled
            // back. It passes -1 in the slot that setLastAccessTime fills with the access time.
            session.update(juser);
            tx.commit();
            
            // invoke a juser update event.
            occurUpdateJuserEvent(new UserInfoUpdateEvent(juser.getUserid(), -1, juser));
            
            logger.debug("success to update juser "+juser.getUserid() + ".");
        } catch (Exception e) {
            // The exception is swallowed after rollback, so the caller gets no signal that the
            // update failed.
            rollbackAndClose(tx);
            logger.log(LogCodeManager.getPriority(LogCode.JFC00063), LogCodeManager.getMessage(LogCode.JFC00063));
            logger.debug(e);
            if (logger.isDebugEnabled()) e.printStackTrace();
        }
    }

    /**
     * return the array of all usernames that is included in user information.
     *
     * @return the array of all usernames
     */
    public String[] getAllUsername() {
        if (logger.isDebugEnabled()) logger.debug("getAllUsername");

        String expression = null;
        try {
            expression = PropertyManager.getProperty("jp.dravovio.jfc.HibernateUserInfo.getAllUsername.query");

            initSession();
            Query query = session.createQuery(expression);

            // The query must select username strings; no rows gives an empty array, while any
            // failure falls through to the null return below.
            List<String> list = (List<String>) query.list();

            return list.toArray(new String[list.size()]);

        } catch (Exception e) {
            logger.log(LogCodeManager.getPriority(LogCode.JFC00063), LogCodeManager.getMessage(LogCode.JFC00063));
            logger.debug(e);
            if (logger.isDebugEnabled()) e.printStackTrace();
        }
        return null;
    }
    
    /**
     * called when this object is become unnecessary, 
     * and a the end of using this object.
     */
    public void close() {
        if (logger.isDebugEnabled()) logger.debug("close HibernateUserInfo");
        // The null check makes repeated calls harmless, and clearing the field makes initSession
        // open a new session on the next use.
        if (session != null) {
            if (logger.isDebugEnabled()) logger.debug("close session");
            session.close();
            session = null;
        }
    }
    
    /**
     * return the true if this implementation supports last access time.
     *
     * @return true if this implementation supports last access time
     */
    public boolean isSupportLastAccessTime() {
        return true;
    }
    
    /**
     * return the last access time which attach to username and 
     * maintained by user information.
     * <p>
     * return zero if this implementation doesn't supports last access time.
     *
     * @param username username
     * @return the last access time which attach to username(UTC time)
     */
    public long getLastAccessTime(String username) {
        if (logger.isDebugEnabled()) logger.debug("getLastAccessTime username:"+username);
        String expression = null;
        try {
            // The query must return a Long. A null result (no matching row or a null column) and
            // any failure both yield 0, the same value the base contract uses for unsupported
            // access times.
            expression = PropertyManager.getProperty("jp.dravovio.jfc.HibernateUserInfo.getLastAccessTime.query");

            initSession();

            Query query = session.createQuery(expression);
            query.setString("userid", username);
            Long ret = (Long) query.uniqueResult();
            if (ret == null) return 0;
            return ret.longValue();

        } catch (Exception e) {
            logger.log(LogCodeManager.getPriority(LogCode.JFC00065), LogCodeManager.getMessage(LogCode.JFC00065));
            logger.debug(e);
            if (logger.isDebugEnabled()) e.printStackTrace();
            return 0;
        }
    }

    /**
     * set the last access time which attach to username and 
     * maintained by user information.
     *
     * @param username username
     * @param lastaccesstime last access time(UTC time)
     */
    public synchronized void setLastAccessTime(String username, long lastaccesstime) {
        if (logger.isDebugEnabled()) logger.debug("setLastAccessTime username:"+username+" lastaccesstime:"+lastaccesstime);
        String expression = null;
        
            // As in updateJuser, session and transaction are opened outside the try, so failures
            // there reach the caller.
            initSession();
            Transaction tx = session.beginTransaction();

            try {
                expression = PropertyManager.getProperty("jp.dravovio.jfc.HibernateUserInfo.setLastAccessTime.query");
                Query query = session.createQuery(expression);
                query.setLong("lastaccesstime", lastaccesstime);
                query.setString("userid", username);
                // executeUpdate returns the number of rows changed. For an unknown user it returns
                // 0, which is only logged; the commit and the event below still run.
                int num = query.executeUpdate();
                if (num <= 0) {
                    // no update, because no user.
                    logger.debug("No need to save lastaccess time, user " + username + ", update "+num);
                }

                tx.commit();
                
                // invoke a lastaccesstime update event.
                occurUpdateLastAccessTimeEvent(new UserInfoUpdateEvent(username, lastaccesstime, null));

            } catch (Exception e) {
                rollbackAndClose(tx);
                logger.log(LogCodeManager.getPriority(LogCode.JFC00065), LogCodeManager.getMessage(LogCode.JFC00065));
                logger.debug(e);
                if (logger.isDebugEnabled()) e.printStackTrace();
            }
    }

    /**
     * return the string representation of all usernames that is included in user information.
     *
     * @return the string representation of all usernames
     */
     public String toString() {
        if (logger.isDebugEnabled()) logger.debug("toString");

        // Builds the string by running live queries; the user and jprincipal sections each have
        // their own try, so a failure in one is appended inline as class name and message while
        // the other section is still produced.
        StringBuffer sb = new StringBuffer("HibernateUserInfo[");

        String expression = null;

        // juser Information
        try {
            sb.append("juser: [");

            expression = PropertyManager.getProperty("jp.dravovio.jfc.HibernateUserInfo.toString.query");
            
            initSession();
            Query query = session.createQuery(expression);
            // A forward-only cursor reads rows one at a time instead of loading the whole list;
            // the finally block closes it even if appending throws.
            ScrollableResults results = query.scroll(ScrollMode.FORWARD_ONLY);
            
            int i = 0;
            try {
            while (results.next()) {
                Object obj = results.get(0);
                // Null values are skipped without advancing i, so separators appear only between
                // printed values: rows "a", null, "b" give "a, b".
                if (obj == null) continue;
                if (i > 0) {
                    sb.append(", ");
                }
                sb.append(obj.toString());
                i++;
            }
            } finally {
                results.close();
            }
            
            sb.append("]");

        } catch (Exception e) {
            logger.log(LogCodeManager.getPriority(LogCode.JFC00063), LogCodeManager.getMessage(LogCode.JFC00063));
            sb.append(" "+e.getClass().getName()+": "+e.getMessage());
            logger.debug("Failed to get juser info.", e);
            if (logger.isDebugEnabled()) e.printStackTrace();
        }

        // jprincipal Information
        sb.append(" jprincipal: [");
        try {
            // Any cast failure on getData or its elements is caught below and reported as text.
            MasterJprincipal masterJprincipal = HibernateMasterJprincipal.getInstance();
            Object[] jprincipals = (Object[])masterJprincipal.getData();
            // Entries are appended back to back with no separator between them.
            for (int i=0; i<jprincipals.length; i++) {
                Jprincipal jprincipal = (Jprincipal)jprincipals[i];
                sb.append(jprincipal.toString());
            }
            

        } catch (Exception e) {
            logger.log(LogCodeManager.getPriority(LogCode.JFC00064), LogCodeManager.getMessage(LogCode.JFC00064));
            sb.append(" "+e.getClass().getName()+": "+e.getMessage());
            logger.debug("Failed to get jprincipal info.", e);
            if (logger.isDebugEnabled()) e.printStackTrace();
        }
        // Appended outside the try, so the jprincipal section is closed even after an error.
        sb.append("]");
        
        return sb.toString();
    }

    // ----------------------------------------------------------
    // UserInfo
    // ----------------------------------------------------------
    /**
     * search groups that the user(argument of username) join.
     * <p>
     * @param username username
     * @return the groups that the user belongs to.
     */
    public Principal[] getPrincipals(String username) {
        if (logger.isDebugEnabled()) logger.debug("getPrincipals username:"+username);

        MasterJprincipal masterJprincipal = HibernateMasterJprincipal.getInstance();

        if (username == null) {
            // A null username yields an empty array, while an unknown user raises
            // NoSuchUserException. Because getJuser also returns null on query failure, a database
            // error here surfaces as NoSuchUserException too.
            return new Principal[0];
        }
        
        IJuser juser = getJuser(username);
        if (juser == null) {
            logger.debug("No user " + username + " is found.");
            throw new NoSuchUserException(username);
        }
        
        // The set drops duplicates by the principal classes' own equals and hashCode; the returned
        // array follows set iteration order, not insertion order.
        HashSet<JFCBasePrincipal> principal = new HashSet<JFCBasePrincipal>();
        
        // Acquire the group to which user belongs.
        principal.addAll(getPrincipalsInJprincipal(masterJprincipal, juser));

        // The user's own principal is added alongside its groups.
        principal.add(new JFCUserPrincipal(username));
        
        return principal.toArray(new Principal[0]);
    }

    /**
     * search permissions of the principal.
     * <p>
     * @param principal the principal to be granted permissions.
     * @return the permissions to be granted
     */
    public Permission[] getPermissions(Principal principal) {
        // Do nothing.
        return new Permission[0];
    }

    /**
     * create and load preference of the user.
     *
     * @param juser the user who owns the preference
     * @return the user preference 
     */
    public Preference loadPreference(IJuser juser) {
        // The base class builds the preference first, then stored rows are appended; juser must be
        // non-null because getUserid is called on it.
        Preference preference = super.loadPreference(juser);
        
        loadPreferenceJfcpreferenceitem(juser.getUserid(), preference);
        
        return preference;
    }

    protected void loadPreferenceJfcpreferenceitem(String username, Preference preference) {
        List<IJfcpreferenceitem> prefitems = getJfcpreferenceitem(username);
        // A null list (null username, no configured query or a failed query) leaves the base
        // preference unchanged.
        if (prefitems == null) return;
        
        for (IJfcpreferenceitem prefitem : prefitems) {
            Item item = new Item();
            // Tagging each item with this type lets savePreference pick the same items back out by
            // that type string.
            item.setType("jfcpreferenceitem");
            item.setKey(prefitem.getKey());
            item.setContent(prefitem.getContent());
            preference.addItem(item);
        }
    }

    /**
     * save the preference of the user.
     * 
     * @param juser the user who owns the preference
     * @param preference the user preference
     */
    protected synchronized void savePreference(IJuser juser, Preference preference) {
        // The base class saves its part first; only items of type "jfcpreferenceitem" are then
        // compared with stored rows.
        super.savePreference(juser, preference);

        String username = juser.getUserid();
        Item[] items = preference.getItem();

        Map<String, Item> itemMap = createItemMap(items, "jfcpreferenceitem");
        
        List<IJfcpreferenceitem> prefitems = getJfcpreferenceitem(username);
        // If stored rows cannot be read, the method returns before deleting, updating or inserting
        // anything.
        if (prefitems == null) return;

        List<IJfcpreferenceitem> deleteitems = new ArrayList<IJfcpreferenceitem>();
        List<IJfcpreferenceitem> updateitems = new ArrayList<IJfcpreferenceitem>();
        for (IJfcpreferenceitem prefitem : prefitems) {
            // Removing matched keys leaves only new keys in the map, which become inserts.
            // Example: stored {a:1, b:2} and preference {b:3, c:4} give a deleted, b updated to 3
            // and c inserted.
            Item item = itemMap.remove(prefitem.getKey());
            if (item == null) {
                // no longer in the preference, delete.
                deleteitems.add(prefitem);
            } else if (!equals(item, prefitem)) {
                // update.
                prefitem.setContent(item.getContent());
                // The loaded row's content was changed above, so update writes the new value.
                updateitems.add(prefitem);
            }
        }
        
        try {
            // All three changes go through one transaction; on failure the exception is logged
            // here and no event fires.
            updateJfcpreferenceitem(username, deleteitems, updateitems, itemMap.values());
            
            // invoke a preference update event.
            occurUpdateJuserEvent(new UserInfoUpdateEvent(username, -1, juser));
            
            logger.debug("success to update jfcpreferenceitem " + username + ".");

        } catch (Exception e) {
            logger.log(LogCodeManager.getPriority(LogCode.JFC00063), LogCodeManager.getMessage(LogCode.JFC00063));
            logger.debug("Failed to delete jfcpreferenceitem. user " + username + ", ", e);
        }
    }

    /**
     * remove preference of the user.
     *
     * @param username the user who owns the preference
     */
    public synchronized void deletePreference(String username) {
        // Null username or a missing query property returns silently. Unlike savePreference, no
        // update event is fired.
        if (logger.isDebugEnabled()) logger.debug("deletePreference username:"+username);

        Object ret = null;

        if (username == null) {
            return;
        }
        
        String expression = PropertyManager.getProperty("jp.dravovio.jfc.HibernateUserInfo.deletePreference.query");
        if (expression == null)  return;
        
        initSession();
        Transaction tx = session.beginTransaction();
        
        try {
            Query query = session.createQuery(expression);
            query.setString("userid", username);
            // The affected-row count is boxed into ret only so it can be logged.
            ret  = query.executeUpdate();

            tx.commit();
            if (logger.isDebugEnabled()) logger.debug("success to delete jfcpreferenceitem. user " + username + " (" + ret + ").");
            
        } catch (Exception e) {
            rollbackAndClose(tx);
            logger.log(LogCodeManager.getPriority(LogCode.JFC00063), LogCodeManager.getMessage(LogCode.JFC00063));
            logger.debug("Failed to delete jfcpreferenceitem. user " + username + ", ", e);
        }
    }
    
    /**
     * Compares contents only, with two nulls counted equal; keys already match through the map
     * lookup. Stored null against new "x" returns false.
     */
    private boolean equals(Item item, IJfcpreferenceitem prefitem) {
        if (prefitem.getContent() == null) {
            if (item.getContent() != null) return false;
        } else {
            if (!prefitem.getContent().equals(item.getContent())) return false;
        }
        return true;
    }
    
    /**
     * search user preference information.
     *
     * @param username username
     * @return the list of user preference information 
     */
    protected synchronized List<IJfcpreferenceitem> getJfcpreferenceitem(String username){
        // Returns null for a null username, a missing query or a query failure, and an empty list
        // when no rows match; callers treat null as "skip".
        if (logger.isDebugEnabled()) logger.debug("getJfcpreferenceitem username:"+username);

        List<IJfcpreferenceitem> ret = null;

        if (username == null) {
            return null;
        }
        
        String expression = PropertyManager.getProperty("jp.dravovio.jfc.HibernateUserInfo.getJfcpreferenceitem.query");
        if (expression == null)  return null;
        
        try {
            initSession();
            Query query = session.createQuery(expression);
            query.setString("userid", username);
            ret  = (List<IJfcpreferenceitem>) query.list();

        } catch (Exception e) {
            logger.log(LogCodeManager.getPriority(LogCode.JFC00063), LogCodeManager.getMessage(LogCode.JFC00063));
            logger.debug("Failed to get jfcpreferenceitem. user " + username + ", ", e);
        }

        return ret;
    }

    /**
     * A null class name disables all writes in updateJfcpreferenceitem.
     */
    protected String getJfcpreferenceitemClassname() {
        return PropertyManager.getProperty("jp.dravovio.jfc.HibernateUserInfo.createJfcpreferenceitem.JfcpreferenceitemClassname");
    }
    
    /**
     * The configured class must have a public no-argument constructor; any reflection failure
     * becomes a RuntimeException, which updateJfcpreferenceitem rolls back and rethrows.
     */
    protected IJfcpreferenceitem createJfcpreferenceitem(int id, String username, Item item) {
        String classname = getJfcpreferenceitemClassname();
        if (classname == null) return null;

        IJfcpreferenceitem prefitem = null;
        try {
            prefitem = (IJfcpreferenceitem)Class.forName(classname).getConstructor().newInstance();
        } catch (Exception e) {
            throw new RuntimeException("failed create Jfcpreferenceitem object", e);
        }
        
        prefitem.setId(id);
        prefitem.setUserid(username);

        prefitem.setKey(item.getKey());
        prefitem.setContent(item.getContent());

        return prefitem;
    }

    protected void updateJfcpreferenceitem(String username, List<IJfcpreferenceitem> deleteitems, 
            List<IJfcpreferenceitem> updateitems, Collection<Item>insertitems) throws Exception {
        if (logger.isDebugEnabled()) logger.debug("updateJfcpreferenceitem");

        // Returning here skips deletions and updates as well as inserts, and happens before any
        // transaction is opened.
        String classname = getJfcpreferenceitemClassname();
        if (classname == null) return;

        initSession();
        Transaction tx = session.beginTransaction();

        try {
        // New ids run upward from the current maximum: a maximum of 7 with two inserts gives 8 and
        // 9, and an empty table (null maximum) gives 1 and 2. The max query runs in the same
        // transaction as the saves.
        if (insertitems.size() > 0) {
            Integer maxidobj = getMaxIdJfcpreferenceitem();
            int maxid = maxidobj == null ? 0 : maxidobj.intValue();
            
            for (Item item : insertitems) {
                maxid++;
                IJfcpreferenceitem prefitem = createJfcpreferenceitem(maxid, username, item);
                session.save(prefitem);
            }
        }
        
        // Inserts come first, then updates, then deletes, all committed together.
        for (IJfcpreferenceitem prefitem : updateitems) {
            session.update(prefitem);
        }

        for (IJfcpreferenceitem prefitem : deleteitems) {
            session.delete(prefitem);
        }

        tx.commit();
        } catch (Exception e) {
            rollbackAndClose(tx);
            // Rethrown so savePreference logs the failure and skips its update event.
            throw e;
        }
    }

    /**
     * Rolls back a transaction that was not committed and discards the session, so the next call
     * opens a fresh one.
     */
    private void rollbackAndClose(Transaction tx) {
        // A committed transaction is left alone, so a failure raised after commit, such as from an
        // event listener, neither rolls back nor closes the session. A failed rollback is only
        // logged, and the session is then closed.
        if (tx.getStatus() == TransactionStatus.COMMITTED) return;
        try {
            tx.rollback();
        } catch (Exception e) {
            logger.debug(e);
        }
        close();
    }
    
    /**
     * Uses the session field directly without initSession, so it relies on the caller having
     * opened it, as updateJfcpreferenceitem does.
     */
    private Integer getMaxIdJfcpreferenceitem() {
        String expression = PropertyManager.getProperty("jp.dravovio.jfc.HibernateUserInfo.getMaxIdJfcpreferenceitem.query");
        // A missing query property aborts the insert transaction through this exception.
        if (expression == null) throw new IllegalStateException();

        Query query = session.createQuery(expression);
        
        // The query must return an Integer; a null result means no rows exist yet.
        Integer maxid  = (Integer)query.uniqueResult();

        return maxid;
    }
}
