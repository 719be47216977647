/*
 * Builds a Google Maps marker whose icon is drawn into a bitmap at runtime. The icon is a colored
 * dot with a blurred halo and, when an ETA is given, a rounded badge up and to the right showing
 * the number and a singular or plural minutes label. The constructor prepares the paints and label
 * strings once and renders the first icon into the MarkerOptions. setPosition re-renders the icon
 * and also pushes the position and icon to the live Marker when one exists. addMarker and
 * removeMarker track whether the options are on a map: a second addMarker is ignored until
 * removeMarker runs.
 */
package com.ralvirex.premiumapp3.utils;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;

import androidx.core.content.res.ResourcesCompat;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Locale;

@SuppressWarnings("WeakerAccess")
public class AddressMarker {

    /**
     * All layout sizes are given in dp and converted to pixels once, when the class loads.
     */
    private static final float TOP_TEXT_PADDING = Utility.getDPToPixels(18);
    private static final float SIDE_TEXT_PADDING = Utility.getDPToPixels(24);
    private static final float TEXT_GAP_PADDING = Utility.getDPToPixels(4);
    private static final float ETA_OFFSET = Utility.getDPToPixels(30);
    private static final float LARGE_RADIUS = Utility.getDPToPixels(10);
    private static final float SHADOW_PADDING = Utility.getDPToPixels(2);
    private static final float ETA_RADIUS = Utility.getDPToPixels(10);
    private final Paint markerPaint;
    private final Paint shadowMarkerPaint;
    private LatLng position;
    private final Paint etaValueTextPaint;
    private final Paint etaMinsTextPaint;
    private final Paint etaBackgroundPaint;
    private final MarkerOptions mMarkerOptions;
    private final String minsPlural;
    private final String minsSingular;
    /**
     * Set only by addMarker and cleared only by removeMarker; guards against adding the same
     * options to a map twice.
     */
    private boolean mHasBeenAddedToMap;
    private Marker mMarker;

    /**
     * A null eta draws only the dot. The paints and minute strings must be ready before
     * getMarkerIcon runs, because it measures text with them.
     */
    public AddressMarker(LatLng position, Integer eta, int markerColor) {
        this.position = position;

        shadowMarkerPaint = new Paint();
        shadowMarkerPaint.setAntiAlias(true);
        shadowMarkerPaint.setStyle(Paint.Style.FILL);
        // The blur radius of 8 is in raw pixels, unlike the dp-based constants.
        final BlurMaskFilter blurMaskFilter = new BlurMaskFilter(8, BlurMaskFilter.Blur.NORMAL);
        shadowMarkerPaint.setMaskFilter(blurMaskFilter);
        // The same translucent dark paint is used for the dot's halo and for the badge's shadow.
        shadowMarkerPaint.setColor(Color.parseColor("#33272726"));

        etaValueTextPaint = new Paint();
        etaValueTextPaint.setAntiAlias(true);
        etaValueTextPaint.setStyle(Paint.Style.FILL);
        etaValueTextPaint.setColor(Color.WHITE);
        etaValueTextPaint.setTextSize(Utility.getDPToPixels(16));
        etaValueTextPaint.setTypeface(ResourcesCompat.getFont(ApplicationInstance.getContext(), R.font.ralvirex_extra_bold));

        etaMinsTextPaint = new Paint();
        etaMinsTextPaint.setAntiAlias(true);
        etaMinsTextPaint.setStyle(Paint.Style.FILL);
        etaMinsTextPaint.setColor(Color.WHITE);
        etaMinsTextPaint.setTextSize(Utility.getDPToPixels(12));
        etaMinsTextPaint.setTypeface(ResourcesCompat.getFont(ApplicationInstance.getContext(), R.font.ralvirex_bold));

        etaBackgroundPaint = new Paint();
        etaBackgroundPaint.setAntiAlias(true);
        etaBackgroundPaint.setStyle(Paint.Style.FILL);
        etaBackgroundPaint.setColor(markerColor);

        markerPaint = new Paint();
        markerPaint.setAntiAlias(true);
        markerPaint.setStyle(Paint.Style.FILL);
        markerPaint.setColor(markerColor);

        minsPlural = ApplicationInstance.getContext().getString(R.string.mins_plural);
        minsSingular = ApplicationInstance.getContext().getString(R.string.mins_singular);

        mMarkerOptions =  new MarkerOptions();
        // Each marker gets a random z-index in [1, 2), so overlapping markers stack in an
        // arbitrary but fixed order.
        mMarkerOptions.zIndex((float) (1 + Math.random()));
        mMarkerOptions.position(this.position);
        // This call must stay after the paint and string setup above, since the icon is measured
        // and drawn with them.
        mMarkerOptions.icon(getMarkerIcon(eta));
        // Makes the point of the marker (center) the position
        mMarkerOptions.anchor(0.5f, 0.5f);
    }

