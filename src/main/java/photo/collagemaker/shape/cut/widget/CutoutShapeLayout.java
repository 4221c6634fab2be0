/*
 * A horizontal strip of shape thumbnails: it inflates its layout and puts a RecyclerView there
 * with a horizontal LinearLayoutManager and a CutoutShapeAdapter. Click handling is forwarded to
 * that adapter.
 */
package photo.collagemaker.shape.cut.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.cut.widget.adapter.CutoutShapeAdapter;

public class CutoutShapeLayout extends FrameLayout{

    private RecyclerView shapeList;

    private LinearLayoutManager layoutManager;

    private CutoutShapeAdapter adapter;

    public CutoutShapeLayout(Context context) {
        this(context,null);
    }

    public CutoutShapeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CutoutShapeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.cms_layout_shape,this,true);
        shapeList = (RecyclerView) findViewById(R.id.shape_list);
        layoutManager = new LinearLayoutManager(getContext());
        // Horizontal, so the thumbnails scroll side by side.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        shapeList.setLayoutManager(layoutManager);
        adapter = new CutoutShapeAdapter(getContext());
        shapeList.setAdapter(adapter);
    }

    /**
     * Passes the listener to the adapter, which exists from construction on. Call this before the
     * user can tap an item.
     */
    public void OnItemClickListner(CutoutShapeAdapter.OnItemClickListener l){
        if(adapter != null){
            adapter.setOnItemClickListener(l);
        }
    }
}
