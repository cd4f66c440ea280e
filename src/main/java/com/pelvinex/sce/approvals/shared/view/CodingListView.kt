/*
 * Renders the coding breakdown of approval transaction lines, grouped by linked spend wizard, as
 * Compose UI. CodingListView draws a heading and then one CodingLineSectionView per group. Each
 * section shows an optional wizard header whose View button hands that wizard to the caller's
 * callback. It then draws one CodingLineView per line, pairing each line with the child wizard
 * question at the same index. CodingLineView shares measured sizes between its own children
 * through remembered state, and CodeListView lists a line's codes. Every view resolves
 * TranslationService from resolver during composition, so that dependency must be registered
 * before any of them is composed.
 */
package com.pelvinex.sce.approvals.shared.view

import androidx.compose.foundation.background
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.pelvinex.sce.approvals.R
import com.pelvinex.sce.approvals.shared.model.LineCodeDetails
import com.pelvinex.sce.approvals.shared.model.LineDetails
import com.pelvinex.sce.approvals.shared.model.LinesGroupedBySpendWizard
import com.pelvinex.sce.approvals.shared.model.LinkedSpendWizard
import com.pelvinex.sce.approvals.shared.model.SpendWizardQuestion
import com.pelvinex.sce.common.interfaces.TranslationService
import com.pelvinex.sce.common.interfaces.resolve
import com.pelvinex.sce.common.interfaces.resolver
import com.pelvinex.sce.common.utils.LocaleInfoHelper
import com.pelvinex.sce.common.utils.SetupFakeDependencies
import com.pelvinex.sce.mobiledesignsystem.components.mdsbuttons.MdsFlatButton
import com.pelvinex.sce.mobiledesignsystem.components.mdsdivider.MdsDivider
import com.pelvinex.sce.mobiledesignsystem.components.mdsicon.MdsIcon
import com.pelvinex.sce.mobiledesignsystem.components.mdsicon.MdsIconStyle
import com.pelvinex.sce.mobiledesignsystem.components.mdslabels.MdsLabel
import com.pelvinex.sce.mobiledesignsystem.theme.MdsColor
import com.pelvinex.sce.mobiledesignsystem.theme.MdsDimension
import com.pelvinex.sce.mobiledesignsystem.theme.mdsTypography

import java.util.Date

/**
 * Top-level entry point. The callback is not called here; it is passed down unchanged to each
 * section's View button.
 */
@Composable
fun CodingListView(
    codingLines: List<LinesGroupedBySpendWizard>,
    callback: (linkedSpendWizard: LinkedSpendWizard) -> Unit,
) {
    // Resolved on each composition of this function, so the result follows whatever resolver
    // currently holds.
    val translationService: TranslationService = resolver.resolve()
    Column(
        modifier = Modifier.padding(start = MdsDimension.regular),
        verticalArrangement = Arrangement.spacedBy(MdsDimension.small),
        horizontalAlignment = Alignment.Start
    ) {
        // Marked as a heading in semantics so screen readers can jump to it; the translation falls
        // back to "Coding" when the key is missing.
        MdsLabel(
            text = translationService.Translate(
                key = "Approvals.Coding",
                defaultValue = "Coding"
            ),
            modifier = Modifier.padding(end = MdsDimension.regular).semantics { heading() },
            style = mdsTypography.h3
        )
        // Groups are drawn in list order with the column's small spacing between them; an empty
        // list leaves only the heading.
        codingLines.forEach {
            // The section only ever passes a non-null wizard.
            CodingLineSectionView(it.linkedSpendwizards, it.transactionLines, callback)
        }

    }

}

/**
 * Draws one spend-wizard group: an optional header row for the wizard, followed by every line in
 * the group. The wizard is nullable, and the header and category names drop out when it is null.
 */
