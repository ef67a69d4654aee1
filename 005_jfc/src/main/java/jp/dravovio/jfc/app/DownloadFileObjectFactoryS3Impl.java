/*
 * Serves downloads and stores files through the S3 base class when a local path lies under the
 * configured base directory, and hands every other path to the local-file factory. Paths are
 * normalised to forward slashes before the prefix check. A matching path is turned into an object
 * key by cutting off the base directory and adding the folder, if one is set.
 */
package jp.dravovio.jfc.app;

import java.io.IOException;

import javax.annotation.PostConstruct;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;

public class DownloadFileObjectFactoryS3Impl extends DownloadFileObjectFactoryS3BaseImpl{

	private static final Logger logger = LogManager.getLogger(DownloadFileObjectFactoryS3Impl.class);

	@Autowired
	@Qualifier("DownloadFileObjectFactoryFileImpl")
	private DownloadFileObjectFactoryFileImpl dfofactory_file;
	
	@Value("${wagby.filestore.s3.basedir:../../upload_dir/}")
	protected String s3basedir;
	
	/**
	 * Forward-slash copy of s3basedir, set in init; replacing single characters keeps the length
	 * equal to s3basedir.
	 */
	protected String s3basedir2;
	
	@PostConstruct
	public void init(){
		if(! isAvailable()){
			logger.info("nothing wagby.filestore.s3.bucket setting. use local file only");
		}
		s3basedir2 = s3basedir.replace('\\','/');
	}

	protected boolean isAvailable(String localfilename) {
		return isAvailable() && localfilename.startsWith(s3basedir2);
	}
	
	@Override
	public DownloadFileObject create(String localfilename,HttpServletRequest request) {
		logger.debug("localfilename="+localfilename);
		String localfile1 = localfilename.replace('\\','/');
		if(isAvailable(localfile1)){
			String key = getS3KeyString(localfile1);
			DownloadFileObject dfo = super.create(key,request);
			// A null result from the S3 lookup falls through to the local factory below.
			if(dfo != null){
				return dfo;
			}
		}else{
			logger.info("file " + localfilename + " is not in wagby.filestore.s3.basedir "+ s3basedir +".  use local file");
		}
		return dfofactory_file.create(localfilename,request);
	}

	
	private String getS3KeyString(String fileName) {
		// With base "../../upload_dir/", "../../upload_dir/a/b.png" becomes "a/b.png", and with
		// folder "f" the key becomes "f/a/b.png".
		fileName = fileName.substring(s3basedir.length());
		if(! s3basedir2.endsWith("/") && fileName.startsWith("/")){
			fileName = fileName.substring(1);
		}
		if(s3folder.isPresent() && ! StringUtils.isBlank(s3folder.get())){
			return s3folder.get() +"/"+ fileName;
		}
		return fileName;
	}
	
	@Override
	public String putJshfilename(String modelid, String itemname, String title, byte[] data,HttpServletRequest request) throws IOException {
		if(! isAvailable()){
			return dfofactory_file.putJshfilename(modelid,itemname,title,data,request);
		}
		String key = super.putJshfilename(modelid,itemname,title,data,request);

		String s3basedir1 = s3basedir2;
		if(! s3basedir1.endsWith("/")){
			s3basedir1 = s3basedir1 +"/";
		}

		// The returned path starts with s3basedir2, so passing it to create again takes the S3
		// branch.
		return s3basedir1 + key;
	}
	
}
