/*
 * Renders one approval step of a timeline as a column of approver names, an optional status badge
 * and an optional warning. TimelineApproverView chooses the name part. An actioned step goes
 * through ActionedView to TextDateView, and DeclineView adds the message for declines. A pending
 * step with up to two approvers lists their names, and a larger one uses MultipleApproverView,
 * which keeps its own expand/collapse state and moves focus to the names it reveals. Translation
 * and settings services are looked up from the shared resolver each time a composable runs. The
 * two previews build sample view models and wrap each one in TimelineItemView.
 */
package com.pelvinex.sce.approvals.shared.view

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

import com.pelvinex.sce.approvals.R
import com.pelvinex.sce.approvals.shared.extension.badgeColorForWorkflowStatus
import com.pelvinex.sce.approvals.shared.model.WorkflowStatus
import com.pelvinex.sce.approvals.shared.viewmodel.Approver
import com.pelvinex.sce.approvals.shared.viewmodel.TimelineApproverViewModel
import com.pelvinex.sce.common.interfaces.AppSettingsService
import com.pelvinex.sce.common.interfaces.TranslationService
import com.pelvinex.sce.common.interfaces.resolver
import com.pelvinex.sce.common.utils.SetupFakeDependencies
import com.pelvinex.sce.mobiledesignsystem.components.mdsbadge.MdsBadge
import com.pelvinex.sce.mobiledesignsystem.components.mdsbuttons.MdsFlatButton
import com.pelvinex.sce.mobiledesignsystem.components.mdslabels.MdsLabel
import com.pelvinex.sce.mobiledesignsystem.components.mdsbadge.MdsWarningBadge
import com.pelvinex.sce.mobiledesignsystem.theme.MdsColor
import com.pelvinex.sce.mobiledesignsystem.theme.MdsDimension
import com.pelvinex.sce.mobiledesignsystem.theme.mdsTypography

/**
 * Only an isUserRequester value of exactly true shows the warning, so both null and false hide it.
 * A null status hides both the badge and the warning, leaving only the names.
 */
@Composable
fun TimelineApproverView(item: TimelineApproverViewModel, isUserRequester: Boolean?) {
    val translationService = resolver.resolve(TranslationService::class)
    val appSettingsService = resolver.resolve(AppSettingsService::class)
    Column(
        modifier = Modifier
            .padding(
                bottom = MdsDimension.regular
            )
            .fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(MdsDimension.xSmall),
        horizontalAlignment = Alignment.Start
    ) {
        // An actioned step shows only the first approver and the action date, however many
        // approvers the model holds.
        if (item.actioned) {
            ActionedView(
                item = item,
            )
        } else {
            // One or two approvers are each listed on their own focusable line, and an empty list
            // draws no names. Three or more collapse into MultipleApproverView.
            if(item.approvers.size <=2){
                for (approver in item.approvers) {
                    MdsLabel(appSettingsService.FormatName(approver.forename, approver.surname), modifier = Modifier.focusable(true))
                }
            }else{
                MultipleApproverView(item)
            }
        }
        // The visible badge text is the raw enum name. clearAndSetSemantics replaces the badge's
        // own semantics, so screen readers hear the text from getApprovalWorkflowStatusText
        // instead.
        item.status?.let {
            MdsBadge(
                text = it.name,
                color = it.badgeColorForWorkflowStatus,
                modifier = Modifier
                    .focusable(true)
                    .clearAndSetSemantics {
                        contentDescription = getApprovalWorkflowStatusText(item.status)
                    }
            )
            // The message depends on the approver count. With 3 approvers the "one of" key is
            // used. With 1 approver, or 0, the key that also points the requester to an
            // administrator is used.
            if (item.status == WorkflowStatus.Pending && isUserRequester == true){
                val errorText = if (item.approvers.size > 1) translationService.Translate(
                    key = "Approvals.RequesterIsOneOfApproverErrorMessage",
                    defaultValue = "You cannot approve or decline your own request."
                ) else translationService.Translate(
                    key = "Approvals.RequesterIsApproverErrorMessage",
                    defaultValue = "You cannot approve or decline your own request. Contact your administrator."
                )
                // The badge is not a focus stop itself, but it merges its descendants so the icon
                // and text are read as one node.
                MdsWarningBadge(
                    { Icon(imageVector = Icons.Filled.Warning, contentDescription = null) },
                    text = errorText,
                    modifier = Modifier
                        .padding(top = MdsDimension.xSmall)
                        .focusable(false)
                        .semantics(mergeDescendants = true) {},
                    color = MdsColor.Badge.red)
            }
        }
    }
}