@Composable
fun CodingLineSectionView(
    linkedSpendWizard: LinkedSpendWizard?,
    lineDetails: List<LineDetails>,
    callback: (LinkedSpendWizard) -> Unit
) {
    val translationService: TranslationService = resolver.resolve()
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // The header and its button exist only for a non-null wizard, so the callback can only
        // ever receive a non-null value.
        if (linkedSpendWizard != null) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // weight(1f) gives the question text all the width left over, which pushes the
                // View button to the end of the row.
                MdsLabel(
                    text = linkedSpendWizard.linkedParentQuestionText,
                    modifier = Modifier.weight(1f).align(Alignment.CenterVertically),
                    color = MdsColor.black,
                    style = mdsTypography.body1
                )
                // The button shows the short "View" text but announces the longer "View Spend
                // Wizard" description, and a click hands this section's wizard back to the caller.
                MdsFlatButton(
                    text = translationService.Translate(
                        key = "Approvals.View",
                        defaultValue = "View"
                    ),
                    trailingIcon = { LinkIcon() },
                    modifier = Modifier.align(Alignment.CenterVertically),
                    contentDescription = translationService.Translate(
                        key = "Approvals.ViewSpendWizard",
                        defaultValue = "View Spend Wizard"
                    ),
                    onClick = { callback(linkedSpendWizard) }
                )
            }
        }
        // The index is used for two things: spacing (only the last line gets no bottom padding)
        // and matching each line to a child question.
        lineDetails.forEachIndexed { index, it ->
            CodingLineView(
                modifier = Modifier.padding(bottom = if (index != lineDetails.size - 1) MdsDimension.regular else 0.dp),
                spendWizardCategoryName = linkedSpendWizard?.mappedChildSpendwizard?.get(index)?.questionText,
                lineDetails = it
            )
        }

    }
}

/**
 * Draws a single line: a tinted line-number box next to an amount row, then a details column
 * indented to the box's measured width. Because the two sizes come from onSizeChanged, the first
 * frame lays out with 0 for both, and the state writes then trigger a recomposition that applies
 * the measured values.
 */
