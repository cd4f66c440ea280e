/*
 * Builds an ImageCarouselViewModel from the resolver's AppSettingsService and UserSessionService,
 * creating a fresh instance with newly resolved services on every invoke.
 */
package com.pelvinex.sce.approvals.shared.di

import com.pelvinex.sce.approvals.shared.viewmodel.ImageCarouselViewModel
import com.pelvinex.sce.common.interfaces.AppSettingsService
import com.pelvinex.sce.common.interfaces.IoCResolver
import com.pelvinex.sce.common.interfaces.UserSessionService

internal object ApprovalsRegistryRegisterViewModels6 : (IoCResolver) -> ImageCarouselViewModel {
  override fun invoke(resolver: IoCResolver): ImageCarouselViewModel = ImageCarouselViewModel(
    resolver.resolve(AppSettingsService::class),
    resolver.resolve(UserSessionService::class)
  )
}
