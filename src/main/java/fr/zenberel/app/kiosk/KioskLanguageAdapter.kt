/*
 * Binds a list of locales to kiosk list rows: each row is inflated from the language item layout
 * and shows the flag LanguageHelper gives for the locale. It also shows the language name written
 * in that same locale, with its first letter uppercased, and a tap on the row hands that locale to
 * the OnLocaleSelected callback.
 */
package fr.zenberel.app.kiosk

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import fr.zenberel.app.R
import fr.zenberel.modules.common.language.LanguageHelper
import fr.zenberel.modules.common.utils.StringUtils

import java.util.Locale

class KioskLanguageAdapter(
    private val locales: List<Locale>,
    private val onLocaleSelected: OnLocaleSelected
) : RecyclerView.Adapter<KioskLanguageAdapter.ViewHolder>() {

    override fun getItemCount(): Int = locales.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.lp_app_kiosk_language_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val locale = locales[position]

        holder.flag.setImageDrawable(LanguageHelper.getFlagDrawable(holder.flag.context, locale))
        // Passing the locale to getDisplayLanguage names each language in itself, so French shows
        // as français before capitalisation.
        holder.languageName.text = StringUtils.toUpperCaseFirstLetter(locale
            .getDisplayLanguage(locale))

        holder.itemView.setOnClickListener { onLocaleSelected.onLocaleSelected(locale) }
    }

    interface OnLocaleSelected {
        fun onLocaleSelected(locale: Locale)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val flag: ImageView = view.findViewById(R.id.flag)
        val languageName: TextView = view.findViewById(R.id.language_name)
    }
}
