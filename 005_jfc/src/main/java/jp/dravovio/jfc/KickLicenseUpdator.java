/*
 * Runs a license updater either in this JVM or as a separate java process, feeding it one
 * parameter map that starts with two paths resolved through a PathProvider. The in-process path
 * builds a LicenseUpdator from the map, fetches a new key only for the "update" command, then
 * stores properties unless an earlier step failed, returning a localized error message or null.
 * The process path builds a java command line with a five-jar classpath, the map entries as
 * key=value arguments and the command word, then returns the child's combined output. Caller
 * parameters are merged into the same map, so they persist across calls on one instance.
 */
package jp.dravovio.jfc;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.dravovio.jfc.tools.license_update.LicenseUpdator;
import jp.dravovio.jfc.tools.license_update.LicenseUpdatorException;

import org.apache.http.HttpException;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * ライセンスキーを更新・保存する機能を実行するクラス
 */
public class KickLicenseUpdator {

    /** ロガー */
    private static Logger logger = LogManager.getLogger(KickLicenseUpdator.class);

    /** ライセンスアップデータに渡すパラメータ */
    private Map<String,String> paramMap = new HashMap<String,String>();

    /** pathprovider */
    private PathProvider pathProvider; 

    /**
     * 初期処理
     * @param pathProvider 
     */
    public KickLicenseUpdator(PathProvider pathProvider) {
        // The provider is kept because getClasspathString resolves every jar path through it on
        // each process launch.
        this.pathProvider = pathProvider;
        // Default entries; a caller parameter with the same key overwrites them through putAll,
        // and the overwrite remains for later calls.
        paramMap.put("propfilepath",pathProvider.getPath("/WEB-INF/licenseUpdator.properties"));
        paramMap.put("licensefilepath",pathProvider.getPath("/WEB-INF/classes/wagby-licensekey.xml"));
        
    }

    /**
     * classpath設定用文字列を取得する
     * @return
     */
    protected String getClasspathString() {
        String[] jars = {"j_license_update.jar","commons-httpclient.jar","commons-logging.jar","commons-codec.jar","log4j.jar"};
        
        StringBuilder sb = new StringBuilder();
        // A separator is added only before entries after the first, so three jars on Unix give
        // "a:b:c" with no trailing separator.
        for(int i=0; i<jars.length; i++){
            if(i > 0){
                sb.append(File.pathSeparator);
            }
            
            sb.append(pathProvider.getPath("/WEB-INF/lib/" + jars[i]));
        }
        
        logger.info("(admin@localhost) classpath:"+sb.toString());
        
        return sb.toString();
    }
    
    /**
     * パラメータ設定用文字列を作成する
     * @param param パラメータMap
     * @return パラメータリスト
     */
    protected List<String> prepareParameter(Map<String,String> param) {
        List<String> pbParam = new ArrayList<String>();
        pbParam.add("java");
        pbParam.add("-cp");
        pbParam.add(getClasspathString());
        // Arguments after the main class name reach that class's main method rather than the java
        // launcher.
        pbParam.add("jp.dravovio.jfc.tools.license_update.LicenseUpdator");
        // Merges into the instance field, not a copy, so keys from one call stay in the map for
        // every later call.
        if (param!=null) {
            paramMap.putAll(param);
        }
        // HashMap iteration order is unspecified, so the key=value arguments appear in no fixed
        // order; callers append the command word after them.
        for (Map.Entry<String,String> entry : paramMap.entrySet()) {
            pbParam.add(entry.getKey()+"="+entry.getValue());
        }
        
        return pbParam;
    }