    /**
     * Measures the ETA and label text, then sizes a square bitmap from the larger dimension of the
     * text block. With a null eta every block term is zero, so the side is 10 + 2 + 30 + 4 + 2 =
     * 48 dp in pixels, truncated to an int.
     */
    private BitmapDescriptor getMarkerIcon(Integer eta) {
        String etaText = null;
        String minsText = null;
        int etaTextWidth = 0;
        int etaTextHeight = 0;
        int minsTextWidth = 0;
        int minsTextHeight = 0;
        float textBlockWidth = 0;
        float textBlockHeight = 0;

        if (eta != null) {
            etaText = String.format(Locale.getDefault(), "%d", eta);
            // Only values above 1 use the plural; 0, 1 and negative values get the singular label.
            minsText = eta > 1 ? minsPlural : minsSingular;

            final Rect etaBounds = new Rect();
            // getTextBounds returns tight glyph bounds, so these widths and heights cover the
            // drawn ink, not the font's line height.
            etaValueTextPaint.getTextBounds(etaText, 0, etaText.length(), etaBounds);
            etaTextWidth = etaBounds.width();
            etaTextHeight = etaBounds.height();

            final Rect minsBounds = new Rect();
            etaMinsTextPaint.getTextBounds(minsText, 0, minsText.length(), minsBounds);
            minsTextHeight = minsBounds.height();
            minsTextWidth = minsBounds.width();

            final int width = Math.max(etaTextWidth, minsTextWidth);
            final int height = etaTextHeight + minsTextHeight;

            // The block is the wider of the two lines plus side padding, and both line heights
            // plus top and gap padding.
            textBlockWidth = width + SIDE_TEXT_PADDING;
            textBlockHeight = height + TOP_TEXT_PADDING + TEXT_GAP_PADDING;
        }

        // Twice the larger block dimension is reserved, plus the dot, the badge offset and the
        // shadow paddings, so the canvas stays square.
        final int markerWidth = (int) (LARGE_RADIUS + SHADOW_PADDING + (2 * Math.max(textBlockWidth, textBlockHeight)) + ETA_OFFSET + TEXT_GAP_PADDING + SHADOW_PADDING);
        final Bitmap bitmap = Bitmap.createBitmap(markerWidth, markerWidth, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        // Multiplying by a fully transparent color leaves every pixel transparent, so only the
        // shapes drawn below are visible.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.MULTIPLY);

        final float centerX = markerWidth / 2f;
        final float centerY = markerWidth / 2f;

        // The halo is drawn first so the colored dot covers its center; swapping these two calls
        // would paint the shadow over the dot.
        canvas.drawCircle(centerX, centerY, LARGE_RADIUS + SHADOW_PADDING, shadowMarkerPaint);
        canvas.drawCircle(centerX, centerY, LARGE_RADIUS, markerPaint);

        if (eta != null) {
            // The badge center is ETA_OFFSET to the right and, because canvas y grows downward,
            // ETA_OFFSET above the dot.
            final Point textBlockLocation = new Point((int) (centerX + ETA_OFFSET), (int) (centerY - ETA_OFFSET));

            final float backgroundLeft = textBlockLocation.x - (textBlockWidth / 2f) - SHADOW_PADDING;
            final float backgroundTop = textBlockLocation.y - (textBlockHeight / 2f) - SHADOW_PADDING;
            final float backgroundRight = textBlockLocation.x + (textBlockWidth / 2f) + SHADOW_PADDING;
            final float backgroundBottom = textBlockLocation.y + (textBlockHeight / 2f) + SHADOW_PADDING;

            // The shadow rectangle extends SHADOW_PADDING past the colored badge on every side and
            // is drawn first, so only a rim shows.
            canvas.drawRoundRect(backgroundLeft, backgroundTop, backgroundRight, backgroundBottom, ETA_RADIUS, ETA_RADIUS, shadowMarkerPaint);

            final float colorBackgroundLeft = textBlockLocation.x - (textBlockWidth / 2f);
            final float colorBackgroundTop = textBlockLocation.y - (textBlockHeight / 2f);
            final float colorBackgroundRight = textBlockLocation.x + (textBlockWidth / 2f);
            final float colorBackgroundBottom = textBlockLocation.y + (textBlockHeight / 2f);

            canvas.drawRoundRect(colorBackgroundLeft, colorBackgroundTop, colorBackgroundRight, colorBackgroundBottom, ETA_RADIUS, ETA_RADIUS, etaBackgroundPaint);

            // The drawText y value is the text baseline. The number sits with its baseline on the
            // badge's center line, and the label's baseline lies minsTextHeight plus the gap below
            // it. Each line is centered horizontally using its measured width.
            canvas.drawText(etaText, textBlockLocation.x - etaTextWidth / 2f, textBlockLocation.y, etaValueTextPaint);
            canvas.drawText(minsText, textBlockLocation.x - minsTextWidth / 2f, textBlockLocation.y + minsTextHeight + TEXT_GAP_PADDING, etaMinsTextPaint);
        }

        //noinspection SuspiciousNameCombination
        final Bitmap small = Bitmap.createScaledBitmap(bitmap, markerWidth, markerWidth, false);
        return BitmapDescriptorFactory.fromBitmap(small);
    }

    public LatLng getPosition() {
        return position;
    }

    /**
     * Re-renders the icon on every call. The stored options are updated as well, so a later
     * addMarker shows the latest position and icon.
     */
    public void setPosition(LatLng position, Integer eta) {
        this.position = position;
        final BitmapDescriptor descriptor = getMarkerIcon(eta);
        mMarkerOptions.icon(descriptor);
        mMarkerOptions.position(position);
        if (mMarker != null) {
            mMarker.setPosition(position);
            mMarker.setIcon(descriptor);
        }
    }

    public boolean isAddedToMap() {
        return mHasBeenAddedToMap;
    }

    /**
     * A null map, or a marker already added, leaves everything unchanged.
     */
    public void addMarker(GoogleMap map) {
        if (map != null && !mHasBeenAddedToMap) {
            mMarker = map.addMarker(mMarkerOptions);
            mHasBeenAddedToMap = true;
        }
    }

    /**
     * Clearing the flag lets addMarker re-add the marker later from the stored options.
     */
    public void removeMarker() {
        if (mMarker != null) {
            mMarker.remove();
            mMarker = null;
            mHasBeenAddedToMap = false;
        }
    }
}
