/*
 * Callback that RateAgent.feedback runs to start feedback, when one is supplied.
 */
package photo.collagemaker.shape.lib.rate;

public interface Feedback
{
	public void startFeedback();
}
