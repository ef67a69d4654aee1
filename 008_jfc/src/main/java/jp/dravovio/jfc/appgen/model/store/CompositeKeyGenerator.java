package jp.dravovio.jfc.appgen.model.store;

import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.appgen.component.appschema.ModelUtils;
import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.model.store.StoreModelGenerator;

import org.apache.commons.lang3.StringUtils;

public class CompositeKeyGenerator extends StoreModelGenerator {

	public CompositeKeyGenerator(Project project, Model smodel) {
		super(project, smodel);
	}

	@Override
	public String getClassname() {
		return ModelUtils.getClassName(model) + ".Key";
	}

	public String getClassFileName() {
		String className = getClassname();
		// A nested class's binary name uses '$', so "Foo.Key" becomes "Foo$Key".
		return className.replace(".", "$");
	}

	@Override
	public String getClassname2() {
		return getClassname();
	}

	@Override
	public String getElementName() {
		return smodel.getId() + ".Key";
	}

	@Override
	protected void generateModelitem(Modelitem smitem) {
		// Only primary-key items go into the Key class. All other items are skipped.
		if (!AppSchemaUtil.isPrimaryKey(smodel, smitem.getName())) {
			return;
		}
		super.generateModelitem(smitem);
	}

	@Override
	protected void generateModelitem(String containerName, Set<Modelitem> itemSet) {
	}

	@Override
	protected boolean isGenerateThisClass() {
		// A key with a single item needs no Key class, so nothing is generated for it.
		if (getModelitemContentList().size() == 1) {
			return false;
		}
		return true;
	}

	@Override
	protected Map<String, Object> putParameter(Map<String, Object> context) {
		context = super.putParameter(context);
		context.put("className", "Key");
		return context;
	}

	@Override
	public String process0() {
		String content = super.process0();
		if (StringUtils.isBlank(content)) {
			return content;
		}
		// Turns the generated class into a static nested class that can be placed in the model
		// source. The package and import lines are dropped, runs of blank lines are collapsed, and
		// each line after a newline is indented four spaces. The package line is the first line;
		// the other regexes only match lines that follow a newline.
		content = content.replaceAll("(^|\n)package [^\n]+", "");
		content = content.replaceAll("\nimport [^\n]+", "");
		content = content.replace("public class ", "public static class ");
		content = content.replaceAll("\n\n\n+", "\n");
		content = content.replaceAll("\n([^\n]+)", "\n    $1");
		content = "    ".concat(content);
		return content;
	}

	@Override
	protected String generateCompositeKey() {
		return "";
	}
}
