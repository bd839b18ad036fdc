/*
 * Declares a final view model that adds no state or behaviour to BaseViewModel.
 */
package cc.solmedor.www.modules.start.vm;

import cc.solmedor.www.lib.base.BaseViewModel;

public final class StartAdvertVm extends BaseViewModel {

}
