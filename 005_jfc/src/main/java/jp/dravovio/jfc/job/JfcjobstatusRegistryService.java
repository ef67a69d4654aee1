/*
 * Keeps the job status rows. When a job starts, it creates or loads a row, marks it Processing and
 * writes it through the JfcjobstatusEntityService bean; when the job ends, it sets the final
 * status. Status objects travel between calls inside the job parameter map under the IJfcjobstatus
 * class name, so saveProcessingJfcjobstatus must run before updateEndJfcjobstatus can find one.
 * While a status is Processing, its progress writes are throttled by jobstatusCountInterval. A
 * skipped write leaves the newest object in an in-memory cache keyed by id, and
 * convertPresentationInfo prefers that object over a Processing row read from the database.
 * Key/value info entries on a status are read and written by reflection, and a key with the
 * Jshfilename suffix holds a server file path that download streams back and that the presentation
 * map turns into a URL.
 */
package jp.dravovio.jfc.job;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.ActionParameterContainer;
import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.model.ContainerBase;
import jp.dravovio.jfc.app.EntityHelper;
import jp.dravovio.jfc.model.jfcjobstatus.IJfcjobstatus;
import jp.dravovio.jfc.service.JFCEntityService;
import jp.dravovio.util.ExcelFunction;
import jp.dravovio.util.WebStringEncodeUtilities;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;

public class JfcjobstatusRegistryService {
    private static final Logger logger = Logger.getLogger(JfcjobstatusRegistryService.class.getName());

    /**
     * Suffix added to an info key to form the companion key that holds a file path; for key
     * "report" the path is stored under "reportJshfilename", while "report" keeps the file name
     * shown to the user.
     */
    public static final String FilenameFooter = "Jshfilename";
    /**
     * Page map key that the DB write helpers take out for the length of the entity service call
     * and then put back.
     */
    private static final String SkipupdatetimeKey = "__jfc_control.skipUpdatetime";
    
    /**
     * Processing status objects whose latest progress has not yet been written, keyed by status
     * id. It is a concurrent map because job threads store entries while request threads read and
     * remove them. Every DB write of a status removes its entry.
     */
    private Map<Integer, IJfcjobstatus> cacheProcessingJobstatus = new ConcurrentHashMap<Integer, IJfcjobstatus>();

    /**
     * Injected context, used here only to look up ActionParameterContainer for the error message
     * text; the other methods take their beans from the ActionParameter's own context.
     */
    @Autowired
    private ApplicationContext appctx;

    /**
     * Minimum gap in milliseconds between DB writes of a Processing status in
     * updateJfcjobstatusInterval; with 15000, a status written less than 15 seconds ago is cached
     * instead of written.
     */
    public long jobstatusCountInterval = 15000;
    public long getJobstatusCountInterval() {
        return jobstatusCountInterval;
    }
    public void setJobstatusCountInterval(long jobstatusCountInterval) {
        this.jobstatusCountInterval = jobstatusCountInterval;
    }

    /**
     * Whether a sender of job messages (the JMS and AMQP services) leaves out the job status row
     * (NotExecute) that it saves before it sends, and whose id the message hands to the job.
     * False: the row is saved.
     */
    private boolean ignoreSaveJfcjobstatus = false;
    public boolean getIgnoreSaveJfcjobstatus() {
        return ignoreSaveJfcjobstatus;
    }
    public void setIgnoreSaveJfcjobstatus(boolean ignoreSaveJfcjobstatus) {
        this.ignoreSaveJfcjobstatus = ignoreSaveJfcjobstatus;
    }

    /**
     * Whether the job message may be sent: it must name the job that the receiver runs
     * (JFCQuartzJobManager.processQueue finds none without it).
     */
    protected boolean isEnableSendMessage(
            String exchange,
            String routingKey,
            String jobname,
            Map<String, Object> jobparamMap,
            ActionParameter p
    ) {
        if (StringUtils.isBlank(jobname)) {
            logger.error("No job name, the job message is not sent.");
            return false;
        }
        return true;
    }

