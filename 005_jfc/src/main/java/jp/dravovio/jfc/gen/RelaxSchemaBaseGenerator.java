/*
 * Builds one RELAX schema document per model. process0 joins five parts in order: the XML
 * declaration, the element manager's header, the root start tag, the subclass body from
 * gRelaxSchemaMethod, and the root end tag. Subclasses share elementSet, the set of reference
 * names already declared, and esb, the notes on repeated names; both live for the whole life of
 * the generator. The name helpers treat a model item name as a slash-separated path and return its
 * last segment or its parent path. Output goes under "model" plus the separator plus the model id,
 * and the model id is also the file name.
 */
package jp.dravovio.jfc.gen;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.log4j.Logger;

public abstract class RelaxSchemaBaseGenerator extends RelaxSchemaGenerator {
    protected Logger logger = Logger.getLogger(RelaxSchemaBaseGenerator.class.getName());
    
    protected Model model;
    /**
     * Reference names declared so far in this document; registName and isUsedName add to it and
     * nothing removes entries.
     */
    protected Set elementSet;
    /**
     * One XML comment line for each name that isUsedName found already declared;
     * listSkippedElementName returns the whole buffer.
     */
    protected StringBuilder esb;
    
    protected String dbtype;

    public RelaxSchemaBaseGenerator(Project project, Model model) {
        super(project);
        this.model = model;
        this.elementSet = new HashSet();
        this.esb = new StringBuilder();
        this.dbtype = DbTypeManager.getType(project.getEnvironment());
    }
    
    /**
     * The body from gRelaxSchemaMethod must sit between the root start and root finish, and the
     * XML declaration in gHeader must come first, so this order cannot change.
     */
    public String process0() {
        StringBuilder sb = new StringBuilder();
        
        sb.append(gHeader());
        sb.append(gStartRootElement());
        sb.append(gRelaxSchemaMethod());
        sb.append(gFinishRootElement());
        
        return sb.toString();
    }
    
    public String getFilename() {
        return model.getId();
    }
    
    public String getSubpackageName() {
        // For a model with id "order" on a platform whose separator is "/", the result is
        // "model/order".
        return "model" + File.separator + getFilename();
    }
    
    protected String gHeader() {
        StringBuilder sb = new StringBuilder();
        
        String enc = JavaSourceGenerator.getEncoding(project);
        // The declared encoding is the one JavaSourceGenerator reports for the project, so the
        // schema and the generated Java sources use the same setting.
        sb.append("<?xml version=\"1.0\" encoding=\"" + enc + "\" ?>");
        sb.append(CR);
        
        sb.append(rsman.gHeader());
        return sb.toString();
    }

    public String gStartRootElement() {
        StringBuilder sb = new StringBuilder();
        sb.append(rsman.gStartRootElement(model));
        return sb.toString();
    }
    public String gFinishRootElement() {
        return rsman.gFinishRootElement();
    }
    
    public void registName(String refname) {
        elementSet.add(refname);
    }
    /**
     * Records refname in every case. The first call for a name returns false; each later call
     * returns true and appends a line such as "  <!-- addr has already been declared. -->" to esb.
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
     * Case-sensitive exact match against each key's name, stopping at the first hit. A null or
     * empty item name, or a null or empty key array, gives false.
     */
    public boolean isPrimaryKeyByModelitemName(String modelitemname, PrimaryKey[] pkeys) {
        boolean ret = false;
        if (modelitemname != null && modelitemname.length() != 0 &&
            pkeys != null && pkeys.length != 0) {
            
            for (int i=0; i<pkeys.length; i++) {
                if (modelitemname.equals(pkeys[i].getName())
) {
                    ret = true;
                    break;
                }
            }
        }

        return ret;
    }
    
    /**
     * Any slash marks a child path, so "a/b" is true and "b" is false; a null name throws
     * NullPointerException.
     */
    public boolean isChildElementByModelitemName(String modelitemname) {
        int index = modelitemname.indexOf("/");
        return index >= 0;
    }
    
    public String getRefnameByModelitemName(String modelitemname) {
        return getElemnameByModelitemName(modelitemname);
    }
    
    /**
     * Returns the text after the last slash: "a/b/c" gives "c", "c" gives "c", and "a/" gives an
     * empty string.
     */
    public String getElemnameByModelitemName(String modelitemname) {
        int index = modelitemname.lastIndexOf("/");
        if (index < 0) {
            return modelitemname;
        } else {
            return modelitemname.substring(index+1);
        }
    }
    
    /**
     * Returns the text before the last slash: "a/b/c" gives "a/b". A name without a slash gives
     * null.
     */
    public String getParentModelitemNameByModelitemName(String modelitemname) {
        int index = modelitemname.lastIndexOf("/");
        if (index < 0) {
            return null;
        } else {
            return modelitemname.substring(0, index);
        }
    }
    
    public String getParentRefnameByModelitemName(String modelitemname) {
        return getParentElemnameByModelitemName(modelitemname);
    }
    
    /**
     * Two steps: "a/b/c" first becomes the parent path "a/b", then its last segment "b". A
     * top-level name gives null.
     */
    public String getParentElemnameByModelitemName(String modelitemname) {
        String pmodelitemname = getParentModelitemNameByModelitemName(modelitemname);
        if (pmodelitemname == null) {
            return null;
        } else {
            return getElemnameByModelitemName(pmodelitemname);
        }
    }
    
    /**
     * Returns null for every type; subclasses can override this protected method to supply a SQL
     * type.
     */
    protected String gSqlDataType(String type) {
        String ret = null;
        return ret;
    }
    
    /**
     * Returns origValue unchanged, so no flag changes unless a subclass overrides this.
     */
    protected boolean setUnderCondition(String type, Modelitem item, boolean origValue) {
        return origValue;
    }
    
    public String getModelPackageName() {
        return model.getPackage();
    }
    
    abstract protected String gRelaxSchemaMethod();
}
