/*
 * Puzzle resource that carries an image count, an asset path to its layout file, and the
 * JSONObject parsed from that file. loadDataFromFile fills the JSON object, and it needs the
 * context and layoutPath to be set before it runs.
 */
package photo.collagemaker.shape.collage.resource;

import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.json.JSONObject;

import photo.collagemaker.shape.lib.resource.WBRes;

public class PuzzleRes extends WBRes
{

    private int imageNumber;
    private String layoutPath;
    private JSONObject jsonObject;

    public PuzzleRes()
    {

    }

    public String getLayoutPath() {
        return layoutPath;
    }

    public void setLayoutPath(String layoutPath) {
        this.layoutPath = layoutPath;
    }

    public int getImageNumber() {
        return imageNumber;
    }

    public void setImageNumber(int imageNumber) {
        this.imageNumber = imageNumber;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    /**
     * Reads the whole asset at layoutPath line by line and parses the joined text as one
     * JSONObject. On any exception it prints the stack trace and jsonObject keeps its previous
     * value, which is null if it was never set. A null layoutPath skips loading.
     */
    public void loadDataFromFile()
    {
        if(layoutPath != null)
        {
            if(layoutPath !="")
            {

                AssetManager am = this.context.getAssets();


                try {

                    StringBuilder sb = new StringBuilder();

                    try (final BufferedReader in =
                            new BufferedReader(new InputStreamReader(am.open(layoutPath)),4096)) {


                    String str = null;
                    // readLine drops line breaks, so lines are joined with no separator between
                    // them.
                    while ((str = in.readLine()) != null)
                    {sb.append(str); }

                    jsonObject = new JSONObject(sb.toString());
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }
}
