/*
 * Keeps an in-memory list of repository change entries. As each change is saved, it clears cached
 * XML fragments in AppSchemaManager, decides whether the whole in-memory app schema must be reset,
 * and raises a full-build flag. save is the entry point. findTargetModelIdSet gathers the distinct
 * model ids recorded so far, and clear or reset empties the list and the flags. List access is
 * synchronized on the instance, while isChanged and isNeedFullBuild read their flags without
 * locking. Turning on the microservice setting also makes DomainService create a customization
 * folder for each domain.
 */
package jp.dravovio.jfc.tools.repository.changelog;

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
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.util.MultiValueMap;

 /**
 * リポジトリに対する変更記録をするためのクラス。
 *
 */
public class RepositoryRecorder{

    private static final Log logger = LogFactory.getLog(RepositoryRecorder.class);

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
	 * Resolves the message texts in the "designer" resource set; save compares its message
	 * argument against these resolved values.
	 */
	private static final ResourceManager rman = ResourceManagerFactory.getInstance("designer");


    /**
     * 変更記録がクリアーされたかどうか。
     */
    private boolean _isChanged = false;

    /**
     * Set by save when a parameter key is in isNeedFullBuildKeySet; only clear and reset set it
     * back to false.
     */
    private boolean _isNeedFullBuild = false;

    /**
     * 変更記録リスト.
     */
    private List<Changelog> logList = new ArrayList<>();

