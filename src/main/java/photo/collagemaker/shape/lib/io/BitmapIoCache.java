/*
 * Stores and loads bitmaps as files in a hidden ".tmpb" folder at the external storage root,
 * addressed by a caller-given name. The put methods compress to JPEG or PNG, or dump raw four-byte
 * pixels with a "width:height" sidecar file. They return the written path, or null on error, and
 * the get methods read back by the same name. Other writers use caller-given paths and also make
 * copies at most 500 pixels on each side. Writers hold the bitmap's monitor while writing, and
 * exceptions are printed, not thrown.
 */
package photo.collagemaker.shape.lib.io;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public class BitmapIoCache {

	/**
	 * Resolves and, if absent, creates the folder on every call; the mkdir result is ignored, so a
	 * missing folder only shows up when a later file open fails.
	 */
	public static String cachDir() {
		String root = Environment.getExternalStorageDirectory().getPath();

		File dir = new File(root + "/.tmpb/");
		if (!dir.exists()) {
			dir.mkdir();
		}
		return dir.getAbsolutePath();
	}

	/**
	 * Quality 100 is the least lossy JPEG setting; the returned full path lets uriFromCamera build
	 * a file Uri, and any exception yields null.
	 */
	public static String putJPG(String name, Bitmap bitmap) {
		try {
			synchronized (bitmap) {

				String pathDir = cachDir() + "/" + name;
				OutputStream fout = null;
				fout = new FileOutputStream(pathDir);
				try {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
					fout.flush();
				} finally {
					fout.close();
				}
				return pathDir;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	public static String putPNG(String name, Bitmap bitmap) {
		try {
			synchronized (bitmap) {
				String pathDir = cachDir() + "/" + name;
				OutputStream fout = null;
				fout = new FileOutputStream(pathDir);
				try {
					// PNG is lossless, so compress ignores the quality value of 20 here.
					bitmap.compress(Bitmap.CompressFormat.PNG, 20, fout);
					fout.flush();
				} finally {
					fout.close();
				}
				return pathDir;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

	public static String putRGB(String name, Bitmap bitmap) {
		try {
			synchronized (bitmap) {
				// Four bytes per pixel, so 100x50 gives 20000 bytes; getBitmapFromRGB recomputes
				// this size from the sidecar, so both must agree.
				ByteBuffer buf = ByteBuffer.allocate(bitmap.getWidth() * bitmap.getHeight() * 4);
				bitmap.copyPixelsToBuffer(buf);

				String pathDir = cachDir() + "/" + name;
				FileOutputStream fout = new FileOutputStream(pathDir);
				try {
					fout.write(buf.array());
				} finally {
					fout.close();
				}

				// the pixel dimensions are stored next to the raw data as "width:height"
				String poxyPath = cachDir() + "/" + name + ".bmpsize";
				String size = bitmap.getWidth() + ":" + bitmap.getHeight();
				fout = new FileOutputStream(poxyPath);
				try {
					fout.write(size.getBytes());
				} finally {
					fout.close();
				}

				return pathDir;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * With inScaled false, the decoded bitmap keeps its stored pixel size instead of being scaled
	 * for screen density.
	 */
	public static Bitmap getBitmap(String name) {

		String pathDir = cachDir() + "/" + name;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		return BitmapFactory.decodeFile(pathDir, options);
	}

	/**
	 * Needs both files that putRGB writes; a missing or malformed sidecar leaves btmp null, while
	 * a failed pixel copy still returns the created but unfilled bitmap.
	 */
	public static Bitmap getBitmapFromRGB(String name) {

		String pathDir = cachDir() + "/" + name;
		String poxyPath = cachDir() + "/" + name + ".bmpsize";
		FileReader f = null;
		BufferedReader rdr = null;
		FileInputStream fin = null;
		Bitmap btmp = null;
		try {
			f = new FileReader(poxyPath);
			rdr = new BufferedReader(f);
			String line = rdr.readLine();
			String[] size = line.split(":");
			if (size.length == 2) {
				int width = Integer.valueOf(size[0]);
				int height = Integer.valueOf(size[1]);
				byte[] buf = new byte[width * height * 4];
				fin = new FileInputStream(pathDir);
				// Uses a single read call; any bytes it does not deliver stay zero in buf.
				fin.read(buf);
				ByteBuffer rgb = ByteBuffer.wrap(buf);

				btmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				try {
					btmp.copyPixelsFromBuffer(rgb);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Closes each opened stream on both the success and failure paths.
		try {
			if (f != null) {
				f.close();
			}
			if (fin != null) {
				fin.close();
			}
			if (rdr != null) {
				rdr.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return btmp;
	}

	public static Bitmap getBitmap(String name, BitmapFactory.Options opt) {

		String pathDir = cachDir() + "/" + name;
		return BitmapFactory.decodeFile(pathDir, opt);
	}

	public static boolean hasBitmapExists(String name) {
		File imgFile = new File(cachDir() + "/" + name);

		if (imgFile.exists()) {
			return true;
		}
		return false;
	}

	/**
	 * A name that does not exist is skipped, and the delete result is ignored.
	 */
	public static void remove(String name) {
		File imgFile = new File(cachDir() + "/" + name);

		if (imgFile.exists()) {
			imgFile.delete();
		}
	}

	public static void putBitmapFromAnother(String fromPath, Bitmap bitmap) {
		// Drops the first six characters of fromPath before using it as a file path; a shorter
		// string throws here, outside the try, to the caller.
		String pathDir = fromPath.substring(6, fromPath.length());
		try {
			synchronized (bitmap) {
				OutputStream fout;
				fout = new FileOutputStream(pathDir);
				bitmap.compress(Bitmap.CompressFormat.PNG, 80, fout);
				fout.flush();
				fout.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Writes the full bitmap to pathDir and a reduced copy to pathMinDir, then recycles both, so
	 * the caller's bitmap is unusable afterwards.
	 */
	public static void putBitmapToPath(String pathMinDir, String pathDir, Bitmap bitmap) {
		try {
			synchronized (bitmap) {
				OutputStream fout;
				fout = new FileOutputStream(pathDir);
				OutputStream foutMin = null;
				try {
					foutMin = new FileOutputStream(pathMinDir);

					float s = 1;
					float sMax = 1;
					if (bitmap.getWidth() > 500) {
						s = (float) 500 / bitmap.getWidth();
					}
					if (bitmap.getHeight() > 500) {
						sMax = (float) 500 / bitmap.getHeight();
					}
					// Both factors scale both sides: 1000x800 gives 0.5 and 0.625, product 0.3125,
					// so the copy is 312x250.
					Bitmap bitmapMin = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * s * sMax),
							(int) (bitmap.getHeight() * s * sMax), true);
					bitmap.compress(Bitmap.CompressFormat.PNG, 10, fout);
					bitmapMin.compress(Bitmap.CompressFormat.PNG, 10, foutMin);
					fout.flush();
					foutMin.flush();
					bitmap.recycle();
					bitmapMin.recycle();
				} finally {
					fout.close();
					if (foutMin != null) {
						foutMin.close();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void putBitmapToSmallPath(String path) {
		Bitmap btm = BitmapFactory.decodeFile(path);

		// split takes a regular expression; the new path puts "_small" after the first match, and
		// s[1] must exist or the exception escapes, since this is outside the try.
		String[] s = path.split(".diysticker");
		String smallpath = s[0] + ".diysticker_small" + s[1];
		try {
			synchronized (btm) {
				OutputStream fout = new FileOutputStream(smallpath);

				float factor = 1;
				float factorY = 1;
				if (btm.getWidth() > 500) {
					factor = (float) 500 / btm.getWidth();
				}
				if (btm.getHeight() > 500) {
					factorY = (float) 500 / btm.getHeight();
				}
				// The smaller factor keeps the aspect ratio: 1000x800 gives 0.5 and 0.625, so the
				// copy is 500x400.
				Bitmap bitmapSmall = Bitmap.createScaledBitmap(btm, (int) (btm.getWidth() * Math.min(factor, factorY)),
						(int) (btm.getHeight() * Math.min(factor, factorY)), true);
				try {
					bitmapSmall.compress(Bitmap.CompressFormat.PNG, 10, fout);
					fout.flush();
				} finally {
					fout.close();
				}
				// This method owns both bitmaps, so it recycles both after writing.
				btm.recycle();
				bitmapSmall.recycle();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
