/*
 * Shows a full-screen, swipeable viewer for a list of image URLs, opening at selectedImageIndex.
 * The top bar holds an "Attachment n of m" title, a close button and a download button for the
 * current page. ImageCarouselView owns the shared state: the pager state, a scroll-enabled flag
 * and one file-name slot per image. Pages write into the flag and the slots, the top bar reads the
 * current page's slot, and the title, indicator and accessibility actions all follow the pager's
 * current page. A launched effect snaps the pager back onto a whole page after scrolling stops,
 * and downloading and closing are left to the caller's callbacks.
 */
package com.pelvinex.sce.approvals.shared.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.customActions
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.PagerScope
import com.google.accompanist.pager.PagerState
import com.google.accompanist.pager.rememberPagerState
import com.pelvinex.sce.approvals.R
import com.pelvinex.sce.common.interfaces.TranslationService
import com.pelvinex.sce.common.interfaces.resolve
import com.pelvinex.sce.common.interfaces.resolver
import com.pelvinex.sce.mobiledesignsystem.components.mdslabels.MdsLabel
import com.pelvinex.sce.mobiledesignsystem.theme.MdsDimension
import com.pelvinex.sce.mobiledesignsystem.theme.ThemeSelector
import com.pelvinex.sce.mobiledesignsystem.theme.mdsTypography
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalPagerApi::class)
@Composable
fun ImageCarouselView(images: List<String>, selectedImageIndex: Int, modifier: Modifier = Modifier, onDownloadClick: (imageIndex: Int) -> Unit, onCloseClick: () -> Unit) {
    val translationService = resolver.resolve<TranslationService>()
    // initialPage is only applied when the state is first remembered, so a later change to
    // selectedImageIndex does not move the pager.
    val pagerState = rememberPagerState(initialPage = selectedImageIndex)
    val coroutineScope = rememberCoroutineScope()
    val scrollEnabled = remember { mutableStateOf(true) }
    // The slots are created once, on first composition, and all start as null, so no page offers a
    // download until its preview reports a file name.
    val fileNamesImagesDownloaded = remember {
        mutableStateListOf<String?>().apply { repeat(images.size) { add(null) } }
    }
    // Reading pagerState.currentPage here makes the title recompose as the user swipes, and the
    // same text also serves as the carousel's accessibility description.
    val attachmentTxt = getAttachmentText(translationService, pagerState, images)
    Scaffold(
        topBar = {
            TopAppBarComponent(translationService, attachmentTxt, onCloseClick, pagerState, fileNamesImagesDownloaded, onDownloadClick)
        }
    )
    { paddingValues ->
            Box(
                modifier = modifier.semantics {
                    imageCarouselPageSemantics(attachmentTxt, images, translationService, pagerState, coroutineScope)
                },
                contentAlignment = Alignment.TopStart,
            ) {
                // The pager fills 90% of the box height from the top, and the page indicator is
                // aligned to the bottom of the same box.
                HorizontalPager(
                    count = images.size,
                    state = pagerState,
                    modifier = Modifier.fillMaxHeight(0.9f),
                    // We can control disabling the scroll in the pager by setting scrollEnabled mutable state to false
                    userScrollEnabled = scrollEnabled.value,
                    content = imageCarouselPage(images, this@Box, scrollEnabled, fileNamesImagesDownloaded),
                )
                // The indicator has one dot per image and highlights the pager's current page.
                PageIndicator(
                    currentPage = pagerState.currentPage,
                    pagesCount = images.size,
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(MdsDimension.regular),
                )

                // Keyed on pagerState, the effect starts once and keeps collecting while the box
                // stays composed. The remembered scope is passed in so the snap animation is
                // launched separately and does not suspend the collector.
                LaunchedEffect(pagerState) {
                    imageCarouselPageEffect(pagerState, coroutineScope)
                }
        }
    }
}

/**
 * With 3 images on page index 1, Number is "2" and TotalNumber is "3", so the default template
 * gives "Attachment 2 of 3". One image, or none, gives the plain "Attachment" text.
 */
fun getAttachmentText(
    translationService: TranslationService,
    pagerState: PagerState,
    images: List<String>,
): String =
    if (images.size > 1) {
            translationService.Translate("Approvals.CarouselWithMultipleAttachments",
                mutableMapOf("Number" to (pagerState.currentPage + 1).toString(),
                    "TotalNumber" to images.size.toString()),
                "Attachment {Number} of {TotalNumber}"
            )
    } else {
        translationService.Translate("Approvals.CarouselWithSingleAttachment", defaultValue = "Attachment")
    }
/**
 * The bar background and content colour are both white, so the title sets black explicitly and
 * both icons set the theme's primary colour.
 */
@Composable
fun TopAppBarComponent(
    translationService: TranslationService,
    attachmentTxt: String,
    onCloseClick: () -> Unit,
    pagerState: PagerState,
    fileNames: List<String?>,
    onDownloadClick: (imageIndex: Int) -> Unit
) =
    TopAppBar(
        title = {
            AppBarTitle(attachmentTxt)
        },
        navigationIcon = {
            NavigationIcon(onCloseClick, translationService)
        },
        actions = {
            DownloadIcon(pagerState, fileNames, onDownloadClick, translationService)
        },
        backgroundColor = Color.White,
        contentColor = Color.White,
    )

/**
 * mergeDescendants = false keeps the title as its own semantics node, carrying the heading and
 * live-region properties.
 */
@Composable
fun AppBarTitle(attachmentTxt: String) =
    MdsLabel(
        text = attachmentTxt,
        modifier = Modifier.semantics(mergeDescendants = false) { appBarTitleSemantics() },
        color = Color.Black,
        style = mdsTypography.h2,
    )

