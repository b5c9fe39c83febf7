/*
 * Shows a mixed list of settings items in a RecyclerView, giving each item's runtime type a
 * view-type constant, a layout and a matching view holder. getItemViewType picks the constant,
 * onCreateViewHolder turns it into a holder, and onBindViewHolder hands the item to that holder's
 * bind, which casts it back to the subtype it expects. The two when blocks must therefore stay in
 * step, or a bind cast fails at runtime. Text, URL and sub-list rows report clicks to the caller's
 * Action, while action, selector, switch and named-action rows call back into the item itself.
 */
package fr.zenberel.modules.settings.ui

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import fr.zenberel.modules.common.list.ArrayListRecyclerAdapter
import fr.zenberel.modules.common.settings.SettingsItem
import fr.zenberel.modules.common.settings.SettingsItemAction
import fr.zenberel.modules.common.settings.SettingsItemNamedAction
import fr.zenberel.modules.common.settings.SettingsItemSelector
import fr.zenberel.modules.common.settings.SettingsItemSubListSettings
import fr.zenberel.modules.common.settings.SettingsItemSwitch
import fr.zenberel.modules.common.settings.SettingsItemText
import fr.zenberel.modules.common.settings.SettingsItemUrl
import fr.zenberel.modules.common.settings.SettingsSectionHeader
import fr.zenberel.modules.common.settings.ToggleCallback
import fr.zenberel.modules.settings.R

class SettingsAdapter(val action: Action) : ArrayListRecyclerAdapter<SettingsItem, SettingsAdapter.ItemViewHolder>() {

    companion object {
        /**
         * Used for items that match no known subtype; onCreateViewHolder's else branch gives them
         * the plain item layout with only a name.
         */
        const val TYPE_OTHER = -1
        const val TYPE_SECTION = 0
        const val TYPE_ITEM_ACTION = 1
        const val TYPE_ITEM_TEXT = 2
        const val TYPE_ITEM_URL = 3
        const val TYPE_ITEM_SELECTOR = 4
        const val TYPE_ITEM_SWITCH = 5
        const val TYPE_ITEM_SUB_LIST = 6
        const val TYPE_NAMED_ACTION = 7
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when(viewType) {
            TYPE_SECTION -> SectionHeaderViewHolder(inflater.inflate(R.layout.lp_settings_section_header, parent, false))
            TYPE_ITEM_ACTION -> ActionViewHolder(inflater.inflate(R.layout.lp_settings_item_action, parent, false))
            // Text, URL and sub-list rows reuse the action layout and differ only in what their
            // click does.
            TYPE_ITEM_TEXT -> TextViewHolder(inflater.inflate(R.layout.lp_settings_item_action, parent, false))
            TYPE_ITEM_URL -> UrlViewHolder(inflater.inflate(R.layout.lp_settings_item_action, parent, false))
            TYPE_ITEM_SELECTOR -> SelectorViewHolder(inflater.inflate(R.layout.lp_settings_item_selector, parent, false))
            TYPE_ITEM_SWITCH -> ToggleViewHolder(inflater.inflate(R.layout.lp_settings_item_switch, parent, false))
            TYPE_ITEM_SUB_LIST -> SubListViewHolder(inflater.inflate(R.layout.lp_settings_item_action, parent, false))
            TYPE_NAMED_ACTION -> NamedActionViewHolder(inflater.inflate(R.layout.lp_settings_item_named_action, parent, false))
            else -> ItemViewHolder(inflater.inflate(R.layout.lp_settings_item, parent, false))
        }
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // The non-null assertion makes a null entry at a bound position throw instead of binding
        // an empty row.
        holder.bind(getItem(position)!!)
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // The first matching branch wins, so if one settings class extended another listed here,
        // whichever appears earlier would take it.
        return when (item) {
            is SettingsSectionHeader -> TYPE_SECTION
            is SettingsItemAction -> TYPE_ITEM_ACTION
            is SettingsItemText -> TYPE_ITEM_TEXT
            is SettingsItemUrl -> TYPE_ITEM_URL
            is SettingsItemSelector -> TYPE_ITEM_SELECTOR
            is SettingsItemSwitch -> TYPE_ITEM_SWITCH
            is SettingsItemSubListSettings -> TYPE_ITEM_SUB_LIST
            is SettingsItemNamedAction -> TYPE_NAMED_ACTION
            else -> TYPE_OTHER
        }
    }

    /**
     * Every layout inflated above must contain a view with id name, because assigning a missing
     * view to this non-null property throws when the holder is built.
     */
    inner open class ItemViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

        val name: TextView = itemView.findViewById(R.id.name)

