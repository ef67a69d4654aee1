/*
 * Turns schema Sortkey elements into SortkeyAdapters for generation. It drops keys on checkbox
 * items and, unless disabled, expands keys on composite-key references into one key per physical
 * column.
 */
package jp.dravovio.jfc.appgen.component.converter;

import java.util.stream.Stream;

import jp.dravovio.jfc.appgen.component.SortkeyAdapter;
import jp.dravovio.jfc.appgen.component.appschema.SortkeyUtils;
import jp.dravovio.jfc.core.pattern.Converter;
import jp.dravovio.jfc.gen.appschema.Sortkey;

public class SortkeyAdapterConverter extends Converter<Sortkey, SortkeyAdapter> {

    /**
     * When false, convert returns the filtered adapters without the per-column expansion.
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
        // Checkbox keys are filtered out before the expansion step, so they are never split into
        // columns.
        SortkeyAdapter[] sortkeyAdapters = Stream.of(super.convert(sources))
                .filter(sortkey -> !sortkey.getStoreModelitem().isCheckbox())
                .toArray(SortkeyAdapter[]::new); // チェックボックスの場合は除外
        if (!adaptSortkeysToPhysicalTable) {
            return sortkeyAdapters;
        }
        return SortkeyUtils.adaptToPhysicalTable(sortkeyAdapters);
    }
}
