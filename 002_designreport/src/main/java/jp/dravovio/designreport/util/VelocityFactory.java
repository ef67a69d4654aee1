/*
 * Builds and starts a VelocityEngine from three layers of properties, each later layer taking
 * precedence. First comes velocity.properties from the classpath if present, then defaults for
 * classpath template loading and UTF-8 that fill only keys still unset, then the caller's
 * overrides. A missing or unreadable properties file is ignored and leaves the defaults to apply.
 */
package jp.dravovio.designreport.util;

import java.io.InputStream;
import java.util.Map;
import java.util.Properties;

import org.apache.velocity.app.VelocityEngine;

public final class VelocityFactory {
    private VelocityFactory() {}

    public static VelocityEngine create(Map<String, String> overrides) {
        Properties props = new Properties();

        // 1) まず classpath:/velocity.properties を読む
        try (InputStream in = Thread.currentThread()
                .getContextClassLoader()
                .getResourceAsStream("velocity.properties")) {
            if (in != null) {
                props.load(in);
            }
        } catch (Exception ignore) {
            // 無視（後でデフォルトを入れる）
        }

        // 2) デフォルト（未指定時のみ補完）— ClasspathResourceLoader を明示
        props.putIfAbsent("resource.loaders", "class");
        props.putIfAbsent("resource.loader.class.class",
                "org.apache.velocity.runtime.resource.loader.ClasspathResourceLoader");
        props.putIfAbsent("resource.default_encoding", "UTF-8");
        props.putIfAbsent("output.encoding", "UTF-8");

        // 3) 実装側からの上書き（最優先）
        if (overrides != null) {
            // setProperty replaces values from both earlier layers; a null map leaves them as they
            // are.
            overrides.forEach(props::setProperty);
        }

        VelocityEngine ve = new VelocityEngine(props);
        ve.init();
        return ve;
    }
}
