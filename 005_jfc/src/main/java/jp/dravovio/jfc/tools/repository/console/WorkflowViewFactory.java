/*
 * Always returns a new SimpleWorkflowView, whatever viewType is passed.
 */
package jp.dravovio.jfc.tools.repository.console;

/**
 * [概要]<br>
 * View実装クラスを生成するWorkflowViewのファクトリクラスです。<br>
 *
 */
public class WorkflowViewFactory {
	public static View create(ViewType viewType) {
		return new SimpleWorkflowView();
	}
}
