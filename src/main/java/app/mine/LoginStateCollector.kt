/*
 * Refreshes the fragment's view model whenever a login-state value arrives, ignoring the value
 * itself.
 */
package app.mine

import kotlinx.coroutines.flow.FlowCollector

class LoginStateCollector(private val fragment: MineFragment) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        fragment.viewModel.refresh()
    }
}
