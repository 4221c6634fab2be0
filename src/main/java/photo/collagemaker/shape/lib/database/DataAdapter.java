/*
 * Declares an empty public class that holds no fields or methods.
 */
package photo.collagemaker.shape.lib.database;

public class DataAdapter {
}
