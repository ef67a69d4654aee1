/*
 * Six int button style codes, 0 through 5, for other code to compare against.
 */
package jp.dravovio.jfc.gen;

public interface IButtonType {

    int NORMAL                      = 0;
    int SIMPLE_IMAGE                = 1;
    int RICH_IMAGE                  = 2;
    int DOJO                        = 3;
    int MOBILE                      = 4;
    int PACKED_BUTTON               = 5;

}