        /**
         * Subclasses call this first so the name is set before their own fields and click
         * handling.
         */
        open fun bind(settingsItem: SettingsItem) {
            name.text = settingsItem.name
        }
    }

    inner class SectionHeaderViewHolder(itemView: View) : ItemViewHolder(itemView) {
        // no extra view for section header
    }

    inner class ActionViewHolder(itemView: View) : ItemViewHolder(itemView) {
        /**
         * Setting the listener on every bind replaces the one from the previous item, so a
         * recycled row never fires a stale callback.
         */
        override fun bind(settingsItem: SettingsItem) {
            super.bind(settingsItem)
            (settingsItem as SettingsItemAction).let { setting ->
                itemView.setOnClickListener { setting.callback() }
            }
        }
    }

    inner class TextViewHolder(itemView: View) : ItemViewHolder(itemView) {
        override fun bind(settingsItem: SettingsItem) {
            super.bind(settingsItem)
            (settingsItem as SettingsItemText).let { setting ->
                itemView.setOnClickListener {
                    // The adapter only forwards the title and content; how the text is shown is up
                    // to the Action implementation.
                    action.onDisplayText(setting.name, setting.content)
                }
            }
        }
    }

    inner class UrlViewHolder(itemView: View) : ItemViewHolder(itemView) {
        override fun bind(settingsItem: SettingsItem) {
            super.bind(settingsItem)
            (settingsItem as SettingsItemUrl).let { setting ->
                itemView.setOnClickListener {
                    action.onOpenUrl(setting.name, setting.url)
                }
            }
        }
    }

    inner class SubListViewHolder(itemView: View) : ItemViewHolder(itemView) {
        override fun bind(settingsItem: SettingsItem) {
            super.bind(settingsItem)
            (settingsItem as SettingsItemSubListSettings).let { setting ->
                itemView.setOnClickListener {
                    action.onDisplaySubList(setting.name, setting.items)
                }
            }
        }
    }

    inner class SelectorViewHolder(itemView: View) : ItemViewHolder(itemView) {

        /**
         * Shows the name of the currently selected option next to the setting name.
         */
        val value: TextView = itemView.findViewById(R.id.value)

        override fun bind(settingsItem: SettingsItem) {
            super.bind(settingsItem)
            (settingsItem as SettingsItemSelector).let { setting ->
                value.text = setting.selectedOption.name
                itemView.setOnClickListener {
                    // Built at click time, so the dialog lists the options as they are when
                    // tapped, not when the row was bound.
                    val optionsNames = setting.options.map{ option -> option.name }.toTypedArray()
                    val builder: AlertDialog.Builder = AlertDialog.Builder(itemView.context)
                    // setItems reports the tapped position, and since the names were mapped in the
                    // same order as options, tapping the third name selects options[2].
                    builder.setTitle(setting.name)
                        .setItems(optionsNames) { _, selectedId ->
                            val option = setting.options[selectedId]
                            // The label and the model are updated before the callback runs, so the
                            // callback already sees the new selection.
                            value.text = option.name
                            setting.selectedOption = option
                            setting.callback(option)
                        }
                    // Create the AlertDialog object and show it
                    builder.create().show()
                }
            }
        }
    }

    inner class ToggleViewHolder(itemView: View) : ItemViewHolder(itemView) {

        /**
         * The switch shows the model's state, but clicks are handled on the whole row.
         */
        val value: Switch = itemView.findViewById(R.id.value)

        override fun bind(settingsItem: SettingsItem) {
            super.bind(settingsItem)
            (settingsItem as SettingsItemSwitch).let { setting ->
                value.isChecked = setting.isChecked
                // The new state is read from the switch rather than the model: if the switch is
                // unchecked, newState becomes true.
                itemView.setOnClickListener {
                    val newState = !value.isChecked
                    // Both view and model change before switchTo is called, so the toggle appears
                    // at once and onCancel has to undo it.
                    value.isChecked = newState
                    setting.isChecked = newState
                    setting.switchTo(newState, object : ToggleCallback {
                        // Nothing to do here, because the change was already applied before
                        // switchTo.
                        override fun onSuccess() {
                        }

                        override fun onCancel() {
                            // rollback
                            val rollbackState = !newState
                            value.isChecked = rollbackState
                            setting.isChecked = rollbackState
                        }
                    })

                }
            }
        }
    }

    inner class NamedActionViewHolder(itemView: View) : ItemViewHolder(itemView) {

        /**
         * The underline flag is OR'd in once when the holder is created, keeps the existing paint
         * flags, and stays in place across rebinds.
         */
        private val actionName = itemView.findViewById<TextView>(R.id.actionName).apply {
            paintFlags = this.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }

        override fun bind(settingsItem: SettingsItem) {
            super.bind(settingsItem)
            (settingsItem as SettingsItemNamedAction).let { setting ->
                actionName.text = setting.actionName
                itemView.setOnClickListener {
                    setting.callback()
                }
            }
        }
    }

    /**
     * Implemented by the host screen; the adapter calls it only for text, URL and sub-list rows,
     * passing each item's name as the title.
     */
    interface Action {
        fun onOpenUrl(title: String, url: String)
        fun onDisplayText(title: String, content: String)
        fun onDisplaySubList(title: String, items: List<SettingsItem>)
    }
}
