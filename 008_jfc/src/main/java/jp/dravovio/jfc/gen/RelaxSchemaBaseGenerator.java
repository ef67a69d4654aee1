/*
 * Base for generators that write one RELAX schema document per model: process0 concatenates an XML
 * declaration, the rsman header, the root element start, the subclass's gRelaxSchemaMethod output
 * and the root element end. The output file name and subpackage both derive from the model id.
 * Subclasses share the elementSet and esb buffers to detect element names declared twice, and the
 * helpers below split slash-separated model item names into element and parent names.
 */
package jp.dravovio.jfc.gen;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * RelaxSchemaBaseGenerator
 * 各形式でRelaxSchemaを作成する。
 */
public abstract class RelaxSchemaBaseGenerator extends RelaxSchemaGenerator {

    // モデル
    protected Model model;
   
    /**
     * Names already declared in the schema being generated; filled by registName and isUsedName.
     */
    protected Set elementSet;
    
    /**
     * XML comments about names declared more than once, accumulated by isUsedName and returned by
     * listSkippedElementName.
     */
    protected StringBuilder esb;
    
    protected String dbtype;
    
    protected Logger logger = LogManager.getLogger(RelaxSchemaBaseGenerator.class.getName());

    public RelaxSchemaBaseGenerator(Project project, Model model) {
        super(project);
        this.model = model;
        elementSet = new HashSet();
        esb = new StringBuilder();
        dbtype = DbTypeManager.getType(project.getEnvironment());
    }

    /**
    *
    * @return String RelaxSchema定義全体を表す
    */
    @Override
    public String process0() {
        StringBuilder sb = new StringBuilder();
        sb.append(gHeader());
        sb.append(gStartRootElement());
        sb.append(gRelaxSchemaMethod());
        sb.append(gFinishRootElement());

        return sb.toString();
    }

    @Override
    public String getFilename() {
        return model.getId();
    }

    @Override
    public String getSubpackageName() {
        // For a model with id "order" the subpackage is "model" followed by the platform file
        // separator and "order".
        return "model" + File.separator + getFilename();
    }

   /**
    * ヘッダ部分を生成する
    *
    * @return ヘッダ部分
    */
   protected String gHeader() {
       StringBuilder sb = new StringBuilder();
       String enc = JavaSourceGenerator.getEncoding(project);
       // The declared encoding is the project's configured Java source encoding.
       sb.append("<?xml version=\"1.0\" encoding=\"" + enc + "\" ?>");
       sb.append(CR);
       sb.append(rsman.gHeader());
       
       return sb.toString();
   }

    /**
     * ルート要素の開始部分を生成する
     *
     * @return ルート要素の開始部分
     */
    public String gStartRootElement() {
        StringBuilder sb = new StringBuilder();
        sb.append(rsman.gStartRootElement(model));
        return sb.toString();
    }

    /**
     * ルート要素の終了部分を生成する
     *
     * @return ルート要素の終了部分
     */
    public String gFinishRootElement() {
        return rsman.gFinishRootElement();
    }
    
    public void registName(String refname) {
        elementSet.add(refname);
    }
    
    /**
     * Tests and records in one call: the first call for a name returns false, and every later call
     * returns true and appends a comment line naming it to esb.
     */
    public boolean isUsedName(String refname) {
        boolean b = elementSet.contains(refname);
        if (b) {
            esb.append("  ");
            esb.append("<!-- ");
            esb.append(refname);
            esb.append(" has already been declared. -->");
            esb.append(CR);
        }
        elementSet.add(refname);
        
        return b;
    }
    
	public String listSkippedElementName() {
        return esb.toString();
	}
	
    /**
     * 引数で指定されたnameのpkeyが存在するかどうかを返す
     * @return true:存在する、false:存在しない
     */
    public boolean isPrimaryKeyByModelitemName(String modelitemname, PrimaryKey[] pkeys) {
    	// Null or empty item names and null or empty key arrays both yield false; otherwise the
    	// name is compared with each key's getName() until one matches.
    	boolean ret = false;
    	if (modelitemname == null || modelitemname.length() == 0) {
    		return ret;
    	}
    	if (pkeys == null || pkeys.length == 0) {
    		return ret;
    	}
    	for (int i=0; i<pkeys.length; i++) {
    		if (modelitemname.equals(pkeys[i].getName())) {
    			ret = true;
    			break;
    		}
    	}
    	
    	return ret;
    }

    /**
     * 子要素の項目名（"/"を含む）かどうかを返す
     * @return true:子要素、false:ルートレベル
     */
    public boolean isChildElementByModelitemName(String modelitemname) {
    	// A null name throws NullPointerException here and in the other name helpers below.
    	int index = modelitemname.indexOf("/");
    	return (index >= 0);
    }

    public String getRefnameByModelitemName(String modelitemname) {
        return getElemnameByModelitemName(modelitemname);
    }
    
    public String getElemnameByModelitemName(String modelitemname) {
    	// Only the last slash counts: "a/b/c" gives "c", and a name without a slash is returned as
    	// it is.
    	int index = modelitemname.lastIndexOf("/");
    	if (index < 0) {
    		// rootlevel
    		return modelitemname;
    	}
    	return modelitemname.substring(index + 1);
    }
    
    public String getParentModelitemNameByModelitemName(String modelitemname) {
    	int index = modelitemname.lastIndexOf("/");
    	if (index < 0) {
    		//rootlevel
    		return null;
    	}
    	// For "a/b/c" this returns "a/b"; a root-level name yields null.
    	return  modelitemname.substring(0, index);
    }
    public String getParentRefnameByModelitemName(String modelitemname) {
        return getParentElemnameByModelitemName(modelitemname);
    }
    
    public String getParentElemnameByModelitemName(String modelitemname) {
    	String pmodelitemname = getParentModelitemNameByModelitemName(modelitemname);
    	if (pmodelitemname == null) {
    		// rootlevel
    		return null;
    	}
    	// For "a/b/c" the parent element name is "b", taken from the last segment of "a/b".
    	return getElemnameByModelitemName(pmodelitemname);
    }
    
    /**
     * このクラスでは常にnullを返す
     * @param type
     * @return null
     */
    protected String gSqlDataType(String type) {
        String ret = null;
    	return ret;
    }
    
    /**
     * Hook for subclasses; here the caller's value is passed back unchanged.
     */
    protected boolean setUnderCondition(String type, Modelitem item, boolean origValue) {
    	return origValue;
    }
    
    
    @Override
    public String getModelPackageName() {
        return model.getPackage();
    }
    
    protected abstract String gRelaxSchemaMethod();
}
