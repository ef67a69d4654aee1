/*
 * Seven int status codes, ST_NONE through ST_EXPR_ERROR, valued 0 to 6.
 */
package jp.dravovio.jfc.gen;

public interface IHelperGenerator_calc {

    //calcメソッドの自動獲得の結果
    int ST_NONE = 0;
    int ST_OK = 1;
    int ST_NOT_FOUND = 2;
    int ST_TYPE_ERROR = 3;
    int ST_FUNC_ERROR = 4;
    int ST_TARGET_ERROR = 5;
    int ST_EXPR_ERROR = 6;

}
