/*
 * Declares an empty event class carrying no data or behavior.
 */
package jp.dravovio.jfc;

public class UserInfoUpdateActionEvent {
}