/**
 * Reads approvers[0] without checking it, so it needs a non-empty list; TimelineApproverView only
 * calls it with more than two approvers. The Row, the optional Column and the button are emitted
 * as siblings into the caller's Column.
 */
@Composable
fun MultipleApproverView(item: TimelineApproverViewModel){

    val translationService = resolver.resolve(TranslationService::class)
    val appSettingsService = resolver.resolve(AppSettingsService::class)
    // The expanded state is remembered at this call site, so it survives recomposition but resets
    // to collapsed when the view leaves the composition.
    var showMore by remember {
        mutableStateOf(false) // initial value
    }

    val focusRequester = remember { FocusRequester() }

    Row(
        modifier = Modifier
            .semantics(mergeDescendants = true) {}
            .focusable(true),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        MdsLabel(
            appSettingsService.FormatName(
                item.approvers[0].forename,
                item.approvers[0].surname
            )
        )
        // The collapsed suffix counts the hidden approvers. For example, 4 approvers give n = "3",
        // and the default text reads "or anyone of 3 others".
        if(!showMore){
            MdsLabel(
                " " + translationService.Translate(
                    key = "Approvals.OrOneOfNOthers",
                    args = mutableMapOf("n" to (item.approvers.size-1).toString()),
                    defaultValue = "or anyone of " + (item.approvers.size-1) + " others"
                ),
                color = MdsColor.gray )
        }
    }
    if(showMore){
        Column(
            verticalArrangement = Arrangement.spacedBy(MdsDimension.xSmall),
            horizontalAlignment = Alignment.Start
        ) {
            // Index 0 is skipped because the Row above already shows it. Only index 1 carries the
            // focusRequester and is focusable, so focus lands on the first revealed name and the
            // others are not separate stops.
            for (approver in item.approvers.indices) {
                if(approver == 0) continue
                val textModifier = if(approver == 1) Modifier.focusRequester(focusRequester).focusable(true) else Modifier.focusable(false)
                MdsLabel(appSettingsService.FormatName(item.approvers[approver].forename, item.approvers[approver].surname), modifier = textModifier)
            }
            // Move focus to the first revealed approver once the list expands
            LaunchedEffect(showMore){
                if(showMore){
                    focusRequester.requestFocus()
                }
            }
        }
    }
    // One button toggles the state. Its label switches between the show more and show less
    // translations, and the chevron turns 0° when collapsed and 180° when expanded.
    MdsFlatButton(
        text = if(!showMore) translationService.Translate("Common.ShowMore", defaultValue = "Show more") else translationService.Translate("Common.ShowLess", defaultValue = "Show less"),
        modifier = Modifier.offset(x = TimelineDimension.offset),
        onClick = { showMore = !showMore }) {
        Icon(painter = painterResource(id = R.drawable.ic_chevron_down), contentDescription = null, modifier = Modifier.rotate(if(!showMore) 0f else 180f))
    }
}

/**
 * The message label is a sibling of the date Column, not nested in it. Only a null message is
 * skipped; an empty string still emits an empty label.
 */
@Composable
fun DeclineView(
    item: TimelineApproverViewModel,
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        TextDateView(
            item = item
        )
    }
    item.message?.let {
        MdsLabel(
            text = it,
            color = MdsColor.gray,
            modifier = Modifier.focusable(true),
            style = mdsTypography.body2
        )
    }
}

@Composable
fun ActionedView(
    item: TimelineApproverViewModel,
) {
    // Declined adds the message line. Every other status, including null, gets just the
    // name-and-date row.
    when {
        item.status == WorkflowStatus.Declined -> DeclineView(
            item,
        )
        else -> TextDateView(
            item,
        )
    }
}