    /**
     * The message that JobExecutionMessageListener hands to JFCQuartzJobManager.processQueue: the
     * job name, the user and the job parameters. The application context, the script loader and
     * the sender's own job status stay out: they hold only in this JVM, and the receiver sets its
     * own, its status the row of the id the parameters carry.
     */
    protected Map<String, Object> createParamMap(
            String jobname,
            Map<String, Object> jobparamMap,
            ActionParameter p,
            String username
    ) {
        // Copies the map so that removing the JVM-local entries leaves the caller's map as it was.
        Map<String, Object> jobparam = new HashMap<String, Object>(jobparamMap);
        jobparam.remove(JFCBaseJobBean.JobAppctxKey);
        jobparam.remove(JFCBaseJobBean.JobScriptFileResloaderKey);
        jobparam.remove(IJfcjobstatus.class.getName());
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put(JFCBaseJobBean.JobNameKey, jobname);
        paramMap.put(JFCBaseJobBean.JobUsernameKey, username);
        paramMap.put("__jfcjob_jobparam", jobparam);
        return paramMap;
    }

    public void sendJobMessage(
            String exchange,
            String routingKey,
            String jobname,
            Map<String, Object> jobparamMap,
            ActionParameter p
    ) {
        logger.debug("start");
        throw new IllegalStateException();
    }

    /**
     * Makes sure the job has a Processing status and returns it, trying three sources in order: a
     * status object already in paramMap is reused, else the row whose id is stored under the class
     * name plus "_id" is loaded, else a new row is built and inserted. Each path resets the status
     * to Processing, writes it, and leaves the object in paramMap under the class name, where
     * updateEndJfcjobstatus and later calls look for it.
     */
    public IJfcjobstatus saveProcessingJfcjobstatus(
            ActionParameter p,
            Map<String, Object> paramMap
    ) {
        if (logger.isDebugEnabled()) 
            logger.debug("paramMap = " + paramMap);

        IJfcjobstatus jobstatus = null;
        jobstatus = (IJfcjobstatus)paramMap.get(IJfcjobstatus.class.getName());
        if (jobstatus != null) {
            updateProcessingJfcjobstatus(p, jobstatus);
            paramMap.put(IJfcjobstatus.class.getName(), jobstatus);
            return jobstatus;
        }

        // The cast requires the id to be stored as an Integer; any other number type fails with
        // ClassCastException.
        Integer jobstatusid = (Integer)paramMap.get(IJfcjobstatus.class.getName() + "_id");
        if (jobstatusid != null) {
            jobstatus = findByIdJfcjobstatus(p, jobstatusid);
            updateProcessingJfcjobstatus(p, jobstatus);
            paramMap.put(IJfcjobstatus.class.getName(), jobstatus);
            return jobstatus;
        }
        
        // For a new row the fields are set to Processing before the insert, so the row is stored
        // already started.
        jobstatus = createJfcjobstatus(p, paramMap);
        setProcessingJfcjobstatus(jobstatus);
        insertJfcjobstatus(p, jobstatus);
        paramMap.put(IJfcjobstatus.class.getName(), jobstatus);
        return jobstatus;
    }

    public void updateProcessingJfcjobstatus(
            ActionParameter p,
            IJfcjobstatus jobstatus
    ) {
        setProcessingJfcjobstatus(jobstatus);
        updateJfcjobstatus(p, jobstatus);
    }

