/*
 * Defines the skeleton for writing one generated file: generate gathers the base directory,
 * relative filename, content and encoding from subclass hooks and passes them to
 * SourceWriter.write. Java evaluates the arguments left to right, so getContent runs after
 * getFilename and before getEncoding.
 */
package jp.dravovio.jfc.appgen.generator;

import java.io.IOException;

import jp.dravovio.jfc.gen.SourceWriter;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;

/**
 * コード生成のベースクラスです。
 * 
 */
public abstract class Generator {

  /**
   * Each instance obtains the message resources for the appschema bundle; subclasses use it for
   * localized text.
   */
  protected ResourceManager rman = ResourceManagerFactory
      .getInstance("jp.dravovio.jfc.gen.appschema");

  /**
   * ファイルを生成します。
   * <p>
   * ベースディレクトリ、ファイル名、内容、エンコードを継承先から取得して書き出します。
   * </p>
   * 
   * @throws IOException 入出力例外
   */
  public void generate() throws IOException {
    SourceWriter.write(getBasedir(), getFilename(), getContent(),
        getEncoding());
  }

  /**
   * ファイルを生成するベースディレクトリーを返します。
   * @return ベースディレクトリー
   */
  protected abstract String getBasedir();

  /**
   * サブルーチンから継承先で実装されるとき、このメソッドはファイル名相当(ベースディレクトリ相対)を返します。
   * 
   * @return ファイル名相当
   */
  protected abstract String getFilename();

  /**
   * サブルーチンから継承先で実装されるとき、このメソッドは内容を返します。
   */
  protected abstract String getContent();

  /**
   * サブルーチンから継承先で実装されるとき、このメソッドはエンコードを返します。
   */
  protected abstract String getEncoding();

}
