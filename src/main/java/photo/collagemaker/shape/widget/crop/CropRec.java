/*
 * Builds a bar view that inflates the crop-bar layout and fills its horizontal RecyclerView with a
 * CropAdapterOnePic in shape or ratio mode. The only public action forwards the click callback to
 * that adapter.
 */
package photo.collagemaker.shape.widget.crop;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.interfaces.CropItemClick;
import photo.collagemaker.shape.widget.SpacesItemDecoration;

public class CropRec extends RelativeLayout {

    private RecyclerView myrec;
    private Context context;
    private CropAdapterOnePic adapterOnePic;

    private boolean isshape;

    public CropRec(Context context,boolean isshape) {
        super(context);
        // isshape must be assigned before init(), because init() creates the adapter in that mode.
        this.isshape=isshape;
        init();
    }

    public CropRec(Context context, AttributeSet attrs,boolean isshape) {
        super(context, attrs);
        this.isshape=isshape;
        init();
    }


    private void init() {
        context=this.getContext();
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.cms_view_crop_bar, this, true);
        myrec = findViewById(R.id.recycler_view);


        myrec.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // The spacing comes from the size20 dimension resource.
        myrec.addItemDecoration(new SpacesItemDecoration((int) context.getResources().getDimension(R.dimen.size20), 0));
        adapterOnePic=new CropAdapterOnePic(context,isshape);
        myrec.setAdapter(adapterOnePic);
    }

    /**
     * Best called before the rows are bound, because the adapter attaches click listeners only
     * when a callback is already present at bind time.
     */
    public void setSettingItem(CropItemClick settingItem) {
        if(adapterOnePic!=null){
            adapterOnePic.setSettingItem(settingItem);
        }
    }
}