    /**
     * Builds a new, unsaved status from the JfcjobstatusHelper bean's defaults and fills in exec
     * type, job name and user name from paramMap; a missing key leaves its field null.
     */
    public IJfcjobstatus createJfcjobstatus(
            ActionParameter p,
            Map<String, Object> paramMap
    ) {
        // Beans are looked up by name from the ActionParameter's context on each call rather than
        // being held in fields.
        EntityHelper<?, Integer> jfcjobstatusEntityHelper = p.appctx.getBean("JfcjobstatusHelper", EntityHelper.class);
        IJfcjobstatus jobstatus = (IJfcjobstatus)jfcjobstatusEntityHelper.initialize(p);
        
        jobstatus.setExectype((String) paramMap.get("exectype"));
        jobstatus.setJobname((String) paramMap.get("__jfcjob_jobname"));
        jobstatus.setUsername((String) paramMap.get("__jfcjob_username"));
        return jobstatus;
    }
    /**
     * Changes only the object: status Processing, progress 0 of maximum 1 and start time now.
     * Callers must write it to the DB themselves.
     */
    public void setProcessingJfcjobstatus(IJfcjobstatus jobstatus) {
        jobstatus.setStatustype(IJfcjobstatus.Statustype.Processing.toString());
        jobstatus.setProgress(0L);
        jobstatus.setMaximum(1L);
        jobstatus.setStartdatetime(ExcelFunction.NOW());
        
    }

    /**
     * Sets the final status on the object found in paramMap and writes it. A status that is
     * already End or Aborted is kept, so a job ending twice, or ending after an abort, does not
     * overwrite the first outcome, though the row is still written. Returns null, writing nothing,
     * when paramMap holds no status.
     */
    public IJfcjobstatus updateEndJfcjobstatus(
            ActionParameter p,
            Map<String, Object> paramMap,
            IJfcjobstatus.Statustype statustype
    ) {
        IJfcjobstatus jobstatus = null;
        
        jobstatus = (IJfcjobstatus)paramMap.get(IJfcjobstatus.class.getName());
        if (jobstatus == null) {
            logger.error("nothing jobstatus in paramMap");
            return jobstatus;
        }
        
        String nowstatustypes = jobstatus.getStatustype();
        // valueOf throws IllegalArgumentException when the stored text is not a Statustype name,
        // and NullPointerException when it is null.
        IJfcjobstatus.Statustype nowstatustype = IJfcjobstatus.Statustype.valueOf(nowstatustypes);
        if ((nowstatustype != IJfcjobstatus.Statustype.End) 
                && (nowstatustype != IJfcjobstatus.Statustype.Aborted)) {
            jobstatus.setStatustype(statustype.toString());
            if (statustype == IJfcjobstatus.Statustype.End) {
                // An End status shows full progress: a status started by setProcessingJfcjobstatus
                // with maximum 1 ends at 1 of 1.
                jobstatus.setProgress(jobstatus.getMaximum());
            }
        }

        updateJfcjobstatus(p, jobstatus);
        return jobstatus;
    }

    /**
     * Keeps only Processing statuses in the cache; any other status drops its entry, so a finished
     * job is never shown from a stale copy.
     */
    private void storeCacheProcessingJobstatus(IJfcjobstatus jobstatus) {
        if (IJfcjobstatus.Statustype.Processing.toString().equals(jobstatus.getStatustype())) {
            cacheProcessingJobstatus.put(jobstatus.getId(), jobstatus);
        } else {
            removeCacheProcessingJobstatus(jobstatus);
        }
    }
    private void removeCacheProcessingJobstatus(IJfcjobstatus jobstatus) {
        cacheProcessingJobstatus.remove(jobstatus.getId());        
    }
    /**
     * Returns null when the id has no unwritten progress waiting in the cache.
     */
    public IJfcjobstatus getCacheProcessingJobstatus(int id) {
        return cacheProcessingJobstatus.get(id);
    }
    
    /**
     * Deletes the row by id and drops any cached copy, so convertPresentationInfo cannot return a
     * status for a deleted row.
     */
    protected void deleteJfcjobstatus(
            ActionParameter p,
            IJfcjobstatus jobstatus
    ) {
        JFCEntityService jfcjobstatusEntityService = p.appctx.getBean("JfcjobstatusEntityService", JFCEntityService.class);
        jfcjobstatusEntityService.delete(jobstatus.getId());
        removeCacheProcessingJobstatus(jobstatus);
    }

