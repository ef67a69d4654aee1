/*
 * Adapts one Appschema store model, together with its presentation and list models, into OpenAPI
 * pieces. These are an object schema for the full record, an array schema for list results, a form
 * schema for input, a URL path template from the primary key, and matching path parameters. The
 * constructor collects a BrdgAttribute for each store item that also appears in the presentation
 * model. Each schema method walks those entries in store order and filters them by the
 * presentation or list item names.
 */
package jp.dravovio.jfc.gen.openapi.bridge;

import io.swagger.v3.oas.models.media.ArraySchema;
import io.swagger.v3.oas.models.media.IntegerSchema;
import io.swagger.v3.oas.models.media.ObjectSchema;
import io.swagger.v3.oas.models.media.Schema;
import io.swagger.v3.oas.models.parameters.Parameter;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import jp.dravovio.jfc.appgen.component.AbstractPrimarykey;
import jp.dravovio.jfc.appgen.component.BaseModel;
import jp.dravovio.jfc.appgen.component.CompositePrimarykey;
import jp.dravovio.jfc.appgen.component.SimplePrimarykey;
import jp.dravovio.jfc.appgen.component.StoreModel;
import jp.dravovio.jfc.appgen.component.appschema.ModelUtils;
import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Format;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.openapi.Toolbox;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Appschemaのモデルのbridgeパターンによる実装+加工クラス.
 */
public class BrdgModel extends BaseModel {

	private static Logger LOGGER = LogManager.getLogger();

	private String modelId_;
	private String modelDesc_;
	/**
	 * Copied from the store model's static flag after the items are initialised.
	 */
	private boolean readOnly_ = false;

	/**
	 * Item names of the presentation and list models, used to filter attributes for each schema.
	 */
	private List<String> presentationModelitems_ = null;
	private List<String> listModelitems_ = null;
	/**
	 * Insertion order follows the store model, so the generated properties keep that order.
	 */
	private Map<String, BrdgAttribute> attrs_ = new LinkedHashMap<>();

	/**
	 * constructor
	 * <p>保持するappschemaインスタンスに基づいて情報の加工+配給を行う.
	 *
	 * @param model_s appschemaのストアモデル
	 */
	public BrdgModel(Model model_s, Model model_p, Model model_l, Model model_lp, Model model_c, Model model_cp) {
		super(model_s);
		this.modelId_ = model_s.getId();
		this.modelDesc_ = model_s.getDescription();
		this.initModelItems(model_s, model_p, model_l);
		this.readOnly_ = model_s.getStatic();
	}

	@Override
	public String getId() {
		return this.modelId_;
	}

	public String getDescription() {
		return this.modelDesc_;
	}

	public boolean isReadOnlyModel() {
		return this.readOnly_;
	}

	public Schema<?> getSchema() {

		ObjectSchema schema = new ObjectSchema();

		try {
			// An IllegalArgumentException from toSchema ends the loop. Properties after the
			// failing one are then missing, while wbversion is still added and the schema is
			// returned.
			attrs_.forEach((itemId, attr) -> {
				schema.addProperties(attr.getId(), attr.toSchema());
			});

		} catch (IllegalArgumentException e) {
			LOGGER.error("Error during conversion to Schema (model: " + modelId_ + "): " + e.getMessage());
		}

		// WBバージョン番号も列挙
		schema.addProperties("wbversion", new IntegerSchema());

		return schema;
	}

	public Schema<?> getListSchema() {

		ArraySchema arr = new ArraySchema();
		ObjectSchema schema = new ObjectSchema();

		// Unlike getSchema, conversion errors here propagate to the caller. Items ending in
		// _jshfilename are still converted first and then replaced by the jsh object schema.
		attrs_.forEach((itemId, attr) -> {
			if (!listModelitems_.contains(itemId)) {
				return;
			}
			Schema<?> attrSchema = attr.toSchema();
			if(itemId.endsWith("_jshfilename")) {
				attrSchema = Toolbox.create_jshfilenameSchema();
			}
			schema.addProperties(attr.getId(), attrSchema);
		});

		arr.setItems(schema);

		return arr;

	}