@Composable
fun CodingLineView(
    modifier: Modifier = Modifier,
    spendWizardCategoryName: String?,
    lineDetails: LineDetails
) {
    // Measured pixel width of the line number box, used as the start padding of the details column
    // so both line up. It holds 0 until the first measurement arrives.
    var contentStartPadding by remember { mutableStateOf(0) } //content start from width of line number box
    // Measured pixel height of the amount row, used as the height of the line-number box so the
    // tinted box spans the full row even when the category text wraps.
    var rowHeight by remember { mutableStateOf(0) }
    val translationService: TranslationService = resolver.resolve()
    // Spacing between the header row and the details column is MdsDimension.regular.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(MdsDimension.regular),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Modifier order matters here. onSizeChanged sits before the horizontal padding and
            // height in the chain, so the reported width includes both xSmall paddings, and that
            // is the full tinted width the details column must clear.
            Box(
                modifier = Modifier
                    .background(MdsColor.lightBlue)
                    .onSizeChanged {
                        // Writing this state recomposes the details column with the new start
                        // padding. For example, a box 48 px wide indents the details by 48 px.
                        contentStartPadding = it.width
                    }
                    .padding(start = MdsDimension.xSmall, end = MdsDimension.xSmall)
                    .height(with(LocalDensity.current) {
                        // Converts pixels with the current density: a 120 px row at density 3
                        // gives 40.dp. Before the row is first measured this is 0.dp.
                        rowHeight.toDp()
                    }),
                contentAlignment = Alignment.TopStart
            ) {
                // Centered inside the box, so the number sits mid-height once the box takes the
                // row's height.
                MdsLabel(
                    text = lineDetails.lineNumber.toString(),
                    modifier = Modifier.align(Alignment.Center),
                    style = mdsTypography.h4
                )
            }
            // The row's measured height drives the box's height. The link runs one way only,
            // because the row's size does not depend on the box.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .onSizeChanged {
                        // Any change in this row's height, such as text wrapping on a narrower
                        // screen, updates the box on the next recomposition.
                        rowHeight = it.height
                    }
                    .background(Color(0xFFF5F5F5)),
                horizontalArrangement = Arrangement.spacedBy(MdsDimension.small),
                verticalAlignment = Alignment.Top

            ) {
                // The amount is formatted with the line's own billingCurrencyDecimalPlaces, then a
                // space and billingCurrencyCode are appended. weight(1f) keeps the category label
                // at the end of the row.
                MdsLabel(
                    text = "${
                        LocaleInfoHelper.numberFormat(lineDetails.billingCurrencyDecimalPlaces).format(lineDetails.amount)
                    } ${lineDetails.billingCurrencyCode}",
                    modifier = Modifier
                        .padding(
                            start = MdsDimension.small,
                            top = MdsDimension.small,
                            bottom = MdsDimension.small
                        )
                        .weight(1f),
                    style = mdsTypography.body1.copy(fontWeight = FontWeight.SemiBold)

                )
                // The category label appears only when the section found a child question for this
                // line; otherwise the amount has the row to itself.
                spendWizardCategoryName?.let {
                    MdsLabel(
                        text = it,
                        modifier = Modifier.padding(top = MdsDimension.small, end = MdsDimension.regular),
                        color = MdsColor.black,
                        textAlign = TextAlign.End,
                        style = mdsTypography.body2
                    )
                }
            }
        }
        // Converting contentStartPadding back to dp makes this column start exactly where the
        // tinted box ends, so details line up under the amount row.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = with(LocalDensity.current) { contentStartPadding.toDp() }),
            verticalArrangement = Arrangement.spacedBy(MdsDimension.small),
            horizontalAlignment = Alignment.Start
        ) {
            // The personal marker shows only when linePersonal is exactly 1. A null value or any
            // other number renders nothing.
            lineDetails.linePersonal?.let {
                if (it == 1) {
                    // The translated text is computed once and used both for the visible label and
                    // for the box's accessibility description.
                    val text = translationService.Translate(
                        key = "Approvals.Personal",
                        defaultValue = "Personal"
                    )
                    // Screen readers announce the box as the translated "Personal" text, so the
                    // icon and label together read as a single item.
                    Box(
                        modifier = Modifier.semantics { contentDescription = text },
                        contentAlignment = Alignment.TopStart
                    ) {
                        Row(
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            MdsIcon(
                                modifier = Modifier.padding(end = MdsDimension.small),
                                painter = painterResource(R.drawable.ic_user),
                                style = MdsIconStyle.ADDITIONAL_INFO
                            )
                            MdsLabel(
                                text = text,
                                color = Color.Black,
                                style = mdsTypography.body2,
                                // the enclosing box already carries the content description
                                modifier = Modifier.clearAndSetSemantics { }
                            )
                        }

                    }
                }
            }

            // Tax details and the divider after them are drawn only when both taxCode and
            // taxAmount are non-null; having only one of them shows neither.
            if (lineDetails.taxCode != null && lineDetails.taxAmount != null) {
                TaxView(
                    lineDetails = lineDetails,
                    modifier = Modifier.padding(end = MdsDimension.regular)
                )
                MdsDivider()
            }
            // Codes are always drawn. An empty list gives an empty column, which still takes part
            // in the surrounding spacing.
            CodeListView(
                lineCodeDetails = lineDetails.codes,
                modifier = Modifier.padding(end = MdsDimension.regular)

            )
            // The description block is drawn only when a description is present.
            lineDetails.description?.let {
                LineDescriptionView(
                    description = it,
                    modifier = Modifier.padding(end = MdsDimension.regular)
                )
            }
        }
    }
}

/**
 * Lists a line's codes one per row, with the entry's codeLabel on the left in gray and its code
 * end-aligned on the right.
 */
@Composable
fun CodeListView(
    modifier: Modifier = Modifier,
    lineCodeDetails: List<LineCodeDetails>
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(MdsDimension.small),
        horizontalAlignment = Alignment.Start
    ) {
        lineCodeDetails.forEach {
            // Entries with a null code are skipped entirely. The local value named codeLabel holds
            // the entry's code, not its codeLabel field.
            val codeLabel = it.code ?: return@forEach
            // mergeDescendants makes screen readers read each label and code pair as one item
            // instead of two.
            Row(
                modifier = Modifier
                    .semantics(mergeDescendants = true) { },
                horizontalArrangement = Arrangement.spacedBy(MdsDimension.small),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) lets the gray label take the free width so the code stays flush to
                // the end.
                MdsLabel(
                    text = it.codeLabel,
                    modifier = Modifier.weight(1f),
                    color = MdsColor.gray,
                    style = mdsTypography.body2
                )
                MdsLabel(
                    text = codeLabel,
                    style = mdsTypography.body2,
                    textAlign = TextAlign.End
                )
            }
        }

    }
}

/**
 * Preview rendering two groups on a white background. Vertical scroll is added because the sample
 * content can be taller than the preview frame.
 */
