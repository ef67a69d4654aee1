/*
 * Thin subclass that fixes the default development folder; both constructors hand that folder to
 * the parent, which derives the rest.
 */
package jp.dravovio.jfc.tools.repository.dto;

/**
 * リポジトリサービスが使う作業フォルダ群。開発フォルダ (devhome) から各フォルダを導きます。
 * 引数なしで作ると、作業ディレクトリの二つ上 (../..) を開発フォルダとします。
 */
public class PathContext extends jp.dravovio.designreport.dto.PathContext {

	public PathContext() {
		this(".." + java.io.File.separator + "..");
	}

	public PathContext(String devhome) {
		super(devhome);
	}
}
