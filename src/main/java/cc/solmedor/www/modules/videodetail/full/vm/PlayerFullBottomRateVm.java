/*
 * Empty final view model that adds nothing beyond BaseViewModel.
 */
package cc.solmedor.www.modules.videodetail.full.vm;

import cc.solmedor.www.lib.base.BaseViewModel;

public final class PlayerFullBottomRateVm extends BaseViewModel {
}