    /**
     * Resolved messages that must not reset the in-memory schema when save receives null params;
     * the match is on the whole message, not a substring.
     */
    private static final String[] ignoreMessages = {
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
     * Parameter key paths that force a full build; a key must equal one of these exactly to count.
     */
    private static final String[] isNeedFullBuildKeys = {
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
     * Both sets are built once when the class loads, so save checks membership by hash lookup
     * instead of scanning the arrays.
     */
    private static final Set<String> ignoreMessagesSet = new HashSet<>(Arrays.asList(ignoreMessages));
    private static final Set<String> isNeedFullBuildKeySet = new HashSet<>(Arrays.asList(isNeedFullBuildKeys));


    /**
     * リポジトリの変更があった場合に記録する。
     */
    public synchronized Changelog save(String userName, String message, String modelId, String modelitemName, MultiValueMap<String, String> params){

        // The entry is returned to the caller even when the condition below does not add it to the
        // list.
        Changelog log = new Changelog(userName, message, modelId, modelitemName, params);
        // An entry is kept when params is non-null or the message contains any accept text as a
        // substring. Because of short-circuiting, the message is read only when params is null,
        // and it must then be non-null. Example: params null and a message containing the model
        // accept text gives a kept entry.
        if(params != null ||
        		message.indexOf(rman.getValue("jp.dravovio.jfc.tools.repository.changelog.RepositoryRecorder.accept.message.report")) >= 0 ||
        		message.indexOf(rman.getValue("jp.dravovio.jfc.tools.repository.changelog.RepositoryRecorder.accept.message.auth")) >= 0 ||
        		 message.indexOf(rman.getValue("jp.dravovio.jfc.tools.repository.changelog.RepositoryRecorder.accept.message.modelitem")) >= 0 ||
        		 message.indexOf(rman.getValue("jp.dravovio.jfc.tools.repository.changelog.RepositoryRecorder.accept.message.model")) >= 0 ||
        		 message.indexOf(rman.getValue("jp.dravovio.jfc.tools.repository.changelog.RepositoryRecorder.accept.message.menu")) >= 0 ||
        		 message.indexOf(rman.getValue("jp.dravovio.jfc.tools.repository.changelog.RepositoryRecorder.accept.message.domain")) >= 0 ){
            logList.add(log);
            logger.debug("save " + log);
            //変更のあったモデルのフラグメントをクリアーする
			appSchemaManager.clearXmlFragment(modelId);
        }

        if(params != null){
        	//パラメーターにフルビルドが必要な要素が含まれていたかどうかのチェック
	        // The loop also runs once a full build is flagged, so the referenced-model and workflow
	        // steps below are not skipped.
	        	for(String key : params.keySet()) {
	        		if(isNeedFullBuildKeySet.contains(key)) {
	    				_isNeedFullBuild = true;
	        		}

	        		//参照先モデルが指定された場合に、参照先モデルのフラグメントをクリアーする
	        		if("model/modelitem/@outsideKey".equals(key) || "model/modelitem/relation/@idref".equals(key)) {
	        			// Only the first value is taken as the referenced model id; an empty or
	        			// missing list clears nothing.
	        			List<String> vl =  params.get(key);
	        			if(vl != null && vl.size() > 0) {
	        				String v = vl.get(0);
	        				appSchemaManager.clearXmlFragment(v);
	        			}
	        		}

	        		//ワークフロー設定が変化したときは、jfcworkstateを再構築対象にする
	        		if("model/@workflow".equals(key)) {
	        			appSchemaManager.clearXmlFragment("jfcworkstate");
	        			// Records jfcworkstate as a model id so that findTargetModelIdSet reports
	        			// it. The call re-enters this instance's lock, which Java monitors allow.
	        			addTargetModelId("jfcworkstate", null);
	        		}

	        	}
        }

        //プロジェクトが読み込まれている時のみAppSchemaManagerをリセットする
        if(appSchemaManager.getProject() != null) {

	        if(params != null){
		        //処理できないキーが含まれていた場合はリセットする
		        for(String key : params.keySet()){
			        // One key without a processor is enough for a single reset; the break stops
			        // the scan after it.
			        if(AppSchemaProcessorFactory.create(key) == null){
		            	System.out.println("reset in memory appschema [2] " + message + " key=" + key + ",params=" + params);
		            	appSchemaManager.reset();
		            	break;
		            }

		        }
	        } else {
	        	//無視対象でないメッセージの場合はリセットする
	        	if (!ignoreMessagesSet.contains(message)){
		            // With no params, any message outside ignoreMessagesSet resets the schema,
		            // including messages that were not kept in the list above.
		            System.out.println("reset in memory appschema [1] params is null, " + message);
	            	appSchemaManager.reset();
	           }
	        }
        }

        //マイクロサービスの設定が有効にされた場合に、ドメインごとのカスタマイズフォルダを作成する。
        if((modelId == null) && params != null) {
        	// This runs only for project-level saves, where modelId is null.
        	if(params.containsKey("project/environment/@microservice")) {
        		List<String> v = params.get("project/environment/@microservice");
        		// The setting must have exactly one value equal to "true"; a list holding "true"
        		// twice does not trigger folder creation.
        		if(v.size() == 1 && v.get(0).equals("true")) {
        			Map <String, Object> _map = domainService.getDomains();
        			if(_map != null) {
        				@SuppressWarnings("unchecked")
						List<Jfcdomain> domains = (List<Jfcdomain>)_map.get("domains");
        				if(domains != null && domains.size() > 0) {
        					for(Jfcdomain domain : domains) {
        						if(domain.getId() < 1000) continue; //IDが1000未満のドメインは除く
        						domainService.createCustomizeFolder(domain.getId());
        					}
        				}
        			}

        		}
        	}

        }

        return log;
    }

    /**
     * Only clear and reset write this flag; save never changes it.
     */
    public  boolean isChanged(){
        return _isChanged;
    }

    /**
     * Counts every entry, including those added through addTargetModelId.
     */
    public synchronized int size(){
    	return this.logList.size();
    }

    public  boolean isNeedFullBuild(){
        return this._isNeedFullBuild;
    }

    /**
     * Adds an entry with an empty user name, an empty item name and null params, so it only
     * supplies a model id to findTargetModelIdSet.
     */
    public  synchronized void addTargetModelId(String modelId,String message){
         logList.add(new Changelog("", message, modelId, "", null));
    }

    public synchronized Set<String> findTargetModelIdSet(){

        Set<String> rSet = new HashSet<>();
        if(logList.size() == 0){
            return rSet;
        }
        for(Changelog log : logList){
            // Null entries and entries without a model id are skipped, and duplicates collapse.
            // Example: ids A, B, A and null give the set {A, B}.
            String modelId = (log != null) ? log.getModelId() : null;
            if(modelId != null && !rSet.contains(modelId)){
                rSet.add(modelId);
            }
        }
        return rSet;
    }

    /**
     * すべてのログを削除する。
     * ログ本体も破棄される。
     */
    public synchronized void clear(){
        // Unlike reset, clear marks the recorder as changed.
        this.clear0();
        this._isChanged = true;
        this._isNeedFullBuild = false;
    }

    /**
     * すべての変更記録を破棄します。
     * ログリストも破棄しbuildにも影響を与えないようにします。
     */
    public synchronized void reset(){
        // The same cleanup as clear, but the changed flag ends up false.
        this.clear0();
        this._isChanged = false;
        this._isNeedFullBuild = false;
    }

    /**
     * Not synchronized itself; every caller shown holds the instance lock. Each entry's own data
     * is cleared before the list is emptied.
     */
    private void clear0(){
        logger.debug("clear all logs.");
        for(Changelog log : logList){
            log.clear();
        }
        this.logList.clear();
    }

    public synchronized void debugAll(){
        System.out.println("--- debug info ---");
        // The printed index is one-based, so the first entry shows as 1.
        for(int i=0; i < this.logList.size(); i++){
            Changelog log = logList.get(i);
            System.out.println((i + 1) + ":" + log);
        }
    }

}