    /**
     * ライセンスアップデータを実行する
     * @param param ライセンスアップデータに渡すパラメータMap
     * @param command
     *            <UL>
     *            <LI>update : ライセンスキーを入手し、WEB-INF配下にwagby-licensekey.xmlを保存。プロパティの初期設定を行う</LI>
     *            <LI>save : プロパティのみを保存する</LI>
     *            </UL>
     * @param locale 
     * @return エラーメッセージ（正常終了時は null）
     */
    protected String kickLicenseUpdator(Map<String,String> param,String command, String locale) {
        String ret = null;
        
        if (param!=null) {
            paramMap.putAll(param);
        }
        
        LicenseUpdator updator = new LicenseUpdator(paramMap);
        // Any command other than "update", including "save" or null, skips the key fetch and goes
        // straight to storing properties.
        if("update".equals(command)){
            try {
                updator.updateLicense();
            }catch(IllegalArgumentException e){
                logger.warn("(admin@localhost) " + e.getMessage());                
                ret = JFCUtils.getRValue("__jfc_common.msg.licenseupdator.error.load_properties",locale);
            }catch(HttpException e){
                logger.warn("(admin@localhost) " + e.getMessage(),e);
                ret = JFCUtils.getRValue("__jfc_common.msg.licenseupdator.error.connection",locale);
            }catch(IOException e){               
                logger.error("(admin@localhost) " + e.getMessage(),e);
                ret = JFCUtils.getRValue("__jfc_common.msg.licenseupdator.error.save_licensekey",locale);
            }catch(LicenseUpdatorException e){               
                logger.error("(admin@localhost) " + e.getMessage(),e);
                ret = JFCUtils.getRValue("__jfc_common.msg.licenseupdator.error.checklog",locale);
            }
        }
        
        // Properties are stored after a successful update or for a non-update command, never after
        // a failed update.
        if (ret==null) {
            try {
                updator.storeProperties();
            }catch(Exception e){               
                logger.warn("(admin@localhost) " + e.getMessage(),e);
                ret = JFCUtils.getRValue("__jfc_common.msg.licenseupdator.error.save_properties",locale);
            }   
        }
        return ret;
    }
    
    /**
     * ライセンスキーの更新とプロパティの保存を行う
     * @param param ライセンスアップデータに渡すパラメータMap
     * @param locale 
     */
    public String kickUpdateProcess(Map<String,String> param, String locale) {
        return kickLicenseUpdator(param,"update", locale);
    }

    /**
     * プロパティの保存を行う
     * @param param ライセンスアップデータに渡すパラメータMap
     * @param locale 
     */
    public String kickSaveProcess(Map<String,String> param, String locale) {
        return kickLicenseUpdator(param,"save", locale);
    }

    /**
     * ライセンスアップデータを別プロセスで起動する<br>
     * プロセスの出力終了を待って処理を返す
     * @param pbParam ライセンスアップデータに渡すパラメータのリスト
     */
    protected String kickLicenseUpdatorAsProcessBuilder(List<String> pbParam) {
        
        Process prcs = null;
        BufferedReader br = null;
        StringBuilder sb = new StringBuilder();
        
        try{
            
            // Merging stderr into stdout lets one reader drain both streams, so the child cannot
            // block on an unread error pipe.
            prcs = new ProcessBuilder(pbParam).redirectErrorStream(true).start();
            
            // プロセスからの出力を取得
            br = new BufferedReader(new InputStreamReader(prcs.getInputStream()));
            
            // Lines are appended without separators, so two output lines "a" and "b" come back as
            // "ab".
            String s = br.readLine();
            // readLine returns null once the child closes its output; the method returns then
            // without calling waitFor or reading the exit code.
            while(s != null){
            	sb.append(s);
                s = br.readLine();
            }
        }catch(IOException e){
            logger.error("(admin@localhost) " + e.getMessage(),e);
        }finally{
            if (br!=null) {
                try{
                    br.close();
                }catch (Exception e) {
                    logger.error("(admin@localhost) " + e.getMessage(),e);
                }
            }
        }
        logger.info("(admin@localhost) result:" + sb.toString());
        return sb.toString();
    }

    /**
     * ライセンスアップデータを別プロセスで起動し、ライセンスキーを更新する<br>
     * プロセスの出力終了を待って処理を返す
     * @param param ライセンスアップデータに渡すパラメータMap
     */
    public String kickUpdateProcessAsProcessBuilder(Map<String,String> param) {
        List<String> pbParam=prepareParameter(param);
        // The command word goes last, after all key=value arguments.
        pbParam.add("update");
        return kickLicenseUpdatorAsProcessBuilder(pbParam);
    }
    
    /**
     * ライセンスアップデータを別プロセスで起動し、プロパティを保存する<br>
     * プロセスの出力終了を待って処理を返す
     * @param param ライセンスアップデータに渡すパラメータMap
     */
    public String kickSaveProcessAsProcessBuilder(Map<String,String> param) {
        List<String> pbParam=prepareParameter(param);
        pbParam.add("save");
        return kickLicenseUpdatorAsProcessBuilder(pbParam);
    }
    
    /**
     * パス情報を取得するインターフェイス
     *
     */
    public static interface PathProvider {
    	/**
    	 * パス情報を取得する
    	 * @param path
    	 * @return
    	 */
    	String getPath(String path);
    }
}