/**
 * The Row merges its children, so the name and date are read as one node. The weights split the
 * width 1 : 1.5, which gives the name 40% and the date 60% of the space left after spacing. Each
 * label is limited to one line. When actionedDate is null, the name is the only weighted child and
 * takes all the remaining width.
 */
@Composable
private fun TextDateView(
    item: TimelineApproverViewModel,
) {
    val appSettingsService = resolver.resolve(AppSettingsService::class)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .focusable(false)
            .semantics(mergeDescendants = true) {},
        horizontalArrangement = Arrangement.spacedBy(MdsDimension.regular),
        verticalAlignment = Alignment.Top,
    ) {
        MdsLabel(
            appSettingsService.FormatName(
                item.approvers[0].forename,
                item.approvers[0].surname
            ),
            modifier = Modifier
                .weight(1f)
                .wrapContentWidth(Alignment.Start), maxLines = 1
        )
        item.actionedDate?.let {
            MdsLabel(
                it,
                modifier = Modifier
                    .weight(1.5f)
                    .wrapContentWidth(Alignment.End),
                color = MdsColor.gray,
                maxLines = 1
            )
        }
    }
}

/**
 * SetupFakeDependencies runs before the views below, which resolve their services through
 * resolver. The three samples cover one pending approver with the administrator warning, three
 * pending approvers through MultipleApproverView with the "one of" warning, and an approved
 * actioned step built from the local approvers list.
 */
@Composable
fun TimelineApproversPreview() {
    SetupFakeDependencies()
    val approvers = listOf(
        Approver("Kevin","test"),
    )

    // An item with a null status would be skipped by the let below, but every sample here sets
    // one.
    val items = listOf(
        TimelineApproverViewModel(
            approvers = listOf(Approver("David","test")),
            status = WorkflowStatus.Pending,
            actionedDate = "",
            message = ""
        ),
        TimelineApproverViewModel(
            approvers = listOf(
                Approver("David","test"),
                Approver("David","test"),
                Approver("Andrew","test"),
            ),
            status = WorkflowStatus.Pending,
            actionedDate = "2021-09-01 12:00",
            message = ""
        ),
        TimelineApproverViewModel(
            actioned = true,
            approvers = approvers,
            status = WorkflowStatus.Approved,
            actionedDate = "2021-09-01 12:00",
            message = "",
        )
    )
    Column(
        modifier = Modifier
            .padding(5.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        items.forEachIndexed { index, item ->
            item.status?.let {
                // Each sample is wrapped with its index and the total count, plus a dashed path
                // effect in the status badge colour.
                TimelineItemView(
                    index = index,
                    size = items.size,
                    drawColor = it.badgeColorForWorkflowStatus,
                    pathEffect = PathEffect.dashPathEffect(floatArrayOf(5f, 5f), 10f)
                ) {
                    TimelineApproverView(item = item, isUserRequester = true)
                }
            }
        }
    }
}

/**
 * A single declined item goes through ActionedView to DeclineView, showing the long name cut to
 * one line, the date and the decline message.
 */
@Composable
fun TimelineApproverDeclinePreview() {
    SetupFakeDependencies()
    val approvers = listOf(
        Approver("Johnad jans asdas asas","test"),
    )

    val items = listOf(
        TimelineApproverViewModel(
            actioned = true,
            approvers = approvers,
            status = WorkflowStatus.Declined,
            actionedDate = "2021-09-01 12:00",
            message = "the reason for decline",
        )
    )
    Column(
        modifier = Modifier
            .padding(5.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        items.forEachIndexed { index, item ->
            item.status?.let {
                TimelineItemView(
                    index = index,
                    size = items.size,
                    drawColor = it.badgeColorForWorkflowStatus,
                    pathEffect = PathEffect.dashPathEffect(floatArrayOf(5f, 5f), 10f)
                ) {
                    TimelineApproverView(item = item, isUserRequester = true)
                }
            }
        }
    }
}
