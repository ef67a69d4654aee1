/*
 * Holds one model definition of an application schema repository in memory and moves it to and
 * from a directory tree of properties and XML files. read fills the maps from
 * `<dir>/<modelId>.txt` and the `<dir>/<modelId>/` subtree (item folders, .layout, .principal,
 * .permission, .acl, .initialdata), then postProcess stamps the system/@key, system/@version and
 * system/@lastupdated entries. write goes back over the same layout, and skips a file or directory
 * when its content hash matches the one recorded in hashcodeMap; with ecoSave on it also leaves
 * out values equal to the template files loaded once by the static block. The lastupdated stamp is
 * built from auth info read from a local file and checked against the model id, and a failed check
 * clears every map through init and logs to errorLogger. Because hashcodeMap is filled by both
 * read and write, one instance is expected to be read before it is written.
 */
package jp.dravovio.jfc.tools.xls2appschema;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.tools.appid.ApplicationIDUtil;
import jp.dravovio.jfc.tools.repository.Properties;
import jp.dravovio.jfc.tools.repository.RepositoryIO;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.StringUtil;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

public class ModelInfo implements Serializable {
	
    private static final Logger log = LogManager.getLogger(ModelInfo.class);
    /**
     * Resource bundle for the localized log messages; read and write look up texts by key here and
     * fill in paths or item names as arguments.
     */
    private static ResourceManager rman = ResourceManager.getInstance("x2aj");
    
	private static final long serialVersionUID = -189230354004963194L;
	
	/**
	 * Shared by every instance and read on each read and write. The static block only ever sets it
	 * to false, so it stays off until setEcoSave(true) is called.
	 */
	private static boolean ecoSave = false;
	
	private String modelId;
	/**
	 * Sorted by key so that joinValues always concatenates values in the same order, which keeps
	 * the hash used by createKey and isUpdated stable for equal content.
	 */
	private SortedMap<String, String> modelInfoMap = new TreeMap<String, String>();
	private Map<ModelitemInfo, String> modelitemInfoMap = new HashMap<ModelitemInfo, String>();
	/**
	 * Keyed by the number in each "<n>.txt" file name; a TreeMap, so write_dmap writes the files
	 * in ascending number order.
	 */
	private Map<Integer, Map<String, String>> layoutInfoMap = new TreeMap<Integer, Map<String, String>>();
	private Map<Integer, Map<String, String>> principalInfoMap = new TreeMap<Integer, Map<String, String>>();
	private Map<Integer, Map<String, String>> permissionInfoMap = new TreeMap<Integer, Map<String, String>>();
	/**
	 * Flat key/value content of the single .acl/acl.txt file.
	 */
	private Map<String, String> aclMappingInfoMap = new HashMap<String, String>();
	/**
	 * Maps a file path, or for the numbered-file parts a directory path, to the last known content
	 * hash. saveProperties, write_dmap and write_dmap_xml compare against it to skip unchanged
	 * output, and delete and delete_modelitem remove entries.
	 */
	private Map<String, Integer> hashcodeMap = new HashMap<String, Integer>();
	
	/**
	 * Template defaults shared by all instances, filled once by the static block; with ecoSave on
	 * they seed read_modelBase and are used by write_modelBase to drop values equal to the
	 * default.
	 */
	private static TreeMap<String, String> jfcDesignerTemplateModelContent = new  TreeMap<String, String>();
    /**
     * Item-level template defaults; with ecoSave on, read_modelitem copies every entry into each
     * item before the item's own file is applied.
     */
    private static TreeMap<String, String> jfcDesignerTemplateModelitemContent = new  TreeMap<String, String>();
	
	// 1.filename[modelId] , 2.filename[modelId.id]
	private Map<String,String> filenameMap =new HashMap<String,String>();
	/**
	 * One map per initial-data XML file. After read the list is in ascending file-number order,
	 * and write renumbers the files 1, 2, 3 in list order.
	 */
	private List<Map<String, Object>> initialdata = new ArrayList<Map<String, Object>>();
	/**
	 * Set only by read and write: the .initialdata directory when the list has entries, otherwise
	 * null.
	 */
	private File initialdatasavedir;
	
	private boolean postProcessEnabled = true;
	
	/**
	 * Separate logger whose name is decoded in the static block; it receives the messages from the
	 * auth checks and from logEncodedMessage.
	 */
	private static Logger errorLogger = null;
    
    /**
     * Cache filled by loadAuthInfo: [0] the auth file's modification time as a Long, [1] the
     * device id (may be null), [2] a String[] from the project key. Being an instance field, each
     * ModelInfo reads the file at least once.
     */
    private Object[] authInfo = null;
	
	static {
		
		// jfcDesignerTemplateModel.txt の読み込み
		
		String basedir = RepositoryIO.getRepositoryDirectory();
		
		// basedir is joined without a separator, so the repository directory string must already
		// end with one for this path to land inside it.
		String templateModelfilename = basedir+"jfcDesignerTemplateModel"+File.separator+"jfcDesignerTemplateModel.txt";
		       
        if(!new File(templateModelfilename).exists()) {
            // jfcDesignerTemplateModel.txt が無いリポジトリで動かすことも想定しておく
            ecoSave = false;
        } else {
            try {
                Properties properties = RepositoryIO.loadProperties(templateModelfilename);
                for (Enumeration e = properties.propertyNames(); e.hasMoreElements();) {
                    String key = (String)e.nextElement();
                    String value = properties.getProperty(key);
                    // These three system entries are never template defaults, so write_modelBase
                    // always writes them, and a stamped key, version or timestamp can never be
                    // dropped as equal to a default.
                    if((!key.equals("system/@key"))&&(!key.equals("system/@version"))&&(!key.equals("system/@lastupdated"))) {
                        // key、version、lastupdatedは判断から除外
                        jfcDesignerTemplateModelContent.put(key,value);
                    }
                }

            } catch(Exception e) {
                // Entries put into the template map before the exception stay in it.
                log.warn("Failed to read jfcDesignerTemplateModel.txt, skip eco save mode.");
                ecoSave = false;
            }
            
        }

        
        
        // jfcDesignerTemplateModelitem.txt の読み込み
        
        String templateModelitemfilename = basedir+"jfcDesignerTemplateModelitem"+File.separator+"jfcDesignerTemplateModelitem"
                                        +File.separator+"templateItem"+File.separator+"templateItem.txt";
        
        if(!new File(templateModelitemfilename).exists()) {
            // jfcDesignerTemplateModelitem.txt が無いリポジトリで動かすことも想定しておく
            
            ecoSave = false;
        } else {
            try {
                Properties properties = RepositoryIO.loadProperties(templateModelitemfilename);
                for (Enumeration e = properties.propertyNames(); e.hasMoreElements();) {
                    String key = (String)e.nextElement();
                    String value = properties.getProperty(key);
                    // Every key is kept, including __linenumber and type; write_modelitem leaves
                    // those two out of its comparison against this map.
                    jfcDesignerTemplateModelitemContent.put(key,value);
                }

            } catch(Exception e) {
                log.warn("Failed to read jfcDesignerTemplateModelitem.txt, skip eco save mode.");
                ecoSave = false;
            }
            
        }
        
        
        
        String name = "";
        try {
            // Any decode failure is swallowed so that class initialization cannot fail here, and
            // the logger is still created with whatever name was reached.
            name = decode("Qb4WgfUWckcZejURgPYShfUWdzf+bPcUdjcX-xMVcPk+gPkje3kPeNQNfz4Tdk8");
        } catch (Exception e) {
            // ignore
        }
        errorLogger = LogManager.getLogger(name);
	}

	public ModelInfo(String modelId) {
		this(modelId, true);
	}
	
	public ModelInfo(String modelId, boolean postProcessEnabled) {
		this.modelId = modelId;
		this.postProcessEnabled = postProcessEnabled;
		init();
	}
	/**
	 * Empties every collection, but leaves initialdatasavedir, authInfo and modelId as they are.
	 * The auth checks call it to discard loaded data. After a failed check in read, modelInfoMap
	 * ends up with fewer than 10 entries, so a later write returns at its size check.
	 */
	private void init() {
		modelInfoMap.clear();
		modelitemInfoMap.clear();
		layoutInfoMap.clear();
		principalInfoMap.clear();
		permissionInfoMap.clear();
		aclMappingInfoMap.clear();
		initialdata.clear();
		hashcodeMap.clear();
		filenameMap.clear();
	}

	public String getModelId() {
		return modelId;
	}

	/**
	 * Each getter returns the live field, so callers that add or remove entries change what write
	 * will save.
	 */
	public SortedMap<String, String> getModelInfoMap() {
		return modelInfoMap;
	}

	public Map<ModelitemInfo, String> getModelitemInfoMap() {
		return modelitemInfoMap;
	}

