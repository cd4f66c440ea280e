/*
 * Keeps an image carousel's ids and selected index, and turns ids into preview and download URLs
 * under the configured API root. initialize must run first, because the lateinit id list throws if
 * read earlier.
 */
package com.pelvinex.sce.approvals.shared.viewmodel

import androidx.lifecycle.ViewModel
import com.pelvinex.sce.common.interfaces.AppSettingsService
import com.pelvinex.sce.common.interfaces.UserSessionService
import com.pelvinex.sce.common.utils.ImageHelper

class ImageCarouselViewModel(private val appSettingsService: AppSettingsService, private val userSessionService: UserSessionService) : ViewModel() {
    private lateinit var _imageIds: List<Int>
    private var _selectedImageIndex: Int = 0

    val imageUrls: List<String>
        get() = _imageIds.map { ImageHelper.imagePreviewUri(appSettingsService.apiRoot, it) }

    fun downloadUrl(imageIndex: Int): String {
        // imageIndex must lie within the id list, and the session token is appended as a query
        // parameter.
        return ImageHelper.imageUri(appSettingsService.apiRoot, _imageIds[imageIndex]) + "?token=${userSessionService.token}"
    }

    val selectedImageIndex: Int
        get() = _selectedImageIndex

    fun initialize(imageIds: List<Int>, selectedImageIndex: Int) {
        _imageIds = imageIds
        _selectedImageIndex = selectedImageIndex
    }

}
