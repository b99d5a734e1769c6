package de.elrelia.lukas.stefan.Watten.render;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import de.elrelia.lukas.stefan.Watten.R;
import de.elrelia.lukas.stefan.Watten.game.GameController;

/**
 * Loads table images scaled to fit one rectangle, derived from the controller's card sizes when the
 * loader is constructed.
 */
public class TableBitmapLoader
{
    private Rect area = new Rect();
    private Resources resources;

    /**
     * Creates a new TableBitmapLoader instance that is able to load
     * table bitmaps.
     * @param resources the resources to load the image from
     */
    public TableBitmapLoader(Resources resources, GameController controller)
    {
        this.resources = resources;

        // Later size changes do not move the rectangle. Example: card width 200 gives left
        // 500-250-20 = 230 and right 230+475 = 705. Card height 160 gives top 400-80 = 320 and
        // bottom 320+186 = 506.
        area.left = controller.getCardWidth()*5/2 - controller.getCardWidth()*5/4 - controller.getCardWidth()/10;
        area.top = controller.getCardHeight()*5/2 - controller.getCardHeight()/2;
        area.right = area.left + controller.getCardWidth()*19/8;
        area.bottom = area.top + controller.getCardHeight()*7/6;

    }

    /**
     * Decodes a bitmap from a resource, scaled to be as large as possible
     * while fitting into the given rectangle.
     * @param resourceId the resource ID of the bitmap to decode
     * @param w the width of the rectangle to fit into
     * @param h the height of the rectangle to fit into
     */
    private Bitmap decodeScaled(int resourceId, int w, int h)
    {
        // Resolve the bounds of the bitmap without actually loading it
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only outWidth and outHeight are filled; no pixel memory is allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, resourceId, options);
        // Rounding up keeps a fractional ratio from leaving the image too large; 1200 over 475
        // gives 3, not 2. If w or h is 0, the division gives infinity, which casts to
        // Integer.MAX_VALUE.
        int hRatio = (int)Math.ceil(options.outHeight / (float)h);
        int wRatio = (int)Math.ceil(options.outWidth / (float)w);

        // Calculate the proper scale down multiple
        if (hRatio > 1 || wRatio > 1)
        {
            // The larger ratio is used so both sides shrink enough. For example, 1200x900 into
            // 475x186 gives ratios 3 and 5, so it samples by 5 to 240x180. If the image already
            // fits, the sample size stays at its default and nothing is enlarged.
            if (hRatio > wRatio)
            {
                options.inSampleSize = hRatio;
            }
            else
            {
                options.inSampleSize = wRatio;
            }
        }

