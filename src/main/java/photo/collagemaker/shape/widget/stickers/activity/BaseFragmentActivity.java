package photo.collagemaker.shape.widget.stickers.activity;

import photo.collagemaker.shape.parent.FragmentActivityTemplate;

/**
 * Base of the sticker store screens.
 */
public class BaseFragmentActivity extends FragmentActivityTemplate {
}
