/*
 * Loads an Appschema project, either from an XML file or from a ready Project, and turns it into
 * OpenAPI-facing data. It builds a Metadata from the project's name, description and version, and
 * one BrdgModel for each user-defined store model that has REST v3 enabled. All work happens in
 * the constructor via init, so getMetadata and getBridgeModels only return what was built then.
 */
package jp.dravovio.jfc.gen.openapi.bridge;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.ParserConfigurationException;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.AppschemaFactory;
import jp.dravovio.jfc.gen.appschema.IAppschemaFactory;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.openapi.spec.Metadata;

import org.xml.sax.SAXException;

/**
 * AppschemaのProjectをOpenAPI v3仕様向けに加工するためのクラス.
 */
public class AppschemaTransformer {

	/*
	 * Appschemaデータ
	 */
	private Project project_;
	private Metadata metadata_;

	/*
	 * 外部との連携
	 */
	private Map<String, BrdgModel> wagbyModels_ = new TreeMap<>(); // ストアモデルIDをキーとする

	public AppschemaTransformer(File appschemaXmlFile) throws IOException {
		this(getProject(appschemaXmlFile));
	}

	public AppschemaTransformer(Project project) {
		project_ = project;
		init();
	}

	private static Project getProject(File appschemaXmlFile) throws IOException {

		Project project = null;

		// A null or missing file fails fast with FileNotFoundException. SAX and
		// parser-configuration failures are rewrapped, so callers handle only IOException.
		if (appschemaXmlFile == null || !appschemaXmlFile.exists()) {
			throw new FileNotFoundException("Appschema XML File does not exist.");
		}

		final IAppschemaFactory factory = AppschemaFactory.getFactory();
		try {
			project = factory.createProject(appschemaXmlFile);
		} catch (IOException | SAXException | ParserConfigurationException e) {
			throw new IOException("Cannot load Appschema XML file correctly.", e);
		}

		return project;
	}

	public Metadata getMetadata() {
		return metadata_;
	}

	public Map<String, BrdgModel> getBridgeModels() {
		return wagbyModels_;
	}

	private void init() {

		metadata_ = new Metadata(project_.getName(), project_.getDescription(), project_.getVersion());

		// モデルID
		List<String> storeModelIds = BrdgUtil.findUserDefinedModelIds(project_);
		storeModelIds.forEach(storeModelId -> {
			final Model model_s = AppSchemaUtil.getModel(project_, storeModelId);
			// Models without REST v3 are skipped. For the rest, the presentation, list and
			// condition variants are looked up by store ID, plus the presentation models of the
			// list and condition variants.
			if (!model_s.getRestV3()) {
				return;
			}
			final Model model_p = AppSchemaUtil.getModel(project_, storeModelId, "presentation");
			final Model model_l = AppSchemaUtil.getModel(project_, storeModelId, "list");
			final Model model_lp = AppSchemaUtil.getPresentationModel(project_, model_l);
			final Model model_c = AppSchemaUtil.getModel(project_, storeModelId, "condition");
			final Model model_cp = AppSchemaUtil.getPresentationModel(project_, model_c);

			BrdgModel wagModel = new BrdgModel(model_s, model_p, model_l, model_lp, model_c, model_cp);
			wagbyModels_.put(storeModelId, wagModel);
		});
	}

}
