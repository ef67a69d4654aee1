/*
 * Turns a base model and its presentation model into the field list of a generated test class. The
 * constructor insists on a store model and then calls initModelItems, which fills an
 * insertion-ordered map of Attribute keyed by item name. Subclass isSkip rules decide which base
 * items are taken in, and the presentation model supplies labels and filters. Child items of
 * multiple containers are then moved into childClassInfo. isSkip runs inside this constructor,
 * before any subclass constructor body, so overrides can only use state set here, such as
 * baseModel_ and presentationModel_.
 */
package jp.dravovio.jfc.test.support.testmodel.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import jp.dravovio.jfc.appgen.component.BaseModel;
import jp.dravovio.jfc.appgen.component.appschema.ModelUtils;
import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.SourceGenerator;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Relation;

import org.apache.log4j.Logger;

public abstract class TModel extends BaseModel {
	private static Logger LOGGER = Logger.getLogger(TModel.class);
	protected Map<String, Attribute> attributes;
	protected Model baseModel_;
	protected Model presentationModel_;
	protected List<Map<String, Object>> childClassInfo = null;

	public TModel(Model storeModel, Model baseModel, Model presentationModel) {
		super(storeModel);
		// Checked only after super(storeModel) has run, since the superclass call must come first.
		if (!storeModel.getType().equals("store")) {
			throw new IllegalArgumentException("Input variable 'Model' is NOT 'store model'.");
		}
		baseModel_ = baseModel;
		presentationModel_ = presentationModel;
		initModelItems();
	}

	@Override
	public String getPackage() {
		String s = super.getPackage();
		// 「.model.」以降をプロジェクトパッケージの「.tests.models.」配下に置き換える
		s = getProject().getPackage()
				+ ".tests.models." + s.substring(s.indexOf(".model.") + ".model.".length());
		return s;
	}

	@Override
	public abstract String getClassName();

	public String getJapaneseClassName() {
		return AppSchemaUtil.getStoreModel(baseModel_).getDescription();
	}

	// 公開（外部）メソッド

	public List<Attribute> getAttributes() {
		// Returns a new list in insertion order, so callers cannot change the map through it.
		return new ArrayList<Attribute>(attributes.values());
	}

	public boolean getHasChildClasses() {
		return childClassInfo != null && childClassInfo.size() > 0;
	}

	public List<Map<String, Object>> getChildClasses() {
		// null when no attribute is a container; getHasChildClasses checks for that.
		return childClassInfo;
	}

	public boolean isSkip(Modelitem modelitem) {
		return false;
	}

	public String getMetadata() {
		String attrs = attributes.values().stream()
				.map(attr -> attr.getMetadata())
				.collect(Collectors.joining(","));
		return "{id:" + this.getClassName() +
				",name:" + getJapaneseClassName() +
				",columns:[" + attrs + "]" + // columns for display
				"}";
	}

	// 非公開（内部）メソッド

	private void initModelItems() {
		attributes = new LinkedHashMap<>();
		List<String> childContainerNames = new ArrayList<>();
		Set<String> processedModelitemNameSet = new HashSet<>();

		for (Modelitem modelItem : ModelUtils.getModelitems(baseModel_)) {
			if (isSkip(modelItem)) {
				continue;
			}
			String modelItemName = modelItem.getName();
			// A storeref item named "name_role", whose suffix equals the relation's roleid, is
			// stored under "name". The roleid is cut from the relation's string form between
			// roleid=" and the next quote. For example, "customer_buyer" with roleid="buyer"
			// becomes "customer", while an empty roleid leaves rid null.
			if ("storeref".equals(modelItem.getType()) && modelItemName.indexOf("_") > 0) {
				Relation relation = AppSchemaUtil.getRelation(modelItem);
				if (relation != null) {
					String rid = null;
					String tmp = relation.toString();
					int ptr = tmp.indexOf("roleid=\"");
					if (ptr > 0) {
						String rest = tmp.substring(ptr + "roleid=\"".length());
						int ptr2 = rest.indexOf("\"");
						if (ptr2 > 0) {
							rid = rest.substring(0, ptr2);
						}
					}
					if (rid != null &&
							modelItemName.substring(modelItemName.indexOf("_") + 1).equals(rid)) {
						modelItemName = modelItem.getName().substring(0, modelItemName.indexOf("_"));
					}
				}
			}
			// When several items fold to one key, the first one wins and later ones are skipped.
			if (!processedModelitemNameSet.contains(modelItemName)) {
				Attribute attr = new Attribute(baseModel_, modelItem, modelItemName,
						super.getProject());
				attributes.put(modelItemName, attr);
				processedModelitemNameSet.add(modelItemName);
				if (attr.isContainerClassDef()) {
					childContainerNames.add(attr.getName());
				}
			}
		}

		for (Modelitem modelItem : ModelUtils.getModelitems(presentationModel_)) {
			// Matched by the presentation item's own name, so an item whose key was folded or
			// renamed gets no label.
			Attribute attr = attributes.get(modelItem.getName());
			if (attr != null) {
				attr.setLabel(modelItem.getLabel());
				attr.setFilter(modelItem.getFilter());
				attr.setCalendarInput(modelItem.getCalendarinput());
			}
		}

		// 子要素の情報を取得
		if (childContainerNames.size() > 0) {
			childClassInfo = new ArrayList<Map<String, Object>>();
			for (String ccName : childContainerNames) {
				Map<String, Object> containerInfo = pickUpChildContainerAttrs(ccName, attributes);
				childClassInfo.add(containerInfo);
				// フィールド定義には型定義のみ表示させたいので、子コンテナクラスの型を更新
				String childClassName = (String) containerInfo.get("className");
				Attribute containerAttr = attributes.get(ccName);
				// The container field is retyped to its child class, so its declaration shows that
				// class.
				containerAttr.setJavaDataType(childClassName);
			}
		}
	}

	/**
	 * Mutates the given map: every key starting with "container/" is removed and its attribute is
	 * added to the result. For example, "lines/qty" becomes "qty" inside a "Lines" entry. The
	 * result holds the keys "id", "className" and "attributes".
	 */
	private Map<String, Object> pickUpChildContainerAttrs(String containerName, Map<String, Attribute> attributes) {
		Map<String, Object> result = new HashMap<String, Object>();
		result.put("id", containerName);
		result.put("className", SourceGenerator.capFirst(containerName));
		List<Attribute> selectedAttrs = new ArrayList<>();
		List<String> selectedKeys = new ArrayList<>();
		for (String key : attributes.keySet()) {
			if (key.startsWith(containerName + "/")) {
				Attribute childAttr = attributes.get(key);
				selectedAttrs.add(childAttr);
				selectedKeys.add(key);
			}
		}
		// Removed from the top-level map by their keys so that each child appears only in its
		// container.
		attributes.keySet().removeAll(selectedKeys);
		// 元のベースマップから対象項目を削除＆項目名から親要素項目名を削除
		for (Attribute attr : selectedAttrs) {
			// The child's name loses its parent prefix.
			attr.setName(AppSchemaUtil.getChildPart(attr.getName()));
		}
		// The list keeps the map's insertion order of the moved children.
		result.put("attributes", selectedAttrs);
		return result;
	}
}
