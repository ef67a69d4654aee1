/*
 * Loads classpath properties resources once per path and serves copies from the pool through one
 * shared instance; a path whose resource is missing is remembered, so later lookups skip the read.
 */
package jp.dravovio.jfc.core.resources;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

import jp.dravovio.jfc.core.pattern.FlyweightPrototypeFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * ロケール対応しない{@link Properties}ファイルを取得するファクトリクラスです。<br/>
 * プロパティファイルを取得するAPIは多くのオープンソースやライブラリに組み込まれていますが、<br/>
 * ほとんどAPIは直感的でなく使いにくいものです。<br/>
 * また、取得する際にI/Oコストも含まれる為、複数回同じファイルを取得する場合は、<br/>
 * 毎回I/Oコストが発生するので無駄が発生します。<br/>
 * 本クラスは、それらの軽減を目的に定数ファイルから取得をメインとしています。
 */
public class PropertiesFactory extends FlyweightPrototypeFactory<String, Properties, IOException> {

    private static final Logger logger = LogManager.getLogger(PropertiesFactory.class);

    private static PropertiesFactory instance = new PropertiesFactory();
    
    /**
     * ファクトリを取得する
     * 
     * @return ファクトリ
     */
    static public PropertiesFactory getInstance() {
        return instance;
    }

    /** 
     * {@link FileNotFoundException}の場合はキー単位で存在しないことを記録して再度の読み込みを抑制する 
     * */
    @Override
    protected Properties putValue(String key) throws IOException {
        Properties value = null;
        try {
            value = super.putValue(key);
            return value;
        } catch (FileNotFoundException fne) {
            // This runs inside the pool lock held by the parent's get. Storing null under the key
            // makes later containsKey checks succeed, so a missing resource is looked up only
            // once; any other IOException leaves no entry and is retried on the next call.
            pool.put(key, null); // ファイルが存在しないのでnullを設定
            throw fne;
        }
    };

    /** 
     * {@linkplain Properties}ファイルを読み込む 
     */
    @Override
    protected Properties createValue(String path) throws IOException {
        return PropertyUtils.loadResource(path);
    }
}
