/*
 * Backs a ViewPager of vehicle cards, one per entry in settingsController.vehicleSpecifications,
 * each showing an image, passenger and luggage counts, a quote and a destination ETA, with a
 * loader for each. Each inflated binding is kept in pageViewMap under its page position, and
 * callers later push results through the quote and destination methods by that position.
 * quoteLoadedMap and etaLoadedMap record which positions already have a result, so the "loading"
 * methods leave finished pages alone until clearLoaded resets them. Most update methods
 * dereference the binding with !!, so instantiateItem must already have run for that position.
 */
package com.ralvirex.premiumapp3.ui.adapters

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.ralvirex.premiumapp3.databinding.CarTypePageBasicBinding
import com.ralvirex.premiumapp3.services.ImageController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.services.data.TranslatedSettings
import com.ralvirex.premiumapp3.utils.RalvirexIcons
import com.ralvirex.premiumapp3.utils.Utility
import kotlin.math.abs

class CarTypePageAdapter : PagerAdapter {
    /**
     * Fades pages by distance from centre: position 0 gives alpha 1, ±0.5 gives 0.5, and ±1 or
     * beyond would give 0 or less, so it is clamped to MIN_ALPHA.
     */
    class AlphaTransformer : ViewPager.PageTransformer {
        override fun transformPage(page: View, position: Float) {
            page.alpha = MIN_ALPHA.coerceAtLeast(1 - abs(position))
        }

        companion object {
            private const val MIN_ALPHA = 0.2f
        }
    }

    private val context: Context
    private val settingsController: SettingsController
    /**
     * Filled in instantiateItem and never pruned in destroyItem, so a destroyed page's detached
     * binding stays here and still receives updates.
     */
    private val pageViewMap: HashMap<Int, CarTypePageBasicBinding?> = HashMap()
    /**
     * A missing key reads as false through getQuoteLoaded, the same as an explicit false.
     */
    private val quoteLoadedMap: HashMap<Int, Boolean> = HashMap()
    private val etaLoadedMap: HashMap<Int, Boolean> = HashMap()
    private val clickListener: (View) -> Unit

    constructor(context: Context, settingsController: SettingsController, clickListener: (View) -> Unit) {
        this.context = context
        this.settingsController = settingsController
        this.clickListener = clickListener
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val binding: CarTypePageBasicBinding = CarTypePageBasicBinding.inflate(LayoutInflater.from(context))

        container.addView(binding.getRoot())
        pageViewMap[position] = binding

        // The tag carries the page position, so clickListener can tell which card was tapped from
        // the View alone.
        binding.cardSelector.setTag(position)
        binding.cardSelector.setOnClickListener { v -> clickListener(v) }
        // A per-position name keeps each card's image a distinct shared-element transition target.
        ViewCompat.setTransitionName(binding.carImage, "car_transition_" + position)

        // The list is indexed by page position, while its position field is a vehicle type code
        // used for image lookup and by bitmapLoaded.
        val vehicleSpecifications: TranslatedSettings.VehicleSpecifications = settingsController.vehicleSpecifications[position]

        val vehicleTypeCod: Int = vehicleSpecifications.position

        // On a cache miss the loader stays visible until bitmapLoaded is called for this type code
        // after the download.
        val bitmap: Bitmap? = ImageController.getVehicleBitmap(vehicleTypeCod)
        if (bitmap != null) {
            binding.carImage.setImageBitmap(bitmap)
            binding.carImage.setVisibility(View.VISIBLE)
            binding.carImageLoader.setVisibility(View.INVISIBLE)
        } else {
            binding.carImage.setVisibility(View.INVISIBLE)
            binding.carImageLoader.setVisibility(View.VISIBLE)
            ImageController.downloadVehicleBitmap(vehicleTypeCod)
        }

        // Order matters: the quote flag is set false and the ETA flag removed first, so the two
        // loading calls below actually show their loaders for a reused position.
        setQuoteLoaded(position, false)
        etaLoadedMap.remove(position)
        setQuoteLoading(position, false)

        setDestinationLoading(position)

        // Strikes through the pre-discount price shown next to a promotional quote.
        binding.originalQuoteText.setPaintFlags(binding.originalQuoteText.getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG)

        binding.passengerIcon.setText(RalvirexIcons.Icon.aci_passengers.formattedName)
        binding.passengerText.setText(vehicleSpecifications.passengerCount.toString())

        binding.luggageIcon.setText(RalvirexIcons.Icon.aci_luggage.formattedName)
        binding.luggageText.setText(vehicleSpecifications.luggageCount.toString())

        return binding.getRoot()
    }

