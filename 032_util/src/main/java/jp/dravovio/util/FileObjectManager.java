/*
 * Turns a location given as a String, File or URL into a buffered character Reader, a raw
 * InputStream or a bare file name. Each public entry point first passes a String through
 * getFileObject, then dispatches on the resulting type to a private File or URL overload; an
 * object of any other type yields null. The three-argument createReader resolves a child name
 * beside the parent through createNewFile or createNewURL before opening it. No state is kept, and
 * the caller closes whatever is returned.
 */
package jp.dravovio.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;

public class FileObjectManager
{
    public static Object getFileObject(String filename)
    {
        Object fileobj=null;
        try {
            fileobj=new URL(filename);
        } catch (MalformedURLException e) {
            fileobj=new File(filename);
        } catch (NullPointerException e) {
            fileobj=null;
        }

        return fileobj;
    }

    public static boolean isValidFileObject(Object obj)
    {
        boolean ret=false;
        if(obj!=null){
            if((obj instanceof File) || (obj instanceof URL)){
                ret=true;
            }
        }
        return(ret);
    }

    public static Reader createReader(Object obj) throws IOException,FileNotFoundException
    {
        return(createReader(obj,(String)null));
    }

    /**
     * Encoding may be null for the platform default. createReader0 also falls back to that default
     * when the named encoding is unsupported, rather than failing.
     */
    public static Reader createReader(Object obj,String encoding) throws IOException,FileNotFoundException
    {
        Reader reader=null;
        if(obj instanceof String){
            obj=getFileObject((String)obj);
        }
        if(obj instanceof File){
            reader=createReader((File)obj,encoding);
        } else if(obj instanceof URL){
            reader=createReader((URL)obj,encoding);
        }
        return(reader);
    }

    public static Reader createReader(Object parent,String child,String encoding) throws IOException,FileNotFoundException
    {
        Reader reader=null;
        if(parent instanceof String){
            parent=getFileObject((String)parent);
        }
        if(parent instanceof File){
            reader=createReader(createNewFile((File)parent,child),encoding);
        } else if(parent instanceof URL){
            reader=createReader(createNewURL((URL)parent,child),encoding);
        }
        return(reader);
    }

    private static Reader createReader(File fileobj) throws IOException,FileNotFoundException
    {
        return(createReader(fileobj,(String)null));
    }

    private static Reader createReader(File fileobj,String encoding) throws IOException,FileNotFoundException
    {
        return(createReader0(createInputStream(fileobj),encoding));
    }

    private static Reader createReader(URL urlobj) throws IOException,FileNotFoundException
    {
        return(createReader(urlobj,(String)null));
    }

    private static Reader createReader(URL urlobj,String encoding) throws IOException,FileNotFoundException
    {
        return(createReader0(createInputStream(urlobj),encoding));
    }

    /**
     * The UnsupportedEncodingException is swallowed, so callers never learn the default encoding
     * was used. The BufferedReader wrapper gives them readLine.
     */
    private static Reader createReader0(InputStream is,String encoding)
    {
        Reader reader;
        if(encoding!=null){
            try {
                reader=new InputStreamReader(is,encoding);
            } catch (UnsupportedEncodingException e){
                reader=new InputStreamReader(is);
            }
        } else {
            reader=new InputStreamReader(is);
        }
        BufferedReader breader=null;
        if(reader!=null){
            breader=new BufferedReader(reader);
        }
        return breader;
    }

    public static InputStream createInputStream(Object obj) throws IOException,FileNotFoundException
    {
        InputStream is=null;
        if(obj instanceof String){
            obj=getFileObject((String)obj);
        }
        if(obj instanceof File){
            is=createInputStream((File)obj);
        } else if(obj instanceof URL){
            is=createInputStream((URL)obj);
        }
        return(is);
    }

    private static InputStream createInputStream(File fileobj) throws IOException,FileNotFoundException
    {
        InputStream is=new FileInputStream(fileobj);
        return(is);
    }

    private static InputStream createInputStream(URL urlobj) throws IOException,FileNotFoundException
    {
        InputStream is=urlobj.openStream();
        return(is);
    }

    public static String getFilename(Object obj)
    {
        String name=null;
        if(obj instanceof String){obj=getFileObject((String)obj);}
        if(obj instanceof File){
            name=getFilename((File)obj);
        } else if(obj instanceof URL){
            name=getFilename((URL)obj);
        }
        return name;
    }

    private static String getFilename(File fileobj)
    {
        return fileobj.getName();
    }

    private static String getFilename(URL urlobj)
    {
        String filename=urlobj.getFile();
        filename=filename.substring(filename.lastIndexOf('/')+1);
        return filename;
    }

    /**
     * parent.getParentFile() supplies the directory, so "/x/y.txt" and "z.txt" give "/x/z.txt",
     * and a parent with no directory part gives just the child. A runtime exception, such as from
     * a null parent, is rethrown as an IOException carrying only its message.
     */
    public static File createNewFile(File parent,String child) throws IOException
    {
        try {
            File fileobj=new File(parent.getParentFile(),child);
            return fileobj;
        } catch (Exception e){
            throw new IOException(e.getLocalizedMessage());
        }
    }

    public static URL createNewURL(URL parent,String child) throws IOException
    {
        URL urlobj=null;
        String filestr=parent.getPath();
        // The child replaces the last '/'-separated segment of the URL path; a URL without a path
        // takes the child under "/".
        int slash=filestr.lastIndexOf('/');
        String dstpath=((slash>=0)?filestr.substring(0,slash+1):"/")+child;

        try {
            urlobj=new URL(
                parent.getProtocol(),
                parent.getHost(),
                parent.getPort(),
                dstpath
            );
        } catch (MalformedURLException e){
            throw new IOException(e.getLocalizedMessage());
        }
        return urlobj;
    }

}
