/*
 * Collects attribute and model-item contents for one model and combines them with model and
 * project settings into the parameter map that a Velocity template is merged with to produce
 * source text. process0 builds the map through putParameter and passes it, along with
 * getTemplateFilePath, to VelocityUtils.mergeContent, so contents have to be added before process0
 * runs. The protected boolean and string hooks default to fixed values and each feeds a map entry,
 * so subclasses change the output by overriding a hook rather than the map-building code.
 */
package jp.dravovio.jfc.gen.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.VelocityUtils;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class AbstractModelGenerator extends ModelGeneratorBase {
    protected Logger logger = LogManager.getLogger(AbstractModelGenerator.class.getName());
    /**
     * Both lists are created once and never replaced; the setters clear and refill them, and the
     * getters hand out these same live lists, so edits through a returned list affect later
     * output.
     */
    private List<AttributeContent> attributeContentList = new ArrayList<>();
    private List<AbstractModelitemContent> modelitemContentList = new ArrayList<>();

    protected AbstractModelGenerator(Project project, Model model) {
        super(project, model);
    }

    /**
     * Null contents are dropped here, and both setters go through these adders, so the lists never
     * hold null entries.
     */
    public void addAttributeContent(AttributeContent attributeContent) {
        if(attributeContent != null) {
            this.attributeContentList.add(attributeContent);
        }
    }

    public void addModelitemContent(AbstractModelitemContent modelitemContent) {
        if(modelitemContent != null) {
            this.modelitemContentList.add(modelitemContent);
        }
    }

    public List<AttributeContent> getAttributeContentList() {
        return this.attributeContentList;
    }

    public List<AbstractModelitemContent> getModelitemContentList() {
        return this.modelitemContentList;
    }

    /**
     * Defaults to an immutable empty list; any entries an override returns are placed after the
     * model items in the XmlType propOrder.
     */
    public List<ButtonfieldContent> getButtonfieldContentList() {
        return Collections.emptyList();
    }

    /**
     * A null argument leaves the current list untouched; otherwise the list is cleared and
     * refilled element by element, with nulls skipped.
     */
    public void setAttributeContentList(List<AttributeContent> attributeContentList) {
        if(attributeContentList == null){
            return;
        }
        this.attributeContentList.clear();
        for(AttributeContent attributeContent : attributeContentList) {
            this.addAttributeContent(attributeContent);
        }
    }

    public void setModelitemContentList(List<AbstractModelitemContent> modelitemContentList) {
        if(modelitemContentList == null){
            return;
        }
        this.modelitemContentList.clear();
        for(AbstractModelitemContent modelitemContent : modelitemContentList) {
            this.addModelitemContent(modelitemContent);
        }
    }

    @Override
    public String process0() {
        if( project == null || model == null ) {
            logger.error("skip generate modelitem");
        }
        Map<String, Object> map = new HashMap<String, Object>();
        // The map is replaced by whatever putParameter returns, so an override may return a
        // different map than the one passed in.
        map = this.putParameter(map);
        return VelocityUtils.mergeContent(getTemplateFilePath(), map);
    }

    /**
     * Returns the raw type for non-presentation models; a presentation model gets the referenced
     * model's type as a prefix, so a presentation whose idref names a store model gives
     * "store_presentation". An idref that is not a Model throws IllegalStateException, which
     * aborts putParameter and therefore process0.
     */
    private String getModelType() {
        String type = model.getType();
        if(!type.equals("presentation")) {
            return type;
        }
        IRNode refmodel = model.getIdrefAsIRNode();
        if(refmodel!=null && refmodel instanceof Model) {
            return ((Model)refmodel).getType() + "_" + type;
        } else {
            throw new IllegalStateException("presentation model " + model.getId() + " idref is not model");
        }
    }

    /**
     * Each key is a name the template reads; an override that puts the same key again replaces the
     * value set here.
     */
    protected Map<String, Object> putParameter(Map<String, Object> map) { 
        map.put("packageName", this.getPackageNameAsJavaRule());
        map.put("modelName", model.getId());
        map.put("version", project.getVersion());
        map.put("className", this.getClassname());
        map.put("className2", this.getClassname2());
        map.put("elementName", this.getElementName());
        map.put("templateRoot", "template/javasrc/model/");
        map.put("attributes", this.getAttributeContentList());
        map.put("modelitems", this.getModelitemContentList());
        map.put("buttonfields", this.getButtonfieldContentList());
        map.put("isValidNoselection", this.isValidNolselection());
        map.put("isStoreModel", isStoreModel());
        map.put("isPathlist", isPathlist());
        map.put("isPreparedDefaultAttribute", isPreparedDefaultAttribute());
        map.put("isContainer", isContainer());
        map.put("modelType", getModelType());
        map.put("implement", getImplement());
        // xmlType is added only when at least one field name exists; with no model items and no
        // button fields, the key is absent from the map.
        String propOrderOfModelitems = createPropOrder();
        if(StringUtils.isNotBlank(propOrderOfModelitems)) {
            map.put("xmlType", "@XmlType(propOrder={ " + propOrderOfModelitems + " })");
        }
        map.put("appendCodes", this.appendCodes());
        return map;
    }

    /**
     * The model's own implement list is kept only when it is non-blank and the class is one of the
     * eight names listed; it is then placed after the two base interfaces, so "Foo" becomes
     * "java.io.Serializable, Cloneable, Foo". For every other class, the result is just the two
     * base interfaces.
     */
    protected String getImplement() {
        String implement_str = model.getImplement();
        if(StringUtils.isNotBlank(implement_str) &&
                ("Juser".equals(this.getClassname()) ||
                 "Jfccspreferenceitem".equals(this.getClassname()) ||
                 "Jfcpreferenceitem".equals(this.getClassname()) ||
                 "Jfcjobschedule".equals(this.getClassname()) ||
                 "Jfcjobstatus".equals(this.getClassname()) ||
                 "Jfcjobstatususer".equals(this.getClassname()) ||
                 "Jfcjob".equals(this.getClassname()) ||
                 "Jfcmodel".equals(this.getClassname())
                )
           ) {
            implement_str = "java.io.Serializable, Cloneable, " + implement_str;
        } else {
            implement_str = "java.io.Serializable, Cloneable";
        }
        return implement_str;
    }

    protected String appendCodes() {
        return "";
    }

    /**
     * Model-item field names come first, then button field names, each wrapped in double quotes
     * and joined by a comma. Fields name and age_ give the text "name", "age_" with the quotes
     * included, and empty lists give an empty string.
     */
    private String createPropOrder() {
        return Stream.concat(
                getModelitemContentList().stream().map( mitem -> mitem.getFieldName()),
                getButtonfieldContentList().stream().map( bField -> bField.getFieldName()))
            .map( fieldName -> StringUtils.wrap(fieldName, "\"")).collect(Collectors.joining(", "));
    }

    protected String getClassname2() {
        return this.getClassname();
    }

    /**
     * This and the following false-returning hooks are defaults for template flags that subclasses
     * may override.
     */
    protected boolean isPreparedDefaultAttribute() {
        return false;
    }

    protected boolean isValidNolselection() {
        return false;
    }

    protected boolean isSortable() {
        return false;
    }

    /**
     * Returns true only for type "store", so a "condition" model returns false here, even though
     * the factory builds both with the store generator.
     */
    protected boolean isStoreModel() {
        if(model != null) {
            if("store".equals(model.getType())){
                return true;
            }
        }
        return false;
    }

    protected boolean isPathlist() {
        return false;
    }

    @Override
    protected String getTemplateFile() {
        return "JFCModel.vm";
    }

    protected boolean isContainer() {
        return false;
    }
}