    private IJfcjobstatus findByIdJfcjobstatus(
            ActionParameter p,
            Integer id
    ) {
        JFCEntityService jfcjobstatusEntityService = p.appctx.getBean("JfcjobstatusEntityService", JFCEntityService.class);
        return (IJfcjobstatus)jfcjobstatusEntityService.findById(id);
    }
    
    /**
     * Inserts the row and clears any cache entry for its id, since the database now holds the
     * newest state.
     */
    public void insertJfcjobstatus(
            ActionParameter p,
            IJfcjobstatus jobstatus
    ) {
        insertJfcjobstatusInDb(p, jobstatus);
        removeCacheProcessingJobstatus(jobstatus);
    }
    
    private void insertJfcjobstatusInDb(
            ActionParameter p,
            IJfcjobstatus jobstatus
    ) {
        JFCEntityService jfcjobstatusEntityService = p.appctx.getBean("JfcjobstatusEntityService", JFCEntityService.class);

        // The request's volatility values are saved, reset for the insert and restored in the
        // finally block. The status write therefore neither sees nor changes the values of the
        // request it runs in, even when the insert throws.
        Map<String, Object> volatilityValue = JFCUtils.getVolatilityValueToRequestObject(p.request);
        
        JFCUtils.resetVolatilityValueToRequestObject(p.request);
        
        // skipUpdatetime指定を一時的に外し、処理後に戻す
        boolean containsSkipupdatetime = p.pageMap.containsKey(SkipupdatetimeKey);
        // containsKey is read first because remove returns null both for an absent key and for a
        // null value; only a key that was present is put back.
        Object skipUpdatetime = p.pageMap.remove(SkipupdatetimeKey);
        try {
            jfcjobstatusEntityService.insert((ContainerBase) jobstatus);
        } finally {
            JFCUtils.setVolatilityValueToRequestObject(p.request, volatilityValue);
            
            if (containsSkipupdatetime) {
                p.pageMap.put(SkipupdatetimeKey, skipUpdatetime);
            }
        }
    }

    /**
     * Writes at once and clears the cache entry, with no interval check; suits writes that must
     * not be delayed.
     */
    public void updateJfcjobstatus(
            ActionParameter p,
            IJfcjobstatus jobstatus
    ) {
        updateJfcjobstatusInDb(p, jobstatus);
        removeCacheProcessingJobstatus(jobstatus);
    }

    /**
     * Throttled write for progress updates. A status that is not Processing, or has no update
     * time, is written at once. Otherwise it is written only when its update time plus
     * jobstatusCountInterval is already past. For example, with a status updated at 100000 ms and
     * an interval of 15000, a call at 110000 ms only caches the object, while a call at 120000 ms
     * writes it.
     */
    public void updateJfcjobstatusInterval(
            ActionParameter p,
            IJfcjobstatus jobstatus
    ) {
        // Processing以外のときは必ずcommitする。
        if (!IJfcjobstatus.Statustype.Processing.toString().equals(jobstatus.getStatustype())) {
            updateJfcjobstatusInDb(p, jobstatus);
            removeCacheProcessingJobstatus(jobstatus);
            
            // Processing中の場合cacheに入れる
        } else {
            // The update time is read from the object passed in, so the throttle measures from
            // whatever time that object last carried.
            Timestamp updatedt = jobstatus.getUpdatedatetime();
            if (updatedt == null) {
                updateJfcjobstatusInDb(p, jobstatus);
                // commit後、cacheも削除
                removeCacheProcessingJobstatus(jobstatus);
                
            } else {
                long recentupdate_ms = updatedt.getTime();
                if ((recentupdate_ms + jobstatusCountInterval) < System.currentTimeMillis()) {
                    updateJfcjobstatusInDb(p, jobstatus);
                    // commit後、cacheも削除
                    removeCacheProcessingJobstatus(jobstatus);
                    
                } else {
                    // commitしない場合、Processing中の場合cacheに入れる
                    storeCacheProcessingJobstatus(jobstatus);
                }
            }
        }
    }

