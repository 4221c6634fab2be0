/*
 * Converts the data of an SVG path into an android Path with the support library's PathParser. A
 * null input, a null result or any runtime exception thrown while parsing becomes a checked
 * ParseException at offset 0.
 */
package photo.collagemaker.shape.collage;

import android.graphics.Path;
import android.support.v4.graphics.PathParser;

import java.text.ParseException;

/**
 * Turns the d attribute of an SVG path into a Path.
 */
public class SvgPathParser {

    public Path parsePath(String s) throws ParseException {
        if (s == null) {
            throw new ParseException("no path data", 0);
        }
        try {
            Path path = PathParser.createPathFromPathData(s);
            if (path == null) {
                throw new ParseException(s, 0);
            }
            return path;
        } catch (RuntimeException e) {
            throw new ParseException(s, 0);
        }
    }
}
