/*
 * Mutable holder for one search condition row: item name, label and condition text, plus the
 * ListScreenAggregator it was created for.
 */
package jp.dravovio.jfc.tools.repository.service.spec;

/**
 * 一覧画面の設計書の検索条件1件 (項目名、表示名、条件)。
 */
public class ConditionInfo {

	private final ListScreenAggregator aggregator;
	/**
	 * id, label and cond are null until their setters run.
	 */
	private String id;
	private String label;
	private String cond;

	public ConditionInfo(ListScreenAggregator aggregator) {
		this.aggregator = aggregator;
	}

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getLabel() { return label; }
	public void setLabel(String label) { this.label = label; }
	public String getCond() { return cond; }
	public void setCond(String cond) { this.cond = cond; }
}