    fun bitmapLoaded(index: Int) {
        // The index passed in is a vehicle type code; indexOfFirst maps it back to a page
        // position, giving -1 when no specification matches, in which case pageViewMap has no
        // entry and nothing happens.
        val binding: CarTypePageBasicBinding? = getPageView(settingsController.vehicleSpecifications.indexOfFirst { it.position == index })
        if (binding != null) {
            val bitmap: Bitmap? = ImageController.getVehicleBitmap(index)
            if (bitmap != null) {
                binding.carImage.setImageBitmap(bitmap)
                binding.carImage.setVisibility(View.VISIBLE)
                binding.carImageLoader.setVisibility(View.INVISIBLE)
            }
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // Only detaches the view; the binding entry and loaded flags stay.
        container.removeView(obj as View)
    }

    override fun getCount(): Int {
        return settingsController.vehicleSpecifications.size
    }

    override fun isViewFromObject(view: View, o: Any): Boolean {
        // instantiateItem returns the root view itself, so identity is the match.
        return view === o
    }

    fun getPageView(position: Int): CarTypePageBasicBinding? {
        return pageViewMap.get(position)
    }

    override fun getPageTitle(position: Int): CharSequence {
        return settingsController.vehicleSpecifications[position].name
    }

    /**
     * Puts every instantiated page except position back into loading state; pages whose quote or
     * ETA is flagged loaded keep their shown result, because both loading methods check those
     * flags.
     */
    fun clearAllBut(position: Int, hasPromo: Boolean) {
        for (item: Map.Entry<Int, CarTypePageBasicBinding?> in pageViewMap.entries) {
            if (item.key != position) {
                setQuoteLoading(item.key, hasPromo)
                setDestinationLoading(item.key)
            }
        }
    }

    /**
     * Does nothing once a quote is flagged loaded. With hasPromo the original-price slot shows its
     * own loader; without it that slot is collapsed.
     */
    fun setQuoteLoading(position: Int, hasPromo: Boolean) {
        val binding: CarTypePageBasicBinding = getPageView(position)!!
        if (!getQuoteLoaded(position)) {
            if (hasPromo) {
                binding.originalQuoteText.setVisibility(View.INVISIBLE)
                binding.originalQuoteTextLoader.setVisibility(View.VISIBLE)
            } else {
                binding.originalQuoteText.setVisibility(View.GONE)
                binding.originalQuoteTextLoader.setVisibility(View.GONE)
            }
            binding.quoteFailedText.setVisibility(View.GONE)
            binding.quoteText.setVisibility(View.INVISIBLE)
            binding.quoteTextLoader.setVisibility(View.VISIBLE)
        }
    }

    /**
     * quote is the discounted price; promoDiscount is added back for the struck-through original,
     * e.g. quote 12.5 with discount 2.5 shows 15.0 crossed out. When not fixed, getQuoteRange
     * yields two strings: an empty second shows only the first, otherwise "first - second", and a
     * null in either clears the text.
     */
    fun setQuoteAmount(
            position: Int, currencyType: String?,
            quote: Double,
            isFixed: Boolean,
            promoDiscount: Double) {
        setQuoteLoaded(position, true)

        val binding: CarTypePageBasicBinding? = getPageView(position)
        binding!!.quoteTextLoader.setVisibility(View.INVISIBLE)
        binding.quoteText.setVisibility(View.VISIBLE)
        binding.quoteFailedText.setVisibility(View.GONE)
        if (promoDiscount > 0) {
            val origQuot: Double = quote + promoDiscount
            if (isFixed) {
                binding.originalQuoteText.setText(Utility.getFormattedPrice(currencyType, origQuot))
                binding.originalQuoteText.setVisibility(View.VISIBLE)
                binding.originalQuoteTextLoader.setVisibility(View.INVISIBLE)
            } else {
                val originalQuoteRange: Array<String?> = settingsController.getQuoteRange(currencyType, origQuot.toFloat())
                if (originalQuoteRange[0] != null && originalQuoteRange[1] != null) { //we have estimated quoute
                    binding.originalQuoteText.setText(if (originalQuoteRange[1]!!.isEmpty()) originalQuoteRange[0] else java.lang.String.format("%s - %s", originalQuoteRange[0], originalQuoteRange[1]))
                    binding.originalQuoteText.setVisibility(View.VISIBLE)
                    binding.originalQuoteTextLoader.setVisibility(View.INVISIBLE)
                } else {
                    binding.originalQuoteText.setText("")
                    binding.originalQuoteText.setVisibility(View.GONE)
                    binding.originalQuoteTextLoader.setVisibility(View.GONE)
                }
            }
        } else {
            binding.originalQuoteText.setText("")
            binding.originalQuoteText.setVisibility(View.GONE)
            binding.originalQuoteTextLoader.setVisibility(View.GONE)
        }
        if (isFixed) {
            binding.quoteText.setText(Utility.getFormattedPrice(currencyType, quote))
        } else {
            val quoteRange: Array<String?> = settingsController.getQuoteRange(currencyType, quote.toFloat())
            if (quoteRange[0] != null && quoteRange[1] != null) { //we have estimated quoute
                binding.quoteText.setText(if (quoteRange[1]!!.isEmpty()) quoteRange[0] else java.lang.String.format("%s - %s", quoteRange[0], quoteRange[1]))
            } else {
                binding.quoteText.setText("")
            }
        }
    }

    private fun setQuoteLoaded(position: Int, loaded: Boolean) {
        quoteLoadedMap.put(position, loaded);
    }

    /**
     * Comparing to true turns a missing entry into false.
     */
    private fun getQuoteLoaded(position: Int): Boolean {
        return quoteLoadedMap.get(position) == true;
    }

    /**
     * The ETA flag is only ever set true; it is reset by removal in instantiateItem or by
     * clearLoaded.
     */
    private fun setEtaLoaded(position: Int) {
        etaLoadedMap.put(position, true);
    }

    private fun getEtaLoaded(position: Int): Boolean {
        return etaLoadedMap.get(position) == true;
    }

    fun setQuoteFailed(position: Int, failedText: String?) {
        setQuoteFailed(position, failedText, null)
    }

    /**
     * Clears the quote flag, so a later setQuoteLoading shows loaders again. failedSubText
     * replaces the ETA in the destination slot, and the destination loader is hidden either way,
     * but the ETA flag is not set, so setDestinationLoading can still bring the loader back.
     */
    fun setQuoteFailed(position: Int, failedText: String?, failedSubText: String?) {
        val binding: CarTypePageBasicBinding? = getPageView(position)
        setQuoteLoaded(position, false)

        binding!!.originalQuoteTextLoader.setVisibility(View.GONE)
        binding.quoteTextLoader.setVisibility(View.INVISIBLE)
        binding.quoteText.setVisibility(View.GONE)

        binding.quoteFailedText.setVisibility(View.VISIBLE)
        binding.quoteFailedText.setText(failedText)

        if (failedSubText != null) {
            binding.destinationText.setVisibility(View.VISIBLE)
            binding.destinationText.setText(failedSubText)
        } else {
            binding.destinationText.setVisibility(View.INVISIBLE)
        }
        binding.destinationTextLoader.setVisibility(View.INVISIBLE)
    }

    fun setDestinationLoading(position: Int) {
        if (!getEtaLoaded(position)) {
            val binding: CarTypePageBasicBinding? = getPageView(position)
            binding!!.destinationText.setVisibility(View.INVISIBLE)
            binding.destinationTextLoader.setVisibility(View.VISIBLE)
        }
    }

    /**
     * The flag is set even for a null value; the loader then stays visible, and
     * setDestinationLoading leaves this page untouched until the flags are cleared.
     */
    fun setDestinationEta(position: Int, value: String?) {
        setEtaLoaded(position)

        val binding: CarTypePageBasicBinding? = getPageView(position)
        if (value != null) {
            binding!!.destinationTextLoader.setVisibility(View.INVISIBLE)
            binding.destinationText.setVisibility(View.VISIBLE)
            binding.destinationText.setText(value)
        } else {
            binding!!.destinationTextLoader.setVisibility(View.VISIBLE)
            binding.destinationText.setVisibility(View.INVISIBLE)
        }
    }

    /**
     * Changes no views itself; it only lets the next setQuoteLoading and setDestinationLoading
     * calls show loaders on every page again.
     */
    fun clearLoaded() {
        etaLoadedMap.clear()
        quoteLoadedMap.clear()
    }
}
