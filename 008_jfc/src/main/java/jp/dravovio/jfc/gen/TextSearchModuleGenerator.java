/*
 * Walks the project's top-level entries and, for each model that needs text-search support,
 * generates a Model2Map class and registers a Spring bean for it in a static shared container. The
 * constructor only logs an error when text search is not enabled on JFCAppGenerator, and
 * generation still runs in that case.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class TextSearchModuleGenerator {

	private Project project;

	protected static Logger logger = LogManager.getLogger(TextSearchModuleGenerator.class);

	protected static ResourceManager rman;

	public TextSearchModuleGenerator(Project project) {
		this.project = project;
		// rman is static, so each constructor call reassigns it for all instances.
		rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");

		if (!JFCAppGenerator.getIsTextSearch()) {
			logger.error(rman.getValue("gen.limit.textsearch"));
		}
	}

	public void process() {
		IProjectChoice[] ipcs = project.getContent();
		for (IProjectChoice ipc : ipcs) {
			if (ipc instanceof Model) {
				Model model = (Model)ipc;
				// A model is accepted if it is flagged for text search itself, or if its main
				// model or any submodel is.
				if (TextSearchUtil.isTextsearchNecessary4(project, model)) {
					// Generate Model2Map class per model
					TextSearchGeneratorModule_Model2Map generator = new TextSearchGeneratorModule_Model2Map(model, project);
					generator.process();
					// The same generator instance supplies the bean's class name, so the bean
					// matches the generated file.
					addModel2Map2SpringApplicationContextContainer(model, generator);
				}
			}
		}
	}

	private void addModel2Map2SpringApplicationContextContainer(Model model, TextSearchGeneratorModule_Model2Map generator) {
		// The bean id is the bare class name. The bean class is the app package string joined
		// directly to the class name, with no dot inserted.
		ApplicationContextBean bean = new ApplicationContextBeanByName(
				generator.getClassname(),
				AppSchemaUtil.getPackagename_app(model, project) + generator.getClassname());
		// Both properties are bean references by name, so beans named "TextExtractor" and
		// "CharCounter" must exist in the same Spring context.
		bean.addProperty("textExtractor", new ApplicationContextBean.ReferenceElement("TextExtractor"));
		bean.addProperty("charCounter", new ApplicationContextBean.ReferenceElement("CharCounter"));

		SpringApplicationContextContainer.addApplicationContextBean(bean);
	}
}