	public Schema<?> getFormSchema() {

		ObjectSchema schema = new ObjectSchema();

		attrs_.forEach((itemId, attr) -> {
			if (!presentationModelitems_.contains(itemId)) {
				return;
			}

			Schema<?> attrSchema = attr.toSchema();
			if(itemId.endsWith("_jshfilename")) {
				attrSchema = Toolbox.create_jshfilenameSchema();
			}
			schema.addProperties(attr.getId(), attrSchema);

		});

		// The form always gets a jshfilenames array and a wbversion integer, whether or not the
		// model has file items.
		schema.addProperties("jshfilenames", Toolbox.createJshfilenamesSchema());

		// WBバージョン番号も列挙
		schema.addProperties("wbversion", new IntegerSchema());

		return schema;
	}

	private void initModelItems(Model model_s, Model model_p, Model model_l) {

		this.presentationModelitems_ = Arrays.asList(ModelUtils.getModelitems(model_p)).stream().map(item -> item.getName())
				.collect(Collectors.toList());

		this.listModelitems_ = Arrays.asList(ModelUtils.getModelitems(model_l)).stream().map(item -> item.getName())
				.collect(Collectors.toList());

		// toMap throws IllegalStateException if the presentation model has two items with the same
		// name.
		Map<String, Modelitem> pModelItems = Arrays.asList(ModelUtils.getModelitems(model_p)).stream()
				.collect(Collectors.toMap(item -> item.getName(), Function.identity()));

		Arrays.stream(ModelUtils.getModelitems(model_s)).forEach(item_s -> {
			String itemId = item_s.getName();
			Modelitem item_p = pModelItems.get(itemId);
			if (item_p == null) {
				return; // 該当modelitemにpresentationがない場合
			}

			String label = item_p.getLabel();

			BrdgAttribute attr = new BrdgAttribute(itemId, label);
			attr.setRequired(item_s.getMust());

			// modelitemのタイプを設定する
			attr.setDataType(item_s.getType());

			// storeref独自のSchemaを適用するために、参照先のForeignKey型を設定する
			if ("storeref".equals(attr.getDataType())) {
				final Relation relation = AppSchemaUtil.getRelation(item_s);
				if (relation != null) {
					final String refType = relation.getType();
					final String refModelId = relation.getIdref();
					Model refModel = AppSchemaUtil.getModel(this.getProject(), refModelId);
					PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKey(refModel);
					// Only the first primary key of the referenced model is used, so a composite
					// key yields the type of its first element.
					String pkeyName = pkeys[0].getName();
					Modelitem pkeyModelItem = AppSchemaUtil.getModelitem(pkeyName, refModel);
					attr.setRefModelInfo(refType, refModelId, pkeyName, pkeyModelItem.getType());
				}
			}

			// フォーマットを設定する（プレゼンテーションの正規表現を優先し、なければストアのformatを使う）
			String regex = BrdgUtil.getRegex(item_p);
			Format[] formats = AppSchemaUtil.getFormat(item_s);
			if (regex != null) {
				attr.setFormat(regex);
			} else if (formats != null && formats.length > 0) {
				attr.setFormat(formats[0].getContent());
			}

			// 初期化
			attrs_.put(itemId, attr);

		});

	}

	public String getPath() {
		// For a single key id the result is "/{id}". For a composite key (a, b) it is "/{a}/{b}".
		String path = Stream.of(getPrimarykeyElements())
				.map(element -> "{" + element.getName() + "}") //
				.collect(Collectors.joining("/", "/", ""));
		return path;
	}

	private SimplePrimarykey[] getPrimarykeyElements() {
		AbstractPrimarykey primaryKey = new StoreModel(getModel()).getPrimarykey();
		// A StoreModel is rebuilt on each call. A simple key becomes a one-element array, so
		// callers handle both cases alike.
		if (!primaryKey.isCompositeKey()) {
			return new SimplePrimarykey[] { (SimplePrimarykey) primaryKey };
		}
		return ((CompositePrimarykey) primaryKey).getElements();
	}

	public Parameter[] createParameters() {
		// Parameters come in the same key order as getPath, and each one is looked up in attrs_ by
		// key name.
		Parameter[] parameters = Stream.of(getPrimarykeyElements())
				.map(element -> createParameter(attrs_.get(element.getName())))
				.toArray(Parameter[]::new);
		return parameters;
	}

	private Parameter createParameter(BrdgAttribute attr) {
		// Parameters are placed in the path and marked required. The schema's description is
		// cleared, so only the label followed by を指定 describes the parameter.
		return Toolbox.createParameter(Toolbox.ParamType.PATH, attr.getId(), attr.getName() + "を指定", true,
				attr.toSchema().description(null));
	}
}
