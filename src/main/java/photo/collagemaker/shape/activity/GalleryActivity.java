/*
 * Lists every MediaStore image in a four-column grid, gathers the user's picks, then hands them on
 * according to the mode read in onCreate. In single modes a tap leaves the screen at once through
 * pickSingle. In the other modes, taps append to selected, which shows in the horizontal strip and
 * as counts on the grid cells. The next or long-picture button then copies the picks into uriList
 * and starts the following screen. Every successful exit finishes this screen, and back starts the
 * home screen in all modes except 3.
 */
package photo.collagemaker.shape.activity;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.Collections;

import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.application.FotoCollageApplication;
import photo.collagemaker.shape.parent.FragmentActivityTemplate;
import photo.collagemaker.shape.single.EditActivity;
import photo.collagemaker.shape.utils.ScreenInfoUtil;
import photo.collagemaker.shape.widget.MyPickerImageView;
import photo.collagemaker.shape.widget.adapters.GallerySelectedListAdapter;

/**
 * The photo picker for every mode, chosen by the "start_activity_key" extra:
 * <ul>
 * <li>1 and 102: several photos for a collage (template, or freestyle with "isdiy?") and
 * TemplateCollageActivity; the long-picture button takes them to LongpicActivity instead. 102 with
 * "islongpic?" picks for LongpicActivity only.</li>
 * <li>11: one photo for ShapeActivity; 12: one photo for EditActivity.</li>
 * <li>3: one photo handed back to the caller as "select_single_result_key".</li>
 * </ul>
 * The photos chosen are also left in uriList, which the next screens read.
 */
public class GalleryActivity extends FragmentActivityTemplate {

    /**
     * The photos chosen last; the collage, edit and long-picture screens clone it.
     */
    public static ArrayList<Uri> uriList = new ArrayList<Uri>();

    /**
     * This defaults to 1, a multi-photo collage pick, when the extra is missing.
     */
    private int startKey;
    /**
     * In single modes this is 1; otherwise it comes from max_select_pic_key, which defaults to 20.
     */
    private int maxSelect;
    private boolean isdiy;
    private boolean isLongpic;
    private String stickerGroupName;