	public Map<Integer, Map<String, String>> getLayoutInfoMap() {
		return layoutInfoMap;
	}

	public Map<Integer, Map<String, String>> getPrincipalInfoMap() {
		return principalInfoMap;
	}

	public Map<Integer, Map<String, String>> getPermissionInfoMap() {
		return permissionInfoMap;
	}

	public Map<String, String> getAclMappingInfoMap() {
		return aclMappingInfoMap;
	}
	
	public List<Map<String, Object>> getInitialData() {
		return initialdata;
	}
	
	public File getInitialDataSaveDir() {
		return initialdatasavedir;
	}

	@Override
	public String toString() {
		// Reports only the model id and the entry count of each collection, not their contents.
		String CR = System.getProperty("line.separator");
		StringBuilder sb = new StringBuilder();
		sb.append("modelId=" + modelId);
		sb.append(CR);
		sb.append("modelInfoMap=" + modelInfoMap.size());
		sb.append(CR);
		sb.append("modelitemInfoMap=" + modelitemInfoMap.size());
		sb.append(CR);
		sb.append("layoutInfoMap=" + layoutInfoMap.size());
		sb.append(CR);
		sb.append("principalInfoMap=" + principalInfoMap.size());
		sb.append(CR);
		sb.append("permissionInfoMap=" + permissionInfoMap.size());
		sb.append(CR);
		sb.append("aclMappingInfoMap=" + aclMappingInfoMap.size());
		sb.append(CR);
		sb.append("initialdata=" + initialdata.size());
		sb.append(CR);
		return sb.toString();
	}

	/*
	 * write
	 */
	public void write(String directory) {
		// A null set means every part is written.
		write(directory, null);
	}
	public void write(String directory, Set<RepositoryType> rtypeSet) {
		
		// Fewer than 10 base entries, as on an empty or cleared instance, means nothing at all is
		// written, the base file included.
		if(modelInfoMap.size() < 10){
			return;
		}
		
		// The old key is removed first because createKey returns any key already present. For
		// example, after a value changes the hash no longer ends with the stored key, so a new
		// "01..." key is generated and the timestamp is restamped.
		if(isUpdated(modelInfoMap)) {
		   modelInfoMap.remove("system/@key");
		   modelInfoMap.put("system/@key", createKey(modelInfoMap));
		   
		   // lastupdated の取得
		   modelInfoMap.remove("system/@lastupdated");
		   // currentTimeNano may return null and may call init, which clears every map before the
		   // parts below are written.
		   modelInfoMap.put("system/@lastupdated", currentTimeNano());
		}
		if(rtypeSet == null || rtypeSet.contains(RepositoryType.Base)) {
			write_modelBase(directory+File.separator+modelId+".txt");
			// Only a set that holds Base alone stops here. For example, {Base, Acl} goes on to
			// write the acl file, and {Acl} skips the base file and writes only the acl file.
			if(rtypeSet != null && rtypeSet.size() == 1) {
				return;
			}
		}
		
		String base = directory+File.separator+modelId;
		File dir = new File(base);
		if(!dir.exists()) {
			// mkdir is not recursive, so the directory passed to write must already exist.
			dir.mkdir();
		}
		
		if(rtypeSet == null || rtypeSet.contains(RepositoryType.Modelitem)) {
			write_modelitem(base);
		}
		
		if(rtypeSet == null || rtypeSet.contains(RepositoryType.Layout)) {
			write_dmap(base+File.separator+".layout", layoutInfoMap);
		}
		
		if(rtypeSet == null || rtypeSet.contains(RepositoryType.Principal)) {
			write_dmap(base+File.separator+".principal", principalInfoMap);
		}
		
		if(rtypeSet == null || rtypeSet.contains(RepositoryType.Permission)) {
			write_dmap(base+File.separator+".permission", permissionInfoMap);
		}
		
		if(rtypeSet == null || rtypeSet.contains(RepositoryType.Acl)) {
			write_smap(base+File.separator+".acl", "acl.txt", aclMappingInfoMap);
		}
		
		if(rtypeSet == null || rtypeSet.contains(RepositoryType.InitialData)) {
			String initialdatadir = base+File.separator+".initialdata";
			// The save directory is updated before writing, and it is set to null when the list is
			// empty even though the directory is still handled below.
			if(initialdata.size() > 0 ) {
				initialdatasavedir = new File(initialdatadir);
			}else {
				initialdatasavedir = null;
			}
			
			write_dmap_xml(initialdatadir, initialdata);
		}
	}
	
	/*
	 * deleteModelitem
	 */
	public void deleteModelitem(String directory, String modelitemName) throws IOException {
		
		// 削除前に書込みをしておく
		write(directory);
		
		// The write above runs first, so the tree and hashcodeMap reflect memory before the item's
		// file is removed. The item's entries stay in modelitemInfoMap, so a later write creates
		// the file again unless the caller removes them. A missing item folder counts as success,
		// but an existing folder without its file throws.
		String base = directory+File.separator+modelId;
	
		if(!delete_modelitem(base, modelitemName)) {
			throw new IOException("Failed to delete");
		}
	}
	
	/*
	 * delete
	 */
	public void delete(String directory) throws IOException {
		// A missing base file or model folder is not an error. The folder is removed with up to 10
		// attempts.
		String filename = directory+File.separator+modelId+".txt";
		File file = new File(filename);
		if(file.exists()) {
			if(!file.delete()) {
				throw new IOException("Failed to delete "+filename);
			}
		}
		
		String base = directory+File.separator+modelId;
		File dir = new File(base);
		if(!dir.exists()) {
			return;
		}
		deleteDirectory(dir, 10);
		// Only the base file's hash entry is dropped; entries for paths under the model folder
		// remain, so writing again from this instance skips any part whose hash has not changed.
		hashcodeMap.remove(filename);
	}

	/*
	 * read
	 */
	public void read(String directory){
		// Without a principal map, principal files are kept as they are read.
		read(directory, null);
	}
	public void read(String directory, Map<Integer, AuthorityPrincipal> authorityPrincipalInfoMap){
		read_modelBase(directory, modelId);
		
		String base = directory+File.separator+modelId;
		
		String type = modelInfoMap.get("model/@type");
		if("model".equals(type)){
			// modelitem
			read_modelitem(base+File.separator);
			
			// layout
			read_dmap(base+File.separator+".layout", layoutInfoMap);
		}else if("master".equals(type)){
			read_masterinit(base+File.separator);
		}
		
		// principal
		read_principal(base+File.separator+".principal", principalInfoMap, authorityPrincipalInfoMap);
		
		// permission
		read_dmap(base+File.separator+".permission", permissionInfoMap);
		
		// acl
		read_smap(base+File.separator+".acl", "acl.txt", aclMappingInfoMap);
		
		// initialdata
		String initialdatadir = base+File.separator+".initialdata";
		read_dmap_xml(initialdatadir, initialdata);
		if(initialdata.size() > 0 ) {
			initialdatasavedir = new File(initialdatadir);
		}else {
			initialdatasavedir = null;
		}
		
		postProcess();
	}
	
	/*
	 * read_modelBase
	 */
	private void read_modelBase(String directory, String modelId) {
		// With ecoSave on, the map is replaced by a copy of the template plus menu entries, and
		// the file's values then override it. With ecoSave off, the file's entries are merged into
		// whatever the map already holds.
		String filename = directory+File.separator+modelId+".txt";
		if(ecoSave) {
            modelInfoMap = new TreeMap<String,String>(jfcDesignerTemplateModelContent);
            RepositoryIO.loadMenuByModelId(modelId, modelInfoMap);
		}
		Properties properties = RepositoryIO.loadProperties(filename);
		for (Enumeration e = properties.propertyNames(); e.hasMoreElements();) {
			String key = (String)e.nextElement();
			String value = properties.getProperty(key);
			modelInfoMap.put(key, value);
		}
		
		// The blank check is made on the file's properties, not on the map, so a template or menu
		// value for model/@id is still replaced by modelId when the file lacks one.
		if (StringUtils.isBlank(properties.getProperty("model/@id"))) {
			modelInfoMap.put("model/@id", modelId);
		}
		
		if(!filenameMap.containsKey(modelId)) {
			filenameMap.put(modelId, filename);
		}
	}
	
    
    public boolean existsKeyInModel(String modelId,String key) {
        // ModelInfoを読み込み済み前提の実装
        Map<String, String> map = getModelInfoMap();
        if(map == null) return false;
        // The modelId argument does not select anything; the lookup is always in this instance's
        // map.
        return map.containsKey(key);
    }
    
    public boolean existsKeyInModelitem(String modelId, String itemname, String key) {
        // ModelInfoを読み込み済み前提の実装
        Map<ModelitemInfo,String> map = getModelitemInfoMap();
        if(map == null) return false;
        // The key is the first constructor argument and the item name the second, the same order
        // used when the map is filled.
        return map.containsKey(new ModelitemInfo(key,itemname));
    }
	
