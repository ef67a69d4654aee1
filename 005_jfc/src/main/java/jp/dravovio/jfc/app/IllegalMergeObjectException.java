package jp.dravovio.jfc.app;

/**
 * <B>IllegalMergeObjectException.java</B>
 * jp.dravovio.jfc.app.IllegalMergeObjectException
 *
 * マージ時に、類似していないモデルマージをしようとした場合に発生
 */

public class IllegalMergeObjectException extends Exception
{
  /**
   * This is a checked exception, so callers must catch or declare it.
   */
  public IllegalMergeObjectException(){}

  public IllegalMergeObjectException(String msg){
        super(msg);
  }
}
