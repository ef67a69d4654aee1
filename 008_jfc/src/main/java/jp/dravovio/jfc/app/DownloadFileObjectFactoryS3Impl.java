/*
 * Maps local file paths to S3 objects: paths under the configured S3 base directory are served
 * from the bucket, with the relative path as the object key. Every other path, and every S3 object
 * that cannot be read, is served by the injected local-file factory. Uploads go to S3 when a
 * bucket is configured. The returned key is re-expressed as a path under the base directory, so a
 * later create call on that path maps it back to the same object. init must run before create or
 * putJshfilename, because it sets the base directory and the platform separator.
 */
package jp.dravovio.jfc.app;

import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.annotation.PostConstruct;
import javax.servlet.http.HttpServletRequest;

import jp.dravovio.jfc.autoconfiguration.DownloadFileObjectConfiguration;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

public class DownloadFileObjectFactoryS3Impl extends DownloadFileObjectFactoryS3BaseImpl {
    private static final Logger logger = LogManager.getLogger(DownloadFileObjectFactoryS3Impl.class);

    @Autowired
    @Qualifier("DownloadFileObjectFactoryFileImpl")
    private DownloadFileObjectFactoryFileImpl dfofactory_file;

    @Autowired
    private DownloadFileObjectConfiguration config;

    // この場合オブジェクトはwagby.filestore.s3?.basedir/wagby.filestore.s3?.folder/filename
    // と考える
    private Path s3basedir;

    private String fileSeparator;

    @PostConstruct
    public void init() {
        if (!isAvailable()) {
            logger.info("nothing wagby.filestore.s3.bucket setting. use local file only");
        }

        // The base directory is read even when no bucket is configured; isAvailable(Path) then
        // still returns false.
        s3basedir = Paths.get(fsprop.getS3basedir());

        fileSeparator = FileSystems.getDefault().getSeparator();
    }

    protected boolean isAvailable(Path localfilename) {
        // Path.startsWith compares whole name elements, so a path under "/data/s3x" is not treated
        // as lying under "/data/s3".
        return (isAvailable() && localfilename.startsWith(s3basedir));
    }

    @Override
    public DownloadFileObject create(String localfilename, HttpServletRequest request) {
        logger.debug("localfilename=" + localfilename);
        Path localfile1 = Paths.get(localfilename);
        if (isAvailable(localfile1)) {

            // For example, base "/data/s3" and file "/data/s3/m1/a.txt" give "m1/a.txt", and with
            // folder "f" the key becomes "f/m1/a.txt".
            Path localfile2 = s3basedir.relativize(localfile1);

            DownloadFileObjectConfiguration.KeySetting setting = config.getKeySetting(toStringPath(localfile2));

            String key = getS3KeyString(toStringPath(localfile2));

            // The three-argument create takes the key as is, so the folder prefix is added only
            // once, here.
            DownloadFileObject dfo = super.create(key, setting, request);
            if (dfo != null) {
                return dfo;
            }
            logger.debug("s3 object " + key + " can't read.");
        } else {
            String s3basedir = fsprop.getS3basedir();
            logger.info(
                    "file " + localfilename + " is not in wagby.filestore.s3.basedir " + s3basedir + ".  use local file");
        }

        // Reached for paths outside the base directory and for S3 objects that are missing or
        // failed to load.
        return dfofactory_file.create(localfilename, request);
    }

    private String toStringPath(Path path) {
        final String SEP = "/";
        // S3 keys use "/", so platform separators such as "\" are rewritten.
        if (fileSeparator.equals(SEP)) {
            return path.toString();
        }
        return path.toString().replace(fileSeparator, SEP);
    }

    @Override
    public String putJshfilename(String modelid, String itemname, String title, byte[] data, HttpServletRequest request)
            throws IOException {
        if (!isAvailable()) {
            return dfofactory_file.putJshfilename(modelid, itemname, title, data, request);
        }
        String key = super.putJshfilename(modelid, itemname, title, data, request);
        // For example, key "m1/<date>Ab3dE9xZ_a.txt" becomes "/data/s3/m1/<date>Ab3dE9xZ_a.txt"
        // with base "/data/s3".
        return toStringPath(s3basedir.resolve(key));
    }
}
