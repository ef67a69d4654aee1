/*
 * Prints a FieldProcessor result. showHeader writes a block of labelled rows between two separator
 * lines. Some rows are printed every time, and others only when their value is true or non-blank.
 * showDetail hands the repository value map to an anonymous StandardElementViewUtil limited to
 * model-item classifies. Every row label goes through Console.appendPostfix with HeaderLabelSize
 * as the width, followed by ": ".
 */
package jp.dravovio.jfc.tools.repository.console;

import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.tools.repository.RepositoryDef;
import jp.dravovio.jfc.tools.repository.RepositoryItem;
import jp.dravovio.jfc.tools.repository.RepositoryUtil;
import jp.dravovio.jfc.tools.repository.processor.FieldProcessor;

import org.apache.commons.lang.StringUtils;

/**
 * {@link FieldProcessor}の処理結果を出力するクラスです。
 */
public class StandardFieldView extends AbstractFieldView {

	/** ヘッダーの項目名のpostfixの長さ */
	private static final int HeaderLabelSize = 14;

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void showHeader(FieldProcessor.Header header, Set<String> classifySet) {
		String separateLine = console.getLineSeparator();
		console.println(separateLine);
		StringBuilder sb = new StringBuilder();
		// The first row uses "No." plus the line number as its label and shows the field name,
		// e.g. "No.5" then ": " and the name.
		sb.append(Console.appendPostfix("No." + header.lineNo, HeaderLabelSize)).append(": ");
		sb.append(header.name);
		// The unmodifiable marker is appended to the same line, and only for non-modifiable
		// fields.
		if(!header.isModifiable) {
			sb.append(" ").append(console.getResourceManager().getValue("field.modelitem.unmodifiable"));
		}
		console.println(sb.toString());
		
		sb = new StringBuilder();
		sb.append(Console.appendPostfix(console.getResourceManager().getValue("field.modelitem.target"), HeaderLabelSize))
			.append(": ");
		// Target and label are rendered through RepositoryUtil.getLabel rather than printed raw.
		sb.append(RepositoryUtil.getLabel(header.target));
		console.println(sb.toString());
		
		sb = new StringBuilder();
		sb.append(Console.appendPostfix(console.getResourceManager().getValue("field.modelitem.name"), HeaderLabelSize))
			.append(": ");
		sb.append(RepositoryUtil.getLabel(header.label));
		console.println(sb.toString());
		
		sb = new StringBuilder();
		sb.append(Console.appendPostfix(console.getResourceManager().getValue("field.modelitem.type"), HeaderLabelSize))
			.append(": ");
		// Type is printed as is, with no blank check, so it always has a row.
		sb.append(header.type);
		console.println(sb.toString());
		
		// The primary-key row appears only when the flag is true, and there is never a "false" row
		// for it.
		if(header.isPrimaryKey) {
			sb = new StringBuilder();
			sb.append(Console.appendPostfix(console.getResourceManager().getValue("field.modelitem.primaryKey"), HeaderLabelSize))
				.append(": ");
			sb.append(console.getResourceManager().getValue("field.modelitem.boolean.true"));
			console.println(sb.toString());
		}
		
		// Foreign key and sort key rows are omitted when their value is blank.
		if(StringUtils.isNotBlank(header.foreignKey)) {
			sb = new StringBuilder();
			sb.append(Console.appendPostfix(console.getResourceManager().getValue("field.modelitem.foreignKey"), HeaderLabelSize))
				.append(": ");
			sb.append(header.foreignKey);
			console.println(sb.toString());
		}
		
		if(StringUtils.isNotBlank(header.sortKey)) {
			sb = new StringBuilder();
			sb.append(Console.appendPostfix(console.getResourceManager().getValue("field.modelitem.sortkey"), HeaderLabelSize))
				.append(": ");
			sb.append(header.sortKey);
			console.println(sb.toString());
		}
		
		// Unlike primary key and multiple, hasCondition always prints a row, showing either the
		// true or the false resource text.
		sb = new StringBuilder();
		sb.append(Console.appendPostfix(console.getResourceManager().getValue("field.modelitem.hasCondition"), HeaderLabelSize))
			.append(": ");
		if(header.hasCondition) {
			sb.append(console.getResourceManager().getValue("field.modelitem.boolean.true"));
		} else {
			sb.append(console.getResourceManager().getValue("field.modelitem.boolean.false"));
		}
		console.println(sb.toString());
		
		// hasShowList likewise always prints a row with the true or false text.
		sb = new StringBuilder();
		sb.append(Console.appendPostfix(console.getResourceManager().getValue("field.modelitem.hasShowList"), HeaderLabelSize))
			.append(": ");
		if(header.hasShowList) {
			sb.append(console.getResourceManager().getValue("field.modelitem.boolean.true"));
		} else {
			sb.append(console.getResourceManager().getValue("field.modelitem.boolean.false"));
		}
		console.println(sb.toString());
		
		// Permission rows appear only when their value is non-blank.
		if(StringUtils.isNotBlank(header.displayPermission)) {
			sb = new StringBuilder();
			sb.append(Console.appendPostfix(console.getResourceManager().getValue("field.modelitem.displayPermission"), 
					HeaderLabelSize)).append(": ");
			sb.append(header.displayPermission);
			console.println(sb.toString());
		}
		
		if(StringUtils.isNotBlank(header.updatePermission)) {
			sb = new StringBuilder();
			sb.append(Console.appendPostfix(console.getResourceManager().getValue("field.modelitem.updatePermission"), 
					HeaderLabelSize)).append(": ");
			sb.append(header.updatePermission);
			console.println(sb.toString());
		}
		
		// The multiple row is printed only when the flag is true.
		if(header.isMultiple) {
			sb = new StringBuilder();
			sb.append(Console.appendPostfix(console.getResourceManager().getValue("field.modelitem.isMultiple"), 
					HeaderLabelSize)).append(": ");
			sb.append(console.getResourceManager().getValue("field.modelitem.boolean.true"));
			console.println(sb.toString());
		}
		
		// Reference model, wizard, calendar view and map view rows each appear only when
		// non-blank.
		if(StringUtils.isNotBlank(header.refmodel)) {
			sb = new StringBuilder();
			sb.append(Console.appendPostfix(console.getResourceManager().getValue("field.modelitem.refmodel"), 
					HeaderLabelSize)).append(": ");
			sb.append(header.refmodel);
			console.println(sb.toString());
		}
		
		if(StringUtils.isNotBlank(header.wizard)) {
			sb = new StringBuilder();
			sb.append(Console.appendPostfix(console.getResourceManager().getValue("field.modelitem.wizard"), 
					HeaderLabelSize)).append(": ");
			sb.append(header.wizard);
			console.println(sb.toString());
		}
		
		if(StringUtils.isNotBlank(header.calendarview)) {
			sb = new StringBuilder();
			sb.append(Console.appendPostfix(console.getResourceManager().getValue("field.modelitem.calendarview"), 
					HeaderLabelSize)).append(": ");
			sb.append(header.calendarview);
			console.println(sb.toString());
		}
		
		if(StringUtils.isNotBlank(header.mapview)) {
			sb = new StringBuilder();
			sb.append(Console.appendPostfix(console.getResourceManager().getValue("field.modelitem.mapview"), 
					HeaderLabelSize)).append(": ");
			sb.append(header.mapview);
			console.println(sb.toString());
		}
		
		// 集計ビュー1～10 (キーは totalview, totalview2 ～ totalview10)
		for(int i = 0; i < 10; i++) {
			// The loop reads indexes 0 through 9, so totalviews must hold at least ten entries.
			if(StringUtils.isNotBlank(header.totalviews[i])) {
				// The first total view has no suffix: i = 0 gives "field.modelitem.totalview", i =
				// 1 gives "field.modelitem.totalview2" and i = 9 gives
				// "field.modelitem.totalview10".
				String key = "field.modelitem.totalview" + (i == 0 ? "" : String.valueOf(i + 1));
				sb = new StringBuilder();
				sb.append(Console.appendPostfix(console.getResourceManager().getValue(key), HeaderLabelSize)).append(": ");
				sb.append(header.totalviews[i]);
				console.println(sb.toString());
			}
		}
		
		// The note row is the last labelled row before the closing separator.
		if(StringUtils.isNotBlank(header.note)) {
			sb = new StringBuilder();
			sb.append(Console.appendPostfix(console.getResourceManager().getValue("field.modelitem.note"), HeaderLabelSize))
				.append(": ");
			sb.append(header.note);
			console.println(sb.toString());
		}
		
		console.println(separateLine);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void showDetail(Map<String, String> rmap, final Set<String> classifySet) {
		// A new anonymous helper is built on each call. It lists RepositoryDef.ritems restricted
		// to classify keys starting with "r.classify.modelitem." and passes the inherited
		// isShowRepositoryKey flag.
		new StandardElementViewUtil(console) {
			@Override
			public RepositoryItem[] getRepositoryItem() {
				return RepositoryDef.ritems;
			}
			@Override
			public String getValidClassifyPrefix() {
				return "r.classify.modelitem.";
			}
		}.showDetail(rmap, classifySet, isShowRepositoryKey);
	}
}
