/*
 * Renders an attachments section: a heading, then either one row of thumbnails sized to the
 * available width or a "no attachments" placeholder. AttachmentView works out how many thumbnails
 * fit, builds a spoken description for each, and puts a "+N" overlay on the last visible thumbnail
 * when some attachments are left out. Each thumbnail is an AttachmentItemView, which loads its
 * bitmap from a preview URL in a LaunchedEffect keyed on that URL. It shows a spinner, the image
 * or an error icon from three remembered states. Tapping a thumbnail passes its index in
 * linkedImages to onClickAction.
 */
package com.pelvinex.sce.approvals.shared.view

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.pelvinex.sce.approvals.R
import com.pelvinex.sce.approvals.shared.model.LinkedImage
import com.pelvinex.sce.common.interfaces.AppSettingsService
import com.pelvinex.sce.common.interfaces.TranslationService
import com.pelvinex.sce.common.interfaces.resolver
import com.pelvinex.sce.common.utils.ImageHelper
import com.pelvinex.sce.mobiledesignsystem.components.mdslabels.MdsLabel
import com.pelvinex.sce.mobiledesignsystem.theme.MdsColor
import com.pelvinex.sce.mobiledesignsystem.theme.MdsDimension
import com.pelvinex.sce.mobiledesignsystem.theme.mdsTypography

@Composable
fun AttachmentView(linkedImages: List<LinkedImage>, onClickAction: (imageIndex: Int) -> Unit) {
    val appSettingsService = resolver.resolve(AppSettingsService::class)
    val translateService = resolver.resolve(TranslationService::class)

    BoxWithConstraints {
        // Takes the measured width from the BoxWithConstraints scope, so the fitting arithmetic
        // below uses the width this box actually has.
        val maxWidth = maxWidth
        Column(
            verticalArrangement = Arrangement.spacedBy(MdsDimension.regular),
            horizontalAlignment = Alignment.Start
        ) {
            MdsLabel(
                text = translateService.Translate("Approvals.Attachments", defaultValue = "Attachments"),
                style = mdsTypography.h3,
                modifier = Modifier.semantics {
                    heading()
                }
            )
            if (linkedImages.isNotEmpty()) {
                val attachmentCount = linkedImages.count()
                // Fit as many thumbnails as the width allows, including the spacing between them.
                val maxItems = (maxWidth / MdsDimension.attachmentThumbnailSize).toInt()
                // Dp divided by Dp gives a Float, and toInt truncates it. For example, with a
                // 250dp width, 80dp thumbnails and 8dp small spacing, maxItems is 3, but 3
                // thumbnails and 2 gaps need 3*80+2*8 = 256dp. That is over 250, so only 2 are
                // shown. At 300dp the same 256dp fits, so all 3 are shown.
                val maxItemsWidth = (MdsDimension.attachmentThumbnailSize * maxItems + MdsDimension.small * (maxItems - 1))
                val maxAttachmentsToDisplay =
                    if (maxItemsWidth > maxWidth) maxItems - 1 else maxItems
                val numberOfAttachmentsToDisplay =
                    attachmentCount.coerceAtMost(maxAttachmentsToDisplay)
                Row(
                    horizontalArrangement = Arrangement.spacedBy(MdsDimension.small),
                    verticalAlignment = Alignment.Top
                ) {
                    // Only the first numberOfAttachmentsToDisplay entries of linkedImages are
                    // drawn, in list order, so idx is both the visible position and the list
                    // index.
                    for (idx in 0 until numberOfAttachmentsToDisplay) {
                        // With idx 1 and 5 attachments, the default text reads "2 of 5
                        // attachments". The count is the full list size, not the number shown.
                        var contentDescription = translateService.Translate(
                            "Approvals.AttachmentNarrationFormat",
                            mutableMapOf(
                                "X" to "${idx + 1}",
                                "TotalNumberOfAttachments" to "$attachmentCount"
                            ),
                            "{X} of {TotalNumberOfAttachments} attachments"
                        )
                        // This is non-null only on the last visible thumbnail, and only when the
                        // list holds more than fit. With 7 attachments and 3 shown, the third
                        // thumbnail is narrated as "3 of 7 attachments. There are 4 more
                        // attachments" and gets the overlay "+4".
                        val numberOfAttachmentsNotDisplayed =
                            if ((idx == numberOfAttachmentsToDisplay - 1) &&
                                (attachmentCount > maxAttachmentsToDisplay)
                            ) {
                                contentDescription += ". " + translateService.Translate(
                                    "Approvals.MoreAttachmentsNarrationFormat",
                                    mutableMapOf(
                                        "NumberOfAttachmentsNotDisplayed" to
                                            "${attachmentCount - numberOfAttachmentsToDisplay}"
                                    ),
                                    "There are {NumberOfAttachmentsNotDisplayed} more attachments"
                                )
                                attachmentCount - numberOfAttachmentsToDisplay
                            } else null
                        val overlaytext =
                            if (numberOfAttachmentsNotDisplayed != null) "+$numberOfAttachmentsNotDisplayed" else null
                        // Asks for a preview at three times the thumbnail's dp value, as an
                        // integer. It is built from the configured API root and the attachment's
                        // uniqueFileId.
                        val imageUrl =
                            ImageHelper.imagePreviewUri(
                                appSettingsService.apiRoot,
                                linkedImages[idx].uniqueFileId.toInt(),
                                MdsDimension.attachmentThumbnailSize.value.toInt() * 3
                            )
                        // The lambda captures this iteration's idx, so each thumbnail reports its
                        // own position in linkedImages.
                        AttachmentItemView(
                            modifier = Modifier.size(MdsDimension.attachmentThumbnailSize),
                            imageUrl,
                            onClickAction = { onClickAction(idx) },
                            overlaytext,
                            contentDescription = contentDescription
                        )
                    }

                }

            } else {
                // This branch is shown only when linkedImages is empty. The icon has no
                // description, so only the label is read aloud.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(MdsDimension.small),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(id = com.pelvinex.sce.approvals.R.drawable.ic_no_receipt),
                        contentDescription = null
                    )
                    MdsLabel(
                        translateService.Translate(
                            "Approvals.NoAttachments",
                            defaultValue = "No attachments"
                        ),
                        style = mdsTypography.body1,
                    )
                }
            }
        }
    }
}

