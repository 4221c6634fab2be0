package photo.collagemaker.shape.imagezoom.utils;

/***
 * Disposable
 */
public interface IDisposable {
	/***
	 * Dispose object.
	 */
	void dispose();
}
