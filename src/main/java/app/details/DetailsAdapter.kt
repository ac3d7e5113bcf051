/*
 * One RecyclerView adapter drives four unrelated lists, and the constructor overload that is
 * called fixes the mode (0 to 3) that every override branches on. Mode 0 builds a details screen
 * of header, parent-entry, child and empty rows. Those rows read limits, stored amounts, frequency
 * and disabled flags from AppState's current tax profile and config, and they wire watchers,
 * toggles and click listeners back to the DetailsActivity. Mode 1 lists user profiles with the
 * active one selected, mode 2 lists profiles as menu rows, and the remaining path lists financial
 * years and marks the current one. The callback is stored untyped and cast back per mode at bind
 * time, so mode and callback type always travel together from the constructor.
 */
package app.details

import jalrinia.AppContextHolder
import app.binding.FrameHolder
import callbacks.ActivityRef
import listeners.AdapterListener
import com.solritra.R
import pin.dialog.MenuItemClickListener
import pin.dialog.MenuItemViewHolder
import app.taxcalc.FinancialYear
import app.taxcalc.UserProfile
import app.profile.ProfileClickListener
import app.profile.ProfileViewHolder
import app.ui.AdViewHolder
import rows.DetailEmptyData
import app.ui.DetailEmptyHolder
import app.ui.DetailHeaderData
import listeners.ItemListener
import state.AppState
import app.taxcalc.RentFrequency
import app.ui.binding.ClickDispatcher
import app.ui.binding.AmountWatcher
import app.ui.binding.ComponentItem
import app.ui.binding.DetailItemType
import app.ui.binding.FrequencyToggleListener
import app.ui.binding.ListItemViewHolder
import app.ui.binding.TimeEntryHolder
import viewholders.TouchListener
import years.ActionViewHolder
import com.solritra.ui.Details.DetailsActivity
import com.solritra.ui.appWidgets.AppTextView
import com.solritra.ui.appWidgets.appPieChart.AppPieChartView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import viewbinder.ViewBinder
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

class DetailsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Written only by the constructors: 0 for DetailsActivity, 1 for ActivityRef, 2 for
     * ItemListener and 3 for AdapterListener. It never changes afterwards, so view types, holders
     * and bind logic for one adapter instance never mix modes.
     */
    val mode: Int

    /**
     * The caller's list is kept as passed, not copied, and positions index straight into it.
     * Changes the caller makes through its own reference appear only after the usual RecyclerView
     * notify calls.
     */
    val items: ArrayList<Any>

    /**
     * Typed Any because each mode needs a different listener type; onBindViewHolder casts it back
     * to the type its mode expects. Only the constructors set it, so that cast matches the mode.
     */
    val callback: Any


    /**
     * Kotlin chooses the overload from the static type of the second argument; passing a
     * DetailsActivity reference selects the details-screen mode.
     */
    constructor(items: ArrayList<Any>, activityRef: DetailsActivity) {
        this.mode = 0
        this.items = items
        this.callback = activityRef
    }

    /**
     * An ActivityRef selects the profile list, whose rows hand this reference to
     * ProfileClickListener.
     */
    constructor(items: ArrayList<Any>, activityRef: ActivityRef) {
        this.mode = 1
        this.items = items
        this.callback = activityRef
    }

    /**
     * An ItemListener selects the profile menu, whose rows hand it to MenuItemClickListener.
     */
    constructor(items: ArrayList<Any>, listener: ItemListener) {
        this.mode = 2
        this.items = items
        this.callback = listener
    }

    /**
     * An AdapterListener selects the financial-year list, which is also the path taken when mode
     * matches none of 0 to 2 in the other overrides.
     */
    constructor(items: ArrayList<Any>, listener: AdapterListener) {
        this.mode = 3
        this.items = items
        this.callback = listener
    }


    /**
     * Every branch returns items.size, so the row count is the list length in all modes, and an
     * empty list shows no rows.
     */
    override fun getItemCount(): Int {

        when (this.mode) {

            0 -> return this.items.size

            1 -> return this.items.size

            2 -> return this.items.size

            3 -> return this.items.size

        }

        return this.items.size
    }


    /**
     * Only mode 0 has more than one view type. The value returned is a layout resource id, so
     * onCreateViewHolder can inflate the view type directly without a second lookup table.
     */
    override fun getItemViewType(position: Int): Int {

        when (this.mode) {

            0 -> {

                if (this.items[position] is DetailHeaderData) {

                    return R.layout.header_item

                } else if (this.items[position] is ComponentItem) {

                    val item = this.items[position] as ComponentItem

                    // Both parent kinds share one layout; whether a parent has children is decided
                    // at bind time from component.children, not from this type.
                    if (item.type === DetailItemType.PARENT_WITH_CHILD || item.type === DetailItemType.PARENT_ONLY) {

                        return R.layout.time_entry_layout

                    } else if (item.type === DetailItemType.CHILD) {

                        // Child rows are separate list items placed after their parent, bound by
                        // ListItemViewHolder.
                        return R.layout.section_item

                    }

                }

                // Anything that is not a header, and any ComponentItem whose type matches none
                // of the cases above, becomes an empty row.
                return R.layout.detail_empty
            }

        }

        // Modes 1 to 3 use the base implementation, which gives the same type for every position,
        // so each of those lists has a single holder kind.
        return super.getItemViewType(position)
    }


    /**
     * Builds holders to match getItemViewType; a view type added there needs a matching branch
     * here or it falls to the empty holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        when (this.mode) {

            0 -> {

                // Because view types are layout ids, the type itself is inflated. attachToRoot is
                // false since RecyclerView adds the view to the parent itself.
                val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)

                return when (viewType) {

                    R.layout.header_item -> {

                        // The header layout is paired with AdViewHolder, and its bind only calls
                        // showAd, so header rows carry no item data.
                        AdViewHolder(view)

                    }

                    R.layout.time_entry_layout -> {

                        TimeEntryHolder(view)

                    }

                    R.layout.section_item -> {

                        ListItemViewHolder(view)

                    }

                    else -> {

                        // Reached for detail_empty and for any other id, so unknown types still
                        // get a holder instead of failing here.
                        DetailEmptyHolder(view)

                    }

                }

            }

            1 -> {

                // Profile rows use one layout; ProfileViewHolder is expected to find its own
                // title, button and container views.
                val view = LayoutInflater.from(parent.context).inflate(R.layout.profile_item, parent, false)

                return ProfileViewHolder(view)
            }

            2 -> {

                val view = LayoutInflater.from(parent.context).inflate(R.layout.menu_item, parent, false)

                // Child views are bound by hand. missingId starts as the icon id and is switched
                // to the label id only once the icon is found, so the exception names whichever
                // lookup failed first.
                var missingId = R.id.icon

                val innerView = ViewBinder.findChildViewById<View>(view, R.id.icon)

                if (innerView != null) {

                    missingId = R.id.label

                    val label = ViewBinder.findChildViewById<AppTextView>(view, R.id.label)

                    if (label != null) {

                        // The root must be a FrameLayout or the cast throws. The view found under
                        // R.id.icon becomes innerView, which the bind code uses as the row
                        // divider.
                        return MenuItemViewHolder(FrameHolder(view as FrameLayout, innerView, label, 1))
                    }
                }

                // getResourceName yields the full resource name of the id, giving a readable
                // message instead of a bare number.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }

        }

        // Mode 3, and any mode not handled above, binds action_item the same way, except that the
        // label id is R.id.action_label.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.action_item, parent, false)

        var missingId = R.id.icon

        val innerView = ViewBinder.findChildViewById<View>(view, R.id.icon)

        if (innerView != null) {

            missingId = R.id.action_label

            val label = ViewBinder.findChildViewById<AppTextView>(view, R.id.action_label)

            if (label != null) {

                return ActionViewHolder(FrameHolder(view as FrameLayout, innerView, label, 0))
            }
        }

        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }


    /**
     * The item is read once before branching. In modes 1 to 3 it is cast straight to the type that
     * mode expects, while mode 0 checks both the holder and the item types before binding.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {

        val item = this.items[position]

        when (this.mode) {

            0 -> {

                // Cast before any holder check, so every mode-0 bind relies on callback being the
                // DetailsActivity from the first constructor.
                val activity = this.callback as DetailsActivity

                if (viewHolder is TimeEntryHolder) {

                    if (item is ComponentItem) {

                        val entryHolder = viewHolder
                        val component = item.component

                        val labelText = entryHolder.labelText
                        val rightFrame = entryHolder.rightFrame
                        val leftFrame = entryHolder.leftFrame
                        val rootLayout = entryHolder.rootLayout
                        val iconImage = entryHolder.iconImage
                        val divider = entryHolder.divider

                        val graphView = entryHolder.chartView
                        val desc = entryHolder.subtitleText
                        val loader = entryHolder.progressBar
                        val amountField = entryHolder.amountInput
                        val toggle = entryHolder.switchView
                        val titleText = entryHolder.titleText

                        // The component and its slug are stored on the holder so the watcher,
                        // toggle and touch listeners, which receive the holder, read the row's
                        // current entry. A null component gives an empty slug.
                        entryHolder.entry = component
                        entryHolder.entryId = component?.slug ?: ""

                        titleText.text = component?.label ?: ""
                        desc.text = entryHolder.entry?.shortDesc ?: ""
                        // Holders are reused across positions, so the total text, title padding,
                        // drawables, status icon and chart are reset first. The branches below
                        // then only switch on what this row needs.
                        entryHolder.totalText.text = ""
                        entryHolder.isIncomeTab = item.isIncomeTab

                        titleText.setPadding(0, 0, 0, 0)
                        titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)

                        entryHolder.bindEntry(item.isExpanded)

                        entryHolder.statusIcon.visibility = View.GONE
                        graphView.visibility = View.GONE

                        // Drops focus carried over from the view's previous row before the field
                        // is rebound.
                        amountField.clearFocus()

                        // Rebuilt on every bind so the click refers to the current item rather
                        // than the one the holder showed before.
                        rootLayout.setOnClickListener(SearchClickListener(2, item, activity))

                        // A parent with no children edits its own amount in this row. A parent
                        // with children is a group header whose inputs live in the child rows that
                        // follow it.
                        val children = entryHolder.entry?.children

                        if (children == null || children.isEmpty()) {

                            // The collapse is written back into the item, so it persists into
                            // later binds. HRA-exemption rows always end up collapsed, and
                            // otherwise so does the row whose slug is exemptions_rent_paid; both
                            // then take the collapsed branch below. component!! requires a
                            // non-null component when the row is not an HRA exemption.
                            if (!item.isHraExemption) {

                                if (component!!.slug == "exemptions_rent_paid") {

                                    item.isExpanded = false
                                }

                            } else {

                                item.isExpanded = false
                            }

                            if (item.isExpanded) {

                                leftFrame.visibility = View.VISIBLE

                                amountField.setShouldAllowCursorPositionChange(false)
                                // The watcher of an earlier bind of this holder goes first, so
                                // a rebound row keeps one.
                                amountField.removeTextChangedListener(entryHolder.amountWatcher)
                                entryHolder.amountWatcher = AmountWatcher(entryHolder, activity, 1)
                                amountField.addTextChangedListener(entryHolder.amountWatcher)

                                // A positive limit shows the progress bar. A zero, negative or
                                // missing limit hides it and gives the title bottom padding
                                // instead; for example, 150000 shows the bar, while null or -1
                                // pads the title.
                                val limit = AppState.currentTaxProfile()?.getMaxLimit(entryHolder.entryId)

                                if (limit != null && limit > 0) {

                                    loader.visibility = View.VISIBLE

                                } else {

                                    var padding = 0

                                    // With no context available, the padding stays 0 rather than
                                    // failing.
                                    val context = AppContextHolder.contextRef?.get()

                                    val res = context?.resources

                                    if (context != null && res != null) {

                                        padding = res.getDimension(R.dimen.app_padding_regular).toInt()
                                    }

                                    titleText.setPadding(0, 0, 0, padding)
                                    loader.visibility = View.GONE
                                }

                                desc.visibility = View.GONE
                                AppContextHolder.contextRef?.get()?.let {
                                    divider.setBackgroundColor(ContextCompat.getColor(it, R.color.app_edit_text_line))
                                }
                                // Rotation marks the state: 0 when expanded and 270 when
                                // collapsed, matching the group branch below.
                                iconImage.rotation = 0f

                                titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)

                                // Both entry and its infoEnabled flag must be non-null here. When
                                // true, the info drawable goes on the title's right end and the
                                // touch listener handles touches on the title.
                                if (entryHolder.entry?.infoEnabled!!) {

                                    titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_info, 0)

                                    val context = AppContextHolder.contextRef?.get()

                                    val res = context?.resources

                                    var padding = 0

                                    if (context != null && res != null) {

                                        padding = res.getDimension(R.dimen.min_margin_regular).toInt()
                                    }

                                    titleText.compoundDrawablePadding = padding
                                    titleText.setOnTouchListener(TouchListener(entryHolder, activity))
                                }

                                // For YEARLY the stored figure is shown unchanged; otherwise it is
                                // divided by 12 and rounded up. For example, 100000 gives 8333.33,
                                // shown as 8334, and a missing profile or value shows 0.
                                if (AppState.config?.getFrequency(entryHolder.entryId) === RentFrequency.YEARLY) {

                                    toggle.setOn(true)
                                    entryHolder.setFormattedValue(AppState.currentTaxProfile()?.getScratchpadValue(entryHolder
                                            .entryId) ?: 0L)

                                } else {

                                    toggle.setOn(false)
                                    val number = Math.ceil((AppState.currentTaxProfile()?.getScratchpadValue
                                    (entryHolder.entryId) ?: 0L).toDouble() / 12)
                                    entryHolder.setFormattedValue(number.toLong())
                                }

                                // Replaced on each bind so the toggle acts on this holder's
                                // current entry.
                                toggle.setOnToggledListener(FrequencyToggleListener(entryHolder, 1))


                                // Both branches set all four properties, so a reused holder never
                                // keeps the previous row's enabled state. INVISIBLE keeps the
                                // toggle's space in the layout, whereas GONE would shift the row.
                                if (AppState.currentTaxProfile()?.isDisabled(entryHolder.entry?.slug) == true) {

                                    rightFrame.isEnabled = false
                                    amountField.isEnabled = false
                                    toggle.visibility = View.INVISIBLE
                                    toggle.isEnabled = false

                                } else {

                                    rightFrame.isEnabled = true
                                    amountField.isEnabled = true
                                    toggle.visibility = View.VISIBLE
                                    toggle.isEnabled = true
                                }

                                labelText.visibility = View.GONE

                                if (item.isHraExemption) {

                                    rightFrame.isEnabled = false
                                    amountField.isEnabled = false
                                    toggle.visibility = View.INVISIBLE
                                    toggle.isEnabled = false

                                    if (AppState.currentTaxProfile()?.isDisabled(entryHolder.entry?.slug) == false) {

                                        labelText.visibility = View.VISIBLE
                                        labelText.setOnClickListener(ClickDispatcher(activity, 0))
                                    }
                                }

                            } else {

                                // The collapsed leaf hides its input panel and progress bar and
                                // instead summarises the amount against the limit.
                                leftFrame.visibility = View.GONE
                                loader.visibility = View.GONE


                                // On the income tab no chart or status icon is set here, so both
                                // stay hidden from the reset above.
                                if (!entryHolder.isIncomeTab) {

                                    val limit = AppState.currentTaxProfile()?.getMaxLimit(entryHolder.entryId)
                                    // The stored Long is narrowed with toInt() and defaults to 0
                                    // when the profile or value is missing.
                                    val amount = AppState.currentTaxProfile()?.getScratchpadValue(entryHolder
                                            .entryId)?.toInt() ?: 0

                                    // A disabled entry with amount 0 shows a chart of 0 out of 100
                                    // in app_red. The colours fall back to Color.GRAY when no
                                    // context is available.
                                    if (AppState.currentTaxProfile()?.isDisabled(entryHolder.entry?.slug) == true && amount
                                            == 0) {

                                        graphView.visibility = View.VISIBLE

                                        AppPieChartView.updateChart(graphView, 0, 100,
                                                AppContextHolder.contextRef?.get()?.let {
                                                    ContextCompat.getColor(it, R.color.app_red)
                                                } ?: Color.GRAY,
                                                AppContextHolder.contextRef?.get()?.let {
                                                    ContextCompat.getColor(it, R.color.app_red)
                                                } ?: Color.GRAY)

                                    } else if (limit != null) {

                                        // A limit of exactly -1 calls updateStatusIcon(false)
                                        // instead of drawing a chart. Any other limit draws amount
                                        // against limit, for example 50000 of 150000. A null limit
                                        // leaves both hidden.
                                        if (limit.toInt() == -1) {

                                            entryHolder.updateStatusIcon(false)

                                        } else {

                                            graphView.visibility = View.VISIBLE

                                            AppPieChartView.updateChart(entryHolder.chartView, amount,
                                                    limit.toInt())

                                        }

                                    }
                                }


                                // The description shows only in the collapsed state; the expanded
                                // branch hides it.
                                desc.visibility = View.VISIBLE
                                AppContextHolder.contextRef?.get()?.let {
                                    divider.setBackgroundColor(ContextCompat.getColor(it, R.color.app_edit_text_line))
                                }
                                iconImage.rotation = 270f

                            }

                        } else {

                            // Group parents never show the input panel, because their child rows
                            // carry the inputs.
                            leftFrame.visibility = View.GONE

                            // The expanded group shows the progress bar or pads the title by the
                            // same limit rule as the leaf. Its divider uses app_theme_fill, not
                            // the edit-text line colour.
                            if (item.isExpanded) {

                                val limit = AppState.currentTaxProfile()?.getMaxLimit(entryHolder.entryId)

                                if (limit != null && limit > 0) {

                                    loader.visibility = View.VISIBLE

                                } else {

                                    loader.visibility = View.GONE

                                    var padding = 0

                                    val context = AppContextHolder.contextRef?.get()

                                    val res = context?.resources

                                    if (context != null && res != null) {

                                        padding = res.getDimension(R.dimen.app_padding_regular).toInt()
                                    }

                                    titleText.setPadding(0, 0, 0, padding)

                                }

                                desc.visibility = View.GONE
                                AppContextHolder.contextRef?.get()?.let {
                                    divider.setBackgroundColor(ContextCompat.getColor(it, R.color.app_theme_fill))
                                }
                                iconImage.rotation = 0f

                            } else {

                                loader.visibility = View.GONE
                                desc.visibility = View.VISIBLE

                                if (!entryHolder.isIncomeTab) {

                                    val limit = AppState.currentTaxProfile()?.getMaxLimit(entryHolder.entryId)
                                    // The group's amount comes from the component's total field,
                                    // not from the scratchpad value the leaf uses.
                                    val amount = entryHolder.entry?.total?.toInt() ?: 0

                                    if (AppState.currentTaxProfile()?.isDisabled(entryHolder.entry?.slug) == true && amount
                                            == 0) {

                                        graphView.visibility = View.VISIBLE

                                        AppPieChartView.updateChart(graphView, 0, 100,
                                                AppContextHolder.contextRef?.get()?.let {
                                                    ContextCompat.getColor(it, R.color.app_red)
                                                } ?: Color.GRAY,
                                                AppContextHolder.contextRef?.get()?.let {
                                                    ContextCompat.getColor(it, R.color.app_red)
                                                } ?: Color.GRAY)

                                    } else if (limit != null) {

                                        if (limit.toInt() == -1) {

                                            entryHolder.updateStatusIcon(false)

                                        } else {

                                            graphView.visibility = View.VISIBLE
                                            AppPieChartView.updateChart(entryHolder.chartView, amount, limit.toInt())

                                        }

                                    }

                                }

                                AppContextHolder.contextRef?.get()?.let {
                                    divider.setBackgroundColor(ContextCompat.getColor(it, R.color.app_edit_text_line))
                                }
                                iconImage.rotation = 270f

                            }

                            // Only group parents reset the height to WRAP_CONTENT. Assigning
                            // layoutParams back makes the view apply the change.
                            val params = rootLayout.layoutParams
                            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                            rootLayout.layoutParams = params


                        }

                    }

                    return

                }

                if (viewHolder is ListItemViewHolder) {

                    if (item is ComponentItem) {

                        val entryHolder = viewHolder
                        val component = item.component
                        val divider = entryHolder.divider
                        val rootLayout = entryHolder.rootLayout
                        val container = entryHolder.container
                        val editIcon = entryHolder.iconView
                        val editField = entryHolder.inputField
                        val toggle = entryHolder.toggleSwitch

                        // Same pattern as the parent row: the component and slug are stored on the
                        // holder for the watcher and listeners. An empty slug is used when there
                        // is no component.
                        entryHolder.boundItem = component
                        entryHolder.slug = component?.slug ?: ""

                        val titleText = entryHolder.titleView

                        titleText.text = component?.label ?: ""

                        editField.setShouldAllowCursorPositionChange(false)

                        editField.clearFocus()
                        // No earlier watcher is removed at this point; for these holders,
                        // onViewRecycled removes the watcher when the view is recycled.
                        entryHolder.amountWatcher = AmountWatcher(entryHolder, activity, 0)
                        editField.addTextChangedListener(entryHolder.amountWatcher)

                        // Hidden first so a reused holder does not keep the icon, then shown only
                        // when infoEnabled is true.
                        editIcon.visibility = View.GONE

                        if (entryHolder.boundItem?.infoEnabled == true) {

                            editIcon.visibility = View.VISIBLE
                            editIcon.setOnClickListener(SearchClickListener(1, activity, entryHolder))

                        }

                        // Same display rule as the parent row: the stored value unchanged for
                        // YEARLY, otherwise divided by 12 and rounded up. For example, 36001 shows
                        // as 3001.
                        if (AppState.config?.getFrequency(entryHolder.slug) === RentFrequency.YEARLY) {

                            toggle.setOn(true)
                            entryHolder.setFormattedValue(AppState.currentTaxProfile()?.getScratchpadValue(entryHolder
                                    .slug) ?: 0L)

                        } else {

                            toggle.setOn(false)
                            val number = Math.ceil((AppState.currentTaxProfile()?.getScratchpadValue
                            (entryHolder.slug) ?: 0L).toDouble() / 12)
                            entryHolder.setFormattedValue(number.toLong())
                        }

                        toggle.setOnToggledListener(FrequencyToggleListener(entryHolder, 0))

                        // Setting every property in both branches keeps reused child rows from
                        // inheriting another row's disabled look.
                        if (AppState.currentTaxProfile()?.isDisabled(entryHolder.slug) == true) {

                            container.isEnabled = false
                            editField.isEnabled = false
                            toggle.visibility = View.INVISIBLE
                            toggle.isEnabled = false

                        } else {

                            container.isEnabled = true
                            editField.isEnabled = true
                            toggle.visibility = View.VISIBLE
                            toggle.isEnabled = true

                        }

                        // Every child row of the expanded parent is shown; the checked one (the
                        // group's last) gets the active divider colour that closes the group.
                        if (item.checked) {

                            rootLayout.visibility = View.VISIBLE
                            AppContextHolder.contextRef?.get()?.let {
                                divider.setBackgroundColor(ContextCompat.getColor(it, R.color.app_edit_text_line_active))
                            }

                        } else {

                            rootLayout.visibility = View.VISIBLE
                            AppContextHolder.contextRef?.get()?.let {
                                divider.setBackgroundColor(ContextCompat.getColor(it, R.color.app_edit_text_line))
                            }

                        }

                    }

                    return

                }

                if (viewHolder is AdViewHolder) {

                    // Header rows ignore the item and only ask the holder to show its ad.
                    viewHolder.showAd()

                    return

                }

                if (viewHolder is DetailEmptyHolder) {

                    val emptyData = item as DetailEmptyData
                }

                // Holders of any other type, or items that are not ComponentItem, are left as
                // created.
                return
            }

            1 -> {

                // Cast before the holder check, so every item in this mode must be a UserProfile.
                val data = item as UserProfile

                if (viewHolder is ProfileViewHolder) {

                    val container = viewHolder
                    val activity = this.callback as ActivityRef

                    val titleText = container.titleView

                    titleText.text = data.name


                    titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_menu_options, 0)

                    val actionButton = container.actionButton

                    // Reset first because the holder may have shown the active profile before. It
                    // is selected only when this profile's id equals
                    // AppState.user.activeProfileId.
                    actionButton.isSelected = false


                    if (AppState.user.activeProfileId == data.profileId) {

                        actionButton.isSelected = true
                    }

                    // The button and the whole row receive ProfileClickListener built through
                    // different constructor overloads, so the two click targets get separate
                    // listeners.
                    actionButton.setOnClickListener(ProfileClickListener(data, activity))

                    container.container.setOnClickListener(ProfileClickListener(activity, data))
                }

                return
            }

            2 -> {

                val data = item as UserProfile

                val container = viewHolder as MenuItemViewHolder

                val listSize = this.items.size

                val listener = this.callback as ItemListener


                // Compared by equality with the list's last element, so the last row, or any row
                // equal to it, hides its divider. For example, with three profiles the third row
                // has no divider.
                val isSelected = this.items.lastOrNull() == data

                val frameHolder = container.frameHolder

                val label = frameHolder.label
                val divider = frameHolder.innerView

                label.text = data.name
                // Drawables are cleared first so reused rows lose old marks. A lone profile always
                // gets the done icon; otherwise the profile whose id matches
                // AppState.user.profileData.profileId gets the selected icon. The drawable is null
                // when resources are unavailable.
                label.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)

                if (listSize == 1) {

                    val res = AppContextHolder.contextRef?.get()?.resources

                    label.setCompoundDrawablesWithIntrinsicBounds(null, null, res?.let {
                        ResourcesCompat.getDrawable(it, R.drawable.ic_action_done, null)
                    }, null)

                } else if (AppState.user.profileData.profileId == data.profileId) {

                    val res = AppContextHolder.contextRef?.get()?.resources

                    label.setCompoundDrawablesWithIntrinsicBounds(null, null, res?.let {
                        ResourcesCompat.getDrawable(it, R.drawable.ic_selected, null)
                    }, null)
                }

                // The list size is captured at bind time and passed along with the listener and
                // the profile.
                frameHolder.frame.setOnClickListener(MenuItemClickListener(listSize, listener, data))

                divider.visibility = View.VISIBLE

                if (isSelected) {

                    divider.visibility = View.GONE

                }

                return
            }

        }

        // Reached for mode 3 and for any mode not handled above; every item must be a
        // FinancialYear and every holder an ActionViewHolder.
        val data = item as FinancialYear

        val container = viewHolder as ActionViewHolder

        // Only the final position hides its divider; for example, with four years, position 3
        // hides it and positions 0 to 2 show it.
        val lastIndex = this.items.size - 1
        val isLastItem = position == lastIndex

        val listener = this.callback as AdapterListener

        val frameHolder = container.frameHolder

        val label = frameHolder.label
        val divider = frameHolder.innerView

        label.text = data.name

        if (isLastItem) {

            divider.visibility = View.GONE

        } else {

            divider.visibility = View.VISIBLE

        }

        label.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)

        // The current year is matched by equality with AppState.currentFinancialYear; drawables
        // are cleared just before, so only that row keeps the selected icon.
        if (AppState.currentFinancialYear == data) {

            val res = AppContextHolder.contextRef?.get()?.resources

            label.setCompoundDrawablesWithIntrinsicBounds(null, null, res?.let {
                ResourcesCompat.getDrawable(it, R.drawable.ic_selected, null)
            }, null)

        }

        frameHolder.frame.setOnClickListener(SearchClickListener(3, listener, data))
    }


    /**
     * In mode 0, a recycled child row's watcher is detached so the field stops sending edits to
     * the row it showed before. Parent rows instead drop their watcher at their next bind.
     * Exceptions are printed and swallowed, and mode 0 returns without calling super, while the
     * other modes call super.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {

        when (this.mode) {

            0 -> {

                try {

                    if (holder is ListItemViewHolder) {

                        holder.inputField.removeTextChangedListener(holder.amountWatcher)

                    }

                } catch (e: Exception) {

                    e.printStackTrace()

                }

                return
            }

        }

        super.onViewRecycled(holder)
    }

}
