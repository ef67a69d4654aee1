/*
 * Describes one key of a RepositoryItem: its key string, a description resource key, a value type,
 * and an optional selection list and default value. Setters return this for chaining. The type
 * starts as String and is set by whichever of setNumberType or setSelections was called last.
 */
package jp.dravovio.jfc.tools.repository;

public class RepositoryKey {

    private String key;
    private String desc_res_key;
    private RepositoryKeyType type;
    private String[] selections;
    private int defaultSelection;
    private String defaultValue;

    public RepositoryKey(String key) {
        this.key = key;
        this.type = RepositoryKeyType.String;
    }

    public RepositoryKey setDescriptionResourceKey(String desc_res_key) {
        this.desc_res_key = desc_res_key;
        return this;
    }

    public String getKey() {
        return this.key;
    }

    public String getDescriptionResourceKey() {
        return this.desc_res_key;
    }

    public RepositoryKey setNumberType() {
        this.type = RepositoryKeyType.Number;
        return this;
    }

    /**
     * The array is kept by reference, and defaultSelection is stored exactly as given.
     */
    public RepositoryKey setSelections(String[] selections, int defaultSelection) {
        this.selections = selections;
        this.defaultSelection = defaultSelection;
        this.type = RepositoryKeyType.Selectable;
        return this;
    }

    public RepositoryKey setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
        return this;
    }

    public String getDefaultValue() {
        return this.defaultValue;
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        // selections and defaultValue are left out of this text.
        b.append("key:").append(this.key).append(",desc=").append(this.desc_res_key).append(",type=").append(this.type);
        return b.toString();
    }
}