    /**
     * Update counterpart of insertJfcjobstatusInDb, with the same save and restore of the request
     * values and the page map key; it passes false as the entity service's second argument.
     */
    private void updateJfcjobstatusInDb(
            ActionParameter p,
            IJfcjobstatus jobstatus
    ) {
        JFCEntityService jfcjobstatusEntityService = p.appctx.getBean("JfcjobstatusEntityService", JFCEntityService.class);

        Map<String, Object> volatilityValue = JFCUtils.getVolatilityValueToRequestObject(p.request);
        
        JFCUtils.resetVolatilityValueToRequestObject(p.request);
        
        // skipUpdatetime指定を一時的に外し、処理後に戻す
        boolean containsSkipupdatetime = p.pageMap.containsKey(SkipupdatetimeKey);
        // Same save-and-restore of the skipUpdatetime page map key as in the insert helper.
        Object skipUpdatetime = p.pageMap.remove(SkipupdatetimeKey);
        try {
            jfcjobstatusEntityService.update((ContainerBase) jobstatus, false);
        } finally {
            JFCUtils.setVolatilityValueToRequestObject(p.request, volatilityValue);
            
            if (containsSkipupdatetime) {
                p.pageMap.put(SkipupdatetimeKey, skipUpdatetime);
            }
        }
    }

    /**
     * Collects every info entry as key to value by calling getKey and getValue on each element;
     * with a duplicate key the later value wins. Any reflection failure returns null rather than a
     * partial map, and null is also returned when the status yields no info array.
     */
    public Map<String,String> getInfos(IJfcjobstatus jobstatus) {
        Object[] infos = getInfoObjects(jobstatus);
        if (infos == null)
            return null;

        // Infoクラスの型はruntimeまで分からないため、getKey/getValueをreflectionで呼ぶ。
        
        Map<String,String> map = new HashMap<String,String>();
        
        try {
            for (Object info : infos) {
                // The method is looked up on each element, so elements of different classes each
                // find their own getKey.
                Method InfoGetKeyMethod = info.getClass().getMethod("getKey");
                String key = (String) InfoGetKeyMethod.invoke(info);

                Method InfoGetValueMethod = info.getClass().getMethod("getValue");
                String value = (String) InfoGetValueMethod.invoke(info);

                map.put(key, value);
            }
        
        } catch (NoSuchMethodException e) {
            logger.error("occur Exception", e);
            return null;
        } catch (SecurityException e) {
            logger.error("occur Exception", e);
            return null;
        } catch (IllegalAccessException e) {
            logger.error("occur Exception", e);
            return null;
        } catch (IllegalArgumentException e) {
            logger.error("occur Exception", e);
            return null;
        } catch (InvocationTargetException e) {
            logger.error("occur Exception", e);
            return null;
        }
        return map;
    }
    /**
     * Calls the status's no-argument getInfo and casts the result to Object[]; a reflection
     * failure is logged and gives null.
     */
    public Object[] getInfoObjects(IJfcjobstatus jobstatus) {
        
        Object[] infos = null;
        try {
            Method GetInfoMethod = jobstatus.getClass().getMethod("getInfo");
            infos = (Object[])GetInfoMethod.invoke(jobstatus);
        } catch (NoSuchMethodException e) {
            logger.error("occur Exception", e);
        } catch (SecurityException e) {
            logger.error("occur Exception", e);
        } catch (IllegalAccessException e) {
            logger.error("occur Exception", e);
        } catch (IllegalArgumentException e) {
            logger.error("occur Exception", e);
        } catch (InvocationTargetException e) {
            logger.error("occur Exception", e);
        }        
        return infos;
    }
    /**
     * Returns the value of the first info whose key equals key, or null when none matches or
     * getValue cannot be called.
     */
    public String getInfo(IJfcjobstatus jobstatus, String key) {
        
        Object info = getInfoObject(jobstatus, key);
        if (info == null)
            return null;

        String value = null;
        try {
            Method InfoGetValueMethod = info.getClass().getMethod("getValue");
            value = (String) InfoGetValueMethod.invoke(info);

        } catch (NoSuchMethodException e) {
            logger.error("occur Exception", e);
        } catch (SecurityException e) {
            logger.error("occur Exception", e);
        } catch (IllegalAccessException e) {
            logger.error("occur Exception", e);
        } catch (IllegalArgumentException e) {
            logger.error("occur Exception", e);
        } catch (InvocationTargetException e) {
            logger.error("occur Exception", e);
        }

        return value;
    }
    /**
     * Linear search that returns the first info element whose key equals key; a null key on an
     * element never matches. getKey is found once from the first element's class and reused for
     * every element. An empty or missing array, no match, or a reflection failure all give null.
     */
    public Object getInfoObject(IJfcjobstatus jobstatus, String key) {
        String value = null;
        try {
            Object[] infos = getInfoObjects(jobstatus);
            if ((infos == null) || (infos.length == 0))
                return null;
            Method InfoGetKeyMethod = infos[0].getClass().getMethod("getKey");
            for (Object info : infos) {
                String ikey = (String) InfoGetKeyMethod.invoke(info);
                if ((ikey == null) || !ikey.equals(key))
                    continue;
                return info;
            }
        } catch (NoSuchMethodException e) {
            logger.error("occur Exception", e);
        } catch (SecurityException e) {
            logger.error("occur Exception", e);
        } catch (IllegalAccessException e) {
            logger.error("occur Exception", e);
        } catch (IllegalArgumentException e) {
            logger.error("occur Exception", e);
        } catch (InvocationTargetException e) {
            logger.error("occur Exception", e);
        }        
        return value;
    }