	/*
	 * read_modelitem
	 */
	private void read_modelitem(String dirname) {

		// Each non-dot subfolder `<name>` must hold `<name>/<name>.txt`. The item name used as the
		// map key is read from that file, not from the folder name, and files without one are
		// logged and skipped.
		File dir= new File(dirname);
		if(!dir.exists() || !dir.isDirectory()) {
		    log.error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.common.notdirectory", new Object[]{dirname}));
	        return;
		}
		
		String[] fnames = dir.list();
		for(String fname : fnames) {
			// Skips the dot-folders (.layout, .principal, .permission, .acl, .initialdata), which
			// share this directory with the item folders.
			if(fname.startsWith(".")) {
				continue;
			}
			File ddir =new File(dir.getAbsolutePath()+File.separator+fname);
			if(!ddir.exists() || !ddir.isDirectory()) {
				continue;
			}
			String path = ddir.getAbsolutePath()+File.separator+fname+".txt";
			Properties properties = RepositoryIO.loadProperties(path);
			String modelitemName = properties.getProperty("model/modelitem/@name");
			if(StringUtils.isBlank(modelitemName)){
				log.error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.ModelInfo.read_modelitem", new Object[]{path}));
				continue;
			}
			
			if(ecoSave) {
			    for(Map.Entry<String,String> e:jfcDesignerTemplateModelitemContent.entrySet()) {
			        
			        // A blank template key is logged but still stored, and the same holds for
			        // blank keys from the item file below.
			        if(StringUtils.isBlank(e.getKey())) {
			            log.error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.ModelInfo.read_modelitem.illegal", new Object[]{path}));
			        }
			        ModelitemInfo minfo = new ModelitemInfo(e.getKey(), modelitemName);
                    modelitemInfoMap.put(minfo, e.getValue());
			    }
			}
			
			for (Enumeration e = properties.propertyNames(); e.hasMoreElements();) {
				String key = (String)e.nextElement();
				if(StringUtils.isBlank(key)) {
					log.error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.ModelInfo.read_modelitem.illegal", new Object[]{path}));
				}
				ModelitemInfo minfo = new ModelitemInfo(key, modelitemName);
                // This is true only when ecoSave is off and the pair is already present. So with
                // ecoSave off an earlier value, for example from a previous read, wins; with
                // ecoSave on the file's value always replaces the template default copied above.
                if(!ecoSave && (ecoSave || modelitemInfoMap.containsKey(minfo))) {
                	continue;
                }
				String value = properties.getProperty(key);
				modelitemInfoMap.put(minfo, value);
			}
			String _key = modelId+"."+fname;
			if(!filenameMap.containsKey(_key)) {
				filenameMap.put(_key, path);
			}
		}
	}

	/**
	 * @param filename
	 */
	private void write_modelBase(String filename) {
		// The extra "modelId" property is written next to the map entries. With ecoSave on, a key
		// whose template value equals its current value is left out; keys missing from the
		// template are always written.
		Properties properties = new Properties();
		properties.setProperty("modelId", modelId);
		for(Map.Entry<String, String> e : modelInfoMap.entrySet()) {
		    String t_value = jfcDesignerTemplateModelContent.get(e.getKey());
		    if(ecoSave && t_value != null && (t_value == null || t_value.equals(e.getValue()))) {
		        // ecoSave -> デフォルト値と同じkeyの項目は書込みしない
		        continue;
		    }
			properties.setProperty(e.getKey(), e.getValue());
		}
		saveProperties(filename, properties);
	}
	/**
	 * @param filename
	 * @param properties
	 */
	private void saveProperties(String filename, Properties properties) {
		// Equal hash codes count as unchanged content. On the first save of a path in this
		// instance, the existing file is loaded to get its hash, so even a fresh instance does not
		// rewrite a file whose content is the same. The hash is recorded before the save is made.
		Integer o_hash = hashcodeMap.get(filename);
		int n_hash = properties.hashCode();
		
		if(o_hash == null) {
			File f =new File(filename);
			if(f.exists() && f.canRead()){
				Properties o_properties = RepositoryIO.loadProperties(filename);
				if(o_properties != null) {
					o_hash = o_properties.hashCode();
					hashcodeMap.put(filename, o_hash);
				}
			}
		}
		if( (o_hash == null) || (o_hash.intValue() != n_hash) ) {
			hashcodeMap.put(filename,n_hash);
			RepositoryIO.saveProperties(filename,properties);
			log.debug("Save " + filename);
		}
	}

	/**
	 * @param dirname
	 */
	private void write_modelitem(String dirname) {
		// Groups the flat pair map into one sorted property map per item, then writes items in
		// ascending __linenumber order. An item without a __linenumber entry never gets into
		// orderedItemNameMap, so its file is not written.
		Map<Integer, String> orderedItemNameMap = new TreeMap<Integer, String>();

		Map<String, Map<String, String>> elemMap = new HashMap<String, Map<String, String>>();
		Set<Integer> duplicateLinenumberSet = null;
		
		for(Map.Entry<ModelitemInfo, String> e : modelitemInfoMap.entrySet()) {
			ModelitemInfo minfo = e.getKey();
			Map<String, String> contentMap = elemMap.get(minfo.getModelitemName());
			if(contentMap == null) {
				contentMap = new TreeMap<String, String>();
				elemMap.put(minfo.getModelitemName(), contentMap);
			}
			contentMap.put(minfo.getKey(), e.getValue());
			// orderedItemNameMap
			if(minfo.getKey().equals("model/modelitem/@__linenumber")) {
			    // A non-numeric __linenumber throws NumberFormatException out of write.
			    Integer linenumber = Integer.valueOf(e.getValue());
			    // If two items share a line number, whichever the HashMap yields first keeps the
			    // slot, and the others are not written. For example, A=3, B=3, C=1 writes C and
			    // only one of A or B, and the error log lists both A and B.
			    if(orderedItemNameMap.containsKey(linenumber)) {
			        if(duplicateLinenumberSet == null) {
			            duplicateLinenumberSet = new HashSet<Integer>();
			        }
			        duplicateLinenumberSet.add(linenumber);
			        continue;
			    }
				orderedItemNameMap.put(Integer.valueOf(e.getValue()),minfo.getModelitemName());
			}
		}
		
		if(duplicateLinenumberSet != null) {
		    // 出力順で使う__linenumberに複数のアイテムが指定されている
		    Map<String,Integer> errorItemNameMap = new HashMap<String,Integer>();
		    for(Map.Entry<ModelitemInfo, String> e : modelitemInfoMap.entrySet()) {
                ModelitemInfo minfo = e.getKey();
                if(minfo.getKey().equals("model/modelitem/@__linenumber")) {
                    Integer linenumber = Integer.valueOf(e.getValue());
                    if(duplicateLinenumberSet.contains(linenumber)) {
                        errorItemNameMap.put(minfo.getModelitemName(), linenumber);
                        continue;
                    }
                }
		    }
            log.error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.ModelInfo.write_modelitem", new Object[]{errorItemNameMap}));
		}
		
		

		for(Map.Entry<Integer, String> e:orderedItemNameMap.entrySet()) {
		    Properties properties = new Properties();
		    Map<String, String> contentMap = elemMap.get(e.getValue());
		    
		    for(Map.Entry<String, String> ee:contentMap.entrySet()){
		           String t_value = jfcDesignerTemplateModelitemContent.get(ee.getKey());
		           // Under ecoSave a key is left out only when it is neither __linenumber nor type
		           // and its value equals the item template's default for that key.
		           if( ecoSave && //ecoSave有効 かつ
		                      !"model/modelitem/@__linenumber".equals(ee.getKey()) &&  //__linenumber　キーは自動設定のため消さない
		                      !"model/modelitem/@type".equals(ee.getKey()) && //typeは判断しない
		                      t_value != null &&
		                      (t_value == null || t_value.equals(ee.getValue())) ) { //値がデフォルト値と同じ場合
		               continue;
		           }
		           properties.setProperty(ee.getKey(), ee.getValue());
		    }		    

			String modelitemName = e.getValue();
			String _dirname = dirname;
		    // When the item name has a child part, only that part names the folder and file, while
		    // grouping above uses the full name, so two names with the same child part write to
		    // the same file.
		    if(AppSchemaUtil.hasChildPart(modelitemName)){
		    	modelitemName = AppSchemaUtil.getChildPart(modelitemName);
		    }
		    
			File savedir = new File(_dirname + File.separator + modelitemName);
			if(!savedir.exists()) {
				savedir.mkdir();
			}
			saveProperties(savedir.getAbsolutePath()+File.separator+modelitemName+".txt", properties);
		}
	}

