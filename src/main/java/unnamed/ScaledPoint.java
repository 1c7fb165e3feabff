/*
 * Stores a point in model coordinates. computeOffset rounds the point at a zoom into an integer
 * offset from an origin, and setFromScreen turns a location plus that offset back into model
 * coordinates. readText collects a stream's lines into one string.
 */
package unnamed;

import java.awt.Point;
import java.awt.geom.Point2D;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ScaledPoint
{
	Point2D.Double modelPoint;

	/**
	 * Integer screen offset from the origin passed to computeOffset.
	 */
	Point offset;

	public ScaledPoint(ArrowAnnotation arrow, double x, double y)
	{
		
		this.modelPoint = new Point2D.Double(x, y);
	}

	public final Point2D.Double getModelPoint() {
		return this.modelPoint;
	}

	/**
	 * This is the inverse of computeOffset. offset is null until computeOffset has run once.
	 */
	public final void setFromScreen(double zoom, Point location)
	{
		this.modelPoint.x = ((location.x + this.offset.x) / zoom);
		this.modelPoint.y = ((location.y + this.offset.y) / zoom);
	}

	// Computes the screen offset of the model point relative to the given origin.
	static void computeOffset(ScaledPoint point, double zoom, Point origin)
	{
		if (point.offset == null) {
			point.offset = new Point();
		}
		// At zoom 2 with model (10.4,5) and origin (16,6), the offset is (round(20.8) - 16, 10 -
		// 6) = (5,4).
		point.offset.x = (int)Math.round(zoom * point.modelPoint.x) - origin.x;
		point.offset.y = (int)Math.round(zoom * point.modelPoint.y) - origin.y;
	}

	
	public ScaledPoint()
	{
	}

	
	/**
	 * Decodes the stream as UTF-8 and adds the platform line separator after every line, including
	 * the last. A null stream gives an empty string, and an IOException is printed while the text
	 * read so far is returned.
	 */
	public static String readText(InputStream stream) {
        StringBuilder sb = null;
        if (stream != null) {
            sb = new StringBuilder();
            String line;
            try {
                BufferedReader r = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
                try {
                    while ((line = r.readLine()) != null) {
                        sb.append(line).append(System.getProperty("line.separator"));
                    }
                } finally {
                    // The reader is closed in finally, even when reading fails.
                    r.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return (sb == null ? "" : sb.toString());
    }

}