    /**
     * Upserts one entry. An existing info with this key gets its value replaced in place;
     * otherwise a new info object of the status's info class is built and handed to the status's
     * addInfo. Reflection failures are logged, not thrown.
     */
    public void addInfo(IJfcjobstatus jobstatus, String key, String value) {
        
        try {
            Object info = getInfoObject(jobstatus, key);
            Class<?> infoClass;
            if (info != null) {
                infoClass = info.getClass();
                Method InfoSetValueMethod = infoClass.getMethod("setValue", String.class);
                InfoSetValueMethod.invoke(info, value);
                
            } else {
                Class<?> jobstatusClass = jobstatus.getClass();
                infoClass = getInfoClass(jobstatusClass);
                info = createInfoObject(key, value, infoClass);
                Method AddInfoMethod = jobstatusClass.getMethod("addInfo", infoClass);
                AddInfoMethod.invoke(jobstatus, info);
            }
            
        } catch (NoSuchMethodException e) {
            logger.error("occur Exception", e);
        } catch (SecurityException e) {
            logger.error("occur Exception", e);
        } catch (IllegalAccessException e) {
            logger.error("occur Exception", e);
        } catch (IllegalArgumentException e) {
            logger.error("occur Exception", e);
        } catch (InvocationTargetException e) {
            logger.error("occur Exception", e);
        } catch (InstantiationException e) {
            logger.error("occur Exception", e);
        }
    }

    /**
     * Records a file for a later download: first the path under key plus FilenameFooter, then the
     * display name under key.
     */
    public void addInfoFilename(IJfcjobstatus jobstatus, String key, String fname, File filepath) {
        addInfo(jobstatus, key + FilenameFooter, filepath.toString());
        addInfo(jobstatus, key, fname);
    }

    /**
     * The info element type comes from the declared return type of getInfo(int), which works even
     * when the status has no info yet to take a class from.
     */
    protected Class<?> getInfoClass(Class<?> jobstatusClass) throws NoSuchMethodException {
        // Infoクラスは getInfo(int) の返り値の型から取得する。
        Method GetInfoMethod = jobstatusClass.getMethod("getInfo", int.class);
        Class<?> infoClass = GetInfoMethod.getReturnType();
        return infoClass;
    }
    /**
     * Builds an info with the no-argument constructor, then sets key and value; newInstance throws
     * when that constructor is missing or not accessible.
     */
    protected Object createInfoObject(
            String key,
            String value,
            Class<?> infoClass
    ) 
            throws InstantiationException, 
            IllegalAccessException, 
            NoSuchMethodException, 
            InvocationTargetException 
    {
        Object info = infoClass.newInstance();
        Method InfoSetKeyMethod = infoClass.getMethod("setKey", String.class);
        Method InfoSetValueMethod = infoClass.getMethod("setValue", String.class);
        InfoSetKeyMethod.invoke(info, key);
        InfoSetValueMethod.invoke(info, value);
        return info;
    }