	private boolean delete_modelitem(String dirname, String modelitemName) {
		// Resolves the folder name the same way write_modelitem does, so deletion hits the folder
		// that write created.
		if(AppSchemaUtil.hasChildPart(modelitemName)){
		    modelitemName = AppSchemaUtil.getChildPart(modelitemName);
		}
		File savedir = new File(dirname + File.separator+modelitemName);
		if(!savedir.exists()) {
			return true;
		}
		String filename = savedir.getAbsolutePath()+File.separator+modelitemName+".txt";
		File file = new File(filename);
		boolean ret = file.delete();
		File parent = file.getParentFile();
		// The folder is removed only if deleting the file left it empty. The return value reflects
		// only the file deletion.
		if(parent.exists() && parent.list().length == 0){
			parent.delete();
		}
		hashcodeMap.remove(filename);
		return ret;
	}

	/**
	 * @param dirname
	 */
	private void read_dmap(String dirname, Map<Integer, Map<String, String>> map) {
		// The hash of the map is taken before it is filled, so on a freshly constructed instance
		// this records 0. A later write then rewrites the directory whenever the map holds any
		// entry with a nonzero hash.
		Integer n_hash = calcDmapHashcode(map);
		hashcodeMap.put(dirname , n_hash);
		
		File dir= new File(dirname);
		if(!dir.exists()) {
			return ;
		}
		String[] fnames = dir.list();
		for(String fname : fnames) {
			try {
				int ptr = fname.lastIndexOf(".txt");
				// ptr <= 0 skips names without ".txt" and the bare name ".txt". For example,
				// "12.txt" gives 12, and "a.txt" throws NumberFormatException, which is ignored
				// below.
				if(ptr <= 0) {
					continue;	// skip
				}
				Integer num = Integer.parseInt(fname.substring(0, ptr));
				// The file name is rebuilt from the parsed number, so "03.txt" parses to 3 and
				// loads "3.txt".
				Map<String,String> dmap = readPropertiesFile(dirname, num);
				map.put(num, dmap);
			} catch(NumberFormatException e) {
				// ignore
			}
		}
	}
	
	/**
	 * @param map
	 * @return
	 */
	private Integer calcDmapHashcode(Map<Integer, Map<String, String>> map) {
		// The sum of the entry maps' hashes. It wraps on overflow and ignores the numeric keys, so
		// moving the same content to different numbers gives the same value and write_dmap skips
		// the write.
		if(map.size() == 0) {
			return 0;
		}
		int s = 0;
		for(Map<String, String> _map : map.values()) {
			s  += _map.hashCode();
		}
		return s;
	}

	/**
	 * @param dirname
	 * @param num
	 * @return
	 */
	private Map<String, String> readPropertiesFile(String dirname, Integer num) {
		// Copies the loaded properties into a plain HashMap; the key order in the file is not
		// kept.
		String filename = dirname+File.separator+num+".txt";
		Properties properties = RepositoryIO.loadProperties(filename);
		Map<String, String> dmap = new HashMap<String, String>();
		for (Enumeration e = properties.propertyNames(); e.hasMoreElements();) {
			String key = (String)e.nextElement();
			String value = properties.getProperty(key);
			dmap.put(key, value);
		}
		return dmap;
	}
	
    private void read_principal(String dirname, Map<Integer, Map<String, String>> principalInfoMap,
    		final Map<Integer, AuthorityPrincipal> authorityPrincipalInfoMap) {
    	// The files are read into a temporary map, so the hash that read_dmap records for the
    	// .principal directory is that of an empty map, 0.
    	Map<Integer, Map<String, String>> principalMap = new TreeMap<Integer, Map<String, String>>();
        read_dmap(dirname, principalMap);
        
        principalMap.entrySet().stream()
        .forEach(map -> {
            Map<String, String> principal = map.getValue();
            // Only principals without stored content are resolved. Each of them must carry a
            // numeric acl/principal/@id that is present in the authority map, or the lookup
            // throws.
            if(principal.get("acl/principal/@content") == null 
                    && authorityPrincipalInfoMap != null){
                String strId = principal.get("acl/principal/@id");
                AuthorityPrincipal authorityPrincipal = authorityPrincipalInfoMap.get(Integer.valueOf(strId));
                
                principal.put("acl/principal/@id", authorityPrincipal.getPrincipalId());
                principal.put("acl/principal/@content", authorityPrincipal.getContent());
            }
            principalInfoMap.put(map.getKey(), principal);
        });
    }
    
    /**
	 * @param dirname
	 */
	private void read_dmap_xml(String dirname, List<Map<String, Object>> initialdata2) {
		// As in read_dmap, the hash is taken before the list is filled.
		Integer n_hash = calcDmapxmlHashcode(initialdata2);
		hashcodeMap.put(dirname , n_hash);
		
		File dir= new File(dirname);
		if(!dir.exists()) {
			return ;
		}
		// Collects the files by number first so that they are appended in ascending order whatever
		// the order of dir.list(). For example, files 5.xml and 2.xml are appended as 2 then 5.
		Map<Integer,Map<String, Object>> map = new TreeMap<Integer,Map<String, Object>>();
		String[] fnames = dir.list();
		for(String fname : fnames) {
			try {
				int ptr = fname.lastIndexOf(".xml");
				if(ptr <= 0) {
					continue;	// skip
				}
				Integer num = Integer.parseInt(fname.substring(0, ptr));
				Map<String,Object> dmap = new HashMap<String,Object>();
				dmap.putAll(readXmlFile(dirname, num));
				map.put(num, dmap);
			} catch(NumberFormatException e) {
				// ignore
			}
		}
		// Appends to the list without clearing it.
		initialdata2.addAll(map.values());
	}

	/**
	 * @param dirname
	 * @param num
	 * @return
	 */
	private Map<String, String> readXmlFile(String dirname, Integer num) {
		String filename = dirname+File.separator+num+".xml";
		Map<String, String> dmap = RepositoryIO.loadXml(filename);
		return dmap;
	}

	/**
	 * @param dirname
	 * @param filename
	 * @param map
	 */
	private void read_smap(String dirname, String filename, Map<String, String> map) {
		// A missing directory or file leaves the map as it was.
		File dir = new File(dirname);
		if(!dir.exists()) {
			return ;
		}
		File file = new File(dirname+File.separator+filename);
		if(!file.exists()) {
			return ;
		}
		Properties properties = RepositoryIO.loadProperties(file.getAbsolutePath());
		for (Enumeration e = properties.propertyNames(); e.hasMoreElements();) {
			String key = (String)e.nextElement();
			String value = properties.getProperty(key);
			map.put(key, value);
		}
	}
	
	/*
	 * read_masterinit
	 */
	private void read_masterinit(String dirname) {
		// Used for "master" models: each folder named by an integer holds `<n>/<n>.txt`, and its
		// properties become items named Integer.toString(n), so a folder "007" is stored under
		// item "7".
		File dir= new File(dirname);
		if(!dir.exists() || !dir.isDirectory()) {
			log.error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.common.notdirectory", new Object[]{dirname}));
			return;
		}
		
		String[] fnames = dir.list();
		for(String fname : fnames) {
			File ddir =new File(dir.getAbsolutePath()+File.separator+fname);
			if(!ddir.exists() || !ddir.isDirectory()) {
				continue;
			}
			String path = ddir.getAbsolutePath()+File.separator+fname+".txt";
			try {
				// Non-numeric folder names, including the dot-folders, fail to parse and are
				// skipped.
				Integer num = Integer.parseInt(fname);
				Properties properties = RepositoryIO.loadProperties(path);
				for (Enumeration e = properties.propertyNames(); e.hasMoreElements();) {
					String key = (String)e.nextElement();
					ModelitemInfo minfo = new ModelitemInfo(key, Integer.toString(num));
					// The first value seen for a pair wins, so later duplicates are dropped.
					if(modelitemInfoMap.containsKey(minfo)) {
						continue;	// skip
					}
					modelitemInfoMap.put(minfo, properties.getProperty(key));
				}
			} catch(NumberFormatException e) {
				// ignore
			}
		}
	}

	/**
	 * @param dirname
	 * @param map
	 */
	private void write_dmap(String dirname, Map<Integer, Map<String, String>> map) {
		// Writes when no hash was recorded or the recomputed hash differs. With no record, even an
		// empty map gets an empty directory.
		boolean needsWrite = false;
		Integer o_hash = hashcodeMap.get(dirname);
		Integer n_hash = calcDmapHashcode(map);
		if(o_hash == null) {
			needsWrite = true;
		}else if(n_hash != null &&  n_hash.intValue() !=  o_hash.intValue()) {
			needsWrite = true;
		}
		
		if(needsWrite == false) {
			return;
		}
		
		hashcodeMap.put(dirname , n_hash);
		
		File savedir = new File(dirname);
		if(!savedir.exists()) {
			savedir.mkdir();
		}else {
			try {
				// The whole directory is deleted and recreated, so entries removed from the map do
				// not leave old numbered files behind. If deletion still fails after 10 attempts,
				// write stops with a RuntimeException.
				deleteDirectory(savedir, 10);
			} catch (IOException e) {
				log.error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.common.failed.delete", new Object[]{savedir}));
				throw new RuntimeException("Failed to delete "+savedir);
			}
			savedir.mkdir();
		}
		for(Map.Entry<Integer, Map<String, String>> e : map.entrySet()) {
			Integer id = e.getKey();
			writePropertiesFile(savedir, id, e.getValue());
		}
	}

