/*
 * Turns integer card ids into bitmaps and names. getCardBitmap picks a drawable for ids 1 to 57
 * and decodes it downsampled toward the width and height of a Rect, and getCardName returns a
 * string for ids 1 to 32. Decoding goes through decodeScaled, which reads the resource twice:
 * first only its size to pick a sample factor, then its pixels. Nothing is cached, so each call
 * decodes again. The Resources passed to the constructor are the only state.
 */
package de.elrelia.lukas.stefan.Watten.render;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import de.elrelia.lukas.stefan.Watten.R;

public class CardImageLoader {
    /**
     * Source of every drawable decoded here, set once in the constructor.
     */
    private Resources resources;

    public CardImageLoader(Resources resources) {
        this.resources = resources;
    }

    /**
     * Returns the drawable decoded with a sample factor derived from how many times the image
     * exceeds reqWidth by reqHeight; whoever draws it scales it the rest of the way.
     */
    private Bitmap decodeScaled(int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode returns no bitmap; only the outWidth and outHeight fields it fills are
        // used below.
        options.inJustDecodeBounds = true;
        // read only the image size to choose the sample size
        BitmapFactory.decodeResource(resources, resId, options);
        // Each ratio is rounded up, so a 600 pixel tall image for a 130 pixel target gives 4.6,
        // which becomes 5. A zero target makes the float division infinite, and the cast then
        // yields Integer.MAX_VALUE.
        int heightRatio = (int) Math.ceil((float) options.outHeight / reqHeight);
        int widthRatio = (int) Math.ceil((float) options.outWidth / reqWidth);
        // The larger ratio wins, so both sides shrink by one factor and the aspect ratio is kept.
        // For example, 400 by 600 into 100 by 120 gives width 4 and height 5, so the factor is 5.
        // When neither ratio exceeds 1, inSampleSize keeps its default and the image decodes at
        // full size.
        if (heightRatio > 1 || widthRatio > 1) {
            if (heightRatio > widthRatio) {
                options.inSampleSize = heightRatio;
            } else {
                options.inSampleSize = widthRatio;
            }
        }
        // Must be reset before the second call; left true, the call would again fill only the
        // bounds and return no bitmap.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(resources, resId, options);
    }