    /**
     * Replaces the status's whole info list with one entry per map entry, in the map's iteration
     * order; an empty map gives an empty array.
     */
    public void setInfos(IJfcjobstatus jobstatus, Map<String, String> infos) {
        
        try {
            Class<?> jobstatusClass = jobstatus.getClass();
            Class<?> infoClass = getInfoClass(jobstatusClass);
    
            ArrayList<Object> infoobjs = new ArrayList<Object>();
            for ( Map.Entry<String, String> entry : infos.entrySet() ) {
                String key = entry.getKey();
                String value = entry.getValue();
                infoobjs.add(createInfoObject(key, value, infoClass));
            }
    
            // The array must have the info class as its element type: setInfo is looked up by the
            // array's class, and a plain Object[] would not match its parameter type.
            Object infoobjary = Array.newInstance(infoClass, infoobjs.size());
            // toArray fills the given array in place because its length equals the list size, so
            // the typed runtime class is kept.
            infoobjary = infoobjs.toArray((Object[])infoobjary);
            Method setInfoMethod = jobstatusClass.getMethod("setInfo", infoobjary.getClass());
            setInfoMethod.invoke(jobstatus, infoobjary);
            
        } catch (NoSuchMethodException e) {
            logger.error("occur Exception", e);
        } catch (SecurityException e) {
            logger.error("occur Exception", e);
        } catch (IllegalAccessException e) {
            logger.error("occur Exception", e);
        } catch (IllegalArgumentException e) {
            logger.error("occur Exception", e);
        } catch (InvocationTargetException e) {
            logger.error("occur Exception", e);
        } catch (InstantiationException e) {
            logger.error("occur Exception", e);
        }
    }

    /**
     * Copies the scalar fields and rebuilds the info entries as new objects of dst's info class,
     * so src and dst share no info objects.
     */
    public void copy(IJfcjobstatus src, IJfcjobstatus dst) {
        dst.setId(src.getId());
        dst.setJobname(src.getJobname());
        dst.setUsername(src.getUsername());
        dst.setStatustype(src.getStatustype());
        dst.setExectype(src.getExectype());
        dst.setInsertdatetime(src.getInsertdatetime());
        dst.setUpdatedatetime(src.getUpdatedatetime());
        dst.setStartdatetime(src.getStartdatetime());
        dst.setProgress(src.getProgressAsLong());
        dst.setMaximum(src.getMaximumAsLong());
        
        // info情報はcopyする
        this.setInfos(dst, this.getInfos(src));
    }