	/**
	 * @param savedir
	 * @param id
	 * @param value
	 */
	private void writePropertiesFile(File savedir, int id, Map<String, ?> value) {
		// Values are turned into strings with toString, and null values are passed on as null.
		Properties properties = new Properties();
		for(Map.Entry<String, ?> ee : value.entrySet()) {
			String v = null;
			if(ee.getValue() != null) {
				v = ee.getValue().toString();
			}
			properties.setProperty( ee.getKey(), v);
		}
		RepositoryIO.saveProperties(savedir.getAbsolutePath()+File.separator+id+".txt", properties);
	}

	/**
	 * @param dirname
	 */
	private void write_dmap_xml(String dirname, List<Map<String, Object>> initialdata2) {
		// Follows the same rules as write_dmap. The files are renumbered from 1 in list order, so
		// files read as 2.xml and 5.xml come back as 1.xml and 2.xml.
		boolean needsWrite = false;
		Integer o_hash = hashcodeMap.get(dirname);
		Integer n_hash = calcDmapxmlHashcode(initialdata2);
		if(o_hash == null) {
			needsWrite = true;
		}else if(n_hash != null &&  n_hash.intValue() !=  o_hash.intValue()) {
			needsWrite = true;
		}
		
		if(needsWrite == false) {
			return;
		}
		
		hashcodeMap.put(dirname , n_hash);
		
		File savedir = new File(dirname);
		if(!savedir.exists()) {
			savedir.mkdir();
		}else {
			try {
				deleteDirectory(savedir, 10);
			} catch (IOException e) {
				log.error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.common.failed.delete", new Object[]{savedir}));
				throw new RuntimeException("Failed to delete "+savedir);
			}
			savedir.mkdir();
		}
		int id = 0;
		for(Map<String, Object> value : initialdata2) {
			writeXmlFile(savedir, ++id, value);
		}
	}

	/**
	 * @param initialdata2
	 * @return
	 */
	private Integer calcDmapxmlHashcode(List<Map<String, Object>> initialdata2) {
		// The sum of the element maps' hashes, so reordering the list does not change it and does
		// not trigger a rewrite.
		if(initialdata2.size() == 0) {
			return 0;
		}
		int s = 0;
		for(Map<String, Object> _map : initialdata2) {
			s  += _map.hashCode();
		}
		return s;
	}

	/**
	 * @param savedir
	 * @param id
	 * @param value
	 */
	private void writeXmlFile(File savedir, int id, Map<String, ?> value) {
		// The model id goes to saveXml with each record.
		RepositoryIO.saveXml(savedir.getAbsolutePath()+File.separator+id+".xml", modelId, value);
	}

	/**
	 * @param dirname
	 * @param filename
	 * @param map
	 */
	private void write_smap(String dirname, String filename, Map<String, String> map) {
		// Always goes through saveProperties' hash check, and creates the .acl directory and file
		// even when the map is empty.
		Properties properties = new Properties();
		for(Map.Entry<String, String> e : map.entrySet()) {
			properties.setProperty(e.getKey(), e.getValue());
		}
		File savedir = new File(dirname);
		if(!savedir.exists()) {
			savedir.mkdir();
		}
		saveProperties(savedir.getAbsolutePath()+File.separator+filename, properties);
	}
	
	public void postProcess() {
		if(!postProcessEnabled ) {
			return;
		}
		
		// メタ情報の生成
		modelInfoMap.put("system/@key", createKey(modelInfoMap));
		// An existing version is kept; with none, a null value is stored.
		modelInfoMap.put("system/@version",version());

		// currentTimeNanos may return null and may call init, which clears the maps after the key
		// and version have already been set.
		modelInfoMap.put("system/@lastupdated", currentTimeNanos());
	}
	
	private static String createKey(Map<String, String> map) {
		// An existing key, even a stale one, is returned unchanged; write removes it first when it
		// has to be recomputed.
		if(map.containsKey("system/@key")) {
			return map.get("system/@key");
		}
		// r is 0 to 19: Math.random()*100 gives 0 to 99, and %20 folds that down. For example,
		// with r=5 the key is "01" followed by the hash minus its first 5 characters. isUpdated
		// checks only that the hash ends with the part after "01", so every offset validates.
		int r = (int) (Math.random() * 100) % 20;
		return "01" + StringUtil.getHash(joinValues(map),"SHA-256", "UTF-8").substring(r);
	}

	private static String joinValues(Map<String, String> map) {
		StringBuilder sb = new StringBuilder(256);
		for (java.util.Map.Entry<String, String> entry : map.entrySet()) {
			if (StringUtils.isNotBlank(entry.getKey()) && entry.getKey().startsWith("system/")) {
				continue;
			}
			if (entry.getValue() == null) {
				continue;
			}
			sb.append(entry.getValue());
		}
		return sb.toString();
	}
	
	// モデル定義の更新有無を判定
	private static boolean isUpdated(Map<String, String> map) {
		// Returns false only when the key is longer than 2 characters and the current hash ends
		// with the key minus its first two characters. A missing or short key always counts as
		// updated.
		String key = map.get("system/@key");
		String hash = StringUtil.getHash(joinValues(map),"SHA-256", "UTF-8");
		if(StringUtils.length(key) > 2 && StringUtils.endsWith(hash, key.substring(2))) {
			return false;
		}
		return true;
	}
	