    /**
     * Maps cardId to one drawable and decodes it for the size of dimension; the checks run in
     * order and the first match returns. Width is right minus left and height is bottom minus top,
     * so Rect(10, 20, 110, 170) asks for 100 by 150.
     */
    public Bitmap getCardBitmap(int cardId, Rect dimension) {
        // Ids 1 to 32 form the same range that getCardName answers for, checked in the same order.
        if (cardId == 1) {
            return decodeScaled(R.drawable.maxl, dimension.right - dimension.left, dimension.bottom - dimension.top);
        }
        if (cardId == 2) {
            return decodeScaled(R.drawable.boelle, dimension.right - dimension.left, dimension.bottom - dimension.top);
        }
        if (cardId == 3) {
            return decodeScaled(R.drawable.spitz, dimension.right - dimension.left, dimension.bottom - dimension.top);
        }
        if (cardId == 4) {
            return decodeScaled(R.drawable.eichelass, dimension.right - dimension.left, dimension.bottom - dimension.top);
        }
        if (cardId == 5) {
            return decodeScaled(R.drawable.grasass, dimension.right - dimension.left, dimension.bottom - dimension.top);
        }
        if (cardId == 6) {
            return decodeScaled(R.drawable.herzass, dimension.right - dimension.left, dimension.bottom - dimension.top);
        }
        if (cardId == 7) {
            return decodeScaled(R.drawable.schellenass, dimension.right - dimension.left, dimension.bottom - dimension.top);
        }
        // Ids 8 to 10 cover only three drawables, so the next series starts at 11.
        if (cardId == 8) {
            return decodeScaled(R.drawable.eichelkoenig, dimension.right - dimension.left, dimension.bottom - dimension.top);
        }
        if (cardId == 9) {
            return decodeScaled(R.drawable.graskoenig, dimension.right - dimension.left, dimension.bottom - dimension.top);
        }
        if (cardId == 10) {
            return decodeScaled(R.drawable.schellenkoenig, dimension.right - dimension.left, dimension.bottom - dimension.top);
        }
        if (cardId == 11) {
            return decodeScaled(R.drawable.eichelober, dimension.right - dimension.left, dimension.bottom - dimension.top);
        }
        if (cardId == 12) {
            return decodeScaled(R.drawable.grasober, dimension.right - dimension.left, dimension.bottom - dimension.top);
        }
        if (cardId == 13) {
            return decodeScaled(R.drawable.herzober, dimension.right - dimension.left, dimension.bottom - dimension.top);
        }
        if (cardId == 14) {
            return decodeScaled(R.drawable.schellenober, dimension.right - dimension.left, dimension.bottom - dimension.top);
        }
        if (cardId == 15) {
            return decodeScaled(R.drawable.eichelunter, dimension.right - dimension.left, dimension.bottom - dimension.top);
        }
        if (cardId == 16) {
            return decodeScaled(R.drawable.grasunter, dimension.right - dimension.left, dimension.bottom - dimension.top);
        }
        if (cardId == 17) {
            return decodeScaled(R.drawable.herzunter, dimension.right - dimension.left, dimension.bottom - dimension.top);
        }
        if (cardId == 18) {
            return decodeScaled(R.drawable.schellenunter, dimension.right - dimension.left, dimension.bottom - dimension.top);
        }
        if (cardId == 19) {
            return decodeScaled(R.drawable.eichelzehner, dimension.right - dimension.left, dimension.bottom - dimension.top);
        }
        if (cardId == 20) {
            return decodeScaled(R.drawable.graszehner, dimension.right - dimension.left, dimension.bottom - dimension.top);
        }
        if (cardId == 21) {
            return decodeScaled(R.drawable.herzzehner, dimension.right - dimension.left, dimension.bottom - dimension.top);
        }
        if (cardId == 22) {
            return decodeScaled(R.drawable.schellenzehner, dimension.right - dimension.left, dimension.bottom - dimension.top);
        }
        if (cardId == 23) {
            return decodeScaled(R.drawable.eichelneuner, dimension.right - dimension.left, dimension.bottom - dimension.top);
        }
        if (cardId == 24) {
            return decodeScaled(R.drawable.grasneuner, dimension.right - dimension.left, dimension.bottom - dimension.top);
        }
        if (cardId == 25) {
            return decodeScaled(R.drawable.herzneuner, dimension.right - dimension.left, dimension.bottom - dimension.top);
        }
        if (cardId == 26) {
            return decodeScaled(R.drawable.schellenneuner, dimension.right - dimension.left, dimension.bottom - dimension.top);
        }
        if (cardId == 27) {
            return decodeScaled(R.drawable.eichelachter, dimension.right - dimension.left, dimension.bottom - dimension.top);
        }
        if (cardId == 28) {
            return decodeScaled(R.drawable.grasachter, dimension.right - dimension.left, dimension.bottom - dimension.top);
        }
        if (cardId == 29) {
            return decodeScaled(R.drawable.herzachter, dimension.right - dimension.left, dimension.bottom - dimension.top);
        }
        if (cardId == 30) {
            return decodeScaled(R.drawable.schellenachter, dimension.right - dimension.left, dimension.bottom - dimension.top);
        }
        // Only ids 31 and 32 come from the siebener drawables, so this series has two entries,
        // where each series from 19 to 30 has four.
        if (cardId == 31) {
            return decodeScaled(R.drawable.grassiebener, dimension.right - dimension.left, dimension.bottom - dimension.top);
        }
        if (cardId == 32) {
            return decodeScaled(R.drawable.herzsiebener, dimension.right - dimension.left, dimension.bottom - dimension.top);
        }
        // Ids 33 to 37 select deckblatt1 to deckblatt5 in order; the unnumbered deckblatt is id
        // 57.
        if (cardId == 33) {
            return decodeScaled(R.drawable.deckblatt1, dimension.right - dimension.left, dimension.bottom - dimension.top);
        }
        if (cardId == 34) {
            return decodeScaled(R.drawable.deckblatt2, dimension.right - dimension.left, dimension.bottom - dimension.top);
        }
        if (cardId == 35) {
            return decodeScaled(R.drawable.deckblatt3, dimension.right - dimension.left, dimension.bottom - dimension.top);
        }
        if (cardId == 36) {
            return decodeScaled(R.drawable.deckblatt4, dimension.right - dimension.left, dimension.bottom - dimension.top);
        }
        if (cardId == 37) {
            return decodeScaled(R.drawable.deckblatt5, dimension.right - dimension.left, dimension.bottom - dimension.top);
        }
        // Ids 38 to 42 select p1 to p5 and ids 43 to 47 select c1 to c5, each series in ascending
        // order.
        if (cardId == 38) {
            return decodeScaled(R.drawable.p1, dimension.right - dimension.left, dimension.bottom - dimension.top);
        }
        if (cardId == 39) {
            return decodeScaled(R.drawable.p2, dimension.right - dimension.left, dimension.bottom - dimension.top);
        }
        if (cardId == 40) {
            return decodeScaled(R.drawable.p3, dimension.right - dimension.left, dimension.bottom - dimension.top);
        }
        if (cardId == 41) {
            return decodeScaled(R.drawable.p4, dimension.right - dimension.left, dimension.bottom - dimension.top);
        }
        if (cardId == 42) {
            return decodeScaled(R.drawable.p5, dimension.right - dimension.left, dimension.bottom - dimension.top);
        }
        if (cardId == 43) {
            return decodeScaled(R.drawable.c1, dimension.right - dimension.left, dimension.bottom - dimension.top);
        }
        if (cardId == 44) {
            return decodeScaled(R.drawable.c2, dimension.right - dimension.left, dimension.bottom - dimension.top);
        }
        if (cardId == 45) {
            return decodeScaled(R.drawable.c3, dimension.right - dimension.left, dimension.bottom - dimension.top);
        }
        if (cardId == 46) {
            return decodeScaled(R.drawable.c4, dimension.right - dimension.left, dimension.bottom - dimension.top);
        }
        if (cardId == 47) {
            return decodeScaled(R.drawable.c5, dimension.right - dimension.left, dimension.bottom - dimension.top);
        }
        // Ids 48 to 56 select boller1 to boller9, so boller n is id 47 plus n.
        if (cardId == 48) {
            return decodeScaled(R.drawable.boller1, dimension.right - dimension.left, dimension.bottom - dimension.top);
        }
        if (cardId == 49) {
            return decodeScaled(R.drawable.boller2, dimension.right - dimension.left, dimension.bottom - dimension.top);
        }
        if (cardId == 50) {
            return decodeScaled(R.drawable.boller3, dimension.right - dimension.left, dimension.bottom - dimension.top);
        }
        if (cardId == 51) {
            return decodeScaled(R.drawable.boller4, dimension.right - dimension.left, dimension.bottom - dimension.top);
        }
        if (cardId == 52) {
            return decodeScaled(R.drawable.boller5, dimension.right - dimension.left, dimension.bottom - dimension.top);
        }
        if (cardId == 53) {
            return decodeScaled(R.drawable.boller6, dimension.right - dimension.left, dimension.bottom - dimension.top);
        }
        if (cardId == 54) {
            return decodeScaled(R.drawable.boller7, dimension.right - dimension.left, dimension.bottom - dimension.top);
        }
        if (cardId == 55) {
            return decodeScaled(R.drawable.boller8, dimension.right - dimension.left, dimension.bottom - dimension.top);
        }
        if (cardId == 56) {
            return decodeScaled(R.drawable.boller9, dimension.right - dimension.left, dimension.bottom - dimension.top);
        }
        if (cardId == 57) {
            return decodeScaled(R.drawable.deckblatt, dimension.right - dimension.left, dimension.bottom - dimension.top);
        }
        // Any id outside 1 to 57, including 0 and negatives, ends here without reading dimension,
        // so callers must handle a null bitmap. A null dimension fails only for ids that match a
        // branch.
        return null;
    }