    /**
     * Builds the string map shown for one status row: progress, maximum, each info value, a
     * download URL for each readable file, and statustype_with_error.
     */
    public Map<String, String> convertPresentationInfo(String urlbase, IJfcjobstatus jobstatus, Map<String, Object> item) {
        
        // まずcache情報のjobstatusがあれば取り出しておく。
        int id = jobstatus.getId();
        // While the row is Processing, the cached object holds progress not yet written, so it
        // replaces the row. Once the row shows any other status, the DB is newer and the cache
        // entry is dropped.
        IJfcjobstatus cachejobstatus = this.getCacheProcessingJobstatus(id);
        if (cachejobstatus != null) {
            // jobstatusがProcessingの場合、
            // cacheから取り出したデータのほうが新しいので、cacheデータ採用
            if (jobstatus.getStatustype().equals(IJfcjobstatus.Statustype.Processing.toString())) {
                jobstatus = cachejobstatus;
                
            // jobstatusがProcessingじゃない場合、cache除外。
            // endなどの情報はjobstatusの方が新しいので、これからは参照しない
            } else {
                this.removeCacheProcessingJobstatus(jobstatus);
            }
        }

        Map<String,String> infos = this.getInfos(jobstatus);
        HashMap<String, String> data = new HashMap<String,String>();
        
        data.put("progress", Long.toString(jobstatus.getProgress()));
        data.put("maximum", Long.toString(jobstatus.getMaximum()));
        
        for ( Map.Entry<String, String> entry : infos.entrySet() ) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Path entries are skipped, so server file paths never enter the map; they only decide
            // whether a URL is added.
            if (key == null || key.endsWith(FilenameFooter))
                continue;
            // For key "report" whose "reportJshfilename" entry points to a readable file, data
            // gets "reportJshfilename" set to urlbase plus "report". A missing or unreadable file
            // adds no URL, but the name under "report" is still kept.
            String filepath = infos.get(key + FilenameFooter);
            if (filepath != null) {
                File file = new File(filepath);
                if (file.canRead()) {
                    String url = urlbase + key;
                    data.put(key + FilenameFooter, url);
                }
            }
            data.put(key, value);
        }
        
        String statustype = "";
        // statustype is taken from the first element of the item's array value; any other shape,
        // or a non-String first element, leaves it empty.
        if (item.get("statustype") instanceof Object[]) {
            Object[] oa = (Object[])item.get("statustype");
            if ((oa != null) && (oa.length > 0) && (oa[0] instanceof String))
                statustype = (String)oa[0];
        }
        
        // When an errormessage info exists, a localized message taken from the current action
        // parameters is appended to the status text.
        if (infos.get("errormessage") != null) {
            final String key = "__jfc_common.JfcjobstatusRegistryService.errormessage_in_statustype";
            ActionParameterContainer pc = appctx.getBean(ActionParameterContainer.class);
            String errormessage = JFCUtils.Message(pc.get(), 
                    "__jfc_common.JfcjobstatusRegistryService.errormessage_in_statustype");
            String s = statustype + errormessage;
            data.put("statustype_with_error", s);
            
        } else {
            data.put("statustype_with_error", statustype);
        }

        return data;
    }

    /**
     * Streams the file named by the itemname info to the response as the body. The display name
     * and the path entry must both exist and the file must be readable; otherwise
     * IllegalStateException is thrown before any header is set.
     */
    public void download(IJfcjobstatus jobstatus, String itemname, HttpServletRequest request, HttpServletResponse response) throws IOException {
        
        String fname = this.getInfo(jobstatus, itemname);
        String filepath = this.getInfo(jobstatus, itemname + FilenameFooter);
        if (fname == null || filepath == null)
            throw new IllegalStateException();
        
        File file = new File(filepath);
        if (!file.canRead())
            throw new IllegalStateException();

        // An Expires of the current time, together with the no-cache headers, keeps browsers and
        // proxies from reusing an old copy of the file.
        response.setHeader("Expires", getHTTPDate());
        response.setHeader("Pragma", "no-cache");
        response.setHeader("Cache-Control", "no-store, no-cache, must-revalidate, private");
        response.setHeader("Content-Length", Long.toString(file.length()));

        response.setContentType("application/octet-stream");
        // The display name is encoded for the requesting client before it goes into the
        // Content-disposition header.
        String encorded_fname = WebStringEncodeUtilities.encodeAttachedFileName(fname, request);
        response.setHeader("Content-disposition", "inline; filename=\"" + encorded_fname + "\"");
        OutputStream ostream = response.getOutputStream();
        FileUtils.copyFile(file, ostream);
    }

    /**
     * Formats the current time as an HTTP date, using English day and month names from Locale.US
     * and the GMT zone, as the Expires header expects.
     */
    private String getHTTPDate() {
        SimpleDateFormat formatter =
                new SimpleDateFormat("E, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        return formatter.format(new Date());
    }
}