	private String version() {
		if (modelInfoMap.containsKey("system/@version")) {
			return modelInfoMap.get("system/@version");
		}
		return null;
	}
	/**
	 * Returns null when auth info cannot be loaded; readAuthInfo has already cleared the maps in
	 * that case.
	 */
	private String currentTimeNanos() {

		Object[] authInfo = readAuthInfo();
		if(authInfo == null) {
			return null;
		}

		// 入力済み確認
		if(StringUtils.isBlank(modelInfoMap.get("system/@lastupdated"))) {
			// lastupdated未入力
			if(StringUtils.isNotBlank((String)authInfo[1])) {
				init();
				logEncodedMessage("CypZ7khZ7jtZ759Z7i9Z7khZ6Oq1eAW0aytZ6P5Z6Q1Z6NVZ72lZ6PBZ71JZ7kdZ73VZ75lZ7kRZ75dZ6QxZ7hJZ745Z7hRZ74BZ6Ql-fAK0bP5Z6P5Z6RxZ6P5Z6PBZ6xNZ7iFZ7hRZ74BZ73NZ7hRZ7j5Z6OlZ72dZ7khZ7jtZ759Z7i9Z7khZ72NZ7khZ75dZ7i9Z73NZ6P5Z6Q1Z6OBZ6PFZ6OZZ6NVZ6xPRT+PINYLaOIHT");
				return null;
			}
			// The mask 0x3b6ff limits z to 0..243455, below 1000000, and keeps bits 0x100, 0x800
			// and 0x4000 clear. When such a stamp is read back it therefore takes the (d & 0x4800)
			// == 0 branch below.
			int z = (int) (Math.random() * 1E09) & 0x3b6ff;
			// Truncates to whole seconds and scales by 1000, so the low six decimal digits are
			// zero. For example, 5432 ms gives 5000000, and with z = 300 the stamp is "5000300".
			long millis = (System.currentTimeMillis() / 1000 * 1000) *1000;
			return String.valueOf(millis + z);
		}

		// 既に入力あり
		int d = (int) (Long.parseLong(modelInfoMap.get("system/@lastupdated")) % 1000000);
		
		// d holds the low six decimal digits of the stored stamp. Bit 0x100 set means
		// currentTimeNano inverted the value, so it is inverted back here, and the mask restores
		// the 18-bit value.
		if((d & 0x100) == 0x100) {
			d ^= 0xffffffff;
		}
		d &= 0x3ffff;
		// Bits 0x4800 choose among four cases: both set, only 0x4000, neither, or only 0x0800.
		if((d & 0x4800) == 0x4800) {
			
			// check modelid
			String s = modelId;
			long a = 0;
			for (char c : s.toCharArray()) {
				a += c;
			}
			a &= 0x7fffL;
			// Spreads the 15-bit character sum so that bits 0x100, 0x800 and 0x4000 of b are
			// always clear: bits 12-14 move up 3, bits 10-11 up 2, bits 8-9 up 1, and bits 0-7
			// stay put. For example, "AB" sums to 131 = 0x83, giving b = 0x83, so the stored d
			// must be 0x4883.
			int b = (int) ((a & 0x7000L) * 8L
					+ (a & 0xc00L) * 4L
					+ (a & 0x300L) * 2L
					+ (a & 0xffL) * 1L);
			if(d == (b + 0x4800)) {
				// 既存のものを返す
				return modelInfoMap.get("system/@lastupdated");
			}
			init();
			logEncodedMessage("+9TruWbruVnruH3ruU3ruWbruojvCaPuy8nruo-rupXrunPruEfrupvruDDruW7ruFPruHfruWLruH7ruqrruTDruF-ruTLruGvruqftDaDuzo-ruo-rurrruo-rupvru7HruUzruTLruGvruFHruTLruU-ruofruE7ruWbruVnruH3ruU3ruWbruEHruWbruH7ruU3ruFHruo-rupXruovrupzruoTrunPru7FjfkFa9iEEa2xl");
			return null;
			
		}
		if((d & 0x4800) == 0x4000) {
			// クリア
			init();
			logEncodedMessage("2MTKzHnKzGzKzsfKzFfKzHnKz9vOGX-NCVzKzabKzb7Kz8-KzprKzaHKzoPKzHjKzq-KzsrKzHXKzsjKzbDKzEPKzrbKzEXKzrHKzbrMHXPNEabKzabKzcDKzabKzaHKyUTKzFLKzEXKzrHKzqTKzEXKzGbKz9rKzpjKzHnKzGzKzsfKzFfKzHnKzpTKzHnKzsjKzFfKzqTKzabKzb7Kz9HKzaLKza3Kz8-KyURCk5Rte3UXePJE");
			return null;
		}
		if((d & 0x4800) == 0) {
			// Stamps from the random branch above land here and are accepted only while no device
			// id is configured.
			if(StringUtils.isBlank((String)authInfo[1])) {
				return modelInfoMap.get("system/@lastupdated");
			}
			init();
			logEncodedMessage("7zc1DX41DYM1Esw1ErI1Edo1Eqo1Esw1DYQ1Erk1EsI1Edo1Eck1EcQ1Eqo1Ess1Ec81EdA1Et41Eds5IIo1DYA2SXE4FGU1DXc1EaE1DXQ3Pbw5Tcs1DYw1DYM1DYk5EHY3FJg7JWU7JaA5JZw1Ess1Ec81EdA1Et41Eds5IcU3Ma41DYk1DYQ6OcI1DZQ6TdE1E9U1DX41DYo1DWE1DYk1DWI1DZM1DXA1Eb41DG0");
			return null;
		}

		// (d & 0x4800) == 0x0800
		if(StringUtils.isBlank((String)authInfo[1])) {
			init();
			logEncodedMessage("Dze17P617QO18ky18jK185q18iq18ky17QS58z+39Bi7dOW7d2C5dRy18ku184a185C18l6185u5cAq17QC2mPG49yW17Pe182G17PS3j3y5n4u17Qy17QO17Qm18jm18kK185q184m184S18iq18ku184a185C18l6185u5c4W3g2617Qm17QS6i4K17RS6n5G181W17P617Qq17OG17Qm17OK17RO17PC183617y0");
			return null;
		}
		// This case checks the same spread checksum, but over the model id followed by the joined
		// strings from authInfo[2], the form currentTimeNano produces when a device id is set.
		String s = modelId + StringUtils.join((String[]) authInfo[2]);
		long a = 0;
		for (char c : s.toCharArray()) {
			a += c;
		}
		a &= 0x7fffL;
		int b = (int) ((a & 0x7000L) * 8L
				+ (a & 0xc00L) * 4L
				+ (a & 0x300L) * 2L
				+ (a & 0xffL) * 1L);
		if(d == (b + 0x0800)) {
			// 最終更新日時を返す
			return modelInfoMap.get("system/@lastupdated");
		}
		init();
		logEncodedMessage("HeefbRqfbQCfbCifbPifbRqfbjyjj62if3Cfbkefblafbj2fbzufbkKfbySfbRmfbB2fbCufbR+fbCmfblGfbOSfbBefbO+fbBKfbluhk5SigkefbkefbmGfbkefbkKfb2WfbPOfbO+fbBKfbAWfbO+fbQefbjufbzmfbRqfbQCfbCifbPifbRqfbzWfbRqfbCmfbPifbAWfbkefblafbjKfbkOfbk6fbj2fb2U7YvX+Su3sTdM9");
		return null;
	}

	/**
	 * Decodes the message and sends it to errorLogger. Blank input or a decode failure means
	 * nothing is logged.
	 */
	private void logEncodedMessage(String encodedLogMessage) {
		if(StringUtils.isBlank(encodedLogMessage)) {
			return;
		}
		String plainLogMessage = null;
		try {
			plainLogMessage = decode(encodedLogMessage);
		} catch (Exception e) {
			// ignore
		}
		if(StringUtils.isBlank(plainLogMessage)) {
			return;
		}
		errorLogger.error(plainLogMessage);
	}

	protected String currentTimeNano() {
		// The stored stamp is removed first, so that the fallback to currentTimeNanos sees it
		// blank and builds a new random stamp.
		modelInfoMap.remove("system/@lastupdated");
		Object[] authInfo = readAuthInfo();
		if(authInfo == null) {
			return null;
		}
		if(StringUtils.isBlank((String)authInfo[1])) {
			return currentTimeNanos();
		}

		// Same base as in currentTimeNanos: milliseconds truncated to seconds, then multiplied by
		// 1000.
		long millis = (System.currentTimeMillis() / 1000 * 1000) *1000;
		String s = modelId + StringUtils.join((String[]) authInfo[2]);
		
		s = transform(s);

		long a = 0;
		for (char c : s.toCharArray()) {
			a += c;
		}

		a &= 0x7fffL;

		int b = (int) ((a & 0x7000L) * 8L + (a & 0xc00L) * 4L + (a & 0x300L) * 2L + (a & 0xffL) * 1L);
		// Bit 0x800 marks the stamp for the device-id case. The spread value above never uses that
		// bit, so adding it cannot carry into the checksum bits.
		b += 0x0800;

		b = scramble(b);

		// Runs zero or one time depending on the parity of b plus a random 0..9. Inversion sets
		// bit 0x100, which is clear in b before it, and currentTimeNanos uses that bit to undo the
		// inversion.
		for (int i = 0; i < (b + (int) (Math.random() * 10)) % 2; i++) {
			b ^= 0xffffffff;
		}

		// b & 0x3ffff stays below 1000000, so the value modulo 1000000 in currentTimeNanos gives
		// this 18-bit value back.
		return String.valueOf(millis + (b & 0x3ffff));
	}
	
	/**
	 * Returns its argument as is, so the checksum here matches the one computed in
	 * currentTimeNanos.
	 */
	private String transform(String s) {
		return s;
	}

	/**
	 * Returns its argument as is, which keeps the stamp readable by currentTimeNanos.
	 */
	private int scramble(int b) {
		return b;
	}

	/**
	 * Any failure is logged to errorLogger, and all loaded data is cleared before null is
	 * returned. Callers treat null as the signal to stop without a stamp.
	 */
	private Object[] readAuthInfo() {
		try {
			return loadAuthInfo();
			
		} catch (Exception e) {
			
			String msg = e.getMessage();
			if (msg == null) {
				try {
					msg = decode("T055i4x1gPR8-4x5fQ5ajQ57glnYj3RejQ4");
				} catch (Exception e1) {
					msg = "";
				}
			}
			errorLogger.error(msg);
			init();
			return null;
		}
	}