        // Actually load the bitmap (this time fully)
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(resources, resourceId, options);

    }

    /**
     * Returns the table bitmap for the given type. The size of the bitmap
     * will be as large as possible but still fit into the area computed
     * in the constructor.
     * @return the table bitmap for the given type, or null for an unknown type
     */
    public Bitmap getTableBitmap(int tableType)
    {
        // Types 1 to 32 each map to one drawable, and any other value returns null. Every call
        // decodes the resource again; nothing is cached here.
        if (tableType == 1)
        {
            return decodeScaled(R.drawable.maxltisch,
                                area.right - area.left, area.bottom - area.top);
        }
        else if(tableType == 2)
        {
            return decodeScaled(R.drawable.boelletisch,
                                area.right - area.left, area.bottom - area.top);
        }
        else if(tableType == 3)
        {
            return decodeScaled(R.drawable.spitztisch,
                                area.right - area.left, area.bottom - area.top);
        }
        else if(tableType == 4)
        {
            return decodeScaled(R.drawable.eichelasstisch,
                                area.right - area.left, area.bottom - area.top);
        }
        else if(tableType == 5)
        {
            return decodeScaled(R.drawable.grasasstisch,
                                area.right - area.left, area.bottom - area.top);
        }
        else if(tableType == 6)
        {
            return decodeScaled(R.drawable.herzasstisch,
                                area.right - area.left, area.bottom - area.top);
        }
        else if(tableType == 7)
        {
            return decodeScaled(R.drawable.schellenasstisch,
                                area.right - area.left, area.bottom - area.top);
        }
        else if(tableType == 8)
        {
            return decodeScaled(R.drawable.eichelkoenigtisch,
                                area.right - area.left, area.bottom - area.top);
        }
        else if(tableType == 9)
        {
            return decodeScaled(R.drawable.graskoenigtisch,
                                area.right - area.left, area.bottom - area.top);
        }
        else if(tableType == 10)
        {
            return decodeScaled(R.drawable.schellenkoenigtisch,
                                area.right - area.left, area.bottom - area.top);
        }
        else if(tableType == 11)
        {
            return decodeScaled(R.drawable.eichelobertisch,
                                area.right - area.left, area.bottom - area.top);
        }
        else if(tableType == 12)
        {
            return decodeScaled(R.drawable.grasobertisch,
                                area.right - area.left, area.bottom - area.top);
        }
        else if(tableType == 13)
        {
            return decodeScaled(R.drawable.herzobertisch,
                                area.right - area.left, area.bottom - area.top);
        }
        else if(tableType == 14)
        {
            return decodeScaled(R.drawable.schellenobertisch,
                                area.right - area.left, area.bottom - area.top);
        }
        else if(tableType == 15)
        {
            return decodeScaled(R.drawable.eicheluntertisch,
                                area.right - area.left, area.bottom - area.top);
        }
        else if(tableType == 16)
        {
            return decodeScaled(R.drawable.grasuntertisch,
                                area.right - area.left, area.bottom - area.top);
        }
        else if(tableType == 17)
        {
            return decodeScaled(R.drawable.herzuntertisch,
                                area.right - area.left, area.bottom - area.top);
        }
        else if(tableType == 18)
        {
            return decodeScaled(R.drawable.schellenuntertisch,
                                area.right - area.left, area.bottom - area.top);
        }
        else if(tableType == 19)
        {
            return decodeScaled(R.drawable.eichelzehnertisch,
                                area.right - area.left, area.bottom - area.top);
        }
        else if(tableType == 20)
        {
            return decodeScaled(R.drawable.graszehnertisch,
                                area.right - area.left, area.bottom - area.top);
        }
        else if(tableType == 21)
        {
            return decodeScaled(R.drawable.herzzehnertisch,
                                area.right - area.left, area.bottom - area.top);
        }
        else if(tableType == 22)
        {
            return decodeScaled(R.drawable.schellenzehnertisch,
                                area.right - area.left, area.bottom - area.top);
        }
        else if(tableType == 23)
        {
            return decodeScaled(R.drawable.eichelneunertisch,
                                area.right - area.left, area.bottom - area.top);
        }
        else if(tableType == 24)
        {
            return decodeScaled(R.drawable.grasneunertisch,
                                area.right - area.left, area.bottom - area.top);
        }
        else if(tableType == 25)
        {
            return decodeScaled(R.drawable.herzneunertisch,
                                area.right - area.left, area.bottom - area.top);
        }
        else if(tableType == 26)
        {
            return decodeScaled(R.drawable.schellenneunertisch,
                                area.right - area.left, area.bottom - area.top);
        }
        else if(tableType == 27)
        {
            return decodeScaled(R.drawable.eichelachtertisch,
                                area.right - area.left, area.bottom - area.top);
        }
        else if(tableType == 28)
        {
            return decodeScaled(R.drawable.grasachtertisch,
                                area.right - area.left, area.bottom - area.top);
        }
        else if(tableType == 29)
        {
            return decodeScaled(R.drawable.herzachtertisch,
                                area.right - area.left, area.bottom - area.top);
        }
        else if(tableType == 30)
        {
            return decodeScaled(R.drawable.schellenachtertisch,
                                area.right - area.left, area.bottom - area.top);
        }
        else if(tableType == 31)
        {
            return decodeScaled(R.drawable.grassiebenertisch,
                                area.right - area.left, area.bottom - area.top);
        }
        else if(tableType == 32)
        {
            return decodeScaled(R.drawable.herzsiebenertisch,
                                area.right - area.left, area.bottom - area.top);
        }

        return null;
    }
}
