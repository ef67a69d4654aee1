package jp.dravovio.jfc.core.support.spring.boot;

import org.springframework.boot.web.servlet.error.DefaultErrorAttributes;

/**
 * エラー画面 (clienterror, servererror, globalerror) に渡す属性。
 * SecurityBeanConfiguration が ErrorAttributes の Bean として登録する。
 */
public class JFCErrorAttribues extends DefaultErrorAttributes {
}
