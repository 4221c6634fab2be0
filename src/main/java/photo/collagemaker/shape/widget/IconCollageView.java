/*
 * Builds a tile for a collage layout: it inflates a fixed layout that holds a background image, a
 * content container, a selection mask, a shadow view and a hidden title, then offers setters that
 * drive those views. The single-argument addView and removeAllViews are sent to the inner
 * container, so a caller fills and clears the tile's content without touching its frame views.
 * Selection is shown through the mask and the title color. recycle must be the last call, because
 * it releases the background image and nulls its field.
 */
package photo.collagemaker.shape.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.application.FotoCollageApplication;
import photo.collagemaker.shape.collage.create.LayoutPuzzle;
import photo.collagemaker.shape.lib.bitmap.BitmapUtil;
import photo.collagemaker.shape.view.ShadowBackgroundView;

public class IconCollageView extends RelativeLayout {

    private TextView title;
    private ImageView bgImage;
    private ImageView freesel;
    private RelativeLayout conteneur;
    private ShadowBackgroundView icon_shadow_view;
    private View selectMask;
    private OnClickListener listener;

    public IconCollageView(Context context) {
        super(context);
        iniView();
    }

    private void iniView() {
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, the inflated views become children of this layout through the
        // framework's multi-argument addView, which the single-argument override below does not
        // catch.
        mInflater.inflate(R.layout.cms_view_icon_collage, this,true);

        bgImage= (ImageView) findViewById(R.id.bg_image);
        conteneur= (RelativeLayout) findViewById(R.id.conteneur);

        selectMask=findViewById(R.id.selected_mask);
        freesel= (ImageView) findViewById(R.id.freesel);
        icon_shadow_view= (ShadowBackgroundView) findViewById(R.id.icon_shadow_view);
        title=(TextView)findViewById(R.id.icon_title);
        title.setTypeface(FotoCollageApplication.TextFont);
        // The title starts hidden, and nothing in this class makes it visible again; setTitle and
        // setTitleColor change only its text and color.
        title.setVisibility(GONE);

        bgImage.setImageResource(R.color.white);
    }

    /**
     * Routes children into the container instead of this layout; until the container has been
     * found, they are dropped.
     */
    @Override
    public void addView(View child) {
        if (conteneur != null) {
            conteneur.addView(child);
        }
    }
    public void setPuzzle(LayoutPuzzle puzzle){
        icon_shadow_view.setPuzzle(puzzle);
    }

    public void setShadowVisibility(int visibility){
        // Hardware rendering is turned off on the shadow view each time, before its visibility
        // changes.
        icon_shadow_view.disableHardwareRendering(icon_shadow_view);
        icon_shadow_view.setVisibility(visibility);
    }

    public void setBgBitmap(Bitmap bitmap){
        bgImage.setImageBitmap(bitmap);
    }

    /**
     * Glide loads the resource asynchronously, so the image appears later; the Bitmap overload
     * sets it at once.
     */
    public void setBgBitmap(int res){
        Glide.with(getContext()).load(res).into(bgImage);
    }

    /**
     * When unselected, the mask uses INVISIBLE rather than GONE, so it keeps its layout space;
     * super is not called, so the view's own selected state is left unchanged.
     */
    @Override
    public void setSelected(boolean selected) {
        if(selected){
            selectMask.setVisibility(View.VISIBLE);
            setTitleColor(Color.WHITE);
        }else {
            setTitleColor(Color.parseColor("#4dffffff"));
            selectMask.setVisibility(View.INVISIBLE);
        }
        // Both branches end with freesel hidden.
        freesel.setVisibility(GONE);
    }

    public void freeset(boolean selected){
        if(selected){
            freesel.setVisibility(GONE);
            setTitleColor(Color.WHITE);
        }else {
            freesel.setVisibility(GONE);
            setTitleColor(Color.parseColor("#4dffffff"));
        }
        // Unlike setSelected, this hides the mask with GONE in either case.
        selectMask.setVisibility(GONE);
    }
    public void setTitleColor(int color){
        title.setTextColor(color);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    /**
     * Clears only the container's children; the background, mask, shadow and title stay.
     */
    @Override
    public void removeAllViews() {
        if (conteneur != null) {
            conteneur.removeAllViews();
        }
    }

    public void recycle(){
        BitmapUtil.RecycleImageView(bgImage);
        // After this, any setBgBitmap call would dereference null, so no background setter may
        // follow.
        bgImage=null;
    }

}