	private Object[] loadAuthInfo() throws Exception {

        Long timestamp = null;
        String key = null;

        InputStream is = null;
        try {

        	// Two decoded locations are tried in turn. A location counts only when both the file
        	// and its grandparent directory exist; otherwise FileNotFoundException is thrown,
        	// which the catch below replaces.
        	File f = new File(decode("4dQ+fzY+fz+7sntOynhRwTBTvDm2fPU+fUtNtTa9fnNVsTl+wTlXtoA+y7RY")); 
            if (!f.getParentFile().getParentFile().exists() || !f.exists()) {
                f = new File(decode("OQHV+vEMek7W+vDWgyMObkjUdPgKc3A+c3oMhfB3e3s"));

                if (!f.getParentFile().getParentFile().exists() || !f.exists()) {
                    throw new FileNotFoundException();
                }
            }

            // The file's modification time is the cache key: while it is unchanged, a shallow copy
            // of the cached array is returned without parsing again.
            timestamp = new Long(f.lastModified());

            // cache data
            if (authInfo != null
                && authInfo.length > 1
                && timestamp.equals((Long) authInfo[0])) {
                
                // copy
                return (Object[]) authInfo.clone();
            }

            // modify authInfo
            authInfo = null;

            is = new FileInputStream(f);
        	
            if (is != null) {
                final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                // External general and parameter entities are switched off before parsing.
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                final DocumentBuilder builder = factory.newDocumentBuilder();
                final Document doc = builder.parse(is);
                final Element elem = doc.getDocumentElement();
                Node node = elem.getFirstChild();
                final StringBuffer buf = new StringBuffer();
                while (node instanceof Text) {
                    buf.append(node.getNodeValue());
                    if ((node = node.getNextSibling()) == null) {
                        break;
                    }
                }
                // The key is the concatenation of the root element's leading text children,
                // stopping at the first non-text node.
                key = buf.toString();
            }
        } catch (Exception e) {
            // Every read or parse failure is replaced by this one exception, and the original
            // cause is not attached.
            throw new IllegalStateException(decode("FB7F1Njd6Ioo2MsaNx8f2gIk6gIh2N-630Yi2M"));
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e1) {
                    throw new RuntimeException(e1.getMessage());
                }
            }
        }
        if (key == null) {
            throw new IllegalStateException(decode("atVLyFalzER9Dpx9CUWazkClAEOeBVOeB8Wyio+iBoU"));
        }

        String devMachineId = null;
        long max_logon = -1;
        long max_account = -1;

        boolean success = false; // false === Illegal
        
        // Only keys beginning with "11" are parsed; anything else leaves success false.
        if (key != null && key.length() > 2 && key.charAt(0) == '1' && key.charAt(1) == '1') {
            try {
                int VersionLen = 2;
                
                // Uses the same byte scheme as decode, but reads the result as ISO-8859-1.
                byte[] ba1 = StringToByteArray(key.substring(VersionLen));
                if(ba1.length < 2){
                    throw new IllegalArgumentException();
                }
                byte[] ba2 = new byte[ba1.length - 2];
                
                final byte randombyte = ba1[0]; 
                byte checkbyte = 0;
                for(int i = 2; i < ba1.length; i ++) {
                    checkbyte += ba1[i];
                    final byte b = (byte) (ba1[i] - randombyte);
                    ba2[i-2] = b;
                }
                if(ba1[1] != checkbyte) throw new IllegalArgumentException();
                
                String key0;
                try {
                    key0 = new String(ba2, "8859_1");
                } catch (UnsupportedEncodingException e1) {
                    throw e1;
                }
                
        		// The fields are separated by '+'. Missing required fields make it.next() throw,
        		// and non-numeric base-36 fields throw NumberFormatException; the outer catch
        		// swallows both, so they end in the single failure below.
        		Iterator<String> it = Arrays.asList(key0.split(Pattern.quote("+"))).iterator();
        		String s = "";

        		try {
        			// split by "+"
        			s = it.next();
        			// The first field must be the literal "w7", and the next three are skipped
        			// without checks.
        			if (!"w7".equals(s)) {
        				throw new IllegalArgumentException();
        			}
        			s = it.next();
        			s = it.next();
        			s = it.next();
        			int i = Integer.parseInt(s, 36);
        			s = it.next();
        			i = Integer.parseInt(s, 36);
        			s = it.next();
        			i = Integer.parseInt(s, 36);
        			
        			s = it.next();
        			long l = Long.parseLong(s, 36);
        			
        			s = it.next();
        			if (!"t".equals(s) && !"f".equals(s)) {
        				throw new IllegalArgumentException();
        			}

        			if (it.hasNext()) {
        				s = it.next();
        				if (!"t".equals(s) && !"f".equals(s)) {
        					throw new IllegalArgumentException();
        				}
        			}

        			if (it.hasNext()) {
        				s = it.next();
        				l = Long.parseLong(s, 36);
        				max_logon = l;
        				max_logon = -1;
        			}
        			
        			if (it.hasNext()) {
        				s = it.next();
        				l = Long.parseLong(s, 36);
        			}
        			if (it.hasNext()) {
        				s = it.next();
        				l = Long.parseLong(s, 36);
        			}
        			if (it.hasNext()) {
        				s = it.next();
        				i = Integer.parseInt(s, 36);
        			}
        			if (it.hasNext()) {
        				s = it.next();
        				i = Integer.parseInt(s, 36);
        			}
        			
        			// t/f の項目 x10
        			for (int n = 0; n < 10; n++) {
        				if (it.hasNext()) {
        					s = it.next();
        					if (!"t".equals(s) && !"f".equals(s)) {
        						throw new IllegalArgumentException();
        					}
        				}
        			}
                    
                    if (it.hasNext()) {
                        s = it.next();
                    }
                    
                    // ロック認証回数
                    if (it.hasNext()) {
                        // When this field is present, max_account takes its base-36 value and
                        // max_logon is set from it. When it is absent, max_logon stays -1.
                        s = it.next();
                        l = Long.parseLong(s, 36);
                        max_account = l;
                        if(max_logon < 0) max_logon = max_account;
                    }else{
                        max_account = -1;
                    }
                    
                    if (it.hasNext()) {
                        s = it.next();
                        if (!"t".equals(s) && !"f".equals(s)) {
                            throw new IllegalArgumentException();                            
                        }
                    }

                    // マシンID
                    if (it.hasNext()) {
                        s = it.next();
                        // The device id must be blank or exactly 12 characters.
                        if (!StringUtils.isBlank(s) && s.length() != 12) {
                            throw new IllegalArgumentException("v3-1");
                        }
                        devMachineId = s;
                       
                    }
                    
                    if (it.hasNext()) {
                        s = it.next();
                    }
                    
                    if (it.hasNext()) {
                        s = it.next();
                    }
        		} catch (Exception e2) {
        			throw e2;
        		}
        		// Reached only when every step above succeeded.
        		success = true;

            } catch (Exception e1) {
		    }
        }
        	
        // Any parse failure ends in this single exception.
        if (!success) {
            throw new IllegalStateException(decode("UKEHjAV7ikde0AVbhktglktdhRI"));
        }
        
        // Builds a new cache entry; [2] starts as an empty array and is replaced by loadAclList
        // when a device id is set.
        try {
            
            // generate return data
            authInfo = new Object[]{timestamp, devMachineId, new String[0]};

            // device auth
            if (StringUtils.isNotBlank(devMachineId)) {

                /*
                 * マシン情報と端末ＩＤ情報を取得する
                 */
                boolean isMatch = false;
                try {

                    // Looks for a network interface whose hardware address, converted by
                    // ApplicationIDUtil.Byte2HexStr, is 12 characters long and equals the device
                    // id.
                    Enumeration<NetworkInterface> inets = NetworkInterface.getNetworkInterfaces();
                    for (NetworkInterface n : Collections.list(inets)) {
                        String aid = ApplicationIDUtil.Byte2HexStr(n.getHardwareAddress(), false);
                        if (aid != null && aid.length() == 12) {
                            if (devMachineId.equals(aid)) {
                                isMatch = true;
                                break;
                            }
                        }
                    }

                } catch (SocketException e) {
                    errorLogger.error(e.getMessage());
                }

                if (!isMatch) {
                    throw new IllegalStateException(decode("O3uHilKHinqHiSqHiD+HiTKHinuHiT6HiCOHiEeHiTKHiE6HiDmHiUiHiRSHiCCHiCOHiTeHineHiB2HimKHimWMsBmHiACHiB6HiBiHimuNnBeLooaKsmuHin2HinuLnnyHinaHimKHimWHikOHioqHim6Hi4E"));
                }

                // acl loading
                loadAclList();
                
                // The device id must also appear in the list that loadAclList took from the
                // project key.
                boolean isMatch2 = false;
                for(String aid : (String[]) authInfo[2]) {
                    if (devMachineId.equals(aid)) {
                        isMatch2 = true;
                        break;
                    }
                }
                if(!isMatch2) {
                    throw new IllegalStateException(decode("AH9R4OlR4Q1R5jNR5iZR54FR5hFR5jNR4Q5V9Q9R4PNR51RV5zdT6AxXaO9Xa1RVaQNR5jJR53pR54RR5klR54JV9zFR4PRSjOVU6y9R4OtR51VR4P5Tg2NVk3JR4PNR4Q1R4PBWf3ZR4R5Wk4VR519R4OlR4PFR4NVR4PBR4NZR4R1R4ORR52lR4xg"));
                }
                
            }else {
                final Map<String, String> map = new TreeMap<String, String>();
                RepositoryIO.getInstance().loadProjectMap(map);
                String autoscaling = map.get(decode("mgj9OYz3LHPdybX7PYbbOcv6LIvdy9CWPIT8PbOWNsb7M0"));
                
                // Without a device id, this project setting being true is rejected only when
                // max_logon is 0 or more, which happens only when the key carried the field read
                // at the max_account step.
                if(Boolean.valueOf(autoscaling) && max_logon >= 0) {
                    throw new IllegalStateException(decode("G5Wba3ibaBabaSibaP2baC6baBCbaSibaRebazGeh36dcC6balebak6bazeba3mgk5mdlAabalufdSqdh52balqbaR6baAObaCebaRKbaC6bak+baludc56ff52bak+bajmbamqbakebazLg-hok4hkh70QcR+In6xwn6wAs3oIHkoIGj8IGoUIHmUIGooIFjUQMkoYYk8QTlV0Hpt6ba2Gde3igk5mdlAabazGfb4CdcC6balebaj+bakWbajubakybajSbaiOba2E"));
                }
            }
            
            // Returns a shallow copy of the array, so the String[] in slot 2 is the same one held
            // in the cache.
            return (Object[]) authInfo.clone();

        } catch (Exception e) {
            // Clears the cache so that the next call reads the file again.
            authInfo = null;
            throw e;
        }

    }

    /**
     * 文字列をbyte配列に変換します
     * @param String s
     * @return byte[]
     */
    private static byte[] StringToByteArray(final String s) {
        // Packs 6 bits per character into bytes; the byte count is length*6/8, rounded down. For
        // example, "abcd" gives 24 bits and so 3 bytes. For byte 0, shift1 = 8-6 = 2 moves the
        // first character up 2 bits, and shift2 = 8-12 = -4 takes the top 2 bits of the second
        // character.
        int slen = s.length();
        int balen = slen * 6 / 8;
        byte[] ba = new byte[balen];
        for(int cnt = 0; cnt < balen; cnt++){
            int charcnt = (cnt * 8) / 6;
            int b1 = CharacterToBit6(s.charAt(charcnt));
            int shift1 = 8 * (cnt + 1) - 6 * (charcnt + 1);
            if(shift1 == 0){
                ba[cnt] = (byte)(b1 & 0xFF);
            }else if(shift1 <= 0){
                ba[cnt] = (byte)((b1 >> (-shift1)) & 0xFF);
            }else{
                ba[cnt] = (byte)((b1 << shift1) & 0xFF);
                int b2 = CharacterToBit6(s.charAt(charcnt+1));
                int shift2 = 8 * (cnt + 1) - 6 * (charcnt + 2);
                if(shift2 == 0){
                    ba[cnt] |= (b2 & 0xFF);
                }else if(shift2 <= 0){
                    ba[cnt] |= ((b2 >> (-shift2)) & 0xFF);
                }else{
                    ba[cnt] |= ((b2 << shift2) & 0xFF);
                    int b3 = CharacterToBit6(s.charAt(charcnt+2)); 
                    int shift3 = 8 * (cnt + 1) - 6 * (charcnt + 3);
                    if(shift3 == 0){
                        ba[cnt] |= (b3 & 0xFF);
                    }else if(shift3 <= 0){
                        ba[cnt] |= ((b3 >> (-shift3)) & 0xFF);
                    }else{
                        ba[cnt] |= ((b3 << shift3) & 0xFF);
                    }
                }
            }
        }
        return ba;
    }

    /**
     * 1文字を6ビットの演算用データに変換します
     * @param char ch
     * @return int
     */
    private static int CharacterToBit6(final char ch){

        // Alphabet order: '0'-'9' give 0-9, 'a'-'z' give 10-35, 'A'-'Z' give 36-61, '+' gives 62
        // and '-' gives 63. Any other character returns -1 and is not rejected by the callers.
        if( ch >= '0' && ch <= '9' ) return (int) ch - (int) '0' ;
        if( ch >= 'a' && ch <= 'z' ) return (int) ch - (int) 'a' + 10 ;
        if( ch >= 'A' && ch <= 'Z' ) return (int) ch - (int) 'A' + 36 ;
        if( ch == '+' ) return 62 ;
        if( ch == '-' ) return 63 ;
        return -1; 
    }

    /**
     * 文字列の型変換と各種デコードを行います
     * @param String s
     * @return String
     */
    private static String decode(final String s) throws Exception{
        
        // After unpacking, byte 0 is an offset subtracted from every byte from index 2 on. Byte 1
        // must equal the wrapping byte sum of those raw bytes. For example, [5, 15, 7, 8] passes
        // because 7 + 8 = 15, and it yields the bytes [2, 3], read as UTF-8. Fewer than 2 bytes or
        // a mismatch throws IllegalArgumentException.
        byte[] ba1 = StringToByteArray(s);
        if(ba1.length < 2){
            throw new IllegalArgumentException();
        }
        byte[] ba2 = new byte[ba1.length - 2];
        
        byte randombyte = ba1[0]; 
        byte checkbyte = 0;
        for(int i = 2; i < ba1.length; i ++) {
            checkbyte += ba1[i];
            byte b = (byte) (ba1[i] - randombyte);
            ba2[i-2] = b;
        }
        if(ba1[1] != checkbyte){
            throw new IllegalArgumentException();
        }

        String key0;
        try {
            key0 = new String(ba2, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            throw e1;
        }
        return key0;
    }

    /**
	 * @throws Exception
	 */
	private void loadAclList() throws Exception {
	    // Reads the project's own system/@key, which must begin with "01". It is unpacked with the
	    // same offset and checksum scheme, and every '+'-separated piece becomes an entry of
	    // authInfo[2]. Any failure ends in the single exception below.
	    List<String> a = new ArrayList<String>();
	    final Map<String, String> map = new TreeMap<String, String>();
        RepositoryIO.getInstance().loadProjectMap(map);
        // project properties
        String key = map.get("system/@key");
        boolean success = false; // false === Illegal
        if (key != null && key.length() > 2 && key.charAt(0) == '0' && key.charAt(1) == '1'){
            try {
                int VersionLen = 2;
                byte[] ba1 = StringToByteArray(key.substring(VersionLen));
                if(ba1.length < 2){
                    throw new IllegalArgumentException();
                }
                byte[] ba2 = new byte[ba1.length - 2];
                byte randombyte = ba1[0]; 
                byte checkbyte = 0;
                for(int i = 2; i < ba1.length; i ++) {
                    checkbyte += ba1[i];
                    byte b = (byte) (ba1[i] - randombyte);
                    ba2[i-2] = b;
                }
                if(ba1[1] != checkbyte){
                    throw new IllegalArgumentException();
                }
                
                String key0;
                try {
                    key0 = new String(ba2, "8859_1");
                } catch (UnsupportedEncodingException e1) {
                    throw e1;
                }
                Iterator<String> it = Arrays.asList(key0.split(Pattern.quote("+"))).iterator();
                
                while(it.hasNext()) {
                    String acc = it.next();
                    a.add(acc);
                }
                success = true;
            } catch (Exception e1) {
        	}
        }
        if (!success) {
            throw new IllegalStateException(decode("ssVkYwhkYxZkZ1JkZ0VkYOBkZfBkZ1JkYy1kZ0xkZ1VkYOBkYNxkYO1kZfBkZ1FkYNlkYONkZ2hkYOFo1hBkYxNlbwRn+g5kYwpkY-RkYx1m7MJobNFkYxJkYxZkYxxp6NVkYz1pbORkY-5kYwhkYxBkYLRkYxxkYLVkYyZkYwNkYMhkYvc"));
        }
        authInfo[2] = a.toArray(new String[a.size()]);
    }
	
	/**
	 * Tries up to max_retry_count times with a one-second sleep after each failure, so 10 tries
	 * can wait about 10 seconds. Success sets the counter to Integer.MAX_VALUE to leave the loop.
	 * A count of 0 makes no attempt and throws nothing, and an interrupt during the sleep is
	 * ignored.
	 */
	private void deleteDirectory(File dir, int max_retry_count) throws IOException {
		int retry_count = 0;
		boolean errorStatus = false;
		while(retry_count < max_retry_count) {
			try {
				log.debug("delete directory " + dir + ", retry_count=" + retry_count);
				FileUtils.deleteDirectory(dir);
				retry_count = Integer.MAX_VALUE;
				errorStatus = false;
			} catch (IOException e) {
				retry_count++;
				errorStatus = true;
				try {
					log.debug("Failed to delete " + dir + ", waiting...");
					Thread.sleep(1000);
				} catch (InterruptedException ex) {
					//
				}
			}
		}
		if(errorStatus) {
			throw new IOException();
		}
		
	}
	
	// ecoSave 用の設定変更用メソッド
    public static void setEcoSave(boolean b) {
        // Affects every instance and every later read and write. The template maps are not
        // reloaded, so turning it on uses whatever the static block loaded.
        ecoSave = b;
        if(ecoSave) {
            log.info("ecoSave mode is on.");
        } else {
            log.info("ecoSave mode is off.");
        }
    }
    
    // ecoSave 用の取得用メソッド
    public static boolean getEcoSave() {
        return ecoSave;
    }


}