    /**
     * Filled once in onCreate, before the grid adapter exists, and never changed afterwards.
     */
    private final ArrayList<Uri> photos = new ArrayList<Uri>();
    /**
     * Picks are kept in tap order. The same photo may appear more than once, because a tap appends
     * it again instead of toggling it off.
     */
    private final ArrayList<Uri> selected = new ArrayList<Uri>();
    private PhotoAdapter photoAdapter;
    private GallerySelectedListAdapter selectedAdapter;
    private RecyclerView selectedList;
    private TextView countText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cms_activity_gallery);
        Intent intent = getIntent();
        startKey = intent.getIntExtra("start_activity_key", 1);
        isdiy = intent.getBooleanExtra(FotoCollageApplication.isdiy, false);
        isLongpic = intent.getBooleanExtra(FotoCollageApplication.isLongpic, false);
        stickerGroupName = intent.getStringExtra("sticker_group_name");
        maxSelect = isSingle() ? 1 : intent.getIntExtra("max_select_pic_key", 20);
        // Coming back from the collage or long-picture screen keeps the photos chosen before.
        if (startKey == 102) {
            // If uriList holds more than maxSelect entries, the later ones are dropped; for
            // example, 25 kept photos with the default limit keep only the first 20.
            for (Uri u : uriList) {
                if (selected.size() < maxSelect) selected.add(u);
            }
        }

        findViewById(R.id.gallery_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        View next = findViewById(R.id.gallery_next);
        View longpic = findViewById(R.id.gallery_longpic);
        View bottom = findViewById(R.id.gallery_bottom);
        // Single modes act on the first tap, so the next button, the long-picture button and the
        // strip area are all hidden.
        if (isSingle()) {
            next.setVisibility(View.GONE);
            longpic.setVisibility(View.GONE);
            bottom.setVisibility(View.GONE);
        } else {
            next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In long-picture mode the next button also opens the long-picture screen, and
                    // the separate long-picture button is hidden below.
                    if (isLongpic) {
                        openLongpic();
                    } else {
                        openCollage();
                    }
                }
            });
            if (isLongpic) {
                longpic.setVisibility(View.GONE);
            } else {
                longpic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openLongpic();
                    }
                });
            }
        }
        countText = (TextView) findViewById(R.id.gallery_count);
        countText.setTypeface(FotoCollageApplication.TextFont);

        // The query runs in onCreate, before the adapter is set, so the grid's first layout
        // already has every photo.
        loadPhotos();
        RecyclerView grid = (RecyclerView) findViewById(R.id.gallery_grid);
        grid.setLayoutManager(new GridLayoutManager(this, 4));
        // Each cell is a square a quarter of the screen wide, matching the four grid columns.
        photoAdapter = new PhotoAdapter(ScreenInfoUtil.screenWidth(this) / 4);
        grid.setAdapter(photoAdapter);

        selectedList = (RecyclerView) findViewById(R.id.gallery_selected_list);
        selectedList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        selectedAdapter = new GallerySelectedListAdapter(this, selected);
        // The strip reports a tap on an entry's delete button as an item click.
        selectedAdapter.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Drops a position that no longer matches selected, such as one from a repeated
                // tap on the strip.
                if (position < 0 || position >= selected.size()) return;
                // selected shrinks first and the strip is then told which index went, so the strip
                // and the grid counts stay aligned.
                selected.remove(position);
                selectedAdapter.removeData(position);
                selectionChanged();
            }
        });
        selectedList.setAdapter(selectedAdapter);
        // Sets the first count text, for example 0/20 on a fresh pick or 3/20 when three photos
        // came back in mode 102.
        selectionChanged();
    }

    private boolean isSingle() {
        return startKey == 3 || startKey == 11 || startKey == 12;
    }

    /**
     * Every image in the device's MediaStore, newest first; none when it cannot be read.
     */
    private void loadPhotos() {
        Cursor cursor = null;
        try {
            // Only _ID is read, sorted by DATE_ADDED descending, and each id becomes a content Uri
            // under the external images table.
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID}, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                photos.add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)));
            }
        } catch (Exception e) {
            // If reading fails, photos keeps the rows read so far, and the grid shows only those.
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    private void onPhotoClick(Uri uri) {
        if (isSingle()) {
            pickSingle(uri);
            return;
        }
        // At the limit the tap is refused, and a toast names the limit; selected does not change.
        if (selected.size() >= maxSelect) {
            Toast.makeText(this, getString(R.string.gallery_max_select, maxSelect), Toast.LENGTH_SHORT).show();
            return;
        }
        selected.add(uri);
        // The strip is told about the new last index and then scrolled so the new pick is visible.
        selectedAdapter.addData(selected.size() - 1);
        selectedList.scrollToPosition(selected.size() - 1);
        selectionChanged();
    }

    private void selectionChanged() {
        countText.setText(selected.size() + "/" + maxSelect);
        // The whole grid is redrawn because any cell's count badge may have changed.
        photoAdapter.notifyDataSetChanged();
    }

    private void pickSingle(Uri uri) {
        // Mode 3 returns the photo as a string and leaves uriList untouched.
        if (startKey == 3) {
            setResult(RESULT_OK, new Intent().putExtra("select_single_result_key", uri.toString()));
            finish();
            return;
        }
        // Modes 11 and 12 also leave the single photo in uriList for the screens that read it.
        uriList.clear();
        uriList.add(uri);
        Intent intent;
        if (startKey == 11) {
            intent = new Intent(this, ShapeActivity.class);
            intent.putExtra("select_single_result_key", uri.toString());
        } else {
            intent = new Intent(this, EditActivity.class);
            intent.putStringArrayListExtra("uris", toStrings(uriList));
        }
        startActivity(intent);
        finish();
    }

    /**
     * Refuses with a toast when nothing is chosen, leaving uriList as it was. Otherwise it
     * replaces uriList with the picks, duplicates included.
     */
    private boolean keepSelection() {
        if (selected.isEmpty()) {
            Toast.makeText(this, R.string.warning_no_image, Toast.LENGTH_SHORT).show();
            return false;
        }
        uriList.clear();
        uriList.addAll(selected);
        return true;
    }

    private void openCollage() {
        if (!keepSelection()) return;
        Intent intent = new Intent(this, TemplateCollageActivity.class);
        intent.putStringArrayListExtra("uris", toStrings(uriList));
        intent.putExtra(FotoCollageApplication.isdiy, isdiy);
        if (stickerGroupName != null) {
            intent.putExtra("sticker_group_name", stickerGroupName);
        }
        startActivity(intent);
        finish();
    }

    private void openLongpic() {
        // The size limit is checked before emptiness. The message resource's literal 15 is
        // replaced with the current longpicnum; for example, a limit of 9 shows 9.
        if (selected.size() > FotoCollageApplication.longpicnum) {
            Toast.makeText(this, getString(R.string.cannotaddimg).replace("15", String.valueOf(FotoCollageApplication.longpicnum)), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!keepSelection()) return;
        // No extras are passed; the long-picture screen works from uriList.
        startActivity(new Intent(this, LongpicActivity.class));
        finish();
    }

    /**
     * Intent extras carry the Uris as strings, in the same order as the list.
     */
    private static ArrayList<String> toStrings(ArrayList<Uri> uris) {
        ArrayList<String> list = new ArrayList<String>();
        for (Uri u : uris) list.add(u.toString());
        return list;
    }

    /**
     * A caller waiting for one photo gets no result; the other modes go back to the home screen,
     * which closed itself when it opened this one.
     */
    private void back() {
        if (startKey == 3) {
            setResult(RESULT_CANCELED);
        } else {
            startActivity(new Intent(this, HomeActivity.class));
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key takes the same path as the on-screen back button, so the home
        // screen is restarted instead of simply finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null if onCreate stopped before the strip was set up.
        if (selectedAdapter != null) selectedAdapter.dispose();
    }

    /**
     * Binds square thumbnails of photos; a tap on a cell is passed to onPhotoClick with that
     * cell's Uri.
     */
    private class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.Holder> {
        private final int size;

        PhotoAdapter(int size) {
            this.size = size;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(GalleryActivity.this).inflate(R.layout.cms_gallery_item, parent, false);
            v.setLayoutParams(new RecyclerView.LayoutParams(size, size));
            return new Holder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            final Uri uri = photos.get(position);
            MyPickerImageView image = holder.image;
            image.setUri(uri);
            // The number drawn on a chosen photo is how many times it is in the selection.
            int count = Collections.frequency(selected, uri);
            // A photo picked twice shows 2. A count of 0 clears both the badge and the selected
            // state.
            image.setNumber(count);
            image.setSelected(count > 0);
            // Glide decodes at the cell size and center-crops, so a large photo is not loaded at
            // full resolution into a small cell.
            Glide.with(GalleryActivity.this).load(uri).apply(new RequestOptions().override(size, size).centerCrop()).into(image);
            // The listener is set again on every bind, so a recycled cell reports the photo it
            // shows now, not the one it held before.
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPhotoClick(uri);
                }
            });
        }

        @Override
        public int getItemCount() {
            return photos.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            MyPickerImageView image;

            Holder(View itemView) {
                super(itemView);
                image = (MyPickerImageView) itemView.findViewById(R.id.gallery_item_image);
            }
        }
    }
}
