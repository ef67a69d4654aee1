/*
 * Holds the terminal width and height as static values that the shell loop refreshes before each
 * command; both are zero until set.
 */
package jp.dravovio.jfc.tools.repository;

public class Environment {
    private static int _width;
    private static int _height;
    
    public static void setWidth(int width){
        _width = width;
    }
    
    public static int getWidth(){
        return _width;
    }
    
    public static void setHeight(int height){
        _height = height;
    }
    
    public static int getHeight(){
        return _height;
    }
}
