/*
 * Prints the current call stack by throwing and immediately catching an exception.
 */
package photo.collagemaker.shape.newsticker.util;

public class Findpath {
	public static void aa() {  
        try {  
            throw new NullPointerException();  
        } catch (Exception e) {  
            e.printStackTrace();  
        }  
    }  
}
