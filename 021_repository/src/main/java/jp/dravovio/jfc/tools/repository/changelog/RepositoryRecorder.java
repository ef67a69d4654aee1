/*
 * Records designer edit events as changelog entries and decides which cached app-schema parts must
 * be thrown away. save() accepts an entry when it carries parameters or its message contains one
 * of several resource-defined markers. Accepted entries go into both a working list and a bounded
 * history queue. The working list feeds findTargetModelIdSet(), and the history queue is rendered
 * by getAllLoglist(). Parameter keys can also raise the full-build flag, clear fragments of
 * referenced or workflow models, reset the whole in-memory schema, or create per-domain customize
 * folders. clear() empties only the working list and marks the recorder changed, while reset()
 * also drops the history and clears both flags.
 */
package jp.dravovio.jfc.tools.repository.changelog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.gen.appschema.Jfcdomain;
import jp.dravovio.jfc.tools.repository.appschema.AppSchemaManager;
import jp.dravovio.jfc.tools.repository.appschema.AppSchemaProcessorFactory;
import jp.dravovio.jfc.tools.repository.dto.PathContext;
import jp.dravovio.jfc.tools.repository.service.DomainService;
import jp.dravovio.util.CircularQueue;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.util.MultiValueMap;

public class RepositoryRecorder {

    private static final Logger logger = LogManager.getLogger(RepositoryRecorder.class);

    @Autowired
    @Qualifier("pathContext")
    protected PathContext pathContext;

    @Autowired
    @Qualifier("AppSchemaManager")
    protected AppSchemaManager appSchemaManager;

    @Autowired
    @Qualifier("domainService")
    protected DomainService domainService;

    /**
     * The marker texts in save() and the ignoreMessages entries are whatever this resource set
     * maps their keys to, so matching follows its values, not the key names.
     */
    private static final ResourceManager rman = ResourceManagerFactory.getInstance("designer");
    
    /**
     * Only clear() sets this to true and only reset() sets it back to false; save() never touches
     * it.
     */
    private boolean _isChanged = false;
    /**
     * Raised by save() when any parameter key is in isNeedFullBuildKeySet; both clear() and
     * reset() lower it.
     */
    private boolean _isNeedFullBuild = false;
    
    private static final int MAX_QUEUE_SIZE = 1000;

    /**
     * Second-precision pattern for the first column of getAllLoglist() rows; it is used only
     * inside that synchronized method.
     */
    private static final SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Working list of entries since the last clear() or reset(), including model-id-only markers
     * from addTargetModelId(); it has no size limit.
     */
    private List<Changelog> logList = new ArrayList<>();

    /**
     * History shown by getAllLoglist(), capped at MAX_QUEUE_SIZE; clear() keeps it, and only
     * reset() empties it.
     */
    private CircularQueue<Changelog> logQueue = new CircularQueue<>(MAX_QUEUE_SIZE);
    
    /**
     * Messages for which a save() without parameters does not reset the in-memory schema; each
     * entry is looked up by a controller method key.
     */
    private static final String[] ignoreMessages = new String[]{
        rman.getValue("jp.dravovio.jfc.tools.rest.controller.BuildController.build"),
        rman.getValue("jp.dravovio.jfc.tools.rest.controller.ModelController.getSystemModels"),
        rman.getValue("jp.dravovio.jfc.tools.rest.controller.ModelController.getUserModels"),
        rman.getValue("jp.dravovio.jfc.tools.rest.controller.ModelController.getModel"),
        rman.getValue("jp.dravovio.jfc.tools.rest.controller.ModelController.getModelitems"),
        rman.getValue("jp.dravovio.jfc.tools.rest.controller.ModelController.getModelitem"),
        rman.getValue("jp.dravovio.jfc.tools.rest.controller.ModelController.getLayouts"),
        rman.getValue("jp.dravovio.jfc.tools.rest.controller.ModelController.getLayout"),
        rman.getValue("jp.dravovio.jfc.tools.rest.controller.ModelController.getPrintlayouts"),
        rman.getValue("jp.dravovio.jfc.tools.rest.controller.ModelController.getAcl"),
        rman.getValue("jp.dravovio.jfc.tools.rest.controller.ModelController.getInitialdata"),
        rman.getValue("jp.dravovio.jfc.tools.rest.controller.MenuController.getMenu"),
        rman.getValue("jp.dravovio.jfc.tools.rest.controller.ProjectController.get"),
        rman.getValue("jp.dravovio.jfc.tools.rest.controller.ProjectController.getDbConfig"),
        rman.getValue("jp.dravovio.jfc.tools.rest.controller.ModelController.getModelsInDomain"),
        rman.getValue("jp.dravovio.jfc.tools.rest.controller.DomainController.getDomains"),
        rman.getValue("jp.dravovio.jfc.tools.rest.controller.DomainContorller.modelsUseDomain"),
        rman.getValue("jp.dravovio.jfc.tools.rest.controller.WagbyDesignerSettingsController.settingsGet"),
        rman.getValue("jp.dravovio.jfc.tools.rest.controller.AccountController.getAccountName"),
        rman.getValue("jp.dravovio.jfc.tools.rest.controller.WagbyCloudController.configGet"),
        rman.getValue("jp.dravovio.jfc.tools.rest.controller.ModelController.analyzeImpact"),
        rman.getValue("jp.dravovio.jfc.tools.rest.controller.ModelController.analyzeImpactModelitem")
    };
    
