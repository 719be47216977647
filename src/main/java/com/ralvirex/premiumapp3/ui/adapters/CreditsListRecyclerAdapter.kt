/*
 * Binds each library entry to a credits row and passes taps on its parts to a Listener supplied by
 * the host. The adapter only hands a list element to the ViewHolder, whose bind fills every text
 * field and resets every click handler on each call; the Listener decides what opening a website
 * or license does.
 */
package com.ralvirex.premiumapp3.ui.adapters

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvirex.premiumapp3.databinding.LibraryListItemBinding
import com.mikepenz.aboutlibraries.entity.Library

class CreditsListRecyclerAdapter(private val listener: Listener,
                                 private val libraries: List<Library>) : RecyclerView.Adapter<CreditsListRecyclerAdapter.ViewHolder>() {

    /**
     * Callbacks fired by row taps; openWebsite gets whichever link the tapped view chose, while
     * openLicense gets the whole Library so the receiver reads the license itself.
     */
    interface Listener {
        fun openWebsite(authorWebsite: String)
        fun openLicense(library: Library)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = ViewHolder(LibraryListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(libraries[position], listener)
    }

    override fun getItemCount(): Int {
        return libraries.size
    }

    class ViewHolder(private val binding: LibraryListItemBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Each branch below either sets or clears a value because RecyclerView reuses holders, and
         * anything left untouched would still show the previous row's data or listener.
         */
        fun bind(library: Library, listener: Listener) {
            binding.libraryName.text = library.libraryName
            binding.libraryCreator.text = library.author

            if (!library.libraryDescription.isBlank()) {
                // The description is parsed as HTML so markup in it renders as styled text; a
                // blank description clears the field instead.
                binding.libraryDescription.text = Html.fromHtml(library.libraryDescription)
            } else {
                binding.libraryDescription.text = ""
            }

            binding.libraryBottomContainer.visibility = View.VISIBLE

            if (library.libraryVersion.isNotEmpty()) {
                binding.libraryVersion.text = library.libraryVersion
            } else {
                binding.libraryVersion.text = ""
            }

            // A null license and a blank license name both clear the label; in the else branch the
            // license is non-null, which the !! relies on.
            if (library.license?.licenseName.isNullOrBlank()) {
                binding.libraryLicense.text = ""
            } else {
                binding.libraryLicense.text = library.license!!.licenseName
            }

            // The license area is tappable only when a license website is present; otherwise its
            // old listener is removed.
            if (library.license?.licenseWebsite.isNullOrBlank()) {
                binding.libraryBottomContainer.setOnClickListener(null)
            } else {
                binding.libraryBottomContainer.setOnClickListener {
                    listener.openLicense(library)
                }
            }

            // The creator label prefers the author website, then the library website, then the
            // repository link; with an empty author website and a non-empty library website, a tap
            // opens the library website.
            if (library.authorWebsite.isNotEmpty()) {
                binding.libraryCreator.setOnClickListener {
                    listener.openWebsite(library.authorWebsite)
                }
            } else if (library.libraryWebsite.isNotEmpty()) {
                binding.libraryCreator.setOnClickListener {
                    listener.openWebsite(library.libraryWebsite)
                }
            } else if (library.repositoryLink.isNotEmpty()) {
                binding.libraryCreator.setOnClickListener {
                    listener.openWebsite(library.repositoryLink)
                }
            } else {
                binding.libraryCreator.setOnClickListener(null)
            }

            // Name and description share one target but use a different order: library website,
            // then repository link, then author website, so creator and name may open different
            // pages.
            if (library.libraryWebsite.isNotEmpty()) {
                binding.libraryDescription.setOnClickListener {
                    listener.openWebsite(library.libraryWebsite)
                }
                binding.libraryName.setOnClickListener {
                    listener.openWebsite(library.libraryWebsite)
                }
            } else if (library.repositoryLink.isNotEmpty()) {
                binding.libraryDescription.setOnClickListener {
                    listener.openWebsite(library.repositoryLink)
                }
                binding.libraryName.setOnClickListener {
                    listener.openWebsite(library.repositoryLink)
                }
            } else if (library.authorWebsite.isNotEmpty()) {
                binding.libraryDescription.setOnClickListener {
                    listener.openWebsite(library.authorWebsite)
                }
                binding.libraryName.setOnClickListener {
                    listener.openWebsite(library.authorWebsite)
                }
            } else {
                binding.libraryDescription.setOnClickListener(null)
                binding.libraryName.setOnClickListener(null)
            }
        }
    }
}
