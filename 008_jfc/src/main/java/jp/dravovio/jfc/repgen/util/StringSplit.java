package jp.dravovio.jfc.repgen.util;

import java.util.ArrayList;

/**
 * This is a util class to split the long words into the several places.<br>
 * <p>
 * 
 * There are two static functions within in this util class.
 * <br>
 * This class is using at when the data layer (Model) size is over the
 * predefined length.<br>
 * （例えば、 32767を超えた） <br>
 * <br>
 * for example, <br>
 * "ABCDEFGH" is an input value and the limit is 5.
 * ------> The output can be <br>
 * CELL1=ABCDE <br>
 * CELL2=FGH
 *
 */
public class StringSplit {

  private StringSplit() {
  }

  /**
   * Returns true if the max length limitation is over. otherwise if the length
   * of the target is less than the max length. return value is "false".<br>
   * 制限を超えた場合、trueを返す。<br>
   * 
   * @param target    an input value,<br>
   *                  このチェックする元の文字列<br>
   * @param chopLength the Length for checking. must >= 1, otherwise throw
   *                  IllegalArgumentException.<br>
   *                  制限
   * @return is the length over the limit or not.<br>
   *         入力の文字列は長すぎるかどうか。
   */
  public static boolean isSizeOver(final String target, final int chopLength) {
    // A length equal to chopLength is not over. With 32767, only strings of 32768 characters or
    // more report true.
    if (target == null || chopLength < 1) {
      throw new IllegalArgumentException("please set correct parameters.");
    }
    final int num = target.length();
    if (num <= chopLength) {
      return false;
    }
    return true;
  }

  /**
   * The main method of chop.<br>
   * 
   * @param target    an input value,
   * @param chopLength the Length for checking. must >= 1, otherwise throw
   *                  IllegalArgumentException.
   * @return the array of string value.
   */
  public static synchronized String[] chop(String target, final int chopLength) {
    // Empty or whitespace-only input gives a single empty string, not the original whitespace.
    if (target == null || chopLength < 1) {
      throw new IllegalArgumentException("please set correct parameters.");
    } else if (target.trim().length() < 1) {
      final String[] tmp = {""};
      return tmp;
    }
    final int strlength = target.length();
    final ArrayList list = new ArrayList();
    int newIndex = target.length();
    // Each i that is a multiple of chopLength takes the next chopLength characters, and a
    // remainder shorter than chopLength is added whole. "ABCDEFGH" with 5 gives "ABCDE", "FGH".
    // "ABCDEFGHIJ" with 5 gives two parts and no empty tail.
    for (int i = 0; i < strlength && newIndex > 0; i++) {
      if (newIndex < chopLength) {
        list.add(target);
        break;
      }
      if (i % chopLength == 0) {
        list.add(target.substring(0, chopLength));
        target = target.substring(chopLength, target.length());
        newIndex = target.length();
      }
    }
    final int size = list.size();
    String[] ret = new String[size];
    ret = (String[]) list.toArray(ret);
    return ret;
  }
}
