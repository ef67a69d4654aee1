/*
 * Wraps Sortkey descriptions in SortkeyAdapters. Unless turned off, the array form then passes the
 * adapters to SortkeyUtils.adaptToPhysicalTable. That step replaces an adapter whose item expands
 * to several columns with one adapter per column, so the result can be longer than the input.
 */
package jp.dravovio.jfc.appgen.component.converter;

import jp.dravovio.jfc.appgen.component.SortkeyAdapter;
import jp.dravovio.jfc.appgen.component.appschema.SortkeyUtils;
import jp.dravovio.jfc.core.pattern.Converter;
import jp.dravovio.jfc.gen.appschema.Sortkey;

/**
 * targetType:SortkeyAdapter descriptionType:Sortkey
 */
public class SortkeyAdapterConverter extends
		Converter<Sortkey, SortkeyAdapter> {
	/**
	 * The no-argument constructor keeps physical-table adaptation on.
	 */
	private boolean adaptSortkeysToPhysicalTable = true;

	public SortkeyAdapterConverter() {
		this(true);
	}

	public SortkeyAdapterConverter(boolean adaptSortkeysToPhysicalTable) {
		this.adaptSortkeysToPhysicalTable = adaptSortkeysToPhysicalTable;
	}

	@Override
	public SortkeyAdapter convert(Sortkey source) {
		return new SortkeyAdapter(source);
	}

	protected Class<SortkeyAdapter> getTargetComponentType() {
		return SortkeyAdapter.class;
	}

	@Override
	public SortkeyAdapter[] convert(Sortkey[] sources) {
		SortkeyAdapter[] sortkeyAdapters = super.convert(sources);

		if (!adaptSortkeysToPhysicalTable) {
			return sortkeyAdapters;
		}

		return SortkeyUtils.adaptToPhysicalTable(sortkeyAdapters);
	}
}
