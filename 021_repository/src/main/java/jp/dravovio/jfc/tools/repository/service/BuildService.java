/*
 * Holds a single build error string, null when there is none. Every accessor is synchronized, so
 * callers on different threads read the latest value.
 */
package jp.dravovio.jfc.tools.repository.service;

/**
 * アプリケーションのビルドの状態。最後のビルドのエラーを保持し、リポジトリを復元したときに消します。
 */
public class BuildService {

	private String buildError;

	public synchronized String getBuildError() {
		return buildError;
	}

	public synchronized void setBuildError(String buildError) {
		this.buildError = buildError;
	}

	public synchronized void resetBuildError() {
		this.buildError = null;
	}
}
