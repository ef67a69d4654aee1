package jp.dravovio.jfc.tools.repository.service;

/**
 * リポジトリキーを読み書きするサービス (ModelService) の基底クラス。
 */
public abstract class RepositoryKeyManagerBase {
}
