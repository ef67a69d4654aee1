/*
 * Gathers the attribute and modelitem contents of one model and renders them, with flags read from
 * the model, through a Velocity template into generated Java source. process0 fills a fresh map
 * through putParameter and merges it with the template at getTemplateFilePath, so the content
 * lists must be filled before process0 runs. Subclasses change the output by overriding the
 * protected hooks, such as the boolean flags, getButtonfieldContentList, appendCodes and
 * getTemplateFile, which putParameter reads on each call.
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
import org.apache.log4j.Logger;

public abstract class AbstractModelGenerator extends ModelGeneratorBase {
	protected Logger logger = Logger.getLogger(AbstractModelGenerator.class.getName());

	/**
	 * Both lists keep insertion order, which becomes the order of fields in the template and in
	 * the JAXB propOrder; null entries are never stored.
	 */
	private List<AttributeContent> attributeContentList = new ArrayList<>(); //modelにぶら下がる<attribute>のContext
	private List<AbstractModelitemContent> modelitemContentList = new ArrayList<>(); //modelにぶら下がる<item>のContext

	protected AbstractModelGenerator(Project project, Model model) {
		super(project, model);
	}

	public void addAttributeContent(AttributeContent attributeContent) {
		if(attributeContent == null) {
			return;
		}

		attributeContentList.add(attributeContent);
	}

	public void addModelitemContent(AbstractModelitemContent modelitemContent) {
		if(modelitemContent == null) {
			return;
		}

		modelitemContentList.add(modelitemContent);
	}

	/**
	 * The internal list itself is returned, so changes made by a caller show up in the next
	 * process0.
	 */
	public List<AttributeContent> getAttributeContentList() {
		return attributeContentList;
	}

	public List<AbstractModelitemContent> getModelitemContentList() {
		return modelitemContentList;
	}

	/**
	 * buttonfieldを持たないmodelは空リストを返します。
	 */
	public List<ButtonfieldContent> getButtonfieldContentList() {
		return Collections.emptyList();
	}

	/**
	 * A null argument leaves the current list untouched; otherwise the elements are copied in,
	 * dropping nulls, so later changes to the caller's list have no effect here.
	 */
	public void setAttributeContentList(List<AttributeContent> attributeContentList) {
		if(attributeContentList == null) {
			return;
		}

		this.attributeContentList.clear();

		for(AttributeContent attributeContent : attributeContentList) {
			this.addAttributeContent(attributeContent);
		}
	}

	public void setModelitemContentList(List<AbstractModelitemContent> modelitemContentList) {
		if(modelitemContentList == null) {
			return;
		}

		this.modelitemContentList.clear();

		for(AbstractModelitemContent modelitemContent : modelitemContentList) {
			this.addModelitemContent(modelitemContent);
		}
	}

	@Override
	public String process0() {
		if(project == null || model == null) {
			logger.error("skip generate modelitem");
		}

		Map<String, Object> map = new HashMap<>();

		// Subclasses overriding putParameter extend this map; whatever it returns is what the
		// template sees.
		map = putParameter(map);

		return VelocityUtils.mergeContent(getTemplateFilePath(), map);
	}
	/**
	 * Non-presentation types pass through unchanged. For a presentation model the referenced
	 * model's type is prefixed, so a reference to a "store" model gives "store_presentation"; an
	 * idref that does not resolve to a Model throws IllegalStateException.
	 */
	private String getModelType() {
		String type = model.getType();
		if(!type.equals("presentation")) return type;

		IRNode refmodel = model.getIdrefAsIRNode();

		if(refmodel != null && refmodel instanceof Model) {
			//presentationの場合 [type_presentation]という形式で作成する
			return ((Model)refmodel).getType() + "_" + type;
		} else {
			//presentationのidrefは<model>を指すはず
			throw new IllegalStateException("presentation model " + model.getId() + " idref is not model");
		}
	}

	protected Map<String, Object> putParameter(Map<String, Object> context) {
		context.put("packageName", getPackageNameAsJavaRule());
		context.put("modelName", model.getId());
		context.put("author", project.getAuthor());
		context.put("className", getClassname());
		context.put("className2", getClassname2());
		context.put("elementName", getElementName());
		context.put("templateRoot", "template/javasrc/model/");
		context.put("attributes", getAttributeContentList());
		context.put("modelitems", getModelitemContentList());
		context.put("buttonfields", getButtonfieldContentList());
		context.put("isValidNoselection", isValidNolselection());
		context.put("isStoreModel", isStoreModel());
		context.put("isPathlist", isPathlist());
		context.put("isPreparedDefaultAttribute", isPreparedDefaultAttribute());
		context.put("isContainer", isContainer());
		context.put("modelType", getModelType());

		context.put("implement", getImplement());

		// JAXB PropOrder
		String propOrderOfModelitems = createPropOrder();
		if(StringUtils.isNotBlank(propOrderOfModelitems)) {
			context.put("xmlType", "@XmlType(propOrder={ " + propOrderOfModelitems + " })");
		}

		context.put("appendCodes", appendCodes());
		return context;
	}


	/**
	 * 生成クラスが実装するインターフェースの一覧を返します。
	 * 特定のクラスに限り、modelで指定されたimplementを追加します。
	 */
	protected String getImplement() {
		// The result always starts with "java.io.Serializable, Cloneable". The model's implement
		// value is appended only when it is non-blank and the class name is one of the eight names
		// listed; for every other class it is ignored.
		String implementStr = model.getImplement();

		if(StringUtils.isNotBlank(implementStr) &&
				("Juser".equals(this.getClassname()) || "Jfccspreferenceitem".equals(this.getClassname()) ||
				 "Jfcpreferenceitem".equals(this.getClassname()) || "Jfcjobschedule".equals(this.getClassname()) ||
				 "Jfcjobstatus".equals(this.getClassname()) ||	"Jfcjobstatususer".equals(this.getClassname()) ||
				 "Jfcjob".equals(this.getClassname()) ||	"Jfcmodel".equals(this.getClassname()) )) {

			implementStr = "java.io.Serializable, Cloneable, " + implementStr;
		} else {
			implementStr = "java.io.Serializable, Cloneable";
		}

		return implementStr;
	}

	/**
	 * 生成クラスに追加するコードを返します。
	 * メソッドの実装をしたい場合はサブクラスで記載してください。
	 * (get/set,constructorは除く)
	 */
	protected String appendCodes() {
		return "";
	}

	private String createPropOrder() {
		// Modelitem field names come first, then buttonfield names, each wrapped in double quotes
		// and joined with ", ".
		return Stream.concat(getModelitemContentList().stream().map(mitem -> mitem.getFieldName()),
				getButtonfieldContentList().stream().map(bField -> bField.getFieldName()))
				.map(fieldName -> StringUtils.wrap(fieldName, "\""))
				.collect(Collectors.joining(", "));
	}

	/**
	 * Default for the "className2" template key; subclasses may override it to give a different
	 * name.
	 */
	protected String getClassname2() {
		return getClassname();
	}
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
	 * Matches only the exact type "store", so a "condition" model gives false here.
	 */
	protected boolean isStoreModel() {
		if(model != null && "store".equals(model.getType())) {
			return true;
		} else {
			return false;
		}
	}

	protected boolean isPathlist() {
		return false;
	}

	@Override
	protected String getTemplateFile() {
		// Resolved under templateDir by getTemplateFilePath, giving
		// template/javasrc/model/JFCModel.vm.
		return "JFCModel.vm";
	}
	/**
	 * modelタグが<container>の子孫か否かを表します。
	 * container配下のmodelの場合、trueとなります。
	 * @return containerの下属であればtrue
	 */
	protected boolean isContainer() {
		return false;
	}
}