@Composable
fun AttachmentItemView(
    modifier: Modifier = Modifier,
    url: String,
    onClickAction: () -> Unit = {},
    overlayText: String?,
    contentDescription: String = ""
) {
    // These three states are remembered across recompositions and are not keyed on url. The effect
    // below resets loading and error, but a previous bitmap stays shown until a new one replaces
    // it.
    val bitmap = remember { mutableStateOf<Bitmap?>(null) }
    val isLoading = remember { mutableStateOf(true) }
    val hasError = remember { mutableStateOf(false) }
    // The effect restarts whenever url changes, which cancels the running load and begins a new
    // one.
    LaunchedEffect(url) {
        isLoading.value = true
        hasError.value = false
        try {
            // The first component of the value returned by loadImageDataFromUrl is taken as the
            // bitmap.
            val (loadedBitmap) = ImageHelper.loadImageDataFromUrl(url)
            bitmap.value = loadedBitmap
            isLoading.value = false
        } catch (e: Exception) {
            hasError.value = true
            isLoading.value = false
        }
    }
    // The whole tile is one button for accessibility. Its description is the narration built by
    // the caller, and the children add no spoken text of their own.
    Box(
        modifier = modifier
            .clickable(onClick = onClickAction)
            .semantics {
                role = Role.Button
                this.contentDescription = contentDescription
            },
        contentAlignment = Alignment.Center
    ) {
        // Box draws its children in order, so the image sits at the bottom and the error icon,
        // spinner and overlay are drawn on top of it.
        bitmap.value?.let {
            val bmp = it.asImageBitmap()
            Image(
                bitmap = bmp,
                contentDescription = null,
                modifier = Modifier.aspectRatio(1f),
                contentScale = ContentScale.FillBounds
            )
        }
        if(hasError.value) {
            Image(
                painter = painterResource(id = R.drawable.ic_image_failed),
                contentDescription = null,
                modifier = Modifier.fillMaxSize()
            )
        }
        if (isLoading.value) {
            // The spinner's semantics are cleared so a screen reader only hears the tile's own
            // description.
            CircularProgressIndicator(
                Modifier
                    .size(25.dp)
                    .clearAndSetSemantics { },
                color = MdsColor.gray
            )
        }
        if (overlayText != null) {
            // A translucent black layer covers the whole tile, with the "+N" count centred over
            // it. The label's semantics are cleared because the count is already part of the
            // narration.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color(0x6F000000)),
                contentAlignment = Alignment.TopStart
            ) {
                MdsLabel(
                    overlayText,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .clearAndSetSemantics { },
                    color = MdsColor.white,
                    style = mdsTypography.h4,
                )
            }
        }
    }
}