    /**
     * Returns a fixed string for ids 1 to 32 and has no entries for 33 to 57.
     */
    public String getCardName(int cardId) {
        if (cardId == 1) {
            return "maxl";
        }
        if (cardId == 2) {
            return "boelle";
        }
        if (cardId == 3) {
            return "spitz";
        }
        if (cardId == 4) {
            return "eichelass";
        }
        if (cardId == 5) {
            return "grasass";
        }
        if (cardId == 6) {
            return "herzass";
        }
        if (cardId == 7) {
            return "schellenass";
        }
        if (cardId == 8) {
            return "eichelkoenig";
        }
        if (cardId == 9) {
            return "graskoenig";
        }
        if (cardId == 10) {
            return "schellenkoenig";
        }
        if (cardId == 11) {
            return "eichelober";
        }
        if (cardId == 12) {
            return "grasober";
        }
        if (cardId == 13) {
            return "herzober";
        }
        if (cardId == 14) {
            return "schellenober";
        }
        if (cardId == 15) {
            return "eichelunter";
        }
        if (cardId == 16) {
            return "grasunter";
        }
        if (cardId == 17) {
            return "herzunter";
        }
        if (cardId == 18) {
            return "schellenunter";
        }
        if (cardId == 19) {
            return "eichelzehner";
        }
        if (cardId == 20) {
            return "graszehner";
        }
        if (cardId == 21) {
            return "herzzehner";
        }
        if (cardId == 22) {
            return "schellenzehner";
        }
        if (cardId == 23) {
            return "eichelneuner";
        }
        if (cardId == 24) {
            return "grasneuner";
        }
        if (cardId == 25) {
            return "herzneuner";
        }
        if (cardId == 26) {
            return "schellenneuner";
        }
        if (cardId == 27) {
            return "eichelachter";
        }
        if (cardId == 28) {
            return "grasachter";
        }
        if (cardId == 29) {
            return "herzachter";
        }
        if (cardId == 30) {
            return "schellenachter";
        }
        if (cardId == 31) {
            return "siebenergras";
        }
        if (cardId == 32) {
            return "herzsiebener";
        }
        // Ids 33 to 57 load a bitmap in getCardBitmap but return null here, as does every id
        // outside 1 to 57.
        return null;
    }
}