@Preview
@Composable
fun CodingListPreview() {
    // Fake dependencies must be installed before composition, because every view here resolves
    // TranslationService through resolver.
    SetupFakeDependencies()
    Column(
        modifier = Modifier
            .background(MdsColor.white)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The first group has one line and one child question. The second has two lines and two
        // child questions, so the index lookup finds a category name for every line. All lines
        // have tax, codes, a description and linePersonal = 1, so every optional block appears.
        val codingLines = listOf(
            LinesGroupedBySpendWizard(
                transactionLines = listOf(
                    LineDetails(
                        lineNumber = 1,
                        description = "Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod tempor incididunt ut labore et dolore magna aliqua.",
                        amount = 100.0,
                        taxCode = "Tax Code",
                        codes = listOf(
                            LineCodeDetails(
                                "Description",
                                1,
                                "BUSPIT10",
                                1,
                                Date(),
                                Date(),
                                "GL Code",
                                true,
                                false
                            ),
                            LineCodeDetails(
                                "Description",
                                1,
                                "GL107",
                                1,
                                Date(),
                                Date(),
                                "CC Code",
                                true,
                                false
                            ),
                        ),
                        taxAmount = 12.0,
                        billingCurrencyDecimalPlaces = 2,
                        linePersonal = 1,
                        billingCurrencyCode = "USD",
                        taxCodeLabel = null,
                        taxCodeId = null,
                        linkedLine = null,
                        linkedParentId = null,
                        linkedParentNum = null,
                        transactionEtiLine = null,
                        transactionEtiType = null
                    )
                ),
                linkedSpendwizards = LinkedSpendWizard(
                    linkedParentQuestionText = "Office Supplies",
                    mappedChildSpendwizard = listOf(
                        SpendWizardQuestion(
                            questionId = 1,
                            questionText = "Stationary",
                        )
                    )
                )
            ),
            LinesGroupedBySpendWizard(
                transactionLines = listOf(
                    LineDetails(
                        lineNumber = 1,
                        description = "Description Description Description",
                        amount = 100.0,
                        taxCode = "Tax Code",
                        codes = listOf(
                            LineCodeDetails(
                                "Description",
                                1,
                                "BUSPIT10",
                                1,
                                Date(),
                                Date(),
                                "GL Code",
                                true,
                                false
                            ),
                            LineCodeDetails(
                                "Description",
                                1,
                                "GL107",
                                1,
                                Date(),
                                Date(),
                                "CC Code",
                                true,
                                false
                            ),
                        ),
                        taxAmount = 12.0,
                        billingCurrencyDecimalPlaces = 2,
                        linePersonal = 1,
                        billingCurrencyCode = "USD",
                        taxCodeLabel = null,
                        taxCodeId = null,
                        linkedLine = null,
                        linkedParentId = null,
                        linkedParentNum = null,
                        transactionEtiLine = null,
                        transactionEtiType = null
                    ),
                    LineDetails(
                        lineNumber = 2,
                        description = "Description Description Description",
                        amount = 100.0,
                        taxCode = "Tax Code",
                        codes = listOf(
                            LineCodeDetails(
                                "Description",
                                1,
                                "BUSPIT10",
                                1,
                                Date(),
                                Date(),
                                "GL Code",
                                true,
                                false
                            ),
                            LineCodeDetails(
                                "Description",
                                1,
                                "GL107",
                                1,
                                Date(),
                                Date(),
                                "CC Code",
                                true,
                                false
                            ),
                        ),
                        taxAmount = 12.0,
                        billingCurrencyDecimalPlaces = 2,
                        linePersonal = 1,
                        billingCurrencyCode = "USD",
                        taxCodeLabel = null,
                        taxCodeId = null,
                        linkedLine = null,
                        linkedParentId = null,
                        linkedParentNum = null,
                        transactionEtiLine = null,
                        transactionEtiType = null
                    )
                ),
                linkedSpendwizards = LinkedSpendWizard(
                    linkedParentQuestionText = "Office Supplies",
                    mappedChildSpendwizard = listOf(
                        SpendWizardQuestion(
                            questionId = 1,
                            questionText = "Stationary",
                        ),
                        SpendWizardQuestion(
                            questionId = 1,
                            questionText = "Stationary",
                        )
                    )
                )
            )
        )
        // The callback ignores clicks because the preview has no navigation to perform.
        CodingListView(codingLines) { }

    }
}