    /**
     * Parameter paths whose change in save() marks the next build as needing a full rebuild.
     */
    private static final String[] isNeedFullBuildKeys = new String[]{
        "project/environment/database/@columnDefault",
        "project/environment/subdatabase/database/@columnDefault2",
        "project/environment/subdatabase/database/@columnDefault3",
        "project/environment/subdatabase/database/@columnDefault4",
        "project/environment/subdatabase/database/@columnDefault5",
        "project/environment/subdatabase/database/@columnDefault6",
        "project/environment/@javacSource",
        "project/@id",
        "project/@package",
        "project/environment/database/@quoteidtype",
        "project/environment/database/@database"
    };

    /**
     * Held as sets so save() can test membership directly; duplicate texts collapse into one
     * entry.
     */
    private static final Set<String> ignoreMessagesSet = new HashSet<String>(Arrays.asList(ignoreMessages));

    private static final Set<String> isNeedFullBuildKeySet = new HashSet<String>(Arrays.asList(isNeedFullBuildKeys));
    
    public synchronized Changelog save(String userName, String message,
            String modelId, String modelitemName, MultiValueMap<String, String> params) {
        // The entry is built before the acceptance test and is returned even when it is not
        // stored.
        Changelog log = new Changelog(userName, message, modelId, modelitemName, params);
        // Any non-null params is enough to accept; otherwise the message is searched for each
        // marker as a substring, so message must not be null when params is null.
        if (params != null
                || message.indexOf(rman.getValue("jp.dravovio.jfc.tools.repository.changelog.RepositoryRecorder.accept.message.report")) >= 0 
                || message.indexOf(rman.getValue("jp.dravovio.jfc.tools.repository.changelog.RepositoryRecorder.accept.message.auth")) >= 0
                || message.indexOf(rman.getValue("jp.dravovio.jfc.tools.repository.changelog.RepositoryRecorder.accept.message.modelitem")) >= 0 
                || message.indexOf(rman.getValue("jp.dravovio.jfc.tools.repository.changelog.RepositoryRecorder.accept.message.model"))  >= 0
                || message.indexOf(rman.getValue("jp.dravovio.jfc.tools.repository.changelog.RepositoryRecorder.accept.message.menu"))  >= 0
                || message.indexOf(rman.getValue("jp.dravovio.jfc.tools.repository.changelog.RepositoryRecorder.accept.message.domain"))  >= 0
                || message.indexOf(rman.getValue("jp.dravovio.jfc.tools.repository.changelog.RepositoryRecorder.accept.message.updateInitialdata"))  >= 0) {
            logList.add(log);
            logQueue.add(log);
            logger.debug("save " + log);
            // Drops the cached fragment of the edited model so it is regenerated from the
            // repository.
            appSchemaManager.clearXmlFragment(modelId);
        }

        // The referenced-model and workflow invalidation below also runs while a full build is
        // pending.
        if (params != null) {
            for (String key : params.keySet()) {
                if (isNeedFullBuildKeySet.contains(key)) {
                    _isNeedFullBuild = true;
                }
                // Only the first value is used as the referenced model id, e.g.
                // relation/@idref=[customer] clears the "customer" fragment so that model picks up
                // the new reference.
                if ("model/modelitem/@outsideKey".equals(key) || "model/modelitem/relation/@idref".equals(key)) {
                    List<String> vl = params.get(key);
                    if (vl != null && vl.size() > 0) {
                        String v = vl.get(0);
                        appSchemaManager.clearXmlFragment(v);
                    }
                }
                // A workflow change clears the jfcworkstate fragment and adds a marker entry, so
                // findTargetModelIdSet() also returns "jfcworkstate".
                if ("model/@workflow".equals(key)) {
                    appSchemaManager.clearXmlFragment("jfcworkstate");
                    addTargetModelId("jfcworkstate", null);
                }
            }
        }

        // The schema reset logic below runs only once a project has been loaded into the manager.
        if (appSchemaManager.getProject() != null) {
            if (params != null) {
                // Reset the in-memory app schema when a key has no processor
                for (String key : params.keySet()) {
                    // A key with no incremental processor forces a full in-memory reset; break
                    // stops after the first one because one reset covers every key.
                    if (AppSchemaProcessorFactory.create(key) == null) {
                        System.out.println("reset in memory appschema [2] " + message + " key=" + key + ",params=" + params);
                        appSchemaManager.reset();
                        break;
                    }
                }
            } else {
                // With no parameters, every message except the read-only actions in
                // ignoreMessagesSet resets the schema.
                if (!ignoreMessagesSet.contains(message)) {
                    System.out.println("reset in memory appschema [1] params is null, "  + message);
                    appSchemaManager.reset();
                }
            }
        }

        // A project-level save (modelId null) that switches microservice mode on creates customize
        // folders for the existing domains.
        if (modelId == null && params != null && params.containsKey("project/environment/@microservice")) {
            List<String> v = params.get("project/environment/@microservice");
            // The value must be the single exact string "true"; ["TRUE"] or two values skip folder
            // creation.
            if (v.size() == 1 && v.get(0).equals("true")) {
                Map<String, Object> _map = domainService.getDomains();
                if (_map != null) {
                    List<Jfcdomain> domains = (List<Jfcdomain>) _map.get("domains");
                    if (domains != null && domains.size() > 0) {
                        for (Jfcdomain domain : domains) {
                            // Ids below 1000 are skipped, e.g. domains 5 and 1000 produce a folder
                            // only for 1000.
                            if (domain.getId() < 1000) {
                                continue;
                            }
                            domainService.createCustomizeFolder(domain.getId());
                        }
                    }
                }
            }
        }
        
        return log;
    }
    
