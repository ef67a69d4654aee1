/*
 * Converts condition-list entries into adapters. Groups become group adapters, and single
 * conditions become simple, between or general adapters depending on their kind. The array form
 * converts each entry through the base Converter. Then, unless turned off in the constructor, it
 * hands the result to ConditionUtils.adaptToPhysicalTable.
 */
package jp.dravovio.jfc.appgen.component.converter;

import jp.dravovio.jfc.appgen.component.ConditionAdapter;
import jp.dravovio.jfc.appgen.component.ConditionAdapterInterface;
import jp.dravovio.jfc.appgen.component.ConditionBetweenAdapter;
import jp.dravovio.jfc.appgen.component.ConditiongroupAdapter;
import jp.dravovio.jfc.appgen.component.SimpleConditiondapter;
import jp.dravovio.jfc.appgen.component.appschema.ConditionUtils;
import jp.dravovio.jfc.core.pattern.Converter;
import jp.dravovio.jfc.gen.appschema.Condition;
import jp.dravovio.jfc.gen.appschema.Conditiongroup;
import jp.dravovio.jfc.gen.appschema.IConditionlistChoice;

/**
 * targetType:ConditionAdapterInterface descriptionType:Conditiongroup/Condition
 */
public class ConditionAdapterConverter extends
		Converter<IConditionlistChoice, ConditionAdapterInterface> {
	/**
	 * The no-argument constructor keeps physical-table adaptation on.
	 */
	private boolean adaptConditionsToPhysicalTable = true;

	public ConditionAdapterConverter() {
		this(true);
	}

	public ConditionAdapterConverter(boolean adaptConditionsToPhysicalTable) {
		this.adaptConditionsToPhysicalTable = adaptConditionsToPhysicalTable;
	}

	@Override
	public ConditionAdapterInterface convert(IConditionlistChoice source) {
		// Groups are checked first because every other source is cast to Condition below.
		if (Conditiongroup.class.isInstance(source)) {
			return new ConditiongroupAdapter((Conditiongroup) source);
		}

		Condition condition = (Condition) source;

		// constraintparticipantの場合は単純な条件として扱う
		if (ConditionUtils.isConstraintparticipant(condition)) {
			return new SimpleConditiondapter(condition);
		}

		// The comparison is exact and case-sensitive, and constraint participants are handled
		// before it. Any other cond value falls through to the general adapter.
		if ("BETWEEN".equals(condition.getCond())) {
			return new ConditionBetweenAdapter(condition);
		}

		return new ConditionAdapter(condition);
	}

	/**
	 * Supplies the adapter type that this converter produces to the base Converter.
	 */
	protected Class<ConditionAdapterInterface> getTargetComponentType() {
		return ConditionAdapterInterface.class;
	}

	@Override
	public ConditionAdapterInterface[] convert(IConditionlistChoice[] sources) {
		ConditionAdapterInterface[] conditionAdapters = super.convert(sources);

		if (!adaptConditionsToPhysicalTable) {
			return conditionAdapters;
		}

		return ConditionUtils.adaptToPhysicalTable(conditionAdapters);
	}

}
