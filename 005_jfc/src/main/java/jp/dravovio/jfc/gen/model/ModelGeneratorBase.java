/*
 * Base for generators that emit one output per model: it holds the model, derives the Java package
 * and output subdirectory from the model id, and builds the template path from templateDir plus
 * the file name a subclass returns from getTemplateFile. Class and element names also come from
 * the model.
 */
package jp.dravovio.jfc.gen.model;

import java.io.File;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.JavaSourceGenerator;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.commons.lang.StringUtils;

public abstract class ModelGeneratorBase extends JavaSourceGenerator {
	public static final String SUB_PACKAGE_NAME = "model";
	
	//modelsからモデル要素を抜き出す
	protected Model model;

	protected final String templateDir = "template/javasrc/model/";

	public ModelGeneratorBase(Project project, Model model) {
		super(project);
		this.model = model;
	}

	protected String createPackageName(String separator) {
		// For model id "order" this gives "model.order" with "." and "model/order" where
		// File.separator is "/".
		return SUB_PACKAGE_NAME + separator + model.getId();
	}
	/**
	 * 当クラスで利用するjavaのパッケージ名を取得します。
	 * modelにpackageが指定されていればそれを返します。
	 */
	public String getPackageNameAsJavaRule() {
		// An explicit package on the model wins; otherwise a project package "app" and model id
		// "order" give "app.model.order".
		if (model != null && StringUtils.isNotBlank(model.getPackage())) {
			return model.getPackage();
		}
		return project.getPackage() + "." + this.getSubpackageNameAsJavaRule();
	}

	@Override
	public String getEncoding() {
		return "UTF-8";
	}

	@Override
	public String getModelPackageName() {
		// Returns the model's own package as is, possibly blank, without the fallback
		// getPackageNameAsJavaRule applies.
		return model.getPackage();
	}

	@Override
	public String getSubpackageName() {
		return createPackageName(File.separator);
	}
	@Override
	public String getSubpackageNameAsJavaRule() {
		return createPackageName(".");
	}
	protected String getTemplateFilePath() {
		return templateDir + getTemplateFile();
	}
	@Override
	public String getClassname() {
		return AppSchemaUtil.getClassname(model);
	}

	/**
	 * テンプレートファイル名(拡張子付)を取得します。
	 * @return テンプレートファイル名(拡張子付)
	 */
	abstract protected String getTemplateFile();
	public String getElementName() {
		return model.getId();
	}
}