    public boolean isChanged() {
        return _isChanged;
    }
    
    public synchronized int size() {
        return logList.size();
    }

    public boolean isNeedFullBuild() {
        return _isNeedFullBuild;
    }
    
    /**
     * Marker entries go to the working list only, not to the history, with an empty user name and
     * no params.
     */
    public synchronized void addTargetModelId(String modelId, String message) {
        logList.add(new Changelog("", message, modelId, "", null));
    }

    /**
     * Collects the distinct non-null model ids of the working list, skipping null entries, to name
     * the models the next build must handle.
     */
    public synchronized Set<String> findTargetModelIdSet() {
        Set<String> rSet = new HashSet<>();
        if (logList.size() == 0) {
            return rSet;
        }
        for (Changelog log : logList) {
            String modelId = (log != null) ? log.getModelId() : null;
            if (modelId == null || rSet.contains(modelId)) {
                continue;
            }
            rSet.add(modelId);
        }
        return rSet;
    }

    /**
     * Builds one six-column row per history entry: date, user, model, model item, message and
     * parameters. Entries with an empty user name are left out.
     */
    public synchronized String[][] getAllLoglist() {
        if (logQueue.size() == 0) {
            return new String[0][];
        }
        List<String[]> buf = new ArrayList<>();

        for (Changelog log : logQueue) {
            if (StringUtils.isEmpty(log.getUserName())) {
                continue;
            }
            String[] datas = new String[6];
            datas[0] = fmt.format(log.getDate());
            datas[1] = log.getUserName();
            datas[2] = log.getModelId();
            datas[3] = log.getModelitemName();
            datas[4] = log.getMessage();
            datas[5] = paramToString(log.getParams());
            // Inserting each row at index 0 reverses the queue's iteration order, so the last
            // iterated entry becomes the first row.
            buf.add(0, datas);
        }
        return buf.toArray(new String[0][]);
    }
    
    /**
     * Joins entries as key=valueList with commas, e.g. {a=[1], b=[2,3]} gives "a=[1],b=[2,3]". The
     * substring removes the trailing comma, and empty or null params give "".
     */
    private String paramToString(MultiValueMap<String, String> params) {
        if (params == null || params.size() == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String key : params.keySet()) {
            // The cast makes append take the List as an Object, so its toString() form is written.
            sb.append(key).append("=").append((Object) params.get(key)).append(",");
        }
        return sb.toString().substring(0, sb.length() - 1);
    }

    /**
     * Called once pending changes are consumed; the history stays for display, and _isChanged
     * records that a clear has happened.
     */
    public synchronized void clear() {
        logList.clear();
        _isChanged = true;
        _isNeedFullBuild = false;
    }

    /**
     * Returns the recorder to its initial state, dropping the history and both flags as well.
     */
    public synchronized void reset() {
        logList.clear();
        logQueue.clear();
        _isChanged = false;
        _isNeedFullBuild = false;
    }
        
    /**
     * Prints only the working list, numbered from 1; the history queue is not shown.
     */
    public synchronized void debugAll() {
        System.out.println("--- debug info ---");
        for (int i = 0 ;i<logList.size() ;i++) {
            Changelog log = logList.get(i);
            System.out.println((i+1)+":"+log);
        }
    }

}