/**
 * Tapping the icon only calls onCloseClick; the translated "Close" text is its spoken description.
 */
@Composable
fun NavigationIcon(onCloseClick: () -> Unit, translationService: TranslationService) =
            IconButton(onClick = { onCloseClick() }) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_close),
                    contentDescription = translationService.Translate("Base.Close", defaultValue = "Close"),
                    tint = ThemeSelector.currentAppTheme.primaryColor,
                )
            }

@Composable
fun DownloadIcon(
    pagerState: PagerState,
    fileNames: List<String?>,
    onDownloadClick: (imageIndex: Int) -> Unit,
    translationService: TranslationService
) {
    // The index check keeps the lookup inside the slot list. A null slot means that page's preview
    // has not yet reported a file name, so the button is hidden.
    if (pagerState.currentPage < fileNames.size) {
        val currentPageFilename = fileNames[pagerState.currentPage]

        if (currentPageFilename != null) {
            // With slots ["a.jpg", null], page 0 shows a button described as "Download a.jpg"
            // whose click calls onDownloadClick(0), and page 1 shows no button. The page is read
            // again when the button is clicked.
            IconButton(onClick = { onDownloadClick(pagerState.currentPage) }) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_download),
                    contentDescription = translationService.Translate(
                        key = "Approvals.DownloadNarrationPhrase",
                        args = mutableMapOf("filename" to currentPageFilename),
                        defaultValue = "Download {filename}"
                    ),
                    tint = ThemeSelector.currentAppTheme.primaryColor,
                )
            }
        }
    }
}

/**
 * Each dot is a 12dp circle with 4dp padding. A pagesCount of 0 draws nothing, and a currentPage
 * outside the range leaves every dot grey.
 */
@Composable
fun PageIndicator(
    currentPage: Int,
    pagesCount: Int,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        repeat(pagesCount) { index ->
            Box(
                    modifier = Modifier
                            .padding(4.dp)
                            .size(12.dp)
                            .background(
                                    color = if (index == currentPage) ThemeSelector.currentAppTheme.primaryColor else Color.Gray,
                                    shape = CircleShape
                            )
            )
        }
    }
}

/**
 * The carousel reads as one node: its description is the "Attachment n of m" text, and with more
 * than one image it offers previous/next actions that move the pager.
 */
@OptIn(ExperimentalPagerApi::class)
fun SemanticsPropertyReceiver.imageCarouselPageSemantics(
    attachmentTxt: String,
    images: List<String>,
    translationService: TranslationService,
    pagerState: PagerState,
    coroutineScope: CoroutineScope
) {
    contentDescription = attachmentTxt
    val actions = mutableListOf<CustomAccessibilityAction>()
    // The first page has no previous action and the last page has no next action, so a single
    // image gets neither.
    if (pagerState.currentPage > 0) {
        actions.add(CustomAccessibilityAction(translationService.Translate("Approvals.CarouselPreviousAttachment", defaultValue = "Previous attachment")) {
            // The action returns true straight away; the scroll animation runs later in the
            // launched coroutine.
            coroutineScope.launch { pagerState.animateScrollToPage(pagerState.currentPage - 1) }
            true
        })
    }
    if (pagerState.currentPage < images.size - 1) {
        actions.add(CustomAccessibilityAction(translationService.Translate("Approvals.CarouselNextAttachment", defaultValue = "Next attachment")) {
            coroutineScope.launch { pagerState.animateScrollToPage(pagerState.currentPage + 1) }
            true
        })
    }
    customActions = actions
}

/**
 * The app bar title is the screen's heading; it changes with the page, so it is read out again
 * when it does.
 */
fun SemanticsPropertyReceiver.appBarTitleSemantics() {
    heading()
    liveRegion = LiveRegionMode.Polite
}

/**
 * One page of the pager: the zoomable receipt preview at that index, centred in the carousel box.
 * Zooming turns the pager's swiping off through [scrollEnabled]; the file name the preview
 * reports is kept in that page's slot of [fileNames], which shows the download action.
 */
@OptIn(ExperimentalPagerApi::class)
fun imageCarouselPage(
    images: List<String>,
    boxScope: BoxScope,
    scrollEnabled: MutableState<Boolean>,
    fileNames: MutableList<String?>
): @Composable PagerScope.(page: Int) -> Unit = { page ->
    with(boxScope) {
        // fileNameUpdated writes into a snapshot state list, so a reported name recomposes the top
        // bar and can reveal the download button for this page.
        ZoomableImage(
            imageUrl = images[page],
            modifier = Modifier.fillMaxSize().align(Alignment.Center),
            canScroll = scrollEnabled,
            fileNameUpdated = { fileNames[page] = it }
        )
    }
}

/**
 * Keeps the pager on whole pages: swiping can be switched off mid-drag when a page starts
 * zooming, which would leave the pager between two pages; when scrolling stops off a page
 * boundary, it is moved to the current page.
 */
@OptIn(ExperimentalPagerApi::class)
suspend fun imageCarouselPageEffect(pagerState: PagerState, coroutineScope: CoroutineScope) {
    // snapshotFlow emits each time isScrollInProgress changes. A non-zero currentPageOffset at
    // rest means the pager stopped between pages. The collect does not end by itself and runs
    // until the effect is cancelled.
    snapshotFlow { pagerState.isScrollInProgress }.collect { scrolling ->
        if (!scrolling && pagerState.currentPageOffset != 0f) {
            coroutineScope.launch { pagerState.animateScrollToPage(pagerState.currentPage) }
        }
    }
}
